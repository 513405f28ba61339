/*
 * Holds one entry of a mixed list: a type string plus whichever article, answer, question, vote,
 * pk, user, tag or ys payloads that entry carries, with plain getters and setters for each. It
 * travels between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep one shared field order, and CREATOR routes unparcelling to that constructor. getId
 * derives a string key once from the type and the matching payload's id and caches it in sId.
 * writeToParcel calls getId, so the key is written along with the rest of the item.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 首页list的model
 */
public class TopicDataItem implements Parcelable{
    /**
     * Only type, the info objects, the lists, hasMore, sharpInfo, timestamp, the home tag
     * fields and the id travel through the parcel; ysArticleInfo and ysCommentInfo do not.
     */
    private String type;
    private NewArticle articleInfo;
    private NewAnswer answerInfo;
    private NewQuestion questionInfo;
    /**
     * Kept as a raw byte so it passes through writeByte and readByte unchanged; the code gives no
     * particular value a meaning.
     */
    private byte hasMore;
    private ArrayList<NewUser> userList;

    private ArrayList<NewTagInfo> tagList;
    private ArrayList<NewAnswer> answerList;
    private NewQuestion voteInfo;

    /** 推荐列敦 </br> 回答详情推荐的问题列表  */
    private ArrayList<NewQuestion> recList;
    
    private NewQuestion pkInfo;
    private NewUser curUserInfo;//当前用户信息，是否被邀请
    private Sharp sharpInfo;//这个是pk布局的保存和分享的按钮info
    private long timestamp;
    /**
     * 推荐用户 </br> 回答详情推荐的用户列表
     */
    private ArrayList<NewTagInfo> mHomeRecList;
    /** 推荐用户 </br> 回答详情推荐的用户*/
    private NewTagInfo mHomeTitleTagInfo;

    /** 优思超级卡片数据 */
    private NewArticle ysArticleInfo;

    /** 优思评论数据 or 长文章评论消息数据 */
    private YsCommentInfo ysCommentInfo;

    /** 数据的ID缓存 */
    private String sId = "";

    /**
     * Leaves every object and list null, the numbers zero and sId empty, so the first getId call
     * on such an item derives the id.
     */
    public TopicDataItem(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on only one side shifts every later read. A recreated item has
     * ysArticleInfo and ysCommentInfo null and sId set to the id of the item it was written from,
     * so getId does not derive the id again.
     */
    public TopicDataItem(Parcel in) {
        type = in.readString();
        // Each nested object is read with the class loader of its declared type; a null written by
        // writeParcelable comes back as null.
        articleInfo = in.readParcelable(NewArticle.class.getClassLoader());
        answerInfo = in.readParcelable(NewAnswer.class.getClassLoader());
        questionInfo = in.readParcelable(NewQuestion.class.getClassLoader());
        hasMore = in.readByte();
        // createTypedArrayList gives null for a list that was written as null and a new ArrayList
        // otherwise, so null and empty lists stay distinct after the trip.
        userList = in.createTypedArrayList(NewUser.CREATOR);
        tagList = in.createTypedArrayList(NewTagInfo.CREATOR);
        answerList = in.createTypedArrayList(NewAnswer.CREATOR);
        voteInfo = in.readParcelable(NewQuestion.class.getClassLoader());
        pkInfo = in.readParcelable(NewQuestion.class.getClassLoader());
        recList = in.createTypedArrayList(NewQuestion.CREATOR);
        curUserInfo = in.readParcelable(NewUser.class.getClassLoader());
        sharpInfo = in.readParcelable(Sharp.class.getClassLoader());
        timestamp = in.readLong();
        mHomeRecList = in.createTypedArrayList(NewTagInfo.CREATOR);
        mHomeTitleTagInfo = in.readParcelable(NewTagInfo.class.getClassLoader());
        sId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(articleInfo, flags);
        dest.writeParcelable(answerInfo, flags);
        dest.writeParcelable(questionInfo, flags);
        dest.writeByte(hasMore);
        dest.writeTypedList(userList);
        dest.writeTypedList(tagList);
        dest.writeTypedList(answerList);
        dest.writeParcelable(voteInfo, flags);
        dest.writeParcelable(pkInfo, flags);
        dest.writeTypedList(recList);
        dest.writeParcelable(curUserInfo, flags);
        dest.writeParcelable(sharpInfo, flags);
        dest.writeLong(timestamp);
        dest.writeTypedList(mHomeRecList);
        dest.writeParcelable(mHomeTitleTagInfo, flags);
        // getId runs here, so writing an item also fixes and caches the id on the source object.
        // For the types ysArticle, answer, article and ysComment, the matching payload must
        // already be set, because getId reads its id.
        dest.writeString(getId());
    }

    /**
     * Android looks up this public static field when recreating the object; createFromParcel hands
     * the parcel to the reading constructor and newArray sizes typed arrays.
     */
    public static final Creator<TopicDataItem> CREATOR = new Creator<TopicDataItem>() {
        @Override
        public TopicDataItem createFromParcel(Parcel in) {
            return new TopicDataItem(in);
        }

        @Override
        public TopicDataItem[] newArray(int size) {
            return new TopicDataItem[size];
        }
    };

    public ArrayList<NewQuestion> getRecList() {
        return recList;
    }

    public void setRecList(ArrayList<NewQuestion> recList) {
        this.recList = recList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NewArticle getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(NewArticle articleInfo) {
        this.articleInfo = articleInfo;
    }

    public NewAnswer getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(NewAnswer answerInfo) {
        this.answerInfo = answerInfo;
    }

    public NewQuestion getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(NewQuestion questionInfo) {
        this.questionInfo = questionInfo;
    }

    public byte getHasMore() {
        return hasMore;
    }

    public void setHasMore(byte hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
    }

    public ArrayList<NewTagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<NewTagInfo> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<NewAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ArrayList<NewAnswer> answerList) {
        this.answerList = answerList;
    }

    public NewQuestion getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(NewQuestion voteInfo) {
        this.voteInfo = voteInfo;
    }



    public NewQuestion getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(NewQuestion pkInfo) {
        this.pkInfo = pkInfo;
    }

    public NewUser getCurUserInfo() {
        return curUserInfo;
    }

    public void setCurUserInfo(NewUser curUserInfo) {
        this.curUserInfo = curUserInfo;
    }

    public Sharp getSharpInfo() {
        return sharpInfo;
    }

    public void setSharpInfo(Sharp sharpInfo) {
        this.sharpInfo = sharpInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<NewTagInfo> getHomeRecList() {
        return mHomeRecList;
    }

    /**
     * Stores into mHomeRecList, not the recList field, despite the parameter name.
     */
    public void setHomeRecList(ArrayList<NewTagInfo> recList) {
        this.mHomeRecList = recList;
    }

    public NewTagInfo getHomeTitleTagInfo() {
        return mHomeTitleTagInfo;
    }

    public void setHomeTitleTagInfo(NewTagInfo homeTitleTagInfo) {
        this.mHomeTitleTagInfo = homeTitleTagInfo;
    }

    public NewArticle getYsArticleInfo() {
        return ysArticleInfo;
    }

    public void setYsArticleInfo(NewArticle ysArticleInfo) {
        this.ysArticleInfo = ysArticleInfo;
    }

    public YsCommentInfo getYsCommentInfo() {
        return ysCommentInfo;
    }

    public void setYsCommentInfo(YsCommentInfo ysCommentInfo) {
        this.ysCommentInfo = ysCommentInfo;
    }

    /**
     * 设置数据的ID
     * @param id
     */
    public void setId(String id) {
        // A non-empty id set here is returned by getId unchanged; setting null or an empty string
        // makes the next getId call derive the id again.
        sId = id;
    }

    public String getId() {

        // TextUtils.isEmpty treats null and an empty string alike. Once a non-empty id is cached,
        // it is returned without reading type or payloads, so changing them later does not change
        // the id.
        if(!TextUtils.isEmpty(sId)){
            return sId;
        }

        String path = getType();

        // A null type has no payload to read, so the id falls back to the hash code string at
        // once.
        if(path == null) {
            sId = "" + hashCode();
            return sId;
        }

        // The id is the type name followed by the payload id: type article with an article id of
        // 42 gives article42, so the same payload id under different types gives different keys.
        // The answer type takes the question's id, not the answer's, so two answer entries for one
        // question get the same key.
        if(path.equals("ysArticle")) {
            sId = path + getYsArticleInfo().getId();
        } else if (path.equals("answer")) {
            sId = path + getQuestionInfo().getId();
        } else if (path.equals("article")) {
            sId = path + getArticleInfo().getId();
        } else if (path.equals("ysComment")) {
            // The article's id is preferred, and the comment's id is used only when there is no
            // article. When both are null, sId stays empty and the hash code fallback below
            // applies. ysCommentInfo itself must be non-null for this type.
            if(getYsCommentInfo().getArticleInfo() != null) {
                sId = path + getYsCommentInfo().getArticleInfo().getId();
            }  else if (getYsCommentInfo().getCommentInfo() != null) {
                sId = path + getYsCommentInfo().getCommentInfo().getId();
            }
        }

        // Types other than the four named ones also land here. hashCode is not overridden in this
        // class, so two items with the same content get different ids; a recreated item keeps the
        // id of the item it was written from.
        if(TextUtils.isEmpty(sId)) {
            sId = "" + hashCode();
        }

        return sId;
    }
}
