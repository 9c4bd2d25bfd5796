/*
 * Groups a brick, a rule, an action, an action-log record and a brick value into one serializable
 * holder. It is filled through the five-argument constructor or through the setters. Any of the
 * five may stay null, and the class adds no checks or logic of its own.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class JSPActionLogViewCompositeDataObject implements Serializable {
    private static final long serialVersionUID = 2282526834326504069L;

    private BricksDataObject brick = null;
    private RuleDataObject rule = null;
    private ActionDataObject action = null;
    private ActionLogDataObject actionlog = null;
    private BricksValueDataObject value = null;

    /**
     * Leaves all five references null until they are set.
     */
    public JSPActionLogViewCompositeDataObject() {
        super();
    }

    /**
     * Stores the given references without copying them. The argument order is brick, rule, action,
     * action log, value, and swapping two arguments of different types will not compile.
     */
    public JSPActionLogViewCompositeDataObject( BricksDataObject bdo, RuleDataObject rdo, ActionDataObject ado, ActionLogDataObject aldo, BricksValueDataObject bvdo) {
        super();
        this.brick = bdo;
        this.rule = rdo;
        this.action = ado;
        this.actionlog = aldo;
        this.value = bvdo;
    }

    public BricksDataObject getBrick() {
        return brick;
    }

    public void setBrick(BricksDataObject brick) {
        this.brick = brick;
    }

    public RuleDataObject getRule() {
        return rule;
    }

    public void setRule(RuleDataObject rule) {
        this.rule = rule;
    }

    public ActionDataObject getAction() {
        return action;
    }

    public void setAction(ActionDataObject action) {
        this.action = action;
    }

    public ActionLogDataObject getActionlog() {
        return actionlog;
    }

    public void setActionlog(ActionLogDataObject actionlog) {
        this.actionlog = actionlog;
    }

    public BricksValueDataObject getValue() {
        return value;
    }

    public void setValue(BricksValueDataObject value) {
        this.value = value;
    }
}
