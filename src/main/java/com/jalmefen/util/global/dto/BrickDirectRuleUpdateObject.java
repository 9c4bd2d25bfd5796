/*
 * Makes a BrickDirectRuleUpdateObject as a full field-by-field copy of a
 * BrickDirectRuleDataObject. No other constructor is declared, so it can only be built from an
 * existing object.
 */
package com.jalmefen.util.global.dto;

public class BrickDirectRuleUpdateObject extends BrickDirectRuleDataObject {

	private static final long serialVersionUID = -2164375027339416270L;

	/**
	 * Copies all fields, uniqueId included.
	 */
	public BrickDirectRuleUpdateObject(BrickDirectRuleDataObject bdrdo) {
		super();
		setUniqueId(bdrdo.getUniqueId());
		setBricksuniqueId(bdrdo.getBricksuniqueId());
		setRuleId(bdrdo.getRuleId());
		setRuledescription(bdrdo.getRuledescription());
		setEvent(bdrdo.getEvent());
		setCompvaluea(bdrdo.getCompvaluea());
		// compvalueow and createdtimestamp are copied by reference, so the copy shares those
		// objects with bdrdo.
		setCompvalueow(bdrdo.getCompvalueow());
		setOperation(bdrdo.getOperation());
		setAction(bdrdo.getAction());
		setActionvalue(bdrdo.getActionvalue());
		setStatus(bdrdo.getStatus());
		setCreatedtimestamp(bdrdo.getCreatedtimestamp());
	}
}
