/*
 * Holds one page of comments together with two time anchors and an end-of-list flag, and lets
 * Android carry it across a Parcel. writeToParcel writes slipdownAnchor, the comment list,
 * slipupAnchor and the flag in that order, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order, so the two must change together. A new object built with the
 * no-arg constructor has null anchors, a flag of 0 and an empty comment list.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.Comment;

import java.util.ArrayList;
import java.util.List;

public class AnswerCommentListData implements Parcelable {

    private String slipdownAnchor;//当前搜索结果最大updatetime - 1毫秒
    private List<Comment> commentList = new ArrayList<>();//回答评论列表
    private String slipupAnchor;//当前搜索结果最大updatetime + 1毫秒

    /**
     * 是否评论列表末页，取值1或0;
     * 首页传递的slipdownAnchor=当前时间， 适用于首次进入此列表，表示此时获取到的数据是好友回答列表最新的评论；
     * 二次请求该列表传递的slipupAnchor值，用于获取一次查询后有人回答时获取的最新评论；
     * isCommentListFinal=1，并且回答列表中有新回答时，才使用这个二次查询，此时slipupAnchor非空；
     * isCommentListFinal=0，即原接口没任何变化；
     * 这样就可以避免不同回答下的评论列表大量数据全部获取问题。
     */
    private byte isCommentListFinal;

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

    public AnswerCommentListData() {
    }

    /**
     * Rebuilds the object from bytes produced by writeToParcel; each read must match the write at
     * the same position, or every later field takes the wrong value.
     */
    protected AnswerCommentListData(Parcel in) {
        slipdownAnchor = in.readString();
        // readList fills the list it is given rather than returning one, so a fresh list is made
        // first; the Comment class loader lets each element be rebuilt from the type stored with
        // it by writeList.
        commentList = new ArrayList<>();
        in.readList(commentList, Comment.class.getClassLoader());
        slipupAnchor = in.readString();
        isCommentListFinal = in.readByte();
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up here; passing null replaces the default empty list.
        this.commentList = commentList;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slipdownAnchor);
        dest.writeList(commentList);
        dest.writeString(slipupAnchor);
        dest.writeByte(isCommentListFinal);
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel;
     * createFromParcel hands off to the Parcel constructor and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<AnswerCommentListData> CREATOR = new Creator<AnswerCommentListData>() {
        @Override
        public AnswerCommentListData createFromParcel(Parcel in) {
            return new AnswerCommentListData(in);
        }

        @Override
        public AnswerCommentListData[] newArray(int size) {
            return new AnswerCommentListData[size];
        }
    };

    public byte getIsCommentListFinal() {
        return isCommentListFinal;
    }

    public void setIsCommentListFinal(byte isCommentListFinal) {
        this.isCommentListFinal = isCommentListFinal;
    }

}
