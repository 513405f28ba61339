/*
 * Adds a QuestionWithUser list to TopicDataItem; the list is stored and returned by reference and
 * stays null until set.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.QuestionWithUser;
import com.ralrorex.model.distinct.TopicDataItem;

import java.util.ArrayList;

public class PackingHomeItemInfo extends TopicDataItem {
	
	private ArrayList<QuestionWithUser> list;

	public ArrayList<QuestionWithUser> getList() {
		return list;
	}

	public void setList(ArrayList<QuestionWithUser> list) {
		this.list = list;
	}
	
	

}
