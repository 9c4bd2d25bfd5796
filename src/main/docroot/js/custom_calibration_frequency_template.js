// Number of readings per calibration reference of a brick. Written per brick and calibration by
// PrepareCalibrationManagerView from this template.
var calibrationFrequency_{IDTOREPLACE} = {
	avg: ${avg},
	binsize: ${binsize},
	maxdensi: ${maxdensi},
	data: ${jsondata}
};
