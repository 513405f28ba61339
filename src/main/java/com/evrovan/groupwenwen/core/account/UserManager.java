/*
 * Holds the signed-in user as a process-wide singleton and mirrors its fields in DraftStore so
 * they survive restarts. getUser returns the in-memory user or rebuilds it from stored values on
 * first use. Whichever path first sets the user, getUser's load or updateUser's adoption, also
 * starts push when receive_push is 1. updateUser and the single-field setters change the memory
 * copy and the stored values together. logout tears down push, clears every stored value and the
 * user, then sends the app to login; userType and level live only in memory.
 */
package com.evrovan.groupwenwen.core.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.b.token.LoginManager;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.util.PushUtils;

import java.io.IOException;

public class UserManager {
    /**
     * Not persisted; logout resets userType to 0 but leaves level unchanged.
     */
    public int level;
    private NewUser user;
    public int userType;

    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Guest means userType 0, which is both the field's default and the value logout sets; it does
     * not depend on whether a user object is held.
     */
    public boolean isGuest() {
        return getUserType() == 0;
    }

    public NewUser getUser() {
        if (this.user != null) {
            return this.user;
        }
        // With no stored uid this returns null, and each later call reads storage again; once a
        // user is built it is kept, so the push check runs once.
        NewUser localUser = loadUserFromPrefs();
        if (localUser == null) {
            return null;
        }
        this.user = localUser;
        updatePushService(SGApplication.getInstance());
        return this.user;
    }

    public String getUid() {
        NewUser currentUser = getUser();
        // Returns an empty string, not null, when there is no user.
        return currentUser != null ? currentUser.getUid() : "";
    }

    public void updateUser(final NewUser data, final Context context) {
        if (data != null) {
            // Merges into the existing object so holders of the old reference see the new values;
            // msgSetting is kept when the incoming one is null, and push is not checked again on
            // this path.
            if (this.user != null) {
                this.user.setUid(data.getUid());
                this.user.setNickName(data.getNickName());
                this.user.setPortraitUrl(data.getPortraitUrl());
                this.user.setVerifyType(data.getVerifyType());
                this.user.setVerifyMsg(data.getVerifyMsg());
                this.user.setShortIntro(data.getShortIntro());
                this.user.setIsBindPhone(data.getIsBindPhone());
                this.user.setLdkey(data.getLdkey());
                if (data.getMsgSetting() != null) {
                    this.user.setMsgSetting(data.getMsgSetting());
                }
            } else {
                this.user = data;
                updatePushService(context);
            }
            // The serial executor writes saves from successive calls in call order, after this
            // method returns; receive_push_key is left as it was when the incoming msgSetting is
            // null.
            ThreadPool.getSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (data.getMsgSetting() != null) {
                        DraftStore.putValue(context, "receive_push_key", data.getMsgSetting().getReceive_push());
                    }
                    DraftStore.putValue(context, "user_uid", data.getUid());
                    DraftStore.putValue(context, "user_portrait_url", data.getPortraitUrl());
                    DraftStore.putValue(context, "user_nickname", data.getNickName());
                    DraftStore.putValue(context, "user_verify_type", data.getVerifyType());
                    DraftStore.putValue(context, "user_verify_msg", data.getVerifyMsg());
                    DraftStore.putValue(context, "user_short_intro", data.getShortIntro());
                    DraftStore.putValue(context, "user_is_bind_phone", data.getIsBindPhone());
                    DraftStore.putValue(context, "user_ldkey", data.getLdkey());
                }
            });
        }
    }

    private void updatePushService(Context context) {
        // Push starts only when receive_push is exactly 1; a null user or msgSetting, or any other
        // value such as 0, just logs and returns.
        if (this.user == null || this.user.getMsgSetting() == null || this.user.getMsgSetting().getReceive_push() != 1) {
            Log.i("ZINK", "账户用户不开启推送服务");
            return;
        }
        Log.i("ZINK", "账户用户开启推送服务");
        PushUtils.startPush(context.getApplicationContext());
    }

    public void setShortIntro(String shortIntro) {
        // The setters go through getUser, so they may load the stored user first; with no user at
        // all the value is neither kept nor stored.
        NewUser currentUser = getUser();
        if (currentUser != null) {
            currentUser.setShortIntro(shortIntro);
            DraftStore.putValue(SGApplication.getInstance(), "user_short_intro", shortIntro);
        }
    }

    public void setNickName(String nickName) {
        NewUser currentUser = getUser();
        if (currentUser != null) {
            currentUser.setNickName(nickName);
            DraftStore.putValue(SGApplication.getInstance(), "user_nickname", nickName);
        }
    }

    public void setBindPhone(int bindPhone) {
        NewUser currentUser = getUser();
        if (currentUser != null) {
            currentUser.setIsBindPhone(bindPhone);
            DraftStore.putValue(SGApplication.getInstance(), "user_is_bind_phone", bindPhone);
        }
    }

    public void setPortraitUrl(String portraitUrl) {
        NewUser currentUser = getUser();
        if (currentUser != null) {
            currentUser.setPortraitUrl(portraitUrl);
            DraftStore.putValue(SGApplication.getInstance(), "user_portrait_url", portraitUrl);
        }
    }

    private NewUser loadUserFromPrefs() {
        try {
            String uid = DraftStore.getValue(SGApplication.getInstance(), "user_uid", "");
            // The uid marks a stored user: empty or missing gives null. Other fields fall back to
            // defaults: "" for strings, -1 for verify type, and 0 for bind phone and receive_push.
            if (!TextUtils.isEmpty(uid)) {
                NewUser storedUser = new NewUser();
                storedUser.setUid(uid);
                storedUser.setNickName(DraftStore.getValue(SGApplication.getInstance(), "user_nickname", ""));
                storedUser.setPortraitUrl(DraftStore.getValue(SGApplication.getInstance(), "user_portrait_url", ""));
                storedUser.setVerifyType(DraftStore.getValue(SGApplication.getInstance(), "user_verify_type", -1));
                storedUser.setVerifyMsg(DraftStore.getValue(SGApplication.getInstance(), "user_verify_msg", ""));
                storedUser.setShortIntro(DraftStore.getValue(SGApplication.getInstance(), "user_short_intro", ""));
                storedUser.setIsBindPhone(DraftStore.getValue(SGApplication.getInstance(), "user_is_bind_phone", 0));
                storedUser.setLdkey(DraftStore.getValue(SGApplication.getInstance(), "user_ldkey", ""));
                NewUser.MsgSetting messageSetting = new NewUser.MsgSetting();
                messageSetting.setReceive_push(DraftStore.getValue(SGApplication.getInstance().getApplicationContext(), "receive_push_key", 0));
                storedUser.setMsgSetting(messageSetting);
                return storedUser;
            }
            return null;
        } catch (Exception e) {
            // Any failure while reading is logged and treated as no stored user.
            Logger.logInfo("getLocalCurUserInfo()发生异常");
            return null;
        }
    }

    public void logout(Context context, boolean isRestart) {
        PushDispatcher.cancelAllNotifications();
        DraftStore.removeValue(context, "search_record");
        // An empty string is not null, so uploadPushClientId still sends it to the server.
        uploadPushClientId("", context.getApplicationContext());
        String alias = context.getSharedPreferences("push_config", Context.MODE_PRIVATE).getString("alias", null);
        // The alias comes from the push_config preferences and is unbound only when it is
        // non-empty.
        if (!TextUtils.isEmpty(alias)) {
            PushUtils.unbindAlias(context, alias, null);
        }
        Log.i("ZINK", "登出 重新开启游客模式推送");
        // Push restarts in guest mode before the login session and stored values are cleared.
        PushUtils.startPush(context.getApplicationContext());
        LoginManager.logout(context);
        // clearAll removes user_uid along with everything else, so once user is nulled below,
        // getUser finds no user to reload.
        DraftStore.clearAll(context);
        this.user = null;
        setUserType(0);
        SGApplication.getInstance().gotoLogin(isRestart);
    }

    public void uploadPushClientId(String clientId, Context context) {
        Logger.logError("uploadPushClientId=" + clientId);
        // Only null is skipped, while an empty id is reported; the server's answer is only logged
        // either way.
        if (clientId == null) {
            Logger.logError("uploadPushClientId=null");
        } else {
            HttpExecutor.reportClientId(context, clientId, new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(BaseData data) {
                    Logger.logError("upload clientId success");
                }

                @Override
                public void onError(IOException e) {
                    Logger.logError("upload clientId failed");
                }
            });
        }
    }
}
