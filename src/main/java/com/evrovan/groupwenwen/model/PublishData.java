/*
 * Bundles the inputs for a publish action: a type code from the constants below, target ids, title
 * and content, local file paths, vote options, videos, tags and display flags. This lets them be
 * passed between components as a Parcelable. The Parcel constructor reads back exactly the
 * sequence writeToParcel writes, so a field added to one must be added at the same position in the
 * other.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PublishData implements Parcelable {
    /**
     * type holds one of these codes, 0 through 6; nothing in this class rejects other values.
     */
    public static final int POST = 0;//发布
    public static final int QUESTION = 1;//提问
    public static final int PK = 2;//PK模型
    public static final int ANSWER = 3;//继续追问
    public static final int FEED_BACK = 4;//反馈
    public static final int VOTE_PHOTO = 5;//图片投票
    public static final int VOTE_TEXT = 6;//文字投票

    public int type;
    public int isUpdate;
    public String title;
    public String category_id;
    public String publish_title;
    public String publish_content;
    public ArrayList<String> filePath;
    public String article_id;
    public String question_id;
    public String answer_id;
    public String submit;
    public String vote_id;
    public ArrayList<String> voteSelects;

    public String select_keyword;//筛选问题的关键字
    public String show_keyword;//展示问题的关键字
    public boolean isVideo;//true表示发布视频,false相反
    public ArrayList<NewVideo> videos;//视频资源
    public ArrayList<NewTagInfo> tags;//标签
    public ArrayList<NewTagInfo> tag;//发文标签
    public boolean isShowTag; //是否展示标签
    /**
     * This default of true, like posIndex's -1 below, applies only to objects built with the
     * no-argument constructor; the Parcel constructor overwrites both with the written values.
     */
    public boolean isShowAddTag = true; //是否展示删除标签

    public String from;
    public int posIndex = -1; //pk pos

    public String rootCid;

    public static final Creator<PublishData> CREATOR = new Creator<PublishData>() {
        @Override
        public PublishData createFromParcel(Parcel in) {
            return new PublishData(in);
        }

        @Override
        public PublishData[] newArray(int size) {
            return new PublishData[size];
        }
    };

    /**
     * Near the end (from, rootCid, isShowAddTag, posIndex) the read order differs from the
     * declaration order, but it matches writeToParcel, and only that match matters.
     */
    protected PublishData(Parcel in) {
        type = in.readInt();
        isUpdate = in.readInt();
        title = in.readString();
        category_id = in.readString();
        publish_title = in.readString();
        publish_content = in.readString();
        // createStringArrayList builds a new list, or returns null when writeStringList was given
        // null, so a null list survives the round trip.
        filePath = in.createStringArrayList();
        article_id = in.readString();
        question_id = in.readString();
        answer_id = in.readString();
        submit = in.readString();
        vote_id = in.readString();
        voteSelects = in.createStringArrayList();
        select_keyword=in.readString();
        show_keyword=in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isVideo=in.readByte() != 0;
        // Pairs with writeTypedList and rebuilds each element through its type's CREATOR, so
        // NewVideo and NewTagInfo must be Parcelable.
        videos=in.createTypedArrayList(NewVideo.CREATOR);
        tags=in.createTypedArrayList(NewTagInfo.CREATOR);
        tag=in.createTypedArrayList(NewTagInfo.CREATOR);
        isShowTag = in.readByte() != 0;
        from = in.readString();
        rootCid = in.readString();
        isShowAddTag = in.readByte() != 0;
        posIndex = in.readInt();
    }

    public PublishData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeInt(isUpdate);
        parcel.writeString(title);
        parcel.writeString(category_id);
        parcel.writeString(publish_title);
        parcel.writeString(publish_content);
        parcel.writeStringList(filePath);
        parcel.writeString(article_id);
        parcel.writeString(question_id);
        parcel.writeString(answer_id);
        parcel.writeString(submit);
        parcel.writeString(vote_id);
        parcel.writeStringList(voteSelects);
        parcel.writeString(select_keyword);
        parcel.writeString(show_keyword);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeTypedList(videos);
        parcel.writeTypedList(tags);
        parcel.writeTypedList(tag);
        parcel.writeByte((byte) (isShowTag ? 1 : 0));
        parcel.writeString(from);
        parcel.writeString(rootCid);
        parcel.writeByte((byte) (isShowAddTag ? 1 : 0));
        parcel.writeInt(posIndex);
    }
}
