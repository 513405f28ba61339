// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): the error of a sign-in call.
package oicq.wlogin_sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrMsg implements Parcelable {
    private int type;
    private String title;
    private String message;
    private String otherinfo;

    public ErrMsg(int type, String title, String message, String otherinfo) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.otherinfo = otherinfo;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(otherinfo);
    }

    public static final Creator<ErrMsg> CREATOR = new Creator<ErrMsg>() {
        @Override
        public ErrMsg createFromParcel(Parcel in) {
            return new ErrMsg(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ErrMsg[] newArray(int size) {
            return new ErrMsg[size];
        }
    };
}
