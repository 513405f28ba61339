// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): logging and byte helpers.
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {
    public static final int S_SUCCESS = 0;
    public static boolean LOGCAT_OUT = false;

    public static void LOGI(String msg) {
        if (LOGCAT_OUT) {
            Log.i("wlogin_sdk", msg);
        }
    }

    /**
     * Hex text of the bytes; empty for null.
     */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
