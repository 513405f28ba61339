/*
 * Launch step that checks for an app update, fetches the app configuration and prepares the cache
 * and data directories. The config request is asynchronous, so start returns before it answers. On
 * success, applyConfig copies the search image, policies and private URLs into static fields of
 * UrlConstants. Request errors are ignored, leaving those fields as they were.
 */
package com.evrovan.groupwenwen.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralrorex.constant.UrlConstants;
import com.ralrorex.model.distinct.AppConfigData;
import com.ralrorex.model.distinct.AppConfigInfo;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.upgrade.UpdateManager;

import java.io.IOException;

/**
 * 检查更新版本信息 加载App配置
 */
public class AppConfigLoader implements Launcher {


    @Override
    public void start(Context context, View backup) {

        UpdateManager.getInstance().checkUpdate(context, false);

        loadAppConfig(context.getApplicationContext(), backup);

        // Both directory preparations run right after the request is sent, not after it answers.
        NetworkUtils.prepare(NetworkUtils.getCacheDirPath(context));
        NetworkUtils.prepare(NetworkUtils.getDataPath(context));
    }


    private void loadAppConfig(Context context, final View backup) {

        HttpExecutor.fetchAppConfig(context, new HttpRequestCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo baseData) {
                AppConfigInfo data = baseData;
                applyConfig(data);
            }

            @Override
            public void onError(IOException e) {
            }

            public void applyConfig(AppConfigInfo data) {
                // Applies only a response that has data and a result, with errno 0.
                if (data != null && data.getData() != null && data.getResult() != null && data.getResult().getErrno() == 0) {
                    AppConfigData appConfigData = data.getData();
                    // All three URLs are copied only when the search image URL is non-empty. The
                    // policies and private URLs are copied even if they are empty or null.
                    if (appConfigData != null && !TextUtils.isEmpty(appConfigData.getSearch_img_url())) {
                        UrlConstants.searchPicUrl = appConfigData.getSearch_img_url();
                        UrlConstants.serviceUrl = appConfigData.getPolicies_url();
                        UrlConstants.privateUrl = appConfigData.getPrivate_url();
                        Logger.logError("AppConfig.SEARCH_IMAGE_URL=" + UrlConstants.searchPicUrl);
                    }
                }
            }
        });

    }


}
