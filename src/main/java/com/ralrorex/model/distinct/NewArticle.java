/*
 * Models an article for display and for passing between Android components through Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * connects the two for the framework; a field added, removed or reordered in one method must
 * change the same way in the other, or every later field is read from the wrong bytes. Most fields
 * have plain accessors, while simpleContent, richContent and topicList have only getters and,
 * within this class, get values only from the Parcel constructor. getCardTitle chooses the text
 * shown as a card heading.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * com.ralrorex.model.distinct 新数据结构的文章类
 */

public class NewArticle implements Parcelable {

    private int id;//文章id
    private String title;//文章标题
    private String simpleContent;//少数情况下只有文字 无标题
    private String richContent;//文章内容
    private NewUser authorInfo;//作者信息
    /**
     * A long, so it goes through writeLong and readLong rather than the int calls.
     */
    private long createTime;//创建时间
    private String timeDes;//时间差
    private ArrayList<NewTagInfo> tagList;//文章标签列表
    /**
     * Stored as an int, not a boolean, and parcelled with writeInt; the same holds for
     * isCurUserCollect and isCurUserPraise.
     */
    private int hasVideo;//是否有视频
    private ArrayList<NewVideo> videos;//视频列表
    private ArrayList<String> pics;//图片列表
    private int pvNum;//浏览量
    private int hotCommentNum;//热门评论数量
    private int commentNum;//评论数量
    private int praisedNum;//点赞数量
    private int status;//文章状态
    private String auditComment;//审核回复
    private String firstPic;//首图
    private int isCurUserCollect;//当前用户是否收藏
    private int isCurUserPraise;//当前用户是否点赞
    private String shareUrl;//分享url
    private String sharePic;//分享图片
    private int authorId;
    private String srcUrl;
    private int openType;

    /**
     * userList and topicList are parcelled as typed lists and commentInfo as a tagged value, all
     * after openType.
     */
    private ArrayList<NewUser> userList; //用户列表
    private int userNum;
    private List<TopicChild> topicList;
    private NewComment commentInfo;

    private int reason;//返回失败code
    private String reasonStr;//返回失败reason

    private ArrayList<Thumbnail> yuntuPics;//图片列表

    public NewComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewComment commentInfo) {
        this.commentInfo = commentInfo;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public String getRichContent() {
        return richContent;
    }

    public NewUser getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(NewUser authorInfo) {
        this.authorInfo = authorInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTimeDes() {
        return timeDes;
    }

    public void setTimeDes(String timeDes) {
        this.timeDes = timeDes;
    }

    public ArrayList<NewTagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<NewTagInfo> tagList) {
        this.tagList = tagList;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public ArrayList<NewVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<NewVideo> videos) {
        this.videos = videos;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public int getPvNum() {
        return pvNum;
    }

    public void setPvNum(int pvNum) {
        this.pvNum = pvNum;
    }

    public int getHotCommentNum() {
        return hotCommentNum;
    }

    public void setHotCommentNum(int hotCommentNum) {
        this.hotCommentNum = hotCommentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraisedNum() {
        return praisedNum;
    }

    public void setPraisedNum(int praisedNum) {
        this.praisedNum = praisedNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public int getIsCurUserCollect() {
        return isCurUserCollect;
    }

    public void setIsCurUserCollect(int isCurUserCollect) {
        this.isCurUserCollect = isCurUserCollect;
    }

    public int getIsCurUserPraise() {
        return isCurUserPraise;
    }

    public void setIsCurUserPraise(int isCurUserPraise) {
        this.isCurUserPraise = isCurUserPraise;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public List<TopicChild> getTopicList() {
        return topicList;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public ArrayList<Thumbnail> getYuntuPics() {
        return yuntuPics;
    }

    public void setYuntuPics(ArrayList<Thumbnail> yuntuPics) {
        this.yuntuPics = yuntuPics;
    }

    /**
     * Used when code builds an article and fills it through setters; every field starts null or
     * zero.
     */
    public NewArticle() {

    }

    /**
     * Reads must keep the order and the matching type of writeToParcel; for example, reading
     * createTime with readInt instead of readLong would misalign every field after it.
     */
    public NewArticle(Parcel in) {
        id = in.readInt();
        title = in.readString();
        simpleContent = in.readString();
        richContent = in.readString();
        // readParcelable needs NewUser's class loader to rebuild the nested object; a null written
        // by writeParcelable comes back as null.
        authorInfo = in.readParcelable(NewUser.class.getClassLoader());
        createTime = in.readLong();
        timeDes = in.readString();
        // createTypedArrayList returns null when writeTypedList wrote a null list, so tagList,
        // videos, topicList and userList can be null after a round trip.
        tagList = in.createTypedArrayList(NewTagInfo.CREATOR);
        hasVideo = in.readInt();
        videos = in.createTypedArrayList(NewVideo.CREATOR);
        pics = in.createStringArrayList();
        pvNum = in.readInt();
        hotCommentNum = in.readInt();
        commentNum = in.readInt();
        praisedNum = in.readInt();
        status = in.readInt();
        auditComment = in.readString();
        firstPic = in.readString();
        isCurUserCollect = in.readInt();
        isCurUserPraise = in.readInt();
        shareUrl = in.readString();
        sharePic = in.readString();
        authorId = in.readInt();
        srcUrl = in.readString();
        openType = in.readInt();
        topicList = in.createTypedArrayList(TopicChild.CREATOR);
        userList = in.createTypedArrayList(NewUser.CREATOR);
        userNum = in.readInt();
        // readValue pairs with writeValue, which stores a type tag before the value; switching
        // only one side to readParcelable or writeParcelable breaks the stream.
        commentInfo = (NewComment) in.readValue(NewComment.class.getClassLoader());
        reason = in.readInt();
        reasonStr = in.readString();
        // readArrayList reads what writeList wrote, decoding each element as a tagged value with
        // Thumbnail's class loader.
        yuntuPics = in.readArrayList(Thumbnail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(simpleContent);
        dest.writeString(richContent);
        // flags are passed on so the nested parcelable sees the same write context.
        dest.writeParcelable(authorInfo, flags);
        dest.writeLong(createTime);
        dest.writeString(timeDes);
        dest.writeTypedList(tagList);
        dest.writeInt(hasVideo);
        dest.writeTypedList(videos);
        // writeStringList keeps pics as plain strings, matching createStringArrayList on the read
        // side.
        dest.writeStringList(pics);
        dest.writeInt(pvNum);
        dest.writeInt(hotCommentNum);
        dest.writeInt(commentNum);
        dest.writeInt(praisedNum);
        dest.writeInt(status);
        dest.writeString(auditComment);
        dest.writeString(firstPic);
        dest.writeInt(isCurUserCollect);
        dest.writeInt(isCurUserPraise);
        dest.writeString(shareUrl);
        dest.writeString(sharePic);
        dest.writeInt(authorId);
        dest.writeString(srcUrl);
        dest.writeInt(openType);
        // New fields go at the end in both methods.
        dest.writeTypedList(topicList);
        dest.writeTypedList(userList);
        dest.writeInt(userNum);
        dest.writeValue(commentInfo);
        dest.writeInt(reason);
        dest.writeString(reasonStr);
        dest.writeList(yuntuPics);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static field so the framework can rebuild NewArticle objects; newArray
     * supports arrays of them.
     */
    public static final Creator<NewArticle> CREATOR = new Creator<NewArticle>() {
        @Override
        public NewArticle createFromParcel(Parcel source) {
            return new NewArticle(source);
        }

        @Override
        public NewArticle[] newArray(int size) {
            return new NewArticle[size];
        }
    };

    //优先取标题，无标题时取文字内容
    public String getCardTitle(){
        // Example: title null and simpleContent "hi" gives "hi"; title "A" gives "A" whatever
        // simpleContent holds; both null or empty gives "", so callers never receive null.
        if(!TextUtils.isEmpty(title)){
            return title;
        }else if(!TextUtils.isEmpty(simpleContent)){
            return simpleContent;
        }
        return "";
    }
}
