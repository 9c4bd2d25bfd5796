/*
 * Bundles ten parallel series of historical statistics, each held as a size-by-2 grid of strings.
 * The series are percentiles 20, 40, 50, 60 and 80, plus min, max, avg, count and stddev. The
 * constructor allocates all ten with the same row count. setThisDataInArray routes a single cell
 * write to one grid chosen by name. The id is stored apart from the grids, and the whole object is
 * Serializable, so all series travel together.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class JSONHistoricalData implements Serializable {
    private static final long serialVersionUID = -7696044162069585041L;

    private String id = "";
    /**
     * Each grid has rows of two strings; what the two columns hold is decided by the caller.
     */
    private String[][] prctl20 = null;
    private String[][] prctl40 = null;
    private String[][] prctl60 = null;
    private String[][] prctl80 = null;
    private String[][] prctl50 = null;
    private String[][] min = null;
    private String[][] max = null;
    private String[][] avg = null;
    private String[][] count = null;
    private String[][] stddev = null;


    /**
     * Delegates with the fixed label "somedata", so every grid gets size rows.
     */
    public JSONHistoricalData(int size) {
        this("somedata", size);
    }

    /**
     * Allocates every grid separately, so a write to one never shows in another. Because they
     * share one row count, a row index valid in one grid is valid in all of them.
     */
    public JSONHistoricalData( String label, int size ) {
        super();
        this.prctl20 = this.createArray( size );
        this.prctl40 = this.createArray( size );
        this.prctl60 = this.createArray( size );
        this.prctl80 = this.createArray( size );
        this.prctl50 = this.createArray( size );
        this.min = this.createArray( size );
        this.max = this.createArray( size );
        this.avg = this.createArray( size );
        this.count = this.createArray( size );
        this.stddev = this.createArray( size );
    }


    /**
     * Chooses the grid by a case-insensitive name match, so "AVG" writes avg[row][column]. An
     * unrecognised name throws a RuntimeException that includes the name. A null what throws
     * NullPointerException before anything is written. Row must be below the row count and column
     * must be 0 or 1, otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    public void setThisDataInArray(String what, int row, int column, String datain) {
        if (what.equalsIgnoreCase("prctl20")) {
            this.prctl20[row][column] = datain;
        } else if (what.equalsIgnoreCase("prctl40")) {
            this.prctl40[row][column] = datain;
        } else if (what.equalsIgnoreCase("prctl60")) {
            this.prctl60[row][column] = datain;
        } else if (what.equalsIgnoreCase("prctl80")) {
            this.prctl80[row][column] = datain;
        } else if (what.equalsIgnoreCase("prctl50")) {
            this.prctl50[row][column] = datain;
        } else if (what.equalsIgnoreCase("max")) {
            this.max[row][column] = datain;
        } else if (what.equalsIgnoreCase("min")) {
            this.min[row][column] = datain;
        } else if (what.equalsIgnoreCase("avg")) {
            this.avg[row][column] = datain;
        } else if (what.equalsIgnoreCase("count")) {
            this.count[row][column] = datain;
        } else if (what.equalsIgnoreCase("stddev")) {
            this.stddev[row][column] = datain;
        } else {
            throw new RuntimeException("ERROR: HISTORICAL DATA - TYPE ["+what+"] UNKNOWN");
        }
    }

    /**
     * Every row is a two-element array whose entries start as null.
     */
    private String[][] createArray( int size ) {
        return new String[size][2];
    }

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }


    public String[][] getPrctl20() {
        return prctl20;
    }

    /**
     * Any grid setter can install an array of a different length from the others, after which row
     * indices no longer line up across series.
     */
    public void setPrctl20(String[][] prctl20) {
        this.prctl20 = prctl20;
    }

    public String[][] getPrctl40() {
        return prctl40;
    }

    public void setPrctl40(String[][] prctl40) {
        this.prctl40 = prctl40;
    }

    public String[][] getPrctl60() {
        return prctl60;
    }

    public void setPrctl60(String[][] prctl60) {
        this.prctl60 = prctl60;
    }

    public String[][] getPrctl80() {
        return prctl80;
    }

    public void setPrctl80(String[][] prctl80) {
        this.prctl80 = prctl80;
    }

    public String[][] getPrctl50() {
        return prctl50;
    }

    public void setPrctl50(String[][] prctl50) {
        this.prctl50 = prctl50;
    }

    public String[][] getMin() {
        return min;
    }

    public void setMin(String[][] min) {
        this.min = min;
    }

    public String[][] getMax() {
        return max;
    }

    public void setMax(String[][] max) {
        this.max = max;
    }

    public String[][] getAvg() {
        return avg;
    }

    public void setAvg(String[][] avg) {
        this.avg = avg;
    }

    public String[][] getCount() {
        return count;
    }

    public void setCount(String[][] count) {
        this.count = count;
    }

    public String[][] getStddev() {
        return stddev;
    }

    public void setStddev(String[][] stddev) {
        this.stddev = stddev;
    }
}
