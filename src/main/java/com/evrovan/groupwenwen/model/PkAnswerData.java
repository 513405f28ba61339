/*
 * Holds one page of NewAnswer items with two anchor strings and a byte flag, like
 * NormalQuestionData without questionInfo or isAnswerDeleted; nothing is validated or defaulted
 * beyond Java's defaults.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.NewAnswer;

import java.util.ArrayList;

public class PkAnswerData {
	private String slipdownAnchor;
	/**
	 * Stored by reference, so the getter returns the same list the setter received.
	 */
	private ArrayList<NewAnswer> answerList;
	private String slipupAnchor;
    /**
     * A byte, not a boolean; this class keeps any value set and defaults to zero.
     */
    private byte isAnswerListFinal;
    
	public String getSlipdownAnchor() {
		return slipdownAnchor;
	}

	public void setSlipdownAnchor(String slipdownAnchor) {
		this.slipdownAnchor = slipdownAnchor;
	}

	public ArrayList<NewAnswer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(ArrayList<NewAnswer> answerList) {
		this.answerList = answerList;
	}

	public String getSlipupAnchor() {
		return slipupAnchor;
	}

	public void setSlipupAnchor(String slipupAnchor) {
		this.slipupAnchor = slipupAnchor;
	}

	public byte getIsAnswerListFinal() {
		return isAnswerListFinal;
	}

	public void setIsAnswerListFinal(byte isAnswerListFinal) {
		this.isAnswerListFinal = isAnswerListFinal;
	}

}
