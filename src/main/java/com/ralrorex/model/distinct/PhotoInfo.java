/*
 * Describes one photo by id, name, bucket, status and camera flags, on top of BaseInfo's uri, path
 * and type, and parcels all of them. The no-argument constructor sets type to 1, while the Parcel
 * constructor restores whatever type was written.
 */
package com.ralrorex.model.distinct;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo extends BaseInfo {

    public long id;

    public String name;

    public String bucketId;

    public String bucketName;

    public boolean status;

    public boolean isCamera;

    public PhotoInfo() {
    	// Only freshly built instances get type 1; parcel-restored ones keep the written value.
    	type = 1;
    }

    protected PhotoInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.bucketId = in.readString();
        this.bucketName = in.readString();
        // uri and path are inherited but written and read here, between bucketName and status.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        // Booleans travel as 1/0 bytes; any nonzero byte reads back as true.
        this.status = in.readByte() != 0;
        this.isCamera = in.readByte() != 0;
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeByte((byte) (this.status ? 1 : 0));
        dest.writeByte((byte) (this.isCamera ? 1 : 0));
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
