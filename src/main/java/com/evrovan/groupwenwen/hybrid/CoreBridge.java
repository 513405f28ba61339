/*
 * Static handlers for calls from page JavaScript. Each takes the web view, the call's JSON
 * parameters and an optional callback. Most parse the parameters with Gson into a bridge data
 * object and then act natively: they open screens, show a toast, dialog or keyboard, or store and
 * return search history. Replies go through callback.finish, wrapped by getJSONObject into a code,
 * msg and result envelope. Handlers that cast the web view need the matching subclass, either
 * SGWebView or SearchImageWebView.
 */
package com.evrovan.groupwenwen.hybrid;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.JSCoreBridgeData;
import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.deeplink.WebLaunchQueue;
import com.evrovan.groupwenwen.launcher.DetailLauncher;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js bridge实现者
 */

public class CoreBridge {

    //通知页面当前在App内
    public static void inLDApp(WebView webView, JSONObject params, JsCallback callback) {
        Logger.logError("CoreBridge inLDApp param=" + params.toString());
        // Only the type field of the parsed data is used, and it becomes the reply's code.
        JSCoreBridgeData data = new Gson().fromJson(params.toString(), JSCoreBridgeData.class);
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("isFromLDApp", 1);
                // The reply's code is the request's type. For type 2 the page gets
                // {"code":2,"msg":"ok","result":{"isFromLDApp":1}}.
                callback.finish(getJSONObject(data.getType(), "ok", obj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //加回答标题按钮
    public static void setButtons(WebView webView, JSONObject params, JsCallback callback) {
        Logger.logError("CoreBridge setButtons param=" + params.toString());
        // The web view must be an SGWebView, and its subclass decides where the button data goes.
        // SearchImageWebView keeps the callback to answer a later button tap; the other subclasses
        // drop it.
        JSOptionBridgeData optionBridgeData = new Gson().fromJson(params.toString(), JSOptionBridgeData.class);

        ((SGWebView) webView).onOption(optionBridgeData, callback);
    }

    //搜图结果
    public static void searchPic(WebView webView, JSONObject params, JsCallback webcallback) {
        Logger.logError("CoreBridge searchPic param=" + params.toString());

        // Needs a SearchImageWebView, which hands the parsed pictures to its activity. No reply is
        // sent.
        final JSOptionBridgeData searchABArray = new Gson().fromJson(params.toString(), JSOptionBridgeData.class);
        ((SearchImageWebView) webView).setSearchResultPics(searchABArray);

    }

    //搜索页搜索历史
    public static void setHistory(WebView webView, JSONObject params, JsCallback callback) {
        Logger.logError("CoreBridge setHistory param=" + params.toString());
        JSOptionBridgeData data = new Gson().fromJson(params.toString(), JSOptionBridgeData.class);
        // Stores the raw parameter JSON, not the parsed object, so getHistory returns exactly what
        // the page last sent. Each call replaces the previous value.
        DraftStore.putString(webView.getContext(), "web_search_history", params.toString());

    }

    public static void getHistory(WebView webView, JSONObject params, JsCallback callback) {
        Logger.logError("CoreBridge getHistory param=" + params.toString());
        JSOptionBridgeData data = new Gson().fromJson(params.toString(), JSOptionBridgeData.class);
        if (callback != null) {
            try {
                // Answers with what setHistory kept, {} before any.
                JSONObject history = new JSONObject(DraftStore.getString(webView.getContext(), "web_search_history", "{}"));
                // The reply's code is the type field of this call's parameters, not of the stored
                // history.
                callback.finish(getJSONObject(data.getType(), "ok", history));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 展开键盘
     */
    public static void showKeyboard(WebView webView, JSONObject params, JsCallback callback) {
        DisplayUtil.showSoftInput(webView.getContext(), webView);
    }


    public static void showToast(WebView webView, JSONObject params, JsCallback callback) {
        // A missing msg yields an empty string from optString rather than an exception.
        String msg = params.optString("msg");
        Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("key", "value");
                obj.put("key1", "value1");
                // Replies with code 0 and a fixed result object, whatever the parameters were.
                callback.finish(getJSONObject(0, "ok", obj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds {"code":code,"msg":msg,"result":result}. putOpt skips a null result, so
     * getJSONObject(0,"ok",null) gives {"code":0,"msg":"ok"}. Returns null if a put throws, so
     * callers may receive null.
     */
    public static JSONObject getJSONObject(int code, String msg, JSONObject result) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
            obj.putOpt("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    public static void share(WebView webView, JSONObject params, JsCallback callback) {
            Logger.logError("CoreBridge share param=" + params.toString());
        // Builds ShareData from the parsed id, share URL, title and content plus a source taken
        // from NetworkUtils, then shows the share dialog. Nothing is sent back through the
        // callback.
        JSCoreBridgeData data = new Gson().fromJson(params.toString(), JSCoreBridgeData.class);
        Logger.logError("CoreBridge start ShareDialog");
        ShareData shareData = new ShareData();
        shareData.setDetail_id(data.getId());
        shareData.setShareUrl(data.getShareurl());
        shareData.setFrom(NetworkUtils.getShareFrom(webView.getContext()));
        shareData.setTitle(data.getTitle());
        shareData.setContent(data.getContent());

        // An empty or missing image URL falls back to the fixed sample picture.
        if (TextUtils.isEmpty(data.getImgurl())) {
            shareData.setImageUri(MessageStrings.samplePicUrl);
        } else {
            shareData.setImageUri(data.getImgurl());
        }
            Logger.logError("getImgurl=" + shareData.getImageUri());
        ShareDialog mShareDialog = new ShareDialog(webView.getContext(), R.style.shareDialogTheme);
        // The dialog always gets the answer detail type's ordinal, whatever page made the call.
        mShareDialog.setShareData(DetailActivity.DetailType.TYPE_ANSWER.ordinal(), shareData);
        mShareDialog.show();
    }

    //个人中心
    public static void homepage(WebView webView, JSONObject params, JsCallback callback) {
            Logger.logError("CoreBridge homepage param=" + params.toString());
        JSCoreBridgeData data = new Gson().fromJson(params.toString(), JSCoreBridgeData.class);
        Logger.logError("CoreBridge start ProfileActivity");
        IntentNavigator.openUserCenter(webView.getContext(), data.getId());
    }

    //懂一发
    public static void dongyifa(WebView webView, JSONObject params, JsCallback callback) {
            Logger.logError("CoreBridge dongyifa param=" + params.toString());
        JSCoreBridgeData data = new Gson().fromJson(params.toString(), JSCoreBridgeData.class);
        Logger.logError("CoreBridge start PublishActivity");

        // Guests get the login dialog. A logged-in user whose IsBindPhone is 0 or less gets the
        // phone check, unless that check is already showing. Otherwise, including when the check
        // is already up, the publish screen opens.
        if (UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(webView.getContext());
        } else {
            if (UserManager.getInstance().getUser().getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                VerifyMobileFragment fragment = VerifyMobileFragment.newInstance();
                // The web view's context must be a FragmentActivity to supply the fragment
                // manager.
                fragment.show(((FragmentActivity) webView.getContext()).getSupportFragmentManager(),
                        "dongyifa");

            } else {
                // The page's title serves as both the publish title and the selected keyword, and
                // its id serves as the question id.
                PublishData publishData = new PublishData();
                publishData.type = PublishData.ANSWER;
                publishData.title = "懂一发";
                publishData.publish_title = data.getTitle();
                publishData.question_id = data.getId();
                publishData.select_keyword = data.getTitle();
                publishData.from = "dongyifa";
                IntentNavigator.openPublish(webView.getContext(), publishData);
            }
        }
    }

    //话题
    public static void openInterest(WebView webView, JSONObject params, JsCallback callback) {
            Logger.logError("CoreBridge openInterest param=" + params.toString());
        JSCoreBridgeData data = new Gson().fromJson(params.toString(), JSCoreBridgeData.class);
        Logger.logError("CoreBridge start InterestActivity");
        IntentNavigator.openInterest(webView.getContext(), data.getId());
    }

    //详情页
    public static void openDetail(WebView webView, JSONObject params, JsCallback callback) {
        Logger.logError("CoreBridge openDetail param=" + params.toString());
        // {"type":1..6,"id":"…"} opens as a deep link does.
        WebLaunchQueue.getInstance().enqueue(params.toString());
        // DetailLauncher reads the next entry from the same queue and opens the detail screen for
        // its type.
        new DetailLauncher().start(webView.getContext(), webView);
    }



}
