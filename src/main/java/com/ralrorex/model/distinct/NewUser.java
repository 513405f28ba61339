/*
 * Describes a user profile with counters, verification info, tag lists, roles and a nested message
 * setting, and moves it through Android Parcels. The Parcel constructor mirrors writeToParcel
 * field by field, so any new field must be written and read at the same position. NewUser and
 * NewTagInfo parcel each other: expertTagList and adminTagList hold tags, and each tag's
 * expertList holds users, so nested data is written recursively.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUser implements Parcelable{
	String uid;
	String nickName;
	String portraitUrl;
	int verifyType;
	String verifyMsg;
	String shortIntro;
	int isBindPhone;
	int isCurUserFollow;
	int allAnswerNum;
	int followUserNum;
	int userFollowNum;
	int followTagNum;
	int recvPraiseNum;
	int recAnswerNum;
	int todayQuestionNum;
	int todayArticleNum;
	int todayVoteNum;
	int expertTagNum;
	/**
	 * Parcelled with writeTypedList; a null list reads back as null and an empty list as empty.
	 */
	ArrayList<NewTagInfo> expertTagList;
	ArrayList<NewTagInfo> adminTagList;

	String ldkey;
	int signinRank;
	/**
	 * ldkey, signinRank and signinNum are declared here but written after both tag lists, in this
	 * order.
	 */
	int signinNum;


	/**
	 * Leaves all fields at Java defaults, including null userRoles and msgSetting.
	 */
	public NewUser() {
		
	}
	
	/**
	 * Reads in writeToParcel's order; e.g. swapping the readInt calls for followUserNum and
	 * userFollowNum would silently exchange those two counts.
	 */
	public NewUser(Parcel in){
		uid = in.readString();
		nickName = in.readString();
		portraitUrl = in.readString();
		verifyType = in.readInt();
		verifyMsg = in.readString();
		shortIntro = in.readString();
		isBindPhone = in.readInt();
		isCurUserFollow = in.readInt();
		allAnswerNum = in.readInt();
		followUserNum = in.readInt();
		userFollowNum = in.readInt();
		followTagNum = in.readInt();
		recvPraiseNum = in.readInt();
		recAnswerNum = in.readInt();
		todayQuestionNum = in.readInt();
		todayArticleNum = in.readInt();
		todayVoteNum = in.readInt();
		expertTagNum = in.readInt();
		// Both tag lists are built through NewTagInfo.CREATOR and come back null if null was
		// written.
		expertTagList = in.createTypedArrayList(NewTagInfo.CREATOR);
		adminTagList = in.createTypedArrayList(NewTagInfo.CREATOR);

		ldkey = in.readString();
		signinRank = in.readInt();
		signinNum = in.readInt();
		// readHashMap returns a raw HashMap rebuilt from what writeMap stored, so the Integer keys
		// and String values written below come back as the same types; the loader resolves any
		// class-typed values.
		userRoles = in.readHashMap(HashMap.class.getClassLoader());
		// The nested MsgSetting is restored through its own CREATOR; a null setting stays null.
		msgSetting = in.readParcelable(MsgSetting.class.getClassLoader());
	}
    
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(nickName);
		dest.writeString(portraitUrl);
		dest.writeInt(verifyType);
		dest.writeString(verifyMsg);
		dest.writeString(shortIntro);
		dest.writeInt(isBindPhone);
		dest.writeInt(isCurUserFollow);
		dest.writeInt(allAnswerNum);
		dest.writeInt(followUserNum);
		dest.writeInt(userFollowNum);
		dest.writeInt(followTagNum);
		dest.writeInt(recvPraiseNum);
		dest.writeInt(recAnswerNum);
		dest.writeInt(todayQuestionNum);
		dest.writeInt(todayArticleNum);
		dest.writeInt(todayVoteNum);
		dest.writeInt(expertTagNum);
		// Each NewTagInfo in these lists writes its own experts and root tag, so list size drives
		// how much nested data follows.
		dest.writeTypedList(expertTagList);
		dest.writeTypedList(adminTagList);

		dest.writeString(ldkey);
		dest.writeInt(signinRank);
		dest.writeInt(signinNum);
		// writeMap tags each key and value with its type, which is what lets readHashMap restore
		// Integer keys.
		dest.writeMap(userRoles);
		dest.writeParcelable(msgSetting, flags);
	}
	/**
	 * Used by NewTagInfo's createTypedArrayList call for expert lists as well as by any
	 * readParcelable of a NewUser.
	 */
	public static final Parcelable.Creator<NewUser> CREATOR = new Parcelable.Creator<NewUser>() {

		@Override
		public NewUser createFromParcel(Parcel source) {
			return new NewUser(source);
		}

		@Override
		public NewUser[] newArray(int size) {
			return new NewUser[size];
		}
	};

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	public String getVerifyMsg() {
		return verifyMsg;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}

	public String getShortIntro() {
		return shortIntro;
	}

	public void setShortIntro(String shortIntro) {
		this.shortIntro = shortIntro;
	}

	public int getIsBindPhone() {
		return isBindPhone;
	}

	public void setIsBindPhone(int isBindPhone) {
		this.isBindPhone = isBindPhone;
	}

	public int getIsCurUserFollow() {
		return isCurUserFollow;
	}

	public void setIsCurUserFollow(int isCurUserFollow) {
		this.isCurUserFollow = isCurUserFollow;
	}

	public int getAllAnswerNum() {
		return allAnswerNum;
	}

	public void setAllAnswerNum(int allAnswerNum) {
		this.allAnswerNum = allAnswerNum;
	}

	public int getFollowUserNum() {
		return followUserNum;
	}

	public void setFollowUserNum(int followUserNum) {
		this.followUserNum = followUserNum;
	}

	public int getUserFollowNum() {
		return userFollowNum;
	}

	public void setUserFollowNum(int userFollowNum) {
		this.userFollowNum = userFollowNum;
	}

	public int getFollowTagNum() {
		return followTagNum;
	}

	public void setFollowTagNum(int followTagNum) {
		this.followTagNum = followTagNum;
	}

	public int getRecvPraiseNum() {
		return recvPraiseNum;
	}

	public void setRecvPraiseNum(int recvPraiseNum) {
		this.recvPraiseNum = recvPraiseNum;
	}

	public int getRecAnswerNum() {
		return recAnswerNum;
	}

	public void setRecAnswerNum(int recAnswerNum) {
		this.recAnswerNum = recAnswerNum;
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

	public int getTodayVoteNum() {
		return todayVoteNum;
	}

	public void setTodayVoteNum(int todayVoteNum) {
		this.todayVoteNum = todayVoteNum;
	}

	public int getExpertTagNum() {
		return expertTagNum;
	}

	public void setExpertTagNum(int expertTagNum) {
		this.expertTagNum = expertTagNum;
	}

	public ArrayList<NewTagInfo> getExpertTagList() {
		return expertTagList;
	}

	public void setExpertTagList(ArrayList<NewTagInfo> expertTagList) {
		this.expertTagList = expertTagList;
	}

	public ArrayList<NewTagInfo> getAdminTagList() {
		return adminTagList;
	}

	public void setAdminTagList(ArrayList<NewTagInfo> adminTagList) {
		this.adminTagList = adminTagList;
	}


	public String getLdkey() {
		return ldkey;
	}

	public void setLdkey(String ldkey) {
		this.ldkey = ldkey;
	}

	public int getSigninRank() {
		return signinRank;
	}

	public void setSigninRank(int signinRank) {
		this.signinRank = signinRank;
	}

	public int getSigninNum() {
		return signinNum;
	}

	public void setSigninNum(int signinNum) {
		this.signinNum = signinNum;
	}

	/**
	 * Declared below the constructors but parcelled right after signinNum via writeMap.
	 */
	HashMap<Integer,String> userRoles;

	public HashMap<Integer, String> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(HashMap<Integer, String> userRoles) {
		this.userRoles = userRoles;
	}

	/**
	 * Parcelled last, as a nested Parcelable.
	 */
	MsgSetting msgSetting;

	public MsgSetting getMsgSetting() {
		return msgSetting;
	}
	public void setMsgSetting(MsgSetting msgSetting) {
		this.msgSetting = msgSetting;
	}



	/**
	 * Holds one int setting and parcels it as a single int, so its read and write sides line up
	 * one to one.
	 */
	public static class MsgSetting implements Parcelable {
		int receive_push;
		public MsgSetting() {
		}

		/**
		 * Reads the one int writeToParcel writes; an instance from the no-argument constructor
		 * leaves it at zero.
		 */
		public MsgSetting(Parcel in) {
			receive_push = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(receive_push);
		}

		/**
		 * Needed because NewUser reads this class through readParcelable, which looks up a static
		 * CREATOR.
		 */
		public static final Parcelable.Creator<MsgSetting> CREATOR = new Parcelable.Creator<MsgSetting>() {

			@Override
			public MsgSetting createFromParcel(Parcel source) {
				return new MsgSetting(source);
			}

			@Override
			public MsgSetting[] newArray(int size) {
				return new MsgSetting[size];
			}
		};


		public int getReceive_push() {
			return receive_push;
		}

		public void setReceive_push(int receive_push) {
			this.receive_push = receive_push;
		}
	}
}
