/*
 * Describes a tag with counts, flags, sharing links, experts and an optional root tag, and lets it
 * travel through Android Parcels. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two sequences must always change together. Nesting recurses:
 * rootTagInfo is itself a NewTagInfo, and each NewUser in expertList parcels its own NewTagInfo
 * lists in turn.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewTagInfo implements Parcelable{
	String tag_name;
	String icon;
	String tag_id;
	int isCurUserFollow;
	int contentNum;
	int level;
	String desc;
	int childNum;
	int followedNum;
	
	int isSign;
	ArrayList<NewUser> expertList;
	int continuous_sign_days;
	String sharePic;
	String shareUrl;
	int unreadNum;
	String baikeDesc;
	String baikeUrl;
	/**
	 * Public and initialized to false; it is parcelled as a single byte right after rootTagInfo.
	 */
	public boolean isDelete = false;
	/**
	 * Leaves every other field at its Java default: null strings and lists, zero counters.
	 */
	public NewTagInfo() {
		
	}
	
	
	/**
	 * Rebuilds a tag by reading values in writeToParcel's order; a mismatch shifts every later
	 * read, e.g. swapping two readInt calls silently swaps contentNum and level.
	 */
	public NewTagInfo(Parcel in) {
		tag_name = in.readString();
		icon = in.readString();
		tag_id = in.readString();
		isCurUserFollow = in.readInt();
		contentNum = in.readInt();
		level = in.readInt();
		desc = in.readString();
		childNum = in.readInt();
		followedNum = in.readInt();
		isSign = in.readInt();
		// Reads a list written by writeTypedList, building each element through NewUser.CREATOR; a
		// null list that was written comes back as null.
		expertList = in.createTypedArrayList(NewUser.CREATOR);
		continuous_sign_days = in.readInt();
		sharePic = in.readString();
		shareUrl = in.readString();
		unreadNum = in.readInt();
		baikeDesc = in.readString();
		baikeUrl = in.readString();
		// Uses this class's loader to rebuild the nested root tag, which reads its own root in
		// turn until a null one is reached.
		rootTagInfo = in.readParcelable(NewTagInfo.class.getClassLoader());
		// Any nonzero byte maps to true, matching the 1/0 byte written below.
		isDelete = in.readByte()!=0;
		updateTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tag_name);
		dest.writeString(icon);
		dest.writeString(tag_id);
		dest.writeInt(isCurUserFollow);
		dest.writeInt(contentNum);
		dest.writeInt(level);
		dest.writeString(desc);
		dest.writeInt(childNum);
		dest.writeInt(followedNum);
		dest.writeInt(isSign);
		dest.writeTypedList(expertList);
		dest.writeInt(continuous_sign_days);
		dest.writeString(sharePic);
		dest.writeString(shareUrl);
		dest.writeInt(unreadNum);
		dest.writeString(baikeDesc);
		dest.writeString(baikeUrl);
		dest.writeParcelable(rootTagInfo, flags);
		dest.writeByte((byte) (isDelete?1:0));
		dest.writeLong(updateTime);
	}

	/**
	 * Lets Parcel APIs such as createTypedArrayList and readParcelable rebuild single tags and
	 * arrays of them.
	 */
	public static final Parcelable.Creator<NewTagInfo> CREATOR = new Parcelable.Creator<NewTagInfo>() {
		@Override
		public NewTagInfo createFromParcel(Parcel source) {
			return new NewTagInfo(source);
		}
		@Override
		public NewTagInfo[] newArray(int size) {
			return new NewTagInfo[size];
		}
	};

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public int getIsCurUserFollow() {
		return isCurUserFollow;
	}

	public void setIsCurUserFollow(int isCurUserFollow) {
		this.isCurUserFollow = isCurUserFollow;
	}

	public int getContentNum() {
		return contentNum;
	}

	public void setContentNum(int contentNum) {
		this.contentNum = contentNum;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public int getFollowedNum() {
		return followedNum;
	}

	public void setFollowedNum(int followedNum) {
		this.followedNum = followedNum;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public ArrayList<NewUser> getExpertList() {
		return expertList;
	}

	public void setExpertList(ArrayList<NewUser> expertList) {
		this.expertList = expertList;
	}

	public int getContinuous_sign_days() {
		return continuous_sign_days;
	}

	public void setContinuous_sign_days(int continuous_sign_days) {
		this.continuous_sign_days = continuous_sign_days;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
	
	public String getBaikeDesc() {
		return baikeDesc;
	}

	public void setBaikeDesc(String baikeDesc) {
		this.baikeDesc = baikeDesc;
	}

	public String getBaikeUrl() {
		return baikeUrl;
	}

	public void setBaikeUrl(String baikeUrl) {
		this.baikeUrl = baikeUrl;
	}

	/**
	 * Root tag of this one; declared next to its accessors but parcelled after baikeUrl and before
	 * isDelete.
	 */
	NewTagInfo rootTagInfo;
	public NewTagInfo getRootTagInfo() {
		return rootTagInfo;
	}

	public void setRootTagInfo(NewTagInfo rootTagInfo) {
		this.rootTagInfo = rootTagInfo;
	}

	/**
	 * Parcelled last, as a long after the isDelete byte.
	 */
	long updateTime;//最近更新时间（秒）
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	

}
