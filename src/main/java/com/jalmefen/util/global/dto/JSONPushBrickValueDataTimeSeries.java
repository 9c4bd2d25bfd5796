/*
 * Holds a fixed grid of 30 rows of string pairs, filled either by exact cell or by appending to
 * the first empty cell of a column.
 */
package com.jalmefen.util.global.dto;

public class JSONPushBrickValueDataTimeSeries {
    private static int MAXSIZE = 30;
    private String[][] data = new String[MAXSIZE][2];

    public JSONPushBrickValueDataTimeSeries() {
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
        // The scan runs over MAXSIZE rows rather than data.length, so a grid installed through
        // setData needs at least 30 rows. Once all 30 cells in the column are set, further values
        // are dropped.
        for (int i = 0; i < MAXSIZE ; i++) {
            String existingdata = this.data[i][column];
            if ( existingdata == null ) {
                this.data[i][column] = datain;
                break;  // stop when self inserted
            }
        }
    }
}
