// Value list chart of a brick. Written per brick by PrepareValuesView from this template.
var brickValueChartId_{IDTOREPLACE} = "{IDTOREPLACE}";
