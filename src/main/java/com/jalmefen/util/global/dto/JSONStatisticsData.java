/*
 * Describes one statistics series for a chart: a label, a colour string, a HelperLines instance
 * and a grid of string pairs. Both constructors choose the colour from the label: MAX is red, MIN
 * blue, AVERAGE dark grey, and any other label keeps the default dark grey. The label-only
 * constructor leaves data null, so setData must run before any cell is written. The sized
 * constructor points data at one of five preallocated grids.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.sensors.json.HelperLines;

import java.io.Serializable;

public class JSONStatisticsData implements Serializable {
    private static final long serialVersionUID = -7696044162069585041L;

    private String label = "";
    private HelperLines lines = new HelperLines();
    private String colors = "rgb(50, 50, 50)";
    private String[][] data = null;
    /**
     * All five grids are allocated for every instance, including those built with the label-only
     * constructor.
     */
    private String[][] data25 = new String[25][2];
    private String[][] data50 = new String[50][2];
    private String[][] data100 = new String[100][2];
    private String[][] data200 = new String[200][2];
    private String[][] data400 = new String[400][2];


    /**
     * Compares the label case-insensitively, so "max", "Max" and "MAX" all give rgb(250, 50, 50).
     * A null label keeps the default colour, because equalsIgnoreCase called on a literal returns
     * false for null.
     */
    public JSONStatisticsData(String label) {
        this.label = label;
        if ("MAX".equalsIgnoreCase(label)) {
            this.setColors("rgb(250, 50, 50)");
        } else if ("Min".equalsIgnoreCase(label)) {
            this.setColors("rgb(50, 50, 250)");
        } else if ("AVERAGE".equalsIgnoreCase(label)) {
            this.setColors("rgb(50, 50, 50)");
        }
    }



    public JSONStatisticsData( String label, int size ) {
        super();
        this.label = label;
        // Chooses the grid by size: under 25 gives 25 rows, under 50 gives 50, under 100 gives
        // 100, under 200 gives 200, and anything else gives 400. For example, size 60 yields a
        // 100-row grid.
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

        if ("MAX".equalsIgnoreCase(label)) {
            this.setColors("rgb(250, 50, 50)");
        } else if ("Min".equalsIgnoreCase(label)) {
            this.setColors("rgb(50, 50, 250)");
        } else if ("AVERAGE".equalsIgnoreCase(label)) {
            this.setColors("rgb(50, 50, 50)");
        }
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

    /**
     * Performs no bounds check, so row must be below the current grid's length and column must be
     * 0 or 1.
     */
    public void setDataInArray( int row, int column, String datain) {
        this.data[row][column] = datain;
    }

    public HelperLines getLines() {
        return lines;
    }

    public void setLines(HelperLines lines) {
        this.lines = lines;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }
}
