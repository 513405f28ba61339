/*
 * Holds one NewQuestion, a page of NewAnswer entries, two anchor strings and two byte flags.
 * Values go in and out only through plain getters and setters, with no checks or logic between
 * them.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * Same layout as NormalQuestionData, except the question is stored as pkInfo. Both use
 * NewQuestion.
 */
public class PKData {
	/**
	 * pkInfo, both anchors and answerList stay null until set, so callers must check them before
	 * use.
	 */
	private NewQuestion pkInfo;
	private String slipdownAnchor;
	private ArrayList<NewAnswer> answerList;
	private String slipupAnchor;
    /**
     * Raw byte flags, not booleans. Callers choose how to test them.
     */
    private byte isAnswerListFinal;
    /**
     * Both flags start at zero until set.
     */
    private byte isAnswerDeleted;
	
	public NewQuestion getPkInfo() {
		return pkInfo;
	}

	public void setPkInfo(NewQuestion pkInfo) {
		this.pkInfo = pkInfo;
	}
	
	public String getSlipdownAnchor() {
		return slipdownAnchor;
	}

	public void setSlipdownAnchor(String slipdownAnchor) {
		this.slipdownAnchor = slipdownAnchor;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this object's list.
	 */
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

	public byte getIsAnswerDeleted() {
		return isAnswerDeleted;
	}

	public void setIsAnswerDeleted(byte isAnswerDeleted) {
		this.isAnswerDeleted = isAnswerDeleted;
	}
	
}
