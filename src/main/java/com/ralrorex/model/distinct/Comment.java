/*
 * Comment data moves between Android components through a Parcel. writeToParcel writes the
 * fourteen strings, then the four nested Parcelables, then id and isCurUserPraise. The protected
 * Parcel constructor reads those values back in the same order, and CREATOR calls that constructor
 * when the framework unparcels a Comment. Apart from that, the class is plain getters and setters
 * over private fields.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable comment record. Every scalar, including timestamp and praiseNum, is held as a String,
 * so this class does no numeric parsing or range checking.
 */
public class Comment implements Parcelable {
    /**
     * These fourteen String fields are written in declaration order, from content through
     * viewpoint. The Parcel constructor reads them in that same order, so reordering the
     * declarations means reordering both methods too.
     */
    private String content;
    private String textContentType;
    private String authorUid;
    private String referId;
    private String referUid;
    private String timestamp;
    /**
     * This one field backs two accessor pairs. setPraiseNum("5") followed by getPraisedNum()
     * returns "5", and the reverse also holds, so whichever setter runs last wins.
     */
    private String praiseNum;
    private String type;
    private String referCommentId;
    private String referCommentUid;
    private String origin;
    private String originId;
    private String originExtraId;
    private String viewpoint;
    /**
     * Any of these three user objects may be null. writeParcelable marks null, and readParcelable
     * restores it as null.
     */
    private SimpleUser authorInfo;
    private SimpleUser referUinfo;
    private SimpleUser referCommentUinfo;


    /**
     * Written and read after the three SimpleUser fields, before id.
     */
    private ReferCommentContent referCommentContent;
    /**
     * This is the only int field. It is 0 after the no-arg constructor, and it is the final value
     * in the parcel, read with readInt after id.
     */
    private int isCurUserPraise;//当前用户是否点赞

    /**
     * id is declared after isCurUserPraise, but it is written and read before it, right after
     * referCommentContent.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextContentType() {
        return textContentType;
    }

    public void setTextContentType(String textContentType) {
        this.textContentType = textContentType;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getReferUid() {
        return referUid;
    }

    public void setReferUid(String referUid) {
        this.referUid = referUid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsCurUserPraise() {
        return isCurUserPraise;
    }

    public void setIsCurUserPraise(int isCurUserPraise) {
        this.isCurUserPraise = isCurUserPraise;
    }

    /**
     * Same value as getPraiseNum, under the name the newer screens use.
     */
    public String getPraisedNum() {
        return praiseNum;
    }

    /**
     * Writes praiseNum, the same field that setPraiseNum writes, so the two setters overwrite each
     * other.
     */
    public void setPraisedNum(String praisedNum) {
        this.praiseNum = praisedNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReferCommentId() {
        return referCommentId;
    }

    public void setReferCommentId(String referCommentId) {
        this.referCommentId = referCommentId;
    }

    public String getReferCommentUid() {
        return referCommentUid;
    }

    public void setReferCommentUid(String referCommentUid) {
        this.referCommentUid = referCommentUid;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getOriginExtraId() {
        return originExtraId;
    }

    public void setOriginExtraId(String originExtraId) {
        this.originExtraId = originExtraId;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public SimpleUser getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(SimpleUser authorInfo) {
        this.authorInfo = authorInfo;
    }

    public SimpleUser getReferUinfo() {
        return referUinfo;
    }

    public void setReferUinfo(SimpleUser referUinfo) {
        this.referUinfo = referUinfo;
    }

    public SimpleUser getReferCommentUinfo() {
        return referCommentUinfo;
    }

    public void setReferCommentUinfo(SimpleUser referCommentUinfo) {
        this.referCommentUinfo = referCommentUinfo;
    }

    /**
     * Leaves every String and nested object null and isCurUserPraise at 0. Callers fill the fields
     * through the setters.
     */
    public Comment() {
    }

    public ReferCommentContent getReferCommentContent() {
        return referCommentContent;
    }

    public void setReferCommentContent(ReferCommentContent referCommentContent) {
        this.referCommentContent = referCommentContent;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor. Only strings, nested Parcelables and
        // an int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString hands null back. Unset strings therefore
        // round-trip as null, not as empty text.
        dest.writeString(this.content);
        dest.writeString(this.textContentType);
        dest.writeString(this.authorUid);
        dest.writeString(this.referId);
        dest.writeString(this.referUid);
        dest.writeString(this.timestamp);
        dest.writeString(this.praiseNum);
        dest.writeString(this.type);
        dest.writeString(this.referCommentId);
        dest.writeString(this.referCommentUid);
        dest.writeString(this.origin);
        dest.writeString(this.originId);
        dest.writeString(this.originExtraId);
        dest.writeString(this.viewpoint);
        // writeParcelable stores the object's class name ahead of its contents. This is why the
        // constructor supplies a class loader when reading each of these four values.
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeParcelable(this.referUinfo, flags);
        dest.writeParcelable(this.referCommentUinfo, flags);
        dest.writeParcelable(this.referCommentContent, flags);
        // id is declared, written and read last. A new field must go on both sides at the same
        // position.
        dest.writeString(this.id);
        // This is the true last item in the parcel. A field added after it must also be read after
        // in.readInt() in the constructor, or every later value shifts.
        dest.writeInt(this.isCurUserPraise);
    }

    /**
     * Mirrors writeToParcel field by field. Each nested object is read with its own class's loader
     * so the framework can resolve the stored type.
     */
    protected Comment(Parcel in) {
        // Each read must line up with the matching write. For example, swapping the timestamp and
        // praiseNum reads would silently put the praise count in timestamp, because both are plain
        // strings.
        this.content = in.readString();
        this.textContentType = in.readString();
        this.authorUid = in.readString();
        this.referId = in.readString();
        this.referUid = in.readString();
        this.timestamp = in.readString();
        this.praiseNum = in.readString();
        this.type = in.readString();
        this.referCommentId = in.readString();
        this.referCommentUid = in.readString();
        this.origin = in.readString();
        this.originId = in.readString();
        this.originExtraId = in.readString();
        this.viewpoint = in.readString();
        this.authorInfo = in.readParcelable(SimpleUser.class.getClassLoader());
        this.referUinfo = in.readParcelable(SimpleUser.class.getClassLoader());
        this.referCommentUinfo = in.readParcelable(SimpleUser.class.getClassLoader());
        this.referCommentContent = in.readParcelable(ReferCommentContent.class.getClassLoader());
        // id is read here, after the four nested objects and before isCurUserPraise, which matches
        // the write sequence.
        this.id = in.readString();
        this.isCurUserPraise = in.readInt();
    }

    /**
     * Android finds this field by name, so it must stay public, static and final.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the parcel in the order
            // writeToParcel produced.
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills it
            // when it unparcels a Comment array.
            return new Comment[size];
        }
    };
}
