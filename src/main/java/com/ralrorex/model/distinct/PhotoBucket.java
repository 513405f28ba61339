/*
 * Describes an image bucket by id, name, count, MIME type and thumbnail Uri, with public fields
 * and Android Parcel support. writeToParcel and the Parcel constructor handle the five fields in
 * the same order, so both must change together.
 */
package com.ralrorex.model.distinct;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBucket implements Parcelable {

    public String id;
    public String name;
    public int count;
    public String mimeType;
    public Uri thumbnailUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeString(this.mimeType);
        // The Uri is parcelled as a nested Parcelable, so a null thumbnail is written and read
        // back as null.
        dest.writeParcelable(this.thumbnailUri, flags);
    }

    public PhotoBucket() {
    }

    /**
     * Protected, so code outside the package and its subclasses rebuilds instances through
     * CREATOR; reads mirror the write order above.
     */
    protected PhotoBucket(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.mimeType = in.readString();
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhotoBucket> CREATOR = new Parcelable.Creator<PhotoBucket>() {
        @Override
        public PhotoBucket createFromParcel(Parcel source) {
            return new PhotoBucket(source);
        }

        @Override
        public PhotoBucket[] newArray(int size) {
            return new PhotoBucket[size];
        }
    };
}
