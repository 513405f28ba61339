// Stand-in for the rest of the maker's passport SDK (not in the tree): keeps the Weibo access token
// in the app's preferences.
package com.evrovan.passportsdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthStorage {
    private static final String PREFS = "passport_auth";
    private static final String KEY_TOKEN = "token";
    private static AuthStorage instance;
    private final SharedPreferences prefs;

    private AuthStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AuthStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AuthStorage(context);
        }
        return instance;
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public void saveToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
