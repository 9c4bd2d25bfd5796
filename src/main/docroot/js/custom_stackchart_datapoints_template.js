// Stacked chart of the data points collected per day and brick. Written by PrepareIndexView
// from this template.
var allDataProducers100 = {ALLDATAPRODUCERS100};
