/*
 * Persists the token's access token, refresh token and openid, plus scope, unionid and expiry
 * text, in the shared file wenwen.cfg. save writes only when the first three are all non-empty and
 * commits synchronously, so a partial token never overwrites a complete one. load returns null
 * unless those three keys are present, while the other three may come back null. clear removes all
 * six keys with an asynchronous apply.
 */
package com.ralrorex.b.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrorex.model.distinct.WeixinAccessToken;
import com.ralrorex.util.Logger;

public class WeixinTokenStorage extends TokenStorage{

    @Override
    public void save(Object accessToken, Context context) {
        if(context != null) {
            // The caller must pass a WeixinAccessToken; another type throws ClassCastException
            // before anything is written.
            WeixinAccessToken weixinAT = (WeixinAccessToken)accessToken;
            if(!TextUtils.isEmpty(weixinAT.getAccess_token())
                    && !TextUtils.isEmpty(weixinAT.getRefresh_token())
                    && !TextUtils.isEmpty(weixinAT.getOpenid())){

                SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = config.edit();
                // Removal before put in the same edit still leaves the new values stored, because
                // both go into one commit.
                editor.remove("access_token");
                editor.remove("refresh_token");
                editor.remove("openid");
                editor.putString("access_token", weixinAT.getAccess_token());
                editor.putString("refresh_token", weixinAT.getRefresh_token());
                editor.putString("openid", weixinAT.getOpenid());
                // scope, unionid and expires_in are stored without a check, and expires_in is kept
                // as text rather than converted to a number.
                editor.putString("scope", weixinAT.getScope());
                editor.putString("unionid", weixinAT.getUnionid());
                editor.putString("expires_in", weixinAT.getExpires_in());
                editor.commit();
            }
        }
    }

    @Override
    public Object load(Context context) {
        WeixinAccessToken accessToken = null;
        if(context == null) {
            Logger.logInfo("AccessToken context is null");
        }else {
            WeixinAccessToken newAccessToken = new WeixinAccessToken();

            SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_MULTI_PROCESS);
            String access_token = config.getString("access_token", null);
            String refresh_token = config.getString("refresh_token", null);
            String openid = config.getString("openid", null);
            String scope = config.getString("scope", null);
            String unionid = config.getString("unionid", null);
            String expiresIn = config.getString("expires_in", null);

            // Example: with access_token and openid stored but refresh_token missing, this returns
            // null even though a context was given.
            if(access_token == null || refresh_token == null || openid == null) return null;
            else {
                newAccessToken.setAccess_token(access_token);
                newAccessToken.setOpenid(openid);
                newAccessToken.setRefresh_token(refresh_token);
                newAccessToken.setScope(scope);
                newAccessToken.setUnionid(unionid);
                newAccessToken.setExpires_in(expiresIn);
                accessToken = newAccessToken;
            }
        }
        return accessToken;
    }

    @Override
    public void clear(Context context) {
        if(context != null){
            SharedPreferences config = context.getSharedPreferences("wenwen.cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = config.edit();
            editor.remove("access_token");
            editor.remove("refresh_token");
            editor.remove("openid");
            editor.remove("scope");
            editor.remove("unionid");
            editor.remove("expires_in");
            // Keys written by the other storages in the same file survive this clear.
            editor.apply();
        }
    }
}
