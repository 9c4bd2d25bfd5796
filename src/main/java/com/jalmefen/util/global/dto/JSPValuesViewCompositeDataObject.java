/*
 * Plain holder whose three fields stay null until their setters run; getters hand back the stored
 * references, so caller and holder share the same brick and list objects.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Bundles a brick, its values and the total number of its stored values for the values view.
 */
public class JSPValuesViewCompositeDataObject implements Serializable {
    private static final long serialVersionUID = -3544260184862741398L;

    private BricksDataObject brick = null;
    private List<BricksValueDataObject> values = null;
    /**
     * A Long rather than a long, so an unset total stays null instead of reading as a count of 0.
     */
    private Long totalcount = null;

    public JSPValuesViewCompositeDataObject() {
        super();
    }

    public BricksDataObject getBrick() {
        return brick;
    }

    public void setBrick(BricksDataObject brick) {
        this.brick = brick;
    }

    public List<BricksValueDataObject> getValues() {
        return values;
    }

    public void setValues(List<BricksValueDataObject> values) {
        this.values = values;
    }

    public Long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(Long totalcount) {
        this.totalcount = totalcount;
    }
}
