/*
 * Persists the token's a2, uin and encoded uid in the shared preferences file wenwen.cfg, which
 * the other storages also use under their own keys. save writes only when both a2 and uin are
 * non-empty, load rebuilds a token only when both keys are present, and clear removes just these
 * three keys.
 */
package com.ralrorex.b.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrorex.model.distinct.QQWTAccessToken;
import com.ralrorex.util.Logger;

public class QQWTTokenStorage extends TokenStorage {


    @Override
    public void save(Object accessToken, Context context) {
        if(context != null) {
            // The caller must pass a QQWTAccessToken; any other type throws ClassCastException
            // before anything is written.
            QQWTAccessToken qqwtAT = (QQWTAccessToken)accessToken;
            if (!TextUtils.isEmpty(qqwtAT.getA2()) && !TextUtils.isEmpty(qqwtAT.getUin())) {
                SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = config.edit();
                // Removing and then putting the same keys in one editor still leaves the new
                // values stored.
                editor.remove("a2");
                editor.remove("uin");
                editor.putString("a2", qqwtAT.getA2());
                editor.putString("uin", qqwtAT.getUin());
                editor.putString("encode_uid", qqwtAT.getEncodedUid());
                // commit writes before returning, so a load right after save sees the new values.
                editor.commit();
            }
        }
    }

    @Override
    public Object load(Context context){
        return readQQWTToken(context);
    }


    public QQWTAccessToken readQQWTToken(Context context){

        QQWTAccessToken accessToken = null;

        if(context == null) {

            Logger.logInfo("AccessToken context is null");

        }else {

            QQWTAccessToken newAccessToken = new QQWTAccessToken();


            SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
            String a2 = config.getString("a2", null);
            String uin = config.getString("uin", null);
            String encodedUid = config.getString("encode_uid", null);

            // Only null is rejected here; the encoded uid is optional and may stay null in the
            // returned token.
            if(a2 == null || uin == null) return null;
            else {
                newAccessToken.setA2(a2);
                newAccessToken.setUin(uin);
                newAccessToken.setEncodedUid(encodedUid);

                accessToken =newAccessToken;
            }
        }
        return accessToken;
    }



    @Override
    public void clear(Context context){

        if(context != null) {

            SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = config.edit();
            editor.remove("a2");
            editor.remove("uin");
            editor.remove("encode_uid");
            // apply writes in the background, and the other storages' keys in the same file are
            // left untouched.
            editor.apply();

        }
    }
}
