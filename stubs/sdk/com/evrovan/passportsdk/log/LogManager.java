// Stand-in for the rest of the maker's passport SDK (not in the tree): the SDK's event log, written to
// logcat.
package com.evrovan.passportsdk.log;

import android.content.Context;
import android.util.Log;

public class LogManager {
    private static LogManager instance;

    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void addProduct(String product, String key) {
        Log.i("passportsdk", product + ": " + key);
    }
}
