/*
 * Pairs the BaseData fields with one NormalQuestionData payload, null until setData runs.
 */
package com.ralrorex.model.distinct;

public class NormalQuestionResult extends BaseData {
	
	private NormalQuestionData data;

	public NormalQuestionData getData() {
		return data;
	}

	public void setData(NormalQuestionData data) {
		this.data = data;
	}

}
