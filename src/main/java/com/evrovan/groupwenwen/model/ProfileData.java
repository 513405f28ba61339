/*
 * Holds one user's profile as a Parcelable: identity, bound accounts, verification state, the
 * follow flag and the activity counters used by the personal center page. Values come in through
 * the public fields, the setters, or the Parcel constructor that CREATOR calls, and leave through
 * writeToParcel. Both directions walk the same fixed field sequence. It ends with the serialized
 * PushSetting and a count-prefixed run of authorRoles entries, so the two methods must always be
 * edited together. Only authorRoles gets an initial value here, an empty HashMap; every other
 * field starts at its Java default.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Most fields below are package-private, and only the first eight are public, so code outside this
 * package reaches most of them through the accessors.
 */
public class ProfileData implements Parcelable {

    public String uid;
    public int type;
    public int role;
    public int status;
    /**
     * Kept as a long and parceled with writeLong/readLong; changing the type on only one side
     * would misalign every field read after it.
     */
    public long createTime;
    public String nickName;
    public String portraitUrl;
    public String gender;
    String shortIntro; //个人简介，内容类似于用户的签名
    String bindQq;
    String bindWeixin;
    String bindImei;
    String bindPhone;
    String bindEmail;
    String auditQunId;
    int verifyType; // 通行证审核类型
    String verifyMsg; // 通行证反馈
    int verifyField; // 0表示未提交，1表示通过，2表示未通过，3表示已提交未审核
    int isCurUserFollow; // 1表示已经关注，0表示未关注

    //个人中心页面用
    int allQuestionNum; // 用户所发的题目数量(全部,包括普通提问,pk提问）
    int normalQuestionNum; // 用户所发普通提问数量
    int pkQuestionNum; // 用户所发pk提问数量
    int allAnswerNum; // 用户回答的题目数量（全部，包括普通提问,pk提问）
    int pkAnswerNum; // 用户回答的pk提问的数量
    int normalAnswerNum; // 用户回答的普通提问数量
    int followUserNum; // 用户关注其他用户的数量
    int followQuestionNum; // 用户关注的题目数量
    int collectAnswerNum; // 用户收藏答案数
    int collectArticleNum; // 用户收藏的文章数量
    int userFollowNum;//用户所关注的达人数
    int followCategoryNum; // 用户关注的分类数量
    int recvPraiseNum; // 回答的获赞数量
    int recAnswerNum; // 被推荐的回答数量
    int todayQuestionNum; //问券今日题目数
    int todayArticleNum; //资讯今日数目
    int todayVoteNum; // 投票今日数
    int expertTagNum; // 达人标签数量

    String ldkey;

    /**
     * Carried through the parcel by Java serialization rather than Parcelable, so PushSetting and
     * everything it holds must stay Serializable.
     */
    PushSetting pushSetting; // 推送设置

    /**
     * Starts empty instead of null so a profile built with the no-argument constructor can still
     * be written, since writeToParcel calls size() on this map without a null check.
     */
    private Map<Integer, String> authorRoles = new HashMap<>();//作家身份，可能有多个类别,key=1为专栏作家，2为专业推荐人，3为王牌答主）


    /**
     * Android uses this to rebuild instances from a Parcel: createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of the given length filled with
     * nulls.
     */
    public static final Creator<ProfileData> CREATOR = new Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel source) {
            return new ProfileData(source);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each read type (String,
     * int, long, Serializable) matching its write. A Parcel carries no field names, so one
     * reordered or missing read shifts every value after it.
     */
    protected ProfileData(Parcel in) {
        this.uid = in.readString();
        this.type = in.readInt();
        this.role = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.nickName = in.readString();
        this.portraitUrl = in.readString();
        this.gender = in.readString();
        this.shortIntro = in.readString();
        this.bindQq = in.readString();
        this.bindWeixin = in.readString();
        this.bindImei = in.readString();
        this.bindPhone = in.readString();
        this.bindEmail = in.readString();
        this.auditQunId = in.readString();
        this.verifyType = in.readInt();
        this.verifyMsg = in.readString();
        this.verifyField = in.readInt();
        this.isCurUserFollow = in.readInt();
        this.allQuestionNum = in.readInt();
        this.normalQuestionNum = in.readInt();
        this.pkQuestionNum = in.readInt();
        this.allAnswerNum = in.readInt();
        this.pkAnswerNum = in.readInt();
        this.normalAnswerNum = in.readInt();
        this.followUserNum = in.readInt();
        this.followQuestionNum = in.readInt();
        this.collectAnswerNum = in.readInt();
        this.collectArticleNum = in.readInt();
        this.userFollowNum = in.readInt();
        this.followCategoryNum = in.readInt();
        this.recvPraiseNum = in.readInt();
        this.recAnswerNum = in.readInt();
        this.todayQuestionNum = in.readInt();
        this.todayArticleNum = in.readInt();
        this.todayVoteNum = in.readInt();
        this.expertTagNum = in.readInt();
        this.ldkey = in.readString();
        // readSerializable returns Object, hence the cast; if another class were written in this
        // slot, the cast would throw ClassCastException.
        this.pushSetting = (PushSetting) in.readSerializable();
        // Entry count written by writeToParcel; exactly that many key/value pairs follow.
        int size = in.readInt();
        // Replaces the default empty map. The count only sets the initial capacity, so with a
        // count of 3 the map stays empty until the loop fills it.
        authorRoles = new HashMap<Integer, String>(size);
        for (int i = 0; i < size; i++) {
            // Keys were written with writeValue, which puts a type tag before the Integer, so
            // readValue must decode them; values were plain strings and come back with readString.
            // For {1:"a", 3:"b"} the parcel holds 2, then tagged 1, "a", then tagged 3, "b".
            Integer key = (Integer)in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            // Keys came from a map on the writing side, so they arrive unique and no put
            // overwrites an earlier entry.
            authorRoles.put(key, value);
        }
    }

    /**
     * Leaves numbers at 0, strings and pushSetting at null, and authorRoles as the empty map from
     * its initializer; callers fill it through setters or public fields.
     */
    public ProfileData() {

    }

    /**
     * Returns the same static CREATOR instance the class already exposes.
     */
    public static Creator<ProfileData> getCREATOR() {
        return CREATOR;
    }

    /**
     * The accessors from here on only read or assign their field, with no checks or conversions.
     */
    public int getExpertTagNum() {
        return expertTagNum;
    }

    public void setExpertTagNum(int expertTagNum) {
        this.expertTagNum = expertTagNum;
    }

    public int getTodayQuestionNum() {
        return todayQuestionNum;
    }

    public void setTodayQuestionNum(int todayQuestionNum) {
        this.todayQuestionNum = todayQuestionNum;
    }

    public int getTodayArticleNum() {
        return todayArticleNum;
    }

    public void setTodayArticleNum(int todayArticleNum) {
        this.todayArticleNum = todayArticleNum;
    }

    public void setTodayVoteNum(int todayVoteNum){
        this.todayVoteNum = todayVoteNum;
    }

    public int getTodayVoteNum(){
        return todayVoteNum;
    }

    public int getRecAnswerNum() {
        return recAnswerNum;
    }

    public void setRecAnswerNum(int recAnswerNum) {
        this.recAnswerNum = recAnswerNum;
    }

    public int getRecvPraiseNum() {
        return recvPraiseNum;
    }

    public void setRecvPraiseNum(int recvPraiseNum) {
        this.recvPraiseNum = recvPraiseNum;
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

    public int getAllQuestionNum() {
        return allQuestionNum;
    }

    public void setAllQuestionNum(int allQuestionNum) {
        this.allQuestionNum = allQuestionNum;
    }

    public String getAuditQunId() {
        return auditQunId;
    }

    public void setAuditQunId(String auditQunId) {
        this.auditQunId = auditQunId;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getBindImei() {
        return bindImei;
    }

    public void setBindImei(String bindImei) {
        this.bindImei = bindImei;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindQq() {
        return bindQq;
    }

    public void setBindQq(String bindQq) {
        this.bindQq = bindQq;
    }

    public String getBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(String bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public int getCollectAnswerNum() {
        return collectAnswerNum;
    }

    public void setCollectAnswerNum(int collectAnswerNum) {
        this.collectAnswerNum = collectAnswerNum;
    }

    public int getCollectArticleNum() {
        return collectArticleNum;
    }

    public void setCollectArticleNum(int collectArticleNum) {
        this.collectArticleNum = collectArticleNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFollowCategoryNum() {
        return followCategoryNum;
    }

    public void setFollowCategoryNum(int followCategoryNum) {
        this.followCategoryNum = followCategoryNum;
    }

    public int getFollowQuestionNum() {
        return followQuestionNum;
    }

    public void setFollowQuestionNum(int followQuestionNum) {
        this.followQuestionNum = followQuestionNum;
    }

    public int getFollowUserNum() {
        return followUserNum;
    }

    public void setFollowUserNum(int followUserNum) {
        this.followUserNum = followUserNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIsCurUserFollow() {
        return isCurUserFollow;
    }

    public void setIsCurUserFollow(int isCurUserFollow) {
        this.isCurUserFollow = isCurUserFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNormalAnswerNum() {
        return normalAnswerNum;
    }

    public void setNormalAnswerNum(int normalAnswerNum) {
        this.normalAnswerNum = normalAnswerNum;
    }

    public int getNormalQuestionNum() {
        return normalQuestionNum;
    }

    public void setNormalQuestionNum(int normalQuestionNum) {
        this.normalQuestionNum = normalQuestionNum;
    }

    public int getPkAnswerNum() {
        return pkAnswerNum;
    }

    public void setPkAnswerNum(int pkAnswerNum) {
        this.pkAnswerNum = pkAnswerNum;
    }

    public int getPkQuestionNum() {
        return pkQuestionNum;
    }

    public void setPkQuestionNum(int pkQuestionNum) {
        this.pkQuestionNum = pkQuestionNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserFollowNum() {
        return userFollowNum;
    }

    public void setUserFollowNum(int userFollowNum) {
        this.userFollowNum = userFollowNum;
    }

    public int getVerifyField() {
        return verifyField;
    }

    public void setVerifyField(int verifyField) {
        this.verifyField = verifyField;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getLdkey() {
        return ldkey;
    }

    public void setLdkey(String ldkey) {
        this.ldkey = ldkey;
    }

    public PushSetting getPushSetting() {
        return pushSetting;
    }

    public void setPushSetting(PushSetting pushSetting) {
        this.pushSetting = pushSetting;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in this profile and in the
     * next writeToParcel.
     */
    public Map<Integer, String> getAuthorRoles() {
        return authorRoles;
    }

    /**
     * Stores the given reference itself; it must be non-null before writeToParcel runs, since that
     * method calls size() on it.
     */
    public void setAuthorRoles(Map<Integer, String> authorRoles) {
        this.authorRoles = authorRoles;
    }

    /**
     * Returns 0 because no field is a file descriptor needing special parcel handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; flags is ignored, so the
     * output is the same in every context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.type);
        dest.writeInt(this.role);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeString(this.nickName);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.gender);
        dest.writeString(this.shortIntro);
        dest.writeString(this.bindQq);
        dest.writeString(this.bindWeixin);
        dest.writeString(this.bindImei);
        dest.writeString(this.bindPhone);
        dest.writeString(this.bindEmail);
        dest.writeString(this.auditQunId);
        dest.writeInt(this.verifyType);
        dest.writeString(this.verifyMsg);
        dest.writeInt(this.verifyField);
        dest.writeInt(this.isCurUserFollow);
        dest.writeInt(this.allQuestionNum);
        dest.writeInt(this.normalQuestionNum);
        dest.writeInt(this.pkQuestionNum);
        dest.writeInt(this.allAnswerNum);
        dest.writeInt(this.pkAnswerNum);
        dest.writeInt(this.normalAnswerNum);
        dest.writeInt(this.followUserNum);
        dest.writeInt(this.followQuestionNum);
        dest.writeInt(this.collectAnswerNum);
        dest.writeInt(this.collectArticleNum);
        dest.writeInt(this.userFollowNum);
        dest.writeInt(this.followCategoryNum);
        dest.writeInt(this.recvPraiseNum);
        dest.writeInt(this.recAnswerNum);
        dest.writeInt(this.todayQuestionNum);
        dest.writeInt(this.todayArticleNum);
        dest.writeInt(this.todayVoteNum);
        dest.writeInt(this.expertTagNum);
        dest.writeString(this.ldkey);
        // Must stay between ldkey and the authorRoles count so that it lines up with the reader's
        // readSerializable call.
        dest.writeSerializable(this.pushSetting);
        // The count prefix tells the reader how many pairs follow; an empty map writes 0, and the
        // loop below then writes nothing.
        dest.writeInt(this.authorRoles.size());
        // HashMap iteration order is not fixed, but the reader puts each pair back into a map, so
        // the order of pairs does not change the result.
        for (Map.Entry<Integer, String> entry : authorRoles.entrySet()) {
            // writeValue writes a type tag before the Integer, which is the format readValue
            // expects on the other side.
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
