/*
 * Stores the token's sgid, unique name and gender in wenwen.cfg next to the other storages' keys.
 * save commits synchronously only when sgid is non-empty. load returns a token only when sgid is
 * stored, leaving the other two fields possibly null. clear removes the three keys with an
 * asynchronous apply.
 */
package com.ralrorex.b.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrorex.model.distinct.SogouAccessToken;
import com.ralrorex.util.Logger;

public class SogouTokenStorage extends TokenStorage {


    @Override
    public void save(Object accessToken, Context context){
        if(context != null) {
            // A token of any other type throws ClassCastException here.
            SogouAccessToken sogouAT = (SogouAccessToken)accessToken;
            if (!TextUtils.isEmpty(sogouAT.getSgid())) {
                SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = config.edit();
                editor.remove("sgid");
                editor.putString("sgid", sogouAT.getSgid());
                // uniqname and gender are written without a check, so empty values are stored as
                // given.
                editor.putString("uniqname", sogouAT.getUniqname());
                editor.putString("gender", sogouAT.getGender());
                editor.commit();
            }
        }
    }

    @Override
    public Object load(Context context){
        SogouAccessToken accessToken = null;

        if(context == null) {

            // A null context only logs and returns null. A missing sgid also returns null, so
            // callers cannot tell the two cases apart.
            Logger.logInfo("AccessToken context is null");

        }else {

            SogouAccessToken newAccessToken = new SogouAccessToken();

            SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
            String sgid = config.getString("sgid", null);
            String uniqueName = config.getString("uniqname", null);
            String gender = config.getString("gender", null);

            if(sgid == null) return null;
            else {
                newAccessToken.setSgid(sgid);
                newAccessToken.setGender(gender);
                newAccessToken.setUniqname(uniqueName);
                accessToken = newAccessToken;
            }
        }
        return  accessToken;
    }



    @Override
    public void clear(Context context){

        if(context != null) {

            // Opened with MODE_PRIVATE here while save and load pass MODE_MULTI_PROCESS; both name
            // the same file.
            SharedPreferences prefs = context.getSharedPreferences("wenwen.cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("sgid");
            editor.remove("uniqname");
            editor.remove("gender");
            editor.apply();

        }
    }
}
