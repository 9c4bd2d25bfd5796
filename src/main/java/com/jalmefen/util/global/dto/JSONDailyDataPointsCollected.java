/*
 * Holds a label and a grid of string pairs, two columns per row, with the row count fixed at
 * construction. Values are written either to an exact cell or to the first empty cell of a column.
 */
package com.jalmefen.util.global.dto;

public class JSONDailyDataPointsCollected {
    private String label = "";
    private static int MAXSIZE = 350;
    private String[][] data = null;

    public JSONDailyDataPointsCollected( String label, int size ) {
        super();
        this.label = label;
        this.data = this.createArray( size );
    }

    private String[][] createArray( int size ) {
        return new String[size][2];
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public String[][] getData() {
        return data;
    }

    public void setData( String[][] data ) {
        this.data = data;
    }
    public void setDataInArray( int row, int column, String datain) {
        this.data[row][column] = datain;
    }
    public void setDataInArray( int column,  String datain) {
        // Writes datain into the first row whose cell in this column is still null. The scan stops
        // at MAXSIZE or at data.length, whichever is smaller. With size 400, only rows 0 to 349
        // are ever reached, and later values are dropped.
        for ( int i = 0; i < MAXSIZE && i < this.data.length ; i++) {
            String existingdata = this.data[i][column];
            if ( existingdata == null ) {
                this.data[i][column] = datain;
                break;  // stop when self inserted
            }
        }
    }
}
