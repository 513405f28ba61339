/*
 * Bundles the values that open a detail screen into a Parcelable for passing between components.
 * These are the detail type and id, a locate id, a source string, a question title, a position and
 * four boolean flags. writeToParcel writes them in a fixed order, and the Parcel constructor reads
 * them back in that same order, rebuilding each boolean from one byte. A new instance from the
 * no-argument constructor has null strings, false flags and zero ints.
 */
package com.ralrorex.model.distinct;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailIntentData implements Parcelable {
    private int detail_type;
    private String detail_id;
    private String locate_id;
    private boolean is_show_keyboard;
    private boolean isFromFavorite;
    private String _src;
    private String question_title;
    private boolean is_from_question_detail_page;
    private boolean isFromFollowQuestion;
    private int pos;

    public int getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(int detail_type) {
        this.detail_type = detail_type;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getLocate_id() {
        return locate_id;
    }

    public void setLocate_id(String locate_id) {
        this.locate_id = locate_id;
    }

    /**
     * The getter keeps the field's underscore name, so callers use is_show_keyboard() rather than
     * a setter-style pair name.
     */
    public boolean is_show_keyboard() {
        return is_show_keyboard;
    }

    public void setIs_show_keyboard(boolean is_show_keyboard) {
        this.is_show_keyboard = is_show_keyboard;
    }


    public boolean isFromFavorite() {
        return isFromFavorite;
    }

    public void setFromFavorite(boolean fromFavorite) {
        isFromFavorite = fromFavorite;
    }

    public String get_src() {
        return _src;
    }

    public void set_src(String _src) {
        this._src = _src;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public boolean is_from_question_detail_page() {
        return is_from_question_detail_page;
    }

    public void setIs_from_question_detail_page(boolean is_from_question_detail_page) {
        this.is_from_question_detail_page = is_from_question_detail_page;
    }

    public DetailIntentData() {
    }

    public boolean isFromFollowQuestion() {
        return isFromFollowQuestion;
    }

    public void setFromFollowQuestion(boolean fromFollowQuestion) {
        isFromFollowQuestion = fromFollowQuestion;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.detail_type);
        dest.writeString(this.detail_id);
        dest.writeString(this.locate_id);
        // Booleans are written as one byte each, 1 for true and 0 for false, because the read side
        // checks the byte against zero.
        dest.writeByte(this.is_show_keyboard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this._src);
        dest.writeString(this.question_title);
        dest.writeByte(this.is_from_question_detail_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromFollowQuestion ? (byte) 1 : (byte) 0);
        // pos is written last as an int, so any field added later must go after it here and after
        // the matching readInt in the Parcel constructor.
        dest.writeInt(this.pos);
    }

    /**
     * Mirrors writeToParcel step for step: one int, two strings, two flag bytes, two strings, two
     * flag bytes, then one int. Any byte other than 0 reads back as true.
     */
    protected DetailIntentData(Parcel in) {
        this.detail_type = in.readInt();
        this.detail_id = in.readString();
        this.locate_id = in.readString();
        this.is_show_keyboard = in.readByte() != 0;
        this.isFromFavorite = in.readByte() != 0;
        this._src = in.readString();
        this.question_title = in.readString();
        this.is_from_question_detail_page = in.readByte() != 0;
        this.isFromFollowQuestion = in.readByte() != 0;
        this.pos = in.readInt();
    }

    /**
     * Android uses this static CREATOR field to rebuild DetailIntentData objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<DetailIntentData> CREATOR = new Parcelable.Creator<DetailIntentData>() {
        @Override
        public DetailIntentData createFromParcel(Parcel source) {
            return new DetailIntentData(source);
        }

        @Override
        public DetailIntentData[] newArray(int size) {
            return new DetailIntentData[size];
        }
    };
}
