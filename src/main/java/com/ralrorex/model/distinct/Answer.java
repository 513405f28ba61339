/*
 * Extends SimpleAnswer with audit, quality, origin, location, share and video fields and an
 * author-role map, and carries all of it across an Android Parcel. writeToParcel first lets
 * SimpleAnswer write its own fields, then writes this class's fields in declaration order, and
 * ends with authorRoles as a count followed by key/value pairs. The Parcel constructor reads
 * everything back in exactly that sequence. A new Answer has an empty authorRoles map, a null
 * videos list, and zero or null in every other field.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The part declared here is laid out after the SimpleAnswer part in every Parcel, so both halves
 * must stay in step with the superclass.
 */
public class Answer extends SimpleAnswer {
    /**
     * A free-form String with no checked values; it is the first field written after the
     * superclass part.
     */
    private String textContentType;
    private int isAnonymous;    //是否匿名问答，1为匿名，0为非匿名
    private int status;            //问答状态 0 - 正常 5 - 已删除
    private String auditTime;    //审核时间，时间戳
    /**
     * 审核类型
     * 0 无审核状态
     * 1 待用户审核
     * 2 待群审核
     * 3 待管理员审核
     * 4 审核未通过
     * 5 审核通过
     */
    private int auditType;
    private int reason4NotPass;                    //1无主题相关性
    private String auditComment;
    private String auditQunId;                    //审核问答所属群组
    private String auditUid;                    //审核人id
    private String qualityScore;                //质量评分
    private String removeTime;                //删除时间，时间戳
    private String adviseTime;                //建议时间，时间戳
    private String lastEditTime;                //最后修改时间，时间戳
    /**
     * origin through originExtraId are plain Strings passed through writeString and readString, so
     * a null value stays null across a Parcel.
     */
    private String origin;
    private String originId;
    private String locationStr;
    /**
     * The coordinates are kept as Strings, so any caller that needs numbers must parse them itself
     * and handle null or malformed text.
     */
    private String locationX;
    private String locationY;
    private String namedByQun;
    private String originExtraId;
    /**
     * 问答内容质量
     * 0为无评级
     * 1为较好
     * 2为不错
     * 3为优秀
     */
    private int qualityLevel;
    /**
     * A count held as a String, not an int, so arithmetic on it needs parsing first.
     */
    private String auditNum;//审核人数
    private String viewpoint;
    private String shareUrl;//分享url
    private String sharePic;//分享图

    /**
     * Has no initializer, so it is null until set. writeTypedList writes a null list and
     * createTypedArrayList reads it back as null.
     */
    private List<Video> videos;//视频
    /**
     * Stored apart from videos, and neither setter updates the other, so hasVideo can say 0 while
     * videos holds items, or the reverse.
     */
    private int hasVideo;//0:表示此回答下无视频、1:表示此回答下有视频
    /**
     * Starts as an empty HashMap and is parcelled by hand. It must be non-null when writeToParcel
     * runs, because size() and entrySet() are called on it directly.
     */
    private Map<Integer, String> authorRoles = new HashMap<>();

    /**
     * Leaves authorRoles as the empty map from its initializer and every other field of this class
     * at its default.
     */
    public Answer() {
        super();
    }

    /**
     * super(in) must run first because writeToParcel lets the superclass write before this class
     * does; the reads below then follow the write order field by field.
     */
    protected Answer(Parcel in) {
        super(in);
        textContentType = in.readString();
        isAnonymous = in.readInt();
        status = in.readInt();
        auditTime = in.readString();
        auditType = in.readInt();
        reason4NotPass = in.readInt();
        auditComment = in.readString();
        auditQunId = in.readString();
        auditUid = in.readString();
        qualityScore = in.readString();
        removeTime = in.readString();
        adviseTime = in.readString();
        lastEditTime = in.readString();
        origin = in.readString();
        originId = in.readString();
        locationStr = in.readString();
        locationX = in.readString();
        locationY = in.readString();
        namedByQun = in.readString();
        originExtraId = in.readString();
        qualityLevel = in.readInt();
        auditNum = in.readString();
        viewpoint = in.readString();
        shareUrl = in.readString();
        sharePic = in.readString();
        // Uses Video.CREATOR to match writeTypedList; a null list written there comes back null.
        videos = in.createTypedArrayList(Video.CREATOR);
        hasVideo = in.readInt();
        // The map arrives as a count and then that many pairs. For example, a map holding 1 mapped
        // to a first string and 2 mapped to a second is written as 2 followed by two key/value
        // pairs, so this loop runs twice.
        int len = in.readInt();
        // Sizing the map with len gives it enough initial capacity for the count of entries the
        // loop below will add.
        authorRoles = new HashMap<>(len);
        for (int i = 0; i < len; ++i) {
            // Keys were written with writeValue, which stores a type tag with each value;
            // readValue returns an Object, so it is cast back to Integer.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            authorRoles.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs before this class writes anything, to match super(in) at the top of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(textContentType);
        dest.writeInt(isAnonymous);
        dest.writeInt(status);
        dest.writeString(auditTime);
        dest.writeInt(auditType);
        dest.writeInt(reason4NotPass);
        dest.writeString(auditComment);
        dest.writeString(auditQunId);
        dest.writeString(auditUid);
        dest.writeString(qualityScore);
        dest.writeString(removeTime);
        dest.writeString(adviseTime);
        dest.writeString(lastEditTime);
        dest.writeString(origin);
        dest.writeString(originId);
        dest.writeString(locationStr);
        dest.writeString(locationX);
        dest.writeString(locationY);
        dest.writeString(namedByQun);
        dest.writeString(originExtraId);
        dest.writeInt(qualityLevel);
        dest.writeString(auditNum);
        dest.writeString(viewpoint);
        dest.writeString(shareUrl);
        dest.writeString(sharePic);
        dest.writeTypedList(videos);
        dest.writeInt(hasVideo);
        // The size goes first so the reader knows how many key/value pairs to loop over. Pairs
        // come out in HashMap iteration order, which does not matter because they are put back
        // into a map.
        dest.writeInt(authorRoles.size());
        for (Map.Entry<Integer, String> entry : authorRoles.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Parcel readers such as createTypedArrayList use this to rebuild complete Answer objects,
     * including the superclass part, through the Parcel constructor.
     */
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    public String getTextContentType() {
        return textContentType;
    }

    public void setTextContentType(String textContentType) {
        this.textContentType = textContentType;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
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

    public String getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public String getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(String removeTime) {
        this.removeTime = removeTime;
    }

    public String getAdviseTime() {
        return adviseTime;
    }

    public void setAdviseTime(String adviseTime) {
        this.adviseTime = adviseTime;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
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

    public int getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public String getAuditNum() {
        return auditNum;
    }

    public void setAuditNum(String auditNum) {
        this.auditNum = auditNum;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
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

    /**
     * Returns the stored list itself, possibly null, so callers must null-check it and any changes
     * they make affect this Answer.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Returns the live map, so callers' puts and removes change what writeToParcel will write.
     */
    public Map<Integer, String> getAuthorRoles() {
        return authorRoles;
    }

    /**
     * Accepts null, but a null map makes a later writeToParcel throw a NullPointerException, so
     * parcelled Answers need a non-null map.
     */
    public void setAuthorRoles(Map<Integer, String> authorRoles) {
        this.authorRoles = authorRoles;
    }
}
