/*
 * Extends SimpleArticle with tag, audit, time-string, origin, location, share and author-role
 * fields, and parcels all of them. Parceling is layered: the Parcel constructor calls super(in)
 * first and writeToParcel calls super.writeToParcel first, so SimpleArticle's fields lead the
 * stream and this class's fields follow. After that point, writeToParcel and the constructor must
 * visit the same fields with matching write and read calls in the same order. CREATOR is the entry
 * point the framework uses to rebuild an Article.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章
 */
public class Article extends SimpleArticle {
    private String titleContentType;
    /**
     * The collection fields start as empty containers, so an Article built with the no-argument
     * constructor returns empty lists and an empty map, not null. After unparceling, a list can
     * still be null if the sender's list was null, because createStringArrayList and
     * createTypedArrayList return null for a null marker.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Times are kept as Strings and parceled unchanged; nothing here parses or compares them.
     */
    private String createTime;
    /**
     * Stored as an int and returned as-is by isAnonymous(), not converted to a boolean.
     */
    private int isAnonymous;
    private String qualityScore;
    private int status;
    private String auditTime;
    private int auditType;
    private int reason4NotPass;
    private String auditComment;
    private String auditQunId;
    private String auditUid;
    private String removeTime;
    private String closeTime;
    private String lockTime;
    private String adviseTime;
    private String lastEditTime;
    private int origin;
    private String originId;
    private String locationStr;
    private String locationX;
    private String locationY;
    private List<String> qBackground = new ArrayList<>();
    private int refType;
    private String namedByQun;
    private String originExtraId;
    private List<Category> tagList = new ArrayList<>();
    private List<Category> childTagList = new ArrayList<>();
    private String shareUrl;
    private String sharePic;
    /**
     * Maps Integer keys to Strings. Parcel has no call used here for a map, so writeToParcel and
     * the constructor encode it by hand as a count followed by key/value pairs.
     */
    private Map<Integer,String> authorRoles = new HashMap<>();

    /**
     * Leaves every scalar at its default, 0 or null, and keeps the empty collections from the
     * field initialisers.
     */
    public Article() {}

    protected Article(Parcel in) {
        // Must come first, because the superclass reads its own fields from the front of the
        // parcel and this constructor reads the rest from where it stopped.
        super(in);
        titleContentType = in.readString();
        tags = in.createStringArrayList();
        createTime = in.readString();
        isAnonymous = in.readInt();
        qualityScore = in.readString();
        status = in.readInt();
        auditTime = in.readString();
        auditType = in.readInt();
        reason4NotPass = in.readInt();
        auditComment = in.readString();
        auditQunId = in.readString();
        auditUid = in.readString();
        removeTime = in.readString();
        closeTime = in.readString();
        lockTime = in.readString();
        adviseTime = in.readString();
        lastEditTime = in.readString();
        origin = in.readInt();
        originId = in.readString();
        locationStr = in.readString();
        locationX = in.readString();
        locationY = in.readString();
        qBackground = in.createStringArrayList();
        refType = in.readInt();
        namedByQun = in.readString();
        originExtraId = in.readString();
        // tagList, shareUrl, sharePic and childTagList are read in the same interleaved order that
        // writeToParcel writes them, not in field declaration order. Moving either side alone
        // would hand a string's bytes to a typed list.
        tagList = in.createTypedArrayList(Category.CREATOR);
        shareUrl = in.readString();
        sharePic = in.readString();
        childTagList = in.createTypedArrayList(Category.CREATOR);
        // The count written first sizes the map and bounds the loop. For example, the map {3: "x",
        // 7: "y"} arrives as 2, then 3 and "x", then 7 and "y", and the loop runs twice to rebuild
        // both entries. Entries arrive in the sender's HashMap iteration order, which does not
        // matter because put restores the same pairs.
        int size = in.readInt();
        this.authorRoles = new HashMap<>(size);
        for(int i=0; i<size; i++) {
            // readValue returns the boxed Integer that writeValue tagged. A null key written by
            // writeValue comes back as null, which HashMap accepts.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            // The stream was produced from a map, so it holds no duplicate keys and each put adds
            // a new entry.
            String string = in.readString();
            this.authorRoles.put(key, string);
            }
    }

    public String getTitleContentType() {
        return titleContentType;
    }

    public void setTitleContentType(String titleContentType) {
        this.titleContentType = titleContentType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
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

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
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

    public List<String> getqBackground() {
        return qBackground;
    }

    public void setqBackground(List<String> qBackground) {
        this.qBackground = qBackground;
    }

    public int getRefType() {
        return refType;
    }

    public void setRefType(int refType) {
        this.refType = refType;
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

    public List<Category> getTagList() {
        return tagList;
    }

    public void setTagList(List<Category> tagList) {
        this.tagList = tagList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<Category> getChildTagList() {
        return childTagList;
    }

    public void setChildTagList(List<Category> childTagList) {
        this.childTagList = childTagList;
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
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes SimpleArticle's fields first, so the superclass constructor called from
        // Article(Parcel) finds them at the front of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(titleContentType);
        dest.writeStringList(tags);
        dest.writeString(createTime);
        dest.writeInt(isAnonymous);
        dest.writeString(qualityScore);
        dest.writeInt(status);
        dest.writeString(auditTime);
        dest.writeInt(auditType);
        dest.writeInt(reason4NotPass);
        dest.writeString(auditComment);
        dest.writeString(auditQunId);
        dest.writeString(auditUid);
        dest.writeString(removeTime);
        dest.writeString(closeTime);
        dest.writeString(lockTime);
        dest.writeString(adviseTime);
        dest.writeString(lastEditTime);
        dest.writeInt(origin);
        dest.writeString(originId);
        dest.writeString(locationStr);
        dest.writeString(locationX);
        dest.writeString(locationY);
        dest.writeStringList(qBackground);
        dest.writeInt(refType);
        dest.writeString(namedByQun);
        dest.writeString(originExtraId);
        // shareUrl and sharePic sit between the two Category lists in the stream; the constructor
        // mirrors this order exactly.
        dest.writeTypedList(tagList);
        dest.writeString(shareUrl);
        dest.writeString(sharePic);
        dest.writeTypedList(childTagList);
        // The size is written before the entries so the reader knows how many key/value pairs to
        // consume. writeValue tags each key with its type so readValue can restore it as an
        // Integer.
        dest.writeInt(authorRoles.size());
        for(Map.Entry<Integer, String> entry : authorRoles.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * createFromParcel delegates to the protected constructor, which runs the superclass read
     * first. newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
