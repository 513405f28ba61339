package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * com.ralrorex.model.distinct 新数据结构的回答类
 */
public class NewAnswer implements Parcelable {
    private int id;//回答id
    private int questionId;//所属问题id
    private String simpleContent;//纯文字内容
    private String richContent;//富文本内容
    private NewUser authorInfo;//作者信息
    private long createTime;//创建时间
    private int status;//回答状态
    private int hasVideo;//是否有视频
    private ArrayList<NewVideo> videos;//视频列表
    private ArrayList<String> pics;//图片列表
    private ArrayList<Thumbnail> yuntuPics;//图片列表
    private int commentNum;//评论数量
    private int praisedNum;//点赞数量
    private int isCurUserPraise;//当前用户是否点赞
    private int isCurUserCollect;//当前用户是否收藏
    private int viewpoint;//pk 观点：1 正方，2 反方
    private String shareUrl;//分享url
    private String sharePic;//分享图片

    public NewAnswer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public ArrayList<Thumbnail> getYuntuPics() {
        return yuntuPics;
    }

    public void setYuntuPics(ArrayList<Thumbnail> yuntuPics) {
        this.yuntuPics = yuntuPics;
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

    public int getIsCurUserPraise() {
        return isCurUserPraise;
    }

    public void setIsCurUserPraise(int isCurUserPraise) {
        this.isCurUserPraise = isCurUserPraise;
    }

    public int getIsCurUserCollect() {
        return isCurUserCollect;
    }

    public void setIsCurUserCollect(int isCurUserCollect) {
        this.isCurUserCollect = isCurUserCollect;
    }

    public int getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(int viewpoint) {
        this.viewpoint = viewpoint;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.questionId);
        dest.writeString(this.simpleContent);
        dest.writeString(this.richContent);
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeLong(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.hasVideo);
        dest.writeTypedList(this.videos);
        dest.writeStringList(this.pics);
        dest.writeTypedList(this.yuntuPics);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.praisedNum);
        dest.writeInt(this.isCurUserPraise);
        dest.writeInt(this.isCurUserCollect);
        dest.writeInt(this.viewpoint);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sharePic);
    }

    protected NewAnswer(Parcel in) {
        this.id = in.readInt();
        this.questionId = in.readInt();
        this.simpleContent = in.readString();
        this.richContent = in.readString();
        this.authorInfo = in.readParcelable(NewUser.class.getClassLoader());
        this.createTime = in.readLong();
        this.status = in.readInt();
        this.hasVideo = in.readInt();
        this.videos = in.createTypedArrayList(NewVideo.CREATOR);
        this.pics = in.createStringArrayList();
        this.yuntuPics = in.createTypedArrayList(Thumbnail.CREATOR);
        this.commentNum = in.readInt();
        this.praisedNum = in.readInt();
        this.isCurUserPraise = in.readInt();
        this.isCurUserCollect = in.readInt();
        this.viewpoint = in.readInt();
        this.shareUrl = in.readString();
        this.sharePic = in.readString();
    }

    public static final Parcelable.Creator<NewAnswer> CREATOR = new Parcelable.Creator<NewAnswer>() {
        @Override
        public NewAnswer createFromParcel(Parcel source) {
            return new NewAnswer(source);
        }

        @Override
        public NewAnswer[] newArray(int size) {
            return new NewAnswer[size];
        }
    };
}
