/*
 * Carries one histogram series for a chart: a label, a colour chosen from the reading type, and a
 * size-by-2 grid of strings. The constructor allocates the grid, records its size as datasetsize,
 * picks the colour and sets the label. Rows are then filled by exact index or appended column by
 * column, with datasetsize bounding the append scan.
 */
package com.jalmefen.util.global.dto;

public class JSONHistgramDataObject {
    private String[][] data = null;

    public int getDatasetsize() {
        return datasetsize;
    }

    /**
     * Keep this no larger than data.length, because the append scan in setDataInArray(int, String)
     * uses it as its bound and does not reallocate data.
     */
    public void setDatasetsize(int datasetsize) {
        this.datasetsize = datasetsize;
    }

    private int datasetsize = 0;
    private String label = "Histogram";
    private String color = "#367A31";

    public JSONHistgramDataObject(int size, String type, String thislabel) {
        super();
        this.resizeDataArray(size);
        this.datasetsize = size;
        this.colorChart(type);
        this.label = thislabel;
    }

    /**
     * Matches the type case-insensitively, so "Humidity" and "HUMIDITY" both give #61DFFF. Any
     * other non-empty type gets #49374A. A null or empty type throws a RuntimeException and aborts
     * construction.
     */
    private void colorChart(String type) {

        if (( type == null ) || (type.isEmpty())) {
            throw new RuntimeException("ERROR: DATACONSISTENCY - TYPE OF CAN NOT BE NULL OR EMPTY!! CHECK TABLE bricksdatavaluet or bricksvaluet FOR EMPTY READINGTYPE COLUMN");
        }

        if (type.equalsIgnoreCase("temperature")) {
            this.color = "#335CFF";
        } else if (type.equalsIgnoreCase("humidity")) {
            this.color = "#61DFFF";
        } else if (type.equalsIgnoreCase("hall")) {
            this.color ="#FCA8FF";
        } else if (type.equalsIgnoreCase("acceleration")) {
            this.color = "#FF0F0F";
        } else if  (type.equalsIgnoreCase("pressure")) {
            this.color = "#6B2C14";
        } else if  (type.equalsIgnoreCase("light")) {
            this.color = "#E5F233";
        } else {
            this.color = "#49374A";
        }

    }

    /**
     * Replaces any previous grid with a fresh one whose cells all start null.
     */
    private void resizeDataArray(int size) {
        this.datasetsize = size;
        this.data = new String[size][2];
    }

    private JSONHistgramDataObject() {
        // nothing to see here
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
        // Fills the first row whose cell in this column is null, and does nothing once all
        // datasetsize rows are set. For example, with size 3 and rows 0 and 1 already set in
        // column 1, the value lands in row 2.
        for ( int i = 0; i < this.datasetsize ; i++) {
            String existingdata = this.data[i][column];
            if ( existingdata == null ) {
                this.data[i][column] = datain;
                break;  // stop when self inserted
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
