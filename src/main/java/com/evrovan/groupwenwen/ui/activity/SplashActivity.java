/*
 * Decides which screen follows app launch. Deep-link queries are queued for later, a push payload
 * is read from the launch intent, and on resume the network state and the stored login mode pick
 * the next screen. Ordinary routes go through navigateTo, which starts the target after an 800 ms
 * delay and finishes this screen. Push routes go through openPushTarget, which starts a detail
 * screen at once. The pushMessage field is shared state: readPushIntent fills it in onCreate, and
 * both onResume and the user-info callback read it to choose between a push target and the main
 * tab.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewUserResult;
import com.ralrorex.model.distinct.XMPushMessage;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.WebLaunchQueue;
import com.evrovan.groupwenwen.launcher.Launchers;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Filled from the intent's "key_push_message" extra; null means the launch carried no push
     * payload.
     */
    public XMPushMessage pushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the brought-to-front check, so a deep-link query is queued even when this
        // screen finishes straight away.
        handleDeepLink(getIntent());

        // The flag is set when an existing task is brought forward rather than started fresh. In
        // that case a detail screen is opened with a null argument and the splash layout is never
        // inflated.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i("TRACE","应用活着");
            Launchers.openDetail(this,null);
            finish();
        } else {
            setContentView(R.layout.activity_splash_layout);
            readPushIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is the default when no login mode was stored, and it sends the user to login. 0
        // routes without a network call. Any other value is treated as a user type and needs fresh
        // user info first.
        int loginMode = DraftStore.getInt(getApplicationContext(), "login_mode", -1);
        // The offline check comes first, so with no network the main tab opens even when no login
        // mode was stored.
        if (NetworkUtils.isOffline()) {
            navigateTo(MainTabActivity.class);
        } else if (loginMode == -1) {
            navigateTo(LoginActivity.class);
        } else if (loginMode == 0) {
            if (pushMessage != null) {
                openPushTarget();
            } else {
                navigateTo(MainTabActivity.class);
            }
        } else {
            // Example: a stored mode of 1 fetches user info and records 1 as the user type before
            // routing.
            loadUserThenEnter(loginMode);
        }
    }

    /**
     * 获取usercenter info并写入
     */
    private void loadUserThenEnter(final int loginMode) {
        HttpExecutor.fetchUserInfo(this, new HttpRequestCallBack<NewUserResult>() {
            @Override
            public void onSuccess(NewUserResult data) {
                handleResult(data);
            }

            @Override
            public void onError(IOException e) {
                // Toasts and navigation are posted to the main thread from the callbacks. A
                // network failure still lets the user into the main tab.
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SplashActivity.this,getResources().getString(R.string.passport_string_content_net_no_conn));
                        navigateTo(MainTabActivity.class);
                    }
                });
            }

            public void handleResult(final NewUserResult result) {
                // errno 0 marks success. The user record and type are stored before the routing
                // runnable is posted, so the next screen is started only after the update.
                if (result.getResult().getErrno() == 0) {
                    NewUser newUser = result.getData();
                    UserManager.getInstance().setUserType(loginMode);
                    UserManager.getInstance().updateUser(newUser,getApplicationContext());
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (pushMessage != null) {
                                openPushTarget();
                            } else {
                                navigateTo(MainTabActivity.class);
                            }

                        }
                    });
                } else {
                    // On a server error the message from the response is shown and the main tab
                    // opens anyway, without storing the user.
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            String errorMessage = result.getResult().getErrmsg();
                            ToastUtil.show(context, errorMessage);
                            navigateTo(MainTabActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据不同的类型跳转到相应页面
     */
    private void openPushTarget() {
        Intent intent = new Intent();
        // Each known type maps to one detail screen carrying the item id and a trailing true flag.
        // Types 119 and 4000 build the intent by hand and set the same "key_push_message" marker
        // to true.
        switch (pushMessage.getType()) {
            case 201:
                intent = QuestionDetailActivity.newIntent(context, pushMessage.getQuestionId(), false, null, true);
                break;

            case 202:
                intent = AnswerDetailActivity.createIntent(context, pushMessage.getAnswerId(), false, null, true);
                break;

            case 203:
                intent = ArticleDetailActivity.newIntent(context, pushMessage.getArticleId(), false, null, true);
                break;


            case 119:
                //小兴趣
                intent.setClass(context, NewTopicDetailActivity.class);
                intent.putExtra("topic_detail_key", pushMessage.getTopicId());
                //键表示该activity 是被push打开的
                intent.putExtra("key_push_message", true);
                break;

            case 3011:
                intent = VideoDetailActivity.newIntent(context, pushMessage.getArticleId(), false, null, true);
                break;
            case 3001:
                intent = TextDetailActivity.createIntent(context,pushMessage.getArticleId(),false,null,true);
                break;
            case 3012:
                intent = ImageDetailActivity.createIntent(context,pushMessage.getArticleId(),false,null,true);
                break;
            case 4000:
                //消息页面
                intent.setClass(context, MessageDetailActivityWithTab.class);
                intent.putExtra("msg_cur_page", 0);
                intent.putExtra("key_push_message", true);
                break;
            // An unknown type leaves intent null, so nothing is started; for example, type 500
            // just closes the splash.
            default:
                intent = null;
                break;
        }

        if(intent!=null)
        context.startActivity(intent);
        // Runs in every case, so the splash does not stay behind the pushed screen.
        finish();
    }

    private void readPushIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pushMessage = intent.getParcelableExtra("key_push_message");
        }

        // Only a launch without a push payload resets the stored message count and the badge to 0.
        if (pushMessage == null) {
            //清除角标
            DraftStore.putInt(context, "messageCount", 0);
            // Support is assumed first; setBadgeCount overwrites it with false if the launcher
            // call throws.
            DraftStore.putBoolean(context, "isSupportBadge", true);
            setBadgeCount(context, 0);
        }
    }

    /**
     * Asks a launcher content provider's "change_badge" method to show count on this app's icon,
     * passing package, class and number in a Bundle. Any exception from that call, such as a
     * launcher without that provider, is recorded as isSupportBadge false.
     */
    public void setBadgeCount(Context context, int count) {
        try{
            Bundle bunlde = new Bundle();
            bunlde.putString("package", "com.evrovan.groupwenwen");
            bunlde.putString("class", "com.evrovan.groupwenwen.ui.activity.SplashActivity");
            bunlde.putInt("badgenumber", count);
            SGApplication.getInstance().getApplicationContext().getContentResolver()
                    .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                            "change_badge",null,bunlde);
        } catch (Exception e) {
            DraftStore.putBoolean(context, "isSupportBadge", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent delivered to this instance only queues its deep link; the push payload is
        // not read again.
        handleDeepLink(intent);
    }

    public void handleDeepLink(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            return;
        }
        // Only the query part of the URI is kept. For example, data ending in ?id=7 enqueues id=7,
        // while a URI without a query enqueues nothing.
        String data = intent.getData().getQuery();
        Log.i("TRACE","获取的数据:"+data);
        if (!TextUtils.isEmpty(data)) {
            WebLaunchQueue.getInstance().enqueue(data);
        }
    }

    private void navigateTo(final Class activity) {
        // new Handler() binds to the calling thread's looper. Every caller here runs on the main
        // thread (onResume or a runOnMain runnable), so the delayed start happens there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every screen reached this way gets from_splash set to true, and the splash
                // finishes right after starting it.
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, activity);
                    intent.putExtra("from_splash", true);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, 800);
    }
}
