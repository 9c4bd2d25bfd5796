/*
 * Pairs one brick with a list of rule objects that serialize together. The rules can be passed in
 * whole, replaced through setRules or added one at a time. getHasRules reduces the list to a
 * "0"/"1" flag.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class JSPBrickAndItsRulesDataObject  implements Serializable {
    private static final long serialVersionUID = 4110843743881371385L;

    private BricksDataObject brick = null;
    private ArrayList<RuleDataObject> rules = new ArrayList<>();
    private JSPBrickAndItsRulesDataObject() {
        // no nothing
    }

    public JSPBrickAndItsRulesDataObject(BricksDataObject bdo) {
        super();
        this.brick = bdo;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are shared.
     * Passing null makes addRule and getHasRules throw NullPointerException.
     */
    public JSPBrickAndItsRulesDataObject(BricksDataObject bdo, ArrayList <RuleDataObject> rulesarrayl) {
        super();
        this.brick = bdo;
        this.rules = rulesarrayl;
    }


    public BricksDataObject getBrick() {
        return brick;
    }

    public void setBrick(BricksDataObject brick) {
        this.brick = brick;
    }

    public ArrayList<RuleDataObject> getRules() {
        return rules;
    }

    public void setRules(ArrayList<RuleDataObject> rules) {
        this.rules = rules;
    }
    public void addRule(RuleDataObject rule) {
        this.rules.add(rule);
    }

    /**
     * Returns "1" when at least one rule is present and "0" when the list is empty, as a String
     * rather than a boolean.
     */
    public String getHasRules() {
        String retval = "";

        if (this.rules.size() == 0) {
            retval = "0";
        } else {
            retval = "1";
        }

        return retval;
    }

}
