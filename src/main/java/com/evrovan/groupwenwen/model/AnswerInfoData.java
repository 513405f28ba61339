/*
 * Bundles a question, an answer, one page of that answer's comments, two time anchors and three
 * flags into one Parcelable, so the whole set can move between Android components. writeToParcel
 * and the Parcel constructor are mirror images: two nested Parcelables, the typed comment list,
 * two strings, two ints, then a byte. Any field added to one must go into the other at the same
 * position. Only commentList starts non-null; every other field keeps its Java default until set.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Answer;
import com.ralrorex.model.distinct.Comment;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.Question;

import java.util.ArrayList;
import java.util.List;

public class AnswerInfoData implements Parcelable {

    private NewQuestion questionInfo;//问题信息
    private NewAnswer answerInfo;//回答信息
    /**
     * Starts empty rather than null, so code reading a new object can iterate it without a null
     * check; a parcelled null list stays null, as shown below.
     */
    private List<Comment> commentList = new ArrayList<>();//回答评论内容
    private String slipdownAnchor;//当前搜索结果最大updatetime - 1毫秒
    private String slipupAnchor;//当前搜索结果最大updatetime + 1毫秒
    private int isDeleted;//回答删除标识
    private int isCommentDeleted;//回答删除或者评论列表为空的标识。
    /**
     * 是否评论列表末页，取值1或0;
     * 首页传递的slipdownAnchor=当前时间， 适用于首次进入此列表，表示此时获取到的数据是好友回答列表最新的评论；
     * 二次请求该列表传递的slipupAnchor值，用于获取一次查询后有人回答时获取的最新评论；
     * isCommentListFinal=1，并且回答列表中有新回答时，才使用这个二次查询，此时slipupAnchor非空；
     * isCommentListFinal=0，即原接口没任何变化；
     * 这样就可以避免不同回答下的评论列表大量数据全部获取问题。
     */
    private byte isCommentListFinal;

    /**
     * Leaves questionInfo, answerInfo and both anchors null and the three flags at 0.
     */
    public AnswerInfoData() {
    }

    protected AnswerInfoData(Parcel in) {
        // readParcelable rebuilds whatever class writeParcelable recorded, and returns null if
        // null was written, so questionInfo and answerInfo may be null after a round trip.
        questionInfo = in.readParcelable(Question.class.getClassLoader());
        answerInfo = in.readParcelable(Answer.class.getClassLoader());
        // createTypedArrayList needs Comment.CREATOR because writeTypedList stores the elements
        // without their class names; a list that was null when written comes back as null, not as
        // an empty list.
        commentList = in.createTypedArrayList(Comment.CREATOR);
        slipdownAnchor = in.readString();
        slipupAnchor = in.readString();
        isDeleted = in.readInt();
        isCommentDeleted = in.readInt();
        isCommentListFinal = in.readByte();
    }

    public NewAnswer getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(NewAnswer answerInfo) {
        this.answerInfo = answerInfo;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * Stores the given list object itself, not a copy; a null argument is allowed here and is
     * written as a null typed list.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public NewQuestion getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(NewQuestion questionInfo) {
        this.questionInfo = questionInfo;
    }

    public int getIsCommentDeleted() {
        return isCommentDeleted;
    }

    public void setIsCommentDeleted(int isCommentDeleted) {
        this.isCommentDeleted = isCommentDeleted;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor. For example, if a new int were
        // written before isDeleted but not read there, the reader would put that value into
        // isDeleted, put isDeleted into isCommentDeleted, and read the byte from the wrong place.
        dest.writeParcelable(questionInfo, flags);
        dest.writeParcelable(answerInfo, flags);
        dest.writeTypedList(commentList);
        dest.writeString(slipdownAnchor);
        dest.writeString(slipupAnchor);
        dest.writeInt(isDeleted);
        dest.writeInt(isCommentDeleted);
        dest.writeByte(isCommentListFinal);
    }

    /**
     * Android rebuilds AnswerInfoData through this public static field; newArray only allocates an
     * empty array.
     */
    public static final Creator<AnswerInfoData> CREATOR = new Creator<AnswerInfoData>() {
        @Override
        public AnswerInfoData createFromParcel(Parcel in) {
            return new AnswerInfoData(in);
        }

        @Override
        public AnswerInfoData[] newArray(int size) {
            return new AnswerInfoData[size];
        }
    };

    public byte getIsCommentListFinal() {
        return isCommentListFinal;
    }

    public void setIsCommentListFinal(byte isCommentListFinal) {
        this.isCommentListFinal = isCommentListFinal;
    }

}
