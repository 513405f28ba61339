/*
 * Holds one post record (title, summary text, author, counters, share links, user and tag lists,
 * pictures, vote and PK statistics, the current user's flags and a root tag) and passes it between
 * Android components through a Parcel, with Serializable as a second route. writeToParcel writes
 * the fields in a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two must always be edited together. Each accessor reads or
 * replaces one field directly. List and map getters hand out the stored object itself.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 〈话题model〉
 */

public class NewQuestion implements Parcelable,Serializable {

    int id;
    int type;
    String title;
    String simpleContent;
    NewUser authorInfo;
    long createTime;
    int qualityScore;
    int status;
    int allAnswerNum;
    int normalAnswerNum;
    int recAnswerNum;
    int commentNum;
    int voteNum;
    String shareUrl;
    String sharePic;
    int voteType;
    int hot;
    /**
     * userList and tagList go through writeTypedList, which writes the size (or -1 for a null
     * list) and then each element's own fields without a class name, so the reader needs the
     * element type's CREATOR to rebuild them.
     */
    ArrayList<NewUser> userList;
    String timeDes;
    ArrayList<NewTagInfo> tagList;
    ArrayList<String> pics;
    /**
     * yuntuPics uses the generic writeList/readArrayList pair, which tags every element with its
     * type; the reader passes Thumbnail's class loader so Thumbnail elements can be resolved.
     */
    ArrayList<Thumbnail> yuntuPics;


    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object and what the
     * next writeToParcel writes.
     */
    public ArrayList<Thumbnail> getYuntuPics() {
        return yuntuPics;
    }

    public void setYuntuPics(ArrayList<Thumbnail> yuntuPics) {
        this.yuntuPics = yuntuPics;
    }



    /**
     * viewpoints, pkStat and voteStat travel through writeMap/readHashMap, which tag each key and
     * value by type, so Integer, Byte and String entries come back as the same boxed types.
     */
    HashMap<Integer, String> viewpoints;
    ArrayList<Integer> curUserVote;
    int isCurUserVote;
    int isCurUserFollow;
    int isCurUserAnswer;
    int allUserNum;
    HashMap<Byte, Integer> pkStat;
    HashMap<Integer, Integer> voteStat;
    String auditComment;
    int authorId;
    NewTagInfo rootTagInfo;
    /**
     * 非详情字段
     */
    int pvNum;

    /**
     * Leaves every field at its Java default, 0 for numbers and null for strings, lists, maps and
     * nested objects, until setters fill them.
     */
    public NewQuestion() {
    }

    /**
     * Each read consumes the next slot of the parcel, so one misplaced or missing read shifts
     * every later field; pvNum is not read and stays 0.
     */
    public NewQuestion(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        simpleContent = in.readString();
        // A null authorInfo written by writeParcelable comes back here as null.
        authorInfo = in.readParcelable(NewUser.class.getClassLoader());
        createTime = in.readLong();
        qualityScore = in.readInt();
        status = in.readInt();
        allAnswerNum = in.readInt();
        normalAnswerNum = in.readInt();
        recAnswerNum = in.readInt();
        commentNum = in.readInt();
        voteNum = in.readInt();
        shareUrl = in.readString();
        sharePic = in.readString();
        voteType = in.readInt();
        hot = in.readInt();
        userList = in.createTypedArrayList(NewUser.CREATOR);
        timeDes = in.readString();
        tagList = in.createTypedArrayList(NewTagInfo.CREATOR);
        pics = in.createStringArrayList();
        yuntuPics = in.readArrayList(Thumbnail.class.getClassLoader());
        // The boot class loader from HashMap.class is enough here because the map holds only
        // Integer keys and String values, which Parcel reads without an app class loader.
        viewpoints = in.readHashMap(HashMap.class.getClassLoader());
        curUserVote = in.readArrayList(ArrayList.class.getClassLoader());
        isCurUserVote = in.readInt();
        isCurUserFollow = in.readInt();
        isCurUserAnswer = in.readInt();
        allUserNum = in.readInt();
        pkStat = in.readHashMap(HashMap.class.getClassLoader());
        voteStat = in.readHashMap(HashMap.class.getClassLoader());
        auditComment = in.readString();
        authorId = in.readInt();
        rootTagInfo = in.readParcelable(NewTagInfo.class.getClassLoader());
        // This second read of commentNum pairs with the second write at the end of writeToParcel
        // and replaces the value read earlier with the same number.
        commentNum = in.readInt();
    }

    /**
     * Android finds this static field by name when rebuilding a NewQuestion from a Parcel;
     * newArray supplies correctly typed arrays for parcelled arrays.
     */
    public static final Creator<NewQuestion> CREATOR = new Creator<NewQuestion>() {
        @Override
        public NewQuestion createFromParcel(Parcel in) {
            return new NewQuestion(in);
        }

        @Override
        public NewQuestion[] newArray(int size) {
            return new NewQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(simpleContent);
        dest.writeParcelable(authorInfo, flags);
        dest.writeLong(createTime);
        dest.writeInt(qualityScore);
        dest.writeInt(status);
        dest.writeInt(allAnswerNum);
        dest.writeInt(normalAnswerNum);
        dest.writeInt(recAnswerNum);
        dest.writeInt(commentNum);
        dest.writeInt(voteNum);
        dest.writeString(shareUrl);
        dest.writeString(sharePic);
        dest.writeInt(voteType);
        dest.writeInt(hot);
        dest.writeTypedList(userList);
        dest.writeString(timeDes);
        dest.writeTypedList(tagList);
        dest.writeStringList(pics);
        dest.writeList(yuntuPics);
        dest.writeMap(viewpoints);
        dest.writeList(curUserVote);
        dest.writeInt(isCurUserVote);
        dest.writeInt(isCurUserFollow);
        dest.writeInt(isCurUserAnswer);
        dest.writeInt(allUserNum);
        dest.writeMap(pkStat);
        dest.writeMap(voteStat);
        dest.writeString(auditComment);
        dest.writeInt(authorId);
        dest.writeParcelable(rootTagInfo, flags);
        // commentNum is written a second time here, matching the last read in the constructor;
        // dropping it on one side only would leave that read running past the data.
        dest.writeInt(commentNum);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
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

    public int getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(int qualityScore) {
        this.qualityScore = qualityScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllAnswerNum() {
        return allAnswerNum;
    }

    public void setAllAnswerNum(int allAnswerNum) {
        this.allAnswerNum = allAnswerNum;
    }

    public int getNormalAnswerNum() {
        return normalAnswerNum;
    }

    public void setNormalAnswerNum(int normalAnswerNum) {
        this.normalAnswerNum = normalAnswerNum;
    }

    public int getRecAnswerNum() {
        return recAnswerNum;
    }

    public void setRecAnswerNum(int recAnswerNum) {
        this.recAnswerNum = recAnswerNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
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

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public ArrayList<NewUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<NewUser> userList) {
        this.userList = userList;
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

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public HashMap<Integer, String> getViewpoints() {
        return viewpoints;
    }

    public void setViewpoints(HashMap<Integer, String> viewpoints) {
        this.viewpoints = viewpoints;
    }

    public ArrayList<Integer> getCurUserVote() {
        return curUserVote;
    }

    public void setCurUserVote(ArrayList<Integer> curUserVote) {
        this.curUserVote = curUserVote;
    }

    public int getIsCurUserVote() {
        return isCurUserVote;
    }

    public void setIsCurUserVote(int isCurUserVote) {
        this.isCurUserVote = isCurUserVote;
    }

    public int getIsCurUserFollow() {
        return isCurUserFollow;
    }

    public void setIsCurUserFollow(int isCurUserFollow) {
        this.isCurUserFollow = isCurUserFollow;
    }

    public int getIsCurUserAnswer() {
        return isCurUserAnswer;
    }

    public void setIsCurUserAnswer(int isCurUserAnswer) {
        this.isCurUserAnswer = isCurUserAnswer;
    }

    public int getAllUserNum() {
        return allUserNum;
    }

    public void setAllUserNum(int allUserNum) {
        this.allUserNum = allUserNum;
    }

    public HashMap<Byte, Integer> getPkStat() {
        return pkStat;
    }

    public void setPkStat(HashMap<Byte, Integer> pkStat) {
        this.pkStat = pkStat;
    }

    public HashMap<Integer, Integer> getVoteStat() {
        return voteStat;
    }

    public void setVoteStat(HashMap<Integer, Integer> voteStat) {
        this.voteStat = voteStat;
    }

    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public NewTagInfo getRootTagInfo() {
        return rootTagInfo;
    }

    public void setRootTagInfo(NewTagInfo rootTagInfo) {
        this.rootTagInfo = rootTagInfo;
    }

    /**
     * Only setPvNum assigns this value, so objects that came through a Parcel return 0.
     */
    public int getPvNum() {
        return pvNum;
    }

    public void setPvNum(int pvNum) {
        this.pvNum = pvNum;
    }
}
