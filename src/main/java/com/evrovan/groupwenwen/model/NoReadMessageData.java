/*
 * Carries a single int payload alongside the BaseData fields, defaulting to zero.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class NoReadMessageData extends BaseData{
	
	int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
