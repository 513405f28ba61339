// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): the signatures of a signed-in user.
package oicq.wlogin_sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo implements Parcelable {
    public List<String> _domains = new ArrayList<String>();
    /** The A2 ticket (sig type 64), once signed in. */
    public byte[] a2;

    public WUserSigInfo() {
    }

    private WUserSigInfo(Parcel in) {
        in.readStringList(_domains);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(_domains);
    }

    public static final Creator<WUserSigInfo> CREATOR = new Creator<WUserSigInfo>() {
        @Override
        public WUserSigInfo createFromParcel(Parcel in) {
            return new WUserSigInfo(in);
        }

        @Override
        public WUserSigInfo[] newArray(int size) {
            return new WUserSigInfo[size];
        }
    };
}
