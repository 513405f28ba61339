/*
 * Holds a question plus one page of its answers, two anchor strings and two byte flags, as a plain
 * mutable bean with no Parcel support. Nothing is validated or defaulted: questionInfo, the
 * anchors and answerList stay null and both bytes stay zero until their setters run.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class NormalQuestionData {
	private NewQuestion questionInfo;
	private String slipdownAnchor;
	private ArrayList<NewAnswer> answerList;
	private String slipupAnchor;
    private byte isAnswerListFinal;
    /**
     * Same byte type as isAnswerListFinal; the class attaches no meaning to its values.
     */
    private byte isAnswerDeleted;
	
	public NewQuestion getQuestionInfo() {
		return questionInfo;
	}

	public void setQuestionInfo(NewQuestion questionInfo) {
		this.questionInfo = questionInfo;
	}
	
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

	public byte getIsAnswerDeleted() {
		return isAnswerDeleted;
	}

	public void setIsAnswerDeleted(byte isAnswerDeleted) {
		this.isAnswerDeleted = isAnswerDeleted;
	}
	
}
