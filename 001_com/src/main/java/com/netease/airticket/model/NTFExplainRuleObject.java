/*
 * Holds an array of NTFExplainRule, and the getter returns that same array, so changes made by
 * callers are visible here.
 */
package com.netease.airticket.model;

public class NTFExplainRuleObject {
	private NTFExplainRule[] explainrule;

	public NTFExplainRule[] getExplainrule() {
		return explainrule;
	}

	public void setExplainrule(NTFExplainRule[] explainrule) {
		this.explainrule = explainrule;
	}
}
