// Probability density of a brick. Written per brick by PrepareValuesView from this template.
var brickValueProbDensity_{IDTOREPLACE} = {
	avg: ${avg},
	stddev: ${stddev},
	maxdensi: ${maxdensi},
	binsize: ${binsize},
	data: ${jsondata}
};
