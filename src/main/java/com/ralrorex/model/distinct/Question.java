/*
 * Models a full question on top of SimpleQuestion, adding its content, audit and moderation state,
 * timing, location, sharing data, voting details, child tags, user lists and author roles. Most
 * fields are plain values with getters and setters; numeric-looking data such as comment count or
 * quality score stays in Strings, so no parsing happens here. Parceling is layered: writeToParcel
 * first lets SimpleQuestion write its fields, then appends this class's fields, and the protected
 * constructor calls super(in) before reading them back in the identical order. Lists of model
 * objects use typed-list calls with each element type's CREATOR, while authorRoles is written by
 * hand as a count followed by key/value pairs.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 问题model
 */
@SuppressWarnings("unused")
public class Question extends SimpleQuestion {
    /**
     * The code itself only stores and parcels this value.
     */
    private String titleContentType;//标题内容类型  客户端判断使用
    private String simpleContent;//纯文字版内容
    private String richContent;//富文本内容
    /**
     * Stored as a raw int; no range check is made here.
     */
    private int textContentType;//问题内容类型 1-文字版;2-简要版;3-收起版
    private String createTime;//创建时间
    private int isAnonymous;//是否匿名，0-否，1-是
    private String qualityScore;//问题质量分
    /**
     * Status codes are not validated in this class, so any int from the server is kept as given.
     */
    private int status;//状态：1-待审核;2-不合格;3-合格;4-已封问
    private String auditTime;//审核时间
    private int auditType;//审核类型：1-未提交过建议;2-提交过建议
    private int reason4NotPass;//审核未通过原因
    private String auditComment;//审核建议
    private String auditQunId;//审核群号
    /**
     * Multiple ids stay in one String; splitting on the separator is left to callers.
     */
    private String auditUid;//审核人id（多个以;连接）
    private String removeTime;//封问时间
    private String closeTime;//关闭时间
    private String lockTime;//锁问时间
    private String adviseTime;//提建议时间
    private String rewardScore;//奖励分值
    private String rewardTime;//奖励时间
    private int origin;//来源
    private String originId;//来源Id(表示来源于群-群号，或专家ID)
    private String locationStr;//地点
    private String locationX;//横向坐标
    private String locationY;//纵向坐标
    private String lastAnswerTime;//最近回答时间
    private String lastEditTime;//最近编辑时间
    /**
     * Count kept as a String, so callers must parse it before any arithmetic.
     */
    private String commentNum;//评论数
    private String namedByQun;//该问题被命名的群
    private String originExtraId;//来源扩展属性：如审核后单提问来源原始问题ID
    private String titleLength;//标题长度
    private String shareUrl;//分享链接
    private String sharePic;//分享图片
    private int voteType;//投票类型：1代表单选投票，2代表多选投票
    /**
     * Parceled with writeList/readList, which tag each Integer individually, not with a typed
     * list.
     */
    private List<Integer> currentUserVote = new ArrayList<>();//当前用户选择项索引（单选：一个选项，多选：多个选项）
    private int viewpointParticipateTotal;//总共参与的人数
    /**
     * Elements are rebuilt through Category.CREATOR, so Category must stay Parcelable.
     */
    private List<Category> childTagList = new ArrayList<>();//推荐次级标签列表
    private int hot;//热度数值
    /**
     * Parceled as a typed list through SimpleUser.CREATOR; no comment describes its content.
     */
    private List<SimpleUser> candidateList = new ArrayList<>();
    /**
     * Written as an entry count followed by key/value pairs, because the generated Parcel methods
     * used elsewhere here have no typed map form; writeToParcel calls size() on it, so it must not
     * be null when parceling.
     */
    private Map<Integer, String> authorRoles = new HashMap<>();//用户权益
    private List<SimpleUser> userList = new ArrayList<>();//用户列表
    private int allUserNum;//全部用户数目
    private int isCurUserVote;//当前用户是否参与过辩论

    public String getTitleContentType() {
        return titleContentType;
    }

    public void setTitleContentType(String titleContentType) {
        this.titleContentType = titleContentType;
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

    public int getTextContentType() {
        return textContentType;
    }

    public void setTextContentType(int textContentType) {
        this.textContentType = textContentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Despite the is-prefix, this returns the raw int flag rather than a boolean.
     */
    public int isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int anonymous) {
        isAnonymous = anonymous;
    }

    public String getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public int getReason4NotPass() {
        return reason4NotPass;
    }

    public void setReason4NotPass(int reason4NotPass) {
        this.reason4NotPass = reason4NotPass;
    }

    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }

    public String getAuditQunId() {
        return auditQunId;
    }

    public void setAuditQunId(String auditQunId) {
        this.auditQunId = auditQunId;
    }

    public String getAuditUid() {
        return auditUid;
    }

    public void setAuditUid(String auditUid) {
        this.auditUid = auditUid;
    }

    public String getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(String removeTime) {
        this.removeTime = removeTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public String getAdviseTime() {
        return adviseTime;
    }

    public void setAdviseTime(String adviseTime) {
        this.adviseTime = adviseTime;
    }

    public String getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(String rewardScore) {
        this.rewardScore = rewardScore;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getLastAnswerTime() {
        return lastAnswerTime;
    }

    public void setLastAnswerTime(String lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getNamedByQun() {
        return namedByQun;
    }

    public void setNamedByQun(String namedByQun) {
        this.namedByQun = namedByQun;
    }

    public String getOriginExtraId() {
        return originExtraId;
    }

    public void setOriginExtraId(String originExtraId) {
        this.originExtraId = originExtraId;
    }

    public String getTitleLength() {
        return titleLength;
    }

    public void setTitleLength(String titleLength) {
        this.titleLength = titleLength;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<Integer> getCurrentUserVote() {
        return currentUserVote;
    }

    public void setCurrentUserVote(List<Integer> currentUserVote) {
        this.currentUserVote = currentUserVote;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getViewpointParticipateTotal() {
        return viewpointParticipateTotal;
    }

    public void setViewpointParticipateTotal(int viewpointParticipateTotal) {
        this.viewpointParticipateTotal = viewpointParticipateTotal;
    }

    public List<Category> getChildTagList() {
        return childTagList;
    }

    public void setChildTagList(List<Category> childTagList) {
        this.childTagList = childTagList;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public List<SimpleUser> getCandidateList() {
        return candidateList;
    }

    public void setCandidateList(List<SimpleUser> candidateList) {
        this.candidateList = candidateList;
    }

    public Map<Integer, String> getAuthorRoles() {
        return authorRoles;
    }

    public void setAuthorRoles(Map<Integer, String> authorRoles) {
        this.authorRoles = authorRoles;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    /**
     * Returns 0, meaning no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SimpleQuestion's fields must occupy the start of the parcel, because the reading
        // constructor calls super(in) before reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.titleContentType);
        dest.writeString(this.simpleContent);
        dest.writeString(this.richContent);
        dest.writeInt(this.textContentType);
        dest.writeString(this.createTime);
        dest.writeInt(this.isAnonymous);
        dest.writeString(this.qualityScore);
        dest.writeInt(this.status);
        dest.writeString(this.auditTime);
        dest.writeInt(this.auditType);
        dest.writeInt(this.reason4NotPass);
        dest.writeString(this.auditComment);
        dest.writeString(this.auditQunId);
        dest.writeString(this.auditUid);
        dest.writeString(this.removeTime);
        dest.writeString(this.closeTime);
        dest.writeString(this.lockTime);
        dest.writeString(this.adviseTime);
        dest.writeString(this.rewardScore);
        dest.writeString(this.rewardTime);
        dest.writeInt(this.origin);
        dest.writeString(this.originId);
        dest.writeString(this.locationStr);
        dest.writeString(this.locationX);
        dest.writeString(this.locationY);
        dest.writeString(this.lastAnswerTime);
        dest.writeString(this.lastEditTime);
        dest.writeString(this.commentNum);
        dest.writeString(this.namedByQun);
        dest.writeString(this.originExtraId);
        dest.writeString(this.titleLength);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sharePic);
        dest.writeInt(this.voteType);
        dest.writeInt(this.viewpointParticipateTotal);
        // allUserNum and isCurUserVote are written here, out of declaration order; the constructor
        // reads them at the same position, and moving either line alone would misalign every later
        // read.
        dest.writeInt(this.allUserNum);
        dest.writeInt(this.isCurUserVote);
        // writeList tags each element with its type, so readList can restore Integer values.
        dest.writeList(this.currentUserVote);
        dest.writeTypedList(this.childTagList);
        dest.writeInt(this.hot);
        // candidateList and then userList are both written as SimpleUser typed lists; their order
        // tells them apart, so it must match the reads.
        dest.writeTypedList(this.candidateList);
        dest.writeTypedList(this.userList);
        // The count comes first so the reader knows how many pairs follow; e.g. two roles produce
        // 2, then key1, value1, key2, value2.
        dest.writeInt(this.authorRoles.size());
        Set<Map.Entry<Integer, String>> set = this.authorRoles.entrySet();
        for (Map.Entry<Integer, String> entry : set) {
            // writeValue writes a type tag with the Integer key, which readValue later uses to
            // return an Integer.
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }


    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * The field initializers leave every list and the map empty rather than null.
     */
    public Question() {
    }

    /**
     * Java runs super(in) first, then the field initializers, then this body, so the empty
     * collections from the initializers are created and then replaced by the reads below.
     */
    protected Question(Parcel in) {
        super(in);
        this.titleContentType = in.readString();
        this.simpleContent = in.readString();
        this.richContent = in.readString();
        this.textContentType = in.readInt();
        this.createTime = in.readString();
        this.isAnonymous = in.readInt();
        this.qualityScore = in.readString();
        this.status = in.readInt();
        this.auditTime = in.readString();
        this.auditType = in.readInt();
        this.reason4NotPass = in.readInt();
        this.auditComment = in.readString();
        this.auditQunId = in.readString();
        this.auditUid = in.readString();
        this.removeTime = in.readString();
        this.closeTime = in.readString();
        this.lockTime = in.readString();
        this.adviseTime = in.readString();
        this.rewardScore = in.readString();
        this.rewardTime = in.readString();
        this.origin = in.readInt();
        this.originId = in.readString();
        this.locationStr = in.readString();
        this.locationX = in.readString();
        this.locationY = in.readString();
        this.lastAnswerTime = in.readString();
        this.lastEditTime = in.readString();
        this.commentNum = in.readString();
        this.namedByQun = in.readString();
        this.originExtraId = in.readString();
        this.titleLength = in.readString();
        this.shareUrl = in.readString();
        this.sharePic = in.readString();
        this.voteType = in.readInt();
        this.viewpointParticipateTotal = in.readInt();
        this.allUserNum = in.readInt();
        this.isCurUserVote = in.readInt();
        // readList appends into an existing list, so a fresh list is created first and then
        // filled.
        this.currentUserVote = new ArrayList<Integer>();
        in.readList(this.currentUserVote, Integer.class.getClassLoader());
        // createTypedArrayList allocates its own list, so no preparation is needed, unlike
        // currentUserVote above.
        this.childTagList = in.createTypedArrayList(Category.CREATOR);
        this.hot = in.readInt();
        this.candidateList = in.createTypedArrayList(SimpleUser.CREATOR);
        this.userList = in.createTypedArrayList(SimpleUser.CREATOR);
        // Reads the count written by writeToParcel; for a count of 3 the loop below performs three
        // key/value reads.
        final int authorRolesSize = in.readInt();
        // The count sizes the map up front; an empty map on the writing side gives 0 and the loop
        // is skipped.
        authorRoles = new HashMap<Integer, String>(authorRolesSize);
        for (int i = 0; i < authorRolesSize; i++) {
            // readValue returns Object, so the cast restores the Integer key written by
            // writeValue.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            authorRoles.put(key, value);
        }
    }

    public List<SimpleUser> getUserList() {
        return userList;
    }

    public void setUserList(List<SimpleUser> userList) {
        this.userList = userList;
    }

    public int getAllUserNum() {
        return allUserNum;
    }

    public void setAllUserNum(int allUserNum) {
        this.allUserNum = allUserNum;
    }

    public int getIsCurUserVote() {
        return isCurUserVote;
    }

    public void setIsCurUserVote(int isCurUserVote) {
        this.isCurUserVote = isCurUserVote;
    }
}
