/*
 * Holds the response payload for the answer list of a question in data, beside what BaseData
 * carries; the accessors just read and replace it.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

/**
 * 问题下的答案列表接口model
 */
@SuppressWarnings("unused")
public class QuestionAnswerList extends BaseData {
	private QuestionAnswerListData data;

	public QuestionAnswerListData getData() {
		return data;
	}

	public void setData(QuestionAnswerListData data) {
		this.data = data;
	}
}
