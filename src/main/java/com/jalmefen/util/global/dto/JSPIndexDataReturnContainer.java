/*
 * Bundles a count, the daysback value and a JSON string as public mutable fields.
 */
package com.jalmefen.util.global.dto;

public class JSPIndexDataReturnContainer {
    public long datacount = 0l;
    public int daysback = 0;
    public String jsondata = "";
}
