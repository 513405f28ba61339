/*
 * Pairs BaseData fields with one PKData payload, null until set.
 */
package com.ralrorex.model.distinct;

public class PKResult extends BaseData {
	
	private PKData data;

	public PKData getData() {
		return data;
	}

	public void setData(PKData data) {
		this.data = data;
	}

}
