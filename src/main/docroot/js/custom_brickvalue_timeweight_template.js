// Time weighted probability density of one value of a 0/1 brick. Written per brick and value by
// PrepareValuesView from this template.
var brickValueTimeWeight_${BrickKey} = {
	brick: "{IDTOREPLACE}",
	bucketCategory: ${BucketCategory},
	totalCount: ${TotalCount},
	categoryCount: ${CategoryCount},
	categoryRatio: ${CategoryRatio},
	data: ${jsondata}
};
