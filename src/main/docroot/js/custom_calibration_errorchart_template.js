// Median error per calibration reference of a brick. Written per brick and calibration by
// PrepareCalibrationManagerView from this template.
var calibrationError_{IDTOREPLACE} = {
	avg: ${avg},
	binsize: ${binsize},
	maxdensi: ${maxdensi},
	data: ${jsondata}
};
