/*
 * Represents one piece of edited content as a Parcelable with public fields: a type code, text, a
 * Uri, a hint flag and a duration. The Parcel constructor reads the five fields in the order
 * writeToParcel writes them. isHint is stored as a single byte.
 */
package com.ralrorex.model.distinct;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class EditComponent implements Parcelable {
    public int type;
    public String content;
    /**
     * Written with writeParcelable, so a null Uri goes through the Parcel as null.
     */
    public Uri uri;
    public boolean isHint = false;
    public int duration;

    public EditComponent() {
    }

    protected EditComponent(Parcel in) {
        type = in.readInt();
        content = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isHint = in.readByte() != 0;
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeParcelable(uri, flags);
        // Stored as 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (isHint ? 1 : 0));
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<EditComponent> CREATOR = new Creator<EditComponent>() {
        @Override
        public EditComponent createFromParcel(Parcel in) {
            return new EditComponent(in);
        }

        @Override
        public EditComponent[] newArray(int size) {
            return new EditComponent[size];
        }
    };
}
