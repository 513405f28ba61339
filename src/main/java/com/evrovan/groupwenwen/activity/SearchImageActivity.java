/*
 * Hosts an image-search web page and turns the images picked there into local files for the
 * publishing flow. The page URL carries the search key and how many more images may be chosen; the
 * web view is bound to this activity and the title and action views. updateActionButton and
 * showSearchedImages receive JSOptionBridgeData: the first configures the action button, the
 * second downloads the chosen URLs, wraps them as PhotoInfo and broadcasts them as camera_message
 * before closing. Back steps through web history before leaving.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ApiConfig;
import com.evrovan.groupwenwen.download.ImageDownloader;
import com.evrovan.groupwenwen.hybrid.BridgeRegistry;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.SearchImageWebView;
import com.evrovan.groupwenwen.model.JSOptionBridgeData;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.NetworkUtil;
import com.evrovan.groupwenwen.util.StorageUtil;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchImageActivity extends BaseActivity implements View.OnClickListener {

    private SearchImageWebView webView;
    /**
     * Base URL ending in query=; initViews appends the search key and the remaining count.
     */
    private String url = ApiConfig.SEARCH_IMAGE_URL + "?query=";

    private String searchKey;
    private TextView titleView;
    private TextView actionButton;

    private JSOptionBridgeData optionData;
    /**
     * Images already chosen and the allowed total, read from the intent in initViews.
     */
    private int count = 0;
    private int maxCount = PublishActivity.defaultType;
    private boolean isList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_image);
        initViews();
        initListeners();
    }

    private void initViews() {
        Intent intent = getIntent();
        if(intent != null) {
            searchKey = intent.getStringExtra("search_image_key");
            count = intent.getIntExtra("count", 0);
            isList = intent.getBooleanExtra("isList", true);
            maxCount = intent.getIntExtra("maxCount", PublishActivity.defaultType);
        }

        if(!TextUtils.isEmpty(searchKey)) {
            url += searchKey;
        }

        // Appends the remaining slots: maxCount 9 with count 3 adds &maxCount=6; with no key the
        // URL reads ?query=&maxCount=6.
        url += "&maxCount=" + (maxCount - count);

        webView = (SearchImageWebView) findViewById(R.id.sgwb_search_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        actionButton = (TextView) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);

        webView.bindViews(this, titleView, actionButton);

        // CoreBridge is registered under the name core before any page loads.
        BridgeRegistry.register("core", CoreBridge.class);

        // Offline, no page loads: the web view is hidden and the empty view shown in its place.
        if (NetworkUtil.isNetworkAvailable(context)) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            findViewById(R.id.wb_empty_view).setVisibility(View.VISIBLE);
        }

    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_action:
                // The action button passes the tap to the page through the web view.
                webView.performAction();
                break;
        }


    }

    private void downloadImages(List<String> resultUrls) {
        ImageDownloader.download(context, resultUrls, StorageUtil.getDownloadDir(), "search_pic_", new ImageDownloader.ImageDownloadListener() {
            @Override
            public void onComplete(List<String> ret) {
                Logger.log("搜图的图片下载完成");
                ArrayList<PhotoInfo> infos = new ArrayList<>();
                for (int i = 0; i < ret.size(); i++) {
                    PhotoInfo info = new PhotoInfo();
                    info.uri = Uri.parse("file://" + ret.get(i));
                    info.path = ret.get(i);
                    infos.add(info);
                    Logger.log("Download image path=" + ret.get(i));
                }

                // 图片下载回调时页面可能已经关闭
                if(context != null) {
                    Intent intent = new Intent();
                    intent.setAction("camera_message");
                    intent.putParcelableArrayListExtra("infos", infos);
                    context.sendBroadcast(intent);

                    finish();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(context, "网络异常，请重试");
            }
        });
    }

    public void showSearchedImages(JSOptionBridgeData hybridResult) {
        Logger.log("search pics=" + (hybridResult != null ? hybridResult.getSearchedUrls() : null));
        // The download starts only with a non-empty URL list; null data or an empty list does
        // nothing.
        if(hybridResult != null && hybridResult.getSearchedUrls() != null && hybridResult.getSearchedUrls().size() > 0) {
            downloadImages(hybridResult.getSearchedUrls());
        }
    }

    public void updateActionButton(JSOptionBridgeData hybridResult) {
        // Keeps the last data received; type 2 shows the button with the page's title, any other
        // type hides it.
        optionData = hybridResult;
        if(hybridResult.getType() == 2) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(hybridResult.getButtonTitle());
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pages through web history first and leaves the activity only when none is left.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is released after the activity's own teardown.
        webView.release();
    }
}
