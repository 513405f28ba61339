/*
 * Collects everything a publishing screen needs in public fields: type, ids, title and content,
 * file paths, vote options, keywords, videos, tags and display switches. The object can be passed
 * on through a Parcel. writeToParcel and the protected Parcel constructor cover all fields in one
 * fixed order, so they must change together.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PublishData implements Parcelable {

    /**
     * Seven int constants numbered 0 to 6; nothing in this class assigns them to type or checks
     * type against them.
     */
    public static final int POST = 0;
    public static final int QUESTION = 1;
    public static final int PK = 2;
    public static final int ANSWER = 3;
    public static final int FEED_BACK = 4;
    public static final int VOTE_PHOTO = 5;
    public static final int VOTE_TEXT = 6;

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
    public String select_keyword;
    public String show_keyword;

    /**
     * Booleans are parcelled as one byte, 1 or 0, and read back as true for any nonzero byte.
     */
    public boolean isVideo;
    /**
     * videos is rebuilt with NewVideo.CREATOR, so each video loses its yuntuVideoPic after a
     * Parcel round trip, since NewVideo does not parcel that field.
     */
    public ArrayList<NewVideo> videos;// 编辑的视频
    public ArrayList<NewTagInfo> tags;
    public ArrayList<NewTagInfo> tag;// 单选部分标签
    public boolean isShowTag = false;
    public String from;
    public String rootCid;
    public boolean isShowAddTag = true; // 是否展示添加标签icon和点击事件
    /**
     * The initial values false, true and -1 hold only for objects from the no-arg constructor. A
     * Parcel rebuild replaces them with whatever was written.
     */
    public int posIndex = -1;

    public PublishData() {
    }

    /**
     * Protected, so other classes obtain parcelled copies through CREATOR. Every read here mirrors
     * the write at the same position in writeToParcel.
     */
    protected PublishData(Parcel in) {
        type = in.readInt();
        isUpdate = in.readInt();
        title = in.readString();
        category_id = in.readString();
        publish_title = in.readString();
        publish_content = in.readString();
        filePath = in.createStringArrayList();
        article_id = in.readString();
        question_id = in.readString();
        answer_id = in.readString();
        submit = in.readString();
        vote_id = in.readString();
        voteSelects = in.createStringArrayList();
        select_keyword = in.readString();
        show_keyword = in.readString();
        isVideo = in.readByte() != 0;
        videos = in.createTypedArrayList(NewVideo.CREATOR);
        tags = in.createTypedArrayList(NewTagInfo.CREATOR);
        tag = in.createTypedArrayList(NewTagInfo.CREATOR);
        isShowTag = in.readByte() != 0;
        from = in.readString();
        rootCid = in.readString();
        isShowAddTag = in.readByte() != 0;
        posIndex = in.readInt();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(isUpdate);
        dest.writeString(title);
        dest.writeString(category_id);
        dest.writeString(publish_title);
        dest.writeString(publish_content);
        dest.writeStringList(filePath);
        dest.writeString(article_id);
        dest.writeString(question_id);
        dest.writeString(answer_id);
        dest.writeString(submit);
        dest.writeString(vote_id);
        dest.writeStringList(voteSelects);
        dest.writeString(select_keyword);
        dest.writeString(show_keyword);
        // Writes the byte that the constructor turns back into a boolean with != 0.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeTypedList(videos);
        dest.writeTypedList(tags);
        dest.writeTypedList(tag);
        dest.writeByte((byte) (isShowTag ? 1 : 0));
        dest.writeString(from);
        dest.writeString(rootCid);
        dest.writeByte((byte) (isShowAddTag ? 1 : 0));
        dest.writeInt(posIndex);
    }
}
