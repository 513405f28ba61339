/*
 * Pairs the BaseData fields with one PkAnswerData payload, which stays null until setData runs.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class PkAnswerResult extends BaseData {

	private PkAnswerData data;

	public PkAnswerData getData() {
		return data;
	}

	public void setData(PkAnswerData data) {
		this.data = data;
	}

}
