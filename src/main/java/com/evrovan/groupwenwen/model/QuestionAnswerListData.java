/*
 * Holds one page of answers for a question, the anchors used to load the next page down or up, and
 * a flag marking the final page. The object can cross process or component boundaries as an
 * Android Parcel: writeToParcel writes the four fields, and the protected constructor reads them
 * back in exactly the same order, which CREATOR invokes.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题下的答案列表接口data model
 */
@SuppressWarnings("unused")
public class QuestionAnswerListData implements Parcelable {
	private String slipdownAnchor;//向下滑动锚标
	/**
	 * Starts as an empty list, so a freshly built object yields an empty list rather than null
	 * until setAnswerList replaces it.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();

	public String getSlipdownAnchor() {
		return slipdownAnchor;
	}

	public void setSlipdownAnchor(String slipdownAnchor) {
		this.slipdownAnchor = slipdownAnchor;
	}

	public List<Answer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<Answer> answerList) {
		this.answerList = answerList;
	}

	private String slipupAnchor;//向上滑动锚标
	private int isFinal;//是否是最后，1代表最后一个

	public String getSlipupAnchor() {
		return slipupAnchor;
	}

	public void setSlipupAnchor(String slipupAnchor) {
		this.slipupAnchor = slipupAnchor;
	}

	public int getIsFinal() {
		return isFinal;
	}

	public void setIsFinal(int isFinal) {
		this.isFinal = isFinal;
	}

	public QuestionAnswerListData() {
	}

	/**
	 * Reads must follow the write order (string, typed list, string, int); swapping any two would
	 * shift every later value.
	 */
	protected QuestionAnswerListData(Parcel in) {
		this.slipdownAnchor = in.readString();
		// Each Answer is rebuilt through Answer.CREATOR; a list written as null comes back as
		// null, not empty.
		this.answerList = in.createTypedArrayList(Answer.CREATOR);
		this.slipupAnchor = in.readString();
		this.isFinal = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.slipdownAnchor);
		dest.writeTypedList(this.answerList);
		dest.writeString(this.slipupAnchor);
		dest.writeInt(this.isFinal);
	}

	public static final Creator<QuestionAnswerListData> CREATOR = new Creator<QuestionAnswerListData>() {
		@Override
		public QuestionAnswerListData createFromParcel(Parcel source) {
			return new QuestionAnswerListData(source);
		}

		@Override
		public QuestionAnswerListData[] newArray(int size) {
			return new QuestionAnswerListData[size];
		}
	};
}
