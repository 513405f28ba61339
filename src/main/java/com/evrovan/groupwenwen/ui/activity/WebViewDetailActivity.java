/*
 * Displays a web article in a SuperWebView with a bottom bar for comment, praise and collect
 * actions. In onCreate, readIntent copies the article fields out of a parcelable extra, and
 * findViews then setListeners wire the views and register with EventBus; findViews must run before
 * setListeners, and readIntent before loadContent. loadContent picks the not-found page, the
 * offline error page or loading the URL, and decides whether the bottom bar shows. Praise and
 * collect disable their button while a request is in flight, update the local state on success and
 * post a BottomBarStatusChangeEvent. Events received while this screen is not resumed update the
 * same state and repaint the badges.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.SuperWebView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewDetailActivity extends BaseActivity {

    private SuperWebView webView;
    private ViewGroup notFoundLayout;
    private ViewGroup errorLayout;
    private ViewGroup bottomInputLayout;
    private ViewGroup commentLayout;
    private BadgeView commentBadge;
    private ViewGroup praiseLayout;
    private BadgeView praiseBadge;
    private ViewGroup collectLayout;
    private ImageView collectIcon;
    private ImageView backButton;

    private String articleId;
    private String articleUrl;
    /**
     * Defaults to 1, and an intent value of 0 is also mapped to 1; the comment button uses it to
     * choose which detail activity to open.
     */
    private int openType = 1;
    /**
     * praiseCount, commentCount, praised and collected are local copies of the bottom bar state;
     * they are painted by refreshCounts and changed by this screen's own responses and by incoming
     * events.
     */
    private int praiseCount;
    private int commentCount;
    private boolean praised;
    private boolean collected;
    /**
     * When true the bottom bar is shown even without an article id.
     */
    private boolean showBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web_article);
        readIntent();
        findViews();
        setListeners();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so it releases its resources while
            // the activity is still being torn down.
            webView.destroy();
        }
        // Unregisters only if registered, which pairs with the register call at the end of
        // setListeners.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own navigation history before leaving the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra every field keeps its default: id and URL stay null and
            // showBottomBar stays false, so loadContent hides the bottom bar and shows the
            // not-found page.
            if (intent.hasExtra("web_article_info")) {
                WebArticleInfo webArticleInfo = intent.getParcelableExtra("web_article_info");
                // For example, 0 becomes 1 while 11 stays 11.
                openType = webArticleInfo.getOpenType() == 0 ? 1 : webArticleInfo.getOpenType();
                articleId = webArticleInfo.getId();
                articleUrl = webArticleInfo.getUrl();
                // Any nonzero value counts as true, for example 1 or 2.
                praised = webArticleInfo.getPraised() == 0 ? false : true;
                collected = webArticleInfo.getCollected() == 0 ? false : true;
                praiseCount = webArticleInfo.getPraiseCount();
                commentCount = webArticleInfo.getCommentCount();
                showBottomBar = webArticleInfo.isShowBottomBar();
            }
        }
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        webView = (SuperWebView) findViewById(R.id.wv_detail_web_article);
        bottomInputLayout = (ViewGroup) findViewById(R.id.include_detail_bottom_input);
        commentLayout = (ViewGroup) findViewById(R.id.rlyt_bottom_comment);
        commentBadge = (BadgeView) findViewById(R.id.bbv_bottom_comment);
        praiseLayout = (ViewGroup) findViewById(R.id.rlyt_bottom_praise);
        praiseBadge = (BadgeView) findViewById(R.id.bbv_bottom_praise);
        collectLayout = (ViewGroup) findViewById(R.id.rlyt_bottom_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_bottom_collect);
        notFoundLayout = (ViewGroup) findViewById(R.id.llyt_not_found_page);
        errorLayout = (ViewGroup) findViewById(R.id.llyt_error_page);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2, 11 and 12 each open a detail screen with the article id and the
                // "key_middle_page" flag: 1 a text screen, 2 and 12 an image screen, 11 a video
                // screen; any other type makes the tap do nothing.
                if (openType == 1) {
                    Intent intent = new Intent(context, TextDetailActivity.class);
                    intent.putExtra("key_article_id", articleId);
                    intent.putExtra("key_middle_page", true);
                    startActivity(intent);
                } else if (openType == 2) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("key_article_id", articleId);
                    intent.putExtra("key_middle_page", true);
                    startActivity(intent);
                } else if (openType == 11) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("key_article_id", articleId);
                    intent.putExtra("key_middle_page", true);
                    startActivity(intent);
                } else if (openType == 12) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("key_article_id", articleId);
                    intent.putExtra("key_middle_page", true);
                    startActivity(intent);
                }
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled first so repeated taps cannot send a second request;
                // togglePraise re-enables it on the offline and guest paths and after the server
                // replies or fails.
                praiseLayout.setEnabled(false);
                togglePraise();
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectLayout.setEnabled(false);
                // Guests are sent to the login dialog before any request, and the button is
                // re-enabled at once because nothing is pending.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                    collectLayout.setEnabled(true);
                } else {
                    toggleCollect();
                }
            }
        });
        webView.setOnErrorListener(new SuperWebView.ErrorListener() {
            @Override
            public void onError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the page, the comment button and the offline error page stay
                // hidden, and the not-found page is shown in their place.
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the offline error page reruns loadContent, which checks the network
                // again before loading.
                loadContent();
            }
        });
        // Registration lets onBottomBarStatusChanged receive events posted by other screens as
        // well as this one.
        EventBus.getDefault().register(this);
    }

    private void loadContent() {
        // refreshCounts runs before the bar is made visible, so the badges first show the counts
        // from the intent.
        if (showBottomBar || !TextUtils.isEmpty(articleId)) {
            refreshCounts();
            bottomInputLayout.setVisibility(View.VISIBLE);
        } else {
            bottomInputLayout.setVisibility(View.GONE);
        }
        // A null or empty URL goes straight to the not-found page without checking the network.
        if (TextUtils.isEmpty(articleUrl)) {
            notFoundLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // 是否有网络
            if (!NetworkUtils.isNetworkAvailable(context)) {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                // 专门的UserAgent
                if (!TextUtils.isEmpty(articleUrl) && articleUrl.contains("app.example/m")) {
                    // Pages whose URL contains a specific path get a dedicated user agent, made
                    // from a fixed prefix followed by the app's version name.
                    webView.getSettings().setUserAgentString("inldapp_Android" + NetworkUtils.getVersionName(this));
                }
                webView.loadUrl(articleUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarStatusChanged(Event.BottomBarStatusChangeEvent event) {
        // Events are applied only while this screen is not resumed, and only when the event id
        // equals articleId. Events this screen posts itself while in front are therefore ignored,
        // because its fields already hold those values.
        if (!isResumed()) {
            if (!TextUtils.isEmpty(articleId) && articleId.equals(event.id)) {
                commentCount = event.totalCommentCount;
                // An event value of 1 means true and any other value means false; collected is
                // read the same way.
                praised = event.praised == 1 ? true : false;
                praiseCount = event.praiseCount;
                collected = event.collected == 1 ? true : false;
                refreshCounts();
            }
        }
    }

    private void togglePraise() {
        // Checks run in order: network first, then a non-empty article id, then guest status; only
        // a signed-in user with an id and a network connection reaches the request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            praiseLayout.setEnabled(true);
        } else if (!TextUtils.isEmpty(articleId)) {
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                praiseLayout.setEnabled(true);
            } else {
                // On errno 0 the count grows by one, for example from 5 to 6, and praised becomes
                // true.
                HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                                praiseLayout.setEnabled(true);
                            }
                        });
                    }

                    // Runs the response handling on the UI thread because it changes views and
                    // fields that the UI thread also uses.
                    public void handleResult(final CommonResponse response) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getResult().getErrno() == 0) {
                                    ++praiseCount;
                                    praised = true;
                                    refreshPraiseView();
                                    // The event carries the whole bottom bar state, so any
                                    // subscriber showing the same article id can replace all four
                                    // values at once.
                                    Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                    event.id = articleId;
                                    event.totalCommentCount = commentCount;
                                    event.praiseCount = praiseCount;
                                    event.praised = praised ? 1 : 0;
                                    event.collected = collected ? 1 : 0;
                                    EventBus.getDefault().post(event);
                                } else {
                                    // A nonzero errno shows the server's message and leaves the
                                    // count and praised flag untouched.
                                    ToastUtil.show(context, response.getResult().getErrmsg());
                                }
                                // Re-enabled on both outcomes so the user can tap again.
                                praiseLayout.setEnabled(true);
                            }
                        });
                    }
                });
            }
        }
    }

    private void toggleCollect() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, MessageStrings.serverBusyTip);
            collectLayout.setEnabled(true);
        } else if (!TextUtils.isEmpty(articleId)) {
            // 1 收藏, 2 取消收藏
            final int type = collected ? 2 : 1;
            HttpExecutor.collectTarget(context, articleId, 2, type, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    handleResult(data);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                            collectLayout.setEnabled(true);
                        }
                    });
                }

                public void handleResult(final CommonResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getResult().getErrno() == 0) {
                                // For example, sending 1 on success makes collected true, and
                                // sending 2 makes it false.
                                if (type == 1) {
                                    collected = true;
                                } else {
                                    collected = false;
                                }
                                refreshCollectView();
                                Event.BottomBarStatusChangeEvent event = new Event.BottomBarStatusChangeEvent();
                                event.id = articleId;
                                event.totalCommentCount = commentCount;
                                event.praiseCount = praiseCount;
                                event.praised = praised ? 1 : 0;
                                event.collected = collected ? 1 : 0;
                                EventBus.getDefault().post(event);
                            } else {
                                // On failure the collected state and icon stay as they were, and
                                // only the server message is shown.
                                ToastUtil.show(context, response.getResult().getErrmsg());
                            }
                            // Re-enabled whether or not the server accepted the change.
                            collectLayout.setEnabled(true);
                        }
                    });
                }

            });
        }
    }

    private void refreshPraiseView() {
        // The badge shows the current count, and its icon switches between the praised and
        // not-praised images.
        praiseBadge.setNumber(praiseCount);
        if (praised) {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praised);
        } else {
            praiseBadge.setImageResource(R.drawable.icon_bottom_praise);
        }
    }

    private void refreshCollectView() {
        // Only the icon changes, because there is no collect count to show.
        if (collected) {
            collectIcon.setImageResource(R.drawable.icon_bottom_collect);
        } else {
            collectIcon.setImageResource(R.drawable.icon_bottom_not_collect);
        }
    }

    /**
     * Repaints all three bottom bar items from the fields; it is called from loadContent and from
     * onBottomBarStatusChanged.
     */
    private void refreshCounts() {
        commentBadge.setNumber(commentCount);
        refreshPraiseView();
        refreshCollectView();
    }

}
