// Frequency histogram of a brick. Written per brick by PrepareValuesView from this template.
var brickValueHistogram_{IDTOREPLACE} = ${jsondata};
