// Calibration chart of a brick. Written per brick by PrepareCalibrateView from this template.
// The page loads the brick's calibration values from this JSON file.
var calibrationZoomDataUrl = calibrationZoomDataUrl || {};
calibrationZoomDataUrl["{IDTOREPLACE}"] = "calibration_data_brickID{IDTOREPLACE}.json";
