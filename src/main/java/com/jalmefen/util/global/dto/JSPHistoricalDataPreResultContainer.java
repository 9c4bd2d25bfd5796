/*
 * Collects, for one date string, the counts found in a value table and a histo table, plus a count
 * value and one histo value record. Counts start at -1 until set. The list overloads store the
 * list's size and turn a null list into 0. toString prints the date and both found counts,
 * separated by tabs.
 */
package com.jalmefen.util.global.dto;

import java.util.Collection;
import java.util.List;

public class JSPHistoricalDataPreResultContainer {
    private int countFoundInValueTable = -1;
    private int countFoundInHistoTable = -1;
    private String dateAsString = "";
    private int countValueInHistoTable = -1;
    private BricksHistoValueDataObject bhvdo = null;

    public int getCountFoundInValueTable() {
        return countFoundInValueTable;
    }

    public void setCountFoundInValueTable(int countFoundInValueTable) {
        this.countFoundInValueTable = countFoundInValueTable;
    }

    /**
     * Accepts a raw Collection, so any element type works. Only size() is read, so a list of 12
     * rows stores 12.
     */
    public void setCountFoundInValueTable( Collection  valTbleList)
    {
        if ( valTbleList == null) {
            this.countFoundInValueTable = 0;
        } else {
            this.countFoundInValueTable = valTbleList.size();
        }
    }

    public int getCountFoundInHistoTable() {
        return countFoundInHistoTable;
    }

    /**
     * Takes a List, unlike the value-table overload, which accepts any Collection. A null list
     * stores 0.
     */
    public void setCountFoundInHistoTable( List countListHistoTable )
    {
        if ( countListHistoTable == null ) {
            this.countFoundInHistoTable = 0;
        } else {
            this.countFoundInHistoTable = countListHistoTable.size();
        }
    }
    public void setCountFoundInHistoTable(int countFoundInHistoTable) {
        this.countFoundInHistoTable = countFoundInHistoTable;
    }

    public String getDateAsString() {
        return dateAsString;
    }

    public void setDateAsString(String dateAsString) {
        this.dateAsString = dateAsString;
    }

    @Override
    public String toString() {
        // Leaves countValueInHistoTable and bhvdo out of the output.
        return this.dateAsString + "\tHISTO COUNT "+ this.countFoundInHistoTable + "\tVALUE COUNT "+ this.countFoundInValueTable;
    }

    public int getCountValueInHistoTable() {
        return countValueInHistoTable;
    }

    public void setCountValueInHistoTable(int countValueInHistoTable) {
        this.countValueInHistoTable = countValueInHistoTable;
    }

    public BricksHistoValueDataObject getBhvdo() {
        return bhvdo;
    }

    public void setBhvdo(BricksHistoValueDataObject bhvdo) {
        this.bhvdo = bhvdo;
    }
}
