/*
 * Hosts a web page that searches for images, built from a fixed base URL plus the search key and
 * the number of images still allowed. The web view is given this activity, the title view and the
 * action button. updateActionButton shows or hides that button, and tapping it hands control back
 * to the web view's callback. When handleSearchResult receives image URLs, they are downloaded in
 * a batch and wrapped as PhotoInfo entries. The entries are then broadcast under the
 * "camera_message" action and the screen closes. Back navigation walks the web view's history
 * before leaving the activity.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.UrlConstants;
import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.download.ImageBatchDownloader;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.JsBridge;
import com.evrovan.groupwenwen.hybrid.SearchImageWebView;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜图片界面
 */
public class SearchImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The base already ends in "?query=", so initView only appends to it; with no search key the
     * query value stays empty.
     */
    private String url = UrlConstants.searchPicUrl + "?query=";

    private SearchImageWebView webView;
    private TextView titleView;
    private TextView actionButton;
    private JSOptionBridgeData bridgeData;
    private String searchKey;

    private boolean isList;
    /**
     * Number of images already chosen before this screen opened; subtracted from maxCount to get
     * how many the page may still return.
     */
    private int count = 0;
    /**
     * Starts from PublishActivity.maxSelectCount and is overwritten by the "maxCount" extra when
     * an intent is present.
     */
    private int maxCount = PublishActivity.maxSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_image);
        initView();
        bindListeners();
    }

    private void initView(){
        Intent intent = getIntent();
        if(intent != null){
            searchKey = intent.getStringExtra("search_image_key");
            count = intent.getIntExtra("count", 0);
            isList = intent.getBooleanExtra("isList", true);
            maxCount = intent.getIntExtra("maxCount", PublishActivity.maxSelectCount);
        }
        if (!TextUtils.isEmpty(searchKey)){
            url += searchKey;
        }
        // Example: maxCount 9 and count 3 with key "cat" gives "?query=cat&maxCount=6". If count
        // ever exceeds maxCount, the value sent is negative.
        url+="&maxCount=" + (maxCount-count);
        webView = (SearchImageWebView) findViewById(R.id.sgwb_search_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        actionButton = (TextView) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        // The title and action button are handed to the web view before the bridge is registered
        // and the page is loaded.
        webView.init(this, titleView, actionButton);
        // Registration happens before loadUrl, so the "core" name is already in place when the
        // page starts.
        JsBridge.register("core", CoreBridge.class);
        // Without a network nothing is loaded; the web view is hidden and the empty view shown
        // instead.
        if(NetworkUtil2.isNetworkAvailable(context)){
            webView.loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
            findViewById(R.id.wb_empty_view).setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_action:
                // Nothing is read here; the button only delegates to the web view, which decides
                // what happens next.
                webView.invokeCallback();
                break;
        }
    }

    /**
     * 下载图片到本地
     */
    private void downloadImages(List<String> imgUrls){
        // Files go to the app's download directory with the "search_pic_" name prefix.
        ImageBatchDownloader.downloadImages(context, imgUrls, NetworkUtils.getDownloadDir(getApplicationContext()), "search_pic_", new ImageBatchDownloader.DownloadCallback() {
            @Override
            public void onSuccess(List<String> pathList) {
                Logger.logError("搜图的图片下载完成");
                ArrayList<PhotoInfo> infos = new ArrayList<>();
                for(int i=0;i<pathList.size();i++){
                    PhotoInfo info = new PhotoInfo();
                    // The uri is a file scheme built from the same path stored in info.path.
                    info.uri = Uri.parse("file://" + pathList.get(i));
                    info.path = pathList.get(i);
                    infos.add(info);
                    Logger.logError("Download image path="+pathList.get(i));
                }
                // The broadcast is sent before finish, so receivers get the list even though this
                // screen closes straight after.
                if(context!=null){
                    Intent intent = new Intent();
                    intent.setAction("camera_message");
                    intent.putParcelableArrayListExtra("infos", infos);
                    context.sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the screen stays open so the user can pick again; no partial list is
                // broadcast.
                ToastUtil.show(context, "网络异常，请重试");
            }
        });
    }

    public void handleSearchResult(JSOptionBridgeData data){
        Logger.logError("search pics="+(data != null ? data.getSearchedUrls() : null));
        // A null result or an empty URL list is ignored: nothing is downloaded and the screen
        // stays open.
        if(data!=null && data.getSearchedUrls()!=null && data.getSearchedUrls().size()>0){
            downloadImages(data.getSearchedUrls());
        }
    }

    /**
     * data must be non-null. Type 2 shows the button with the page-supplied title; every other
     * type hides it.
     */
    public void updateActionButton(JSOptionBridgeData data){
        bridgeData = data;
        if(data.getType()==2){
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(data.getButtonTitle());
        }else{
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cookies are cleared after super.onDestroy, so the next search starts without this page's
        // cookies.
        webView.clearCookies();
    }
}
