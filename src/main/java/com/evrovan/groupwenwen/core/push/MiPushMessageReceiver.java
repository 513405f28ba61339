/*
 * Handles push SDK callbacks. It keeps an app icon badge count in DraftStore, which is raised when
 * a notification arrives and lowered when one is clicked. A clicked notification is routed to a
 * detail screen, or to SplashActivity when none of the listed screens is running. Registration,
 * alias and topic results are stored in the "push_config" SharedPreferences. This class requests
 * the version topic and the uid alias only after a successful register with a non-empty regId, and
 * the set-alias result then triggers a report of the user's origin to the server.
 */
package com.evrovan.groupwenwen.core.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.XMPushMessage;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.util.AppStateUtils;
import com.evrovan.groupwenwen.util.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver{

    /**
     * Each of these fields holds the last value seen in its callback; the lasting copy is kept in
     * the "push_config" preferences.
     */
    private String regId;
    private String alias;
    private String version;

    /**
     * Pass-through messages are ignored; only notification messages change the badge or open
     * screens.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Every extra key/value pair that the SDK attached to the arriving notification is logged.
        Map<String, String> map = miPushMessage.getExtra();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("ZINK", "消息到达 key:" +entry.getKey() + "-value:" + entry.getValue());
        }
        // Badge support starts as true and becomes false after the first failed updateBadge. For
        // example, a stored count of 3 becomes 4, is sent to the launcher, and is then saved. A
        // negative stored count fails the >= 0 test and is left unchanged.
        boolean isSupportBadge = DraftStore.getBoolean(context, "isSupportBadge",true);
        int messageCount = DraftStore.getInt(context, "messageCount",0);
        if (isSupportBadge&&messageCount>=0){
            messageCount ++;
            updateBadge(context,messageCount);
            DraftStore.putInt(context,"messageCount",messageCount);
        }
    }

    /**
     * Sends the count to a launcher badge content provider through ContentResolver.call, using the
     * package, the launcher class and "badgenumber". Any exception, such as a launcher without
     * that provider, stores "isSupportBadge" as false, and both notification callbacks then skip
     * badge work from that point on.
     */
    public void updateBadge(Context context, int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.evrovan.groupwenwen");
            bundle.putString("class", "com.evrovan.groupwenwen.ui.activity.SplashActivity");
            bundle.putInt("badgenumber", count);
            SGApplication.getInstance().getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            DraftStore.putBoolean(context,"isSupportBadge",false);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        Log.i("ZINK", "推送过来的数据:" + content);
        // Mirrors the arrival counter but decrements only when the count is above zero, so it
        // never goes below 0. A stored count of 1 becomes 0 on a click.
        boolean isSupportBadge = DraftStore.getBoolean(context, "isSupportBadge",true);
        int messageCount = DraftStore.getInt(context, "messageCount",0);
        if (isSupportBadge&&messageCount>0){
            messageCount --;
            updateBadge(context,messageCount);
            DraftStore.putInt(context,"messageCount",messageCount);
        }
        Context mContext = SGApplication.getInstance().getApplicationContext();
        // The notification content is parsed from JSON, and its numeric type selects the target
        // screen below.
        XMPushMessage xmPushMessage = new Gson().fromJson(content,XMPushMessage.class);
        Intent intent = new Intent();
        // The hot-start path runs only when the process is running and at least one of the listed
        // activities is running. Otherwise the cold-start branch passes the whole parsed message
        // to SplashActivity in "key_push_message".
        if (AppStateUtils.isProcessRunning(mContext,"com.evrovan.groupwenwen") && (AppStateUtils.isActivityRunning(mContext,MainTabActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, NewTopicDetailActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, MessageDetailActivityWithTab.class.getName())
                || AppStateUtils.isActivityRunning(mContext, QuestionDetailActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, AnswerDetailActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, ArticleDetailActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, TextDetailActivity.class.getName())
                || AppStateUtils.isActivityRunning(mContext, VideoDetailActivity.class.getName())
                ||AppStateUtils.isActivityRunning(mContext,ImageDetailActivity.class.getName()))) {
            // Types 119 and 4000 fill the empty intent directly. The other listed types replace it
            // with each activity's factory and pass the matching id; for example, 202 uses
            // AnswerDetailActivity with getAnswerId(). An unlisted type sets intent to null, so no
            // screen is started.
            switch (xmPushMessage.getType()){
                case 119:
                    intent.setClass(mContext, NewTopicDetailActivity.class);
                    intent.putExtra("topic_detail_key", xmPushMessage.getTopicId());
                    break;
                case 201:
                    intent = QuestionDetailActivity.newIntent(mContext,xmPushMessage.getQuestionId(),false,null,false);
                    break;
                case 202:
                    intent = AnswerDetailActivity.createIntent(mContext,xmPushMessage.getAnswerId(),false,null,false);
                    break;
                case 203:
                    intent = ArticleDetailActivity.newIntent(mContext,xmPushMessage.getArticleId(),false,null,false);
                    break;
                case 4000:
                    intent.setClass(mContext, MessageDetailActivityWithTab.class);
                    intent.putExtra("msg_cur_page", 0);
                    break;
                case 3012:
                    intent = ImageDetailActivity.createIntent(mContext,xmPushMessage.getArticleId(),false,null,false);
                    break;
                case 3001:
                    intent = TextDetailActivity.createIntent(mContext,xmPushMessage.getArticleId(),false,null,false);
                    break;
                case 3011:
                    intent = VideoDetailActivity.newIntent(mContext,xmPushMessage.getArticleId(),false,null,false);
                    break;
                default:
                    intent = null;
                    break;
            }
            Log.i("ZINK", "热启动");
            if (null != intent) {
                // The start comes from the application context rather than an activity, and that
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            Log.i("ZINK", "冷启动");
            intent.setClass(mContext, SplashActivity.class);
            intent.putExtra("key_push_message",xmPushMessage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        //注册 推送服务
        if ("register".equals(command)) {
            // A result code of 0 means success. The first command argument is taken as the
            // registration id, or null when no arguments came back.
            if (miPushCommandMessage.getResultCode() == 0L) {
                Log.i("ZINK", "开启服务成功!");
                regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
                if (!TextUtils.isEmpty(regId)) {
                    //保存这个regId
                    SharedPreferences sp = context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
                    // commit() writes the preference synchronously before the topic and alias
                    // requests are made.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("reg_id", regId);
                    edit.commit();
                    // The topic is named after the version name. The "." in it is how
                    // onCommandResult later tells a version topic from a plain topic.
                    PushUtils.subscribeTopic(context, NetworkUtils.getVersionName(context),null);
                    //用户开启了接收推送时设置别名
                    if (null != UserManager.getInstance().getUser() && !TextUtils.isEmpty(UserManager.getInstance().getUser().getUid())
                            && null != UserManager.getInstance().getUser().getMsgSetting()
                            && UserManager.getInstance().getUser().getMsgSetting().getReceive_push() == 1) {
                        Log.i("ZINK","开启用户");
                        PushUtils.setAlias(context.getApplicationContext(), UserManager.getInstance().getUser().getUid(),null);
                    }
                }
            } else {
                Log.e("ZINK", "开启服务失败!" + miPushCommandMessage.getReason());
            }
            //取消推送 服务
        } else if ("unregister".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                Log.i("ZINK", "关闭服务成功!");
            } else {
                Log.e("ZINK", "关闭服务失败!");
            }
        } else {
            // Any command other than register or unregister that reaches this callback is logged
            // as a failure, together with its reason.
            Log.e("ZINK", "开启/关闭服务失败!" + miPushCommandMessage.getReason());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // cmdArg1 is the first command argument, or null; it carries the alias or topic name that
        // the command acted on.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
                Log.i("ZINK", "开启用户成功!" + alias);
                if (!TextUtils.isEmpty(alias)) {
                    //将用户别名存到本地
                    SharedPreferences sp = context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("alias", alias);
                    edit.commit();
                }
                //上报用户相关信息
                Log.i("ZINK", "上报用户信息");
                // After any successful set-alias, even one with an empty alias, the user's origin
                // is reported; the callback only logs the outcome.
                HttpExecutor.reportUserOrigin(context, new HttpRequestCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse data) {
                        handleResponse(data);
                    }

                    @Override
                    public void onError(IOException e) {
                        Log.i("ZINK", "上报用户信息失败:" + e.getMessage());
                    }

                    public void handleResponse(CommonResponse response) {
                        // An errno of 0 counts as success; any other value logs the server's
                        // errmsg.
                        if (response.getResult().getErrno() == 0) {
                            Log.i("ZINK", "上报用户信息成功");
                        } else {
                            Log.i("ZINK", "上报用户信息失败:" + response.getResult().getErrmsg());
                        }
                    }
                });
            } else {
                Log.e("ZINK", "开启账户失败!" + miPushCommandMessage.getReason()+miPushCommandMessage.getResultCode()+miPushCommandMessage.getCategory());
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
                Log.i("ZINK", "关闭用户成功!" + alias);
                // The stored alias is removed only when the result names a non-empty alias.
                if (!TextUtils.isEmpty(alias)) {
                    //删除本地的用户别名
                    SharedPreferences sp = context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.remove("alias");
                    edit.commit();
                }
            } else {
                Log.e("ZINK", "关闭用户失败!" + miPushCommandMessage.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // For example, the topic "2.3.1" is saved under "version", while a topic with no
                // dot is only logged.
                if (!TextUtils.isEmpty(cmdArg1) && cmdArg1.contains(".")) {
                    version = cmdArg1;
                    Log.i("ZINK", "设置Version成功!" + version);
                    if (!TextUtils.isEmpty(version)) {
                        //将当前版本存入本地
                        SharedPreferences sp = context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("version", version);
                        edit.commit();
                    }
                } else {
                    Log.i("ZINK", "设置话题成功!" + cmdArg1);
                }
            } else {
                Log.e("ZINK", "设置版本/话题失败!" + miPushCommandMessage.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // The same dot rule as for subscribe applies, but only the field changes; the
                // saved "version" preference is kept.
                if (!TextUtils.isEmpty(cmdArg1) && cmdArg1.contains(".")) {
                    version = cmdArg1;
                    Log.i("ZINK", "取消设置Version成功!" + version);
                } else {
                    Log.i("ZINK", "取消设置话题成功!" + cmdArg1);
                }
            } else {
                Log.e("ZINK", "取消设置版本/话题失败!" + miPushCommandMessage.getReason());
            }
        }

    }
}
