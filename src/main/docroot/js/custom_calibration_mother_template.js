// Calibration overview of a brick. Written per brick and calibration by
// PrepareCalibrationManagerView from this template.
var calibrationMother_{IDTOREPLACE} = {
	avg: ${avg},
	data: ${jsondata}
};
