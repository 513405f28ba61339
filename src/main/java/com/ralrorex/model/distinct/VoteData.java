/*
 * Holds one vote's question, its comment list, two anchor strings and two byte flags, with a plain
 * getter and setter per field and no other logic, so callers fill it field by field in any order.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * Plain holder, not Parcelable. Its two flags are bytes, while VoteInfoData and
 * VoteCommentListData hold theirs as ints.
 */
public class VoteData
{
  private NewQuestion voteInfo;
  private String slipdownAnchor;
  /**
   * No default, so this stays null until setCommentList is called.
   */
  private ArrayList<Comment> commentList;
  private String slipupAnchor;
  /**
   * No range check is made, so this and isCommentDeleted keep any byte a setter is given, and both
   * read 0 until set.
   */
  private byte isCommentListFinal;
  private byte isCommentDeleted;

  public NewQuestion getVoteInfo() {
    return this.voteInfo;
  }

  public void setVoteInfo(NewQuestion voteInfo) {
    this.voteInfo = voteInfo;
  }

  public String getSlipdownAnchor() {
    return this.slipdownAnchor;
  }

  public void setSlipdownAnchor(String slipdownAnchor) {
    this.slipdownAnchor = slipdownAnchor;
  }

  public ArrayList<Comment> getCommentList() {
    return this.commentList;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through
   * getCommentList.
   */
  public void setCommentList(ArrayList<Comment> commentList) {
    this.commentList = commentList;
  }

  public String getSlipupAnchor() {
    return this.slipupAnchor;
  }

  public void setSlipupAnchor(String slipupAnchor) {
    this.slipupAnchor = slipupAnchor;
  }

  public byte getIsCommentListFinal() {
    return this.isCommentListFinal;
  }

  public void setIsCommentListFinal(byte isCommentListFinal) {
    this.isCommentListFinal = isCommentListFinal;
  }

  public byte getIsCommentDeleted() {
    return this.isCommentDeleted;
  }

  public void setIsCommentDeleted(byte isCommentDeleted) {
    this.isCommentDeleted = isCommentDeleted;
  }
}
