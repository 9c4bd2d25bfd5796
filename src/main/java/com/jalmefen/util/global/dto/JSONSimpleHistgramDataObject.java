/*
 * Holds a histogram's points as string pairs in one of five preallocated grids of 25, 50, 100, 200
 * or 400 rows, picked by the requested size. All five grids exist for every instance, and data
 * points at the chosen one. datasetsize keeps the requested size, which can be smaller than the
 * grid.
 */
package com.jalmefen.util.global.dto;

public class JSONSimpleHistgramDataObject {
    private String[][] data = null;
    private String[][] data25 = new String[25][2];
    private String[][] data50 = new String[50][2];
    private String[][] data100 = new String[100][2];
    private String[][] data200 = new String[200][2];
    private String[][] data400 = new String[400][2];

    private int datasetsize = 0;

    public JSONSimpleHistgramDataObject(int size) {
        super();
        this.resizeDataArray(size);

    }

    /**
     * Picks the first bucket strictly larger than size: 10 gives 25 rows, 25 gives 50, and 150
     * gives 200. Any size of 200 or more gives 400, so a size over 400 leaves datasetsize above
     * the row count.
     */
    private void resizeDataArray(int size) {
        this.datasetsize = size;

        if (size < 25) {
            this.data = this.data25;
        } else if (size < 50) {
            this.data =  this.data50;
        } else if (size < 100) {
            this.data =  this.data100;
        } else if (size < 200) {
            this.data =  this.data200;
        } else {
            this.data = this.data400;
        }
    }

    private JSONSimpleHistgramDataObject() {

    }

    public String[][] getData() {
        return data;
    }

    public void setData( String[][] data ) {
        this.data = data;
    }


    /**
     * Row may be anywhere below data.length, even at or past datasetsize. A value written there
     * lies outside the range the append scan looks at.
     */
    public void setDataInArray( int row, int column, String datain) {
        this.data[row][column] = datain;
    }

    /**
     * The scan is bounded by datasetsize and by data.length; when those rows are full, the value
     * is dropped.
     */
    public void setDataInArray( int column,  String datain) {
        for ( int i = 0; i < this.datasetsize && i < this.data.length ; i++) {
            String existingdata = this.data[i][column];
            if ( existingdata == null ) {
                this.data[i][column] = datain;
                break;  // stop when self inserted
            }
        }
    }

}
