/*
 * Shares a link card to QQ friends or to Qzone through the Tencent Open SDK, using one Tencent
 * instance created lazily from the application context on first use and then kept in a static
 * field. Each method packs title, target URL, summary and an optional image into a Bundle and
 * hands it to the SDK with a listener. The listener turns the result into a toast for success,
 * error or cancel.
 */
package com.evrovan.groupwenwen.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.SGApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * qq分享
 *
 */
public class TencentShareUtil {
	static Tencent tencent;

	//分享给QQ好友
	public static void shareToQq(final Activity activity, String title, String targetUrl, String imageUrl, String summary) {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", SGApplication.getInstance().getApplicationContext());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		// The image key is left out when imageUrl is null or empty, so the share goes without a
		// picture.
		if (!TextUtils.isEmpty(imageUrl)) {
			params.putString("imageUrl", imageUrl);
		}
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);

		IUiListener listener = new IUiListener() {
			@Override
			public void onComplete(Object o) {
				ToastUtil.showToast(SGApplication.getInstance(), "分享成功");
			}

			@Override
			public void onError(UiError uiError) {
				ToastUtil.showToast(SGApplication.getInstance(), "分享失败");
			}

			@Override
			public void onCancel() {
				ToastUtil.showToast(SGApplication.getInstance(), "取消成功");
			}
		};
		tencent.shareToQQ(activity, params, listener);
	}

	//分享到QQ空间
	public static void shareToQzone(final Activity activity, String title, String targetUrl, String imageUrl, String summary) {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", SGApplication.getInstance().getApplicationContext());
		}

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		//标题
		params.putString("title", title);
		//图片
		if (!TextUtils.isEmpty(imageUrl)) {
			// Qzone takes the image under the same key as a list of URLs, not the single string
			// the QQ share uses.
			ArrayList<String> listImage = new ArrayList<>();
			listImage.add(imageUrl);
			params.putStringArrayList("imageUrl", listImage);
		}
		//跳转地址
		params.putString("targetUrl", targetUrl);
		//相关描述
		params.putString("summary", summary);
		//appName
		params.putString("appName", "略懂");

		final IUiListener listener = new IUiListener() {
			@Override
			public void onComplete(Object o) {

				ToastUtil.showToast(SGApplication.getInstance(), "分享成功");
			}

			@Override
			public void onError(UiError uiError) {

				ToastUtil.showToast(activity, "分享失败" + uiError.errorMessage);
			}

			@Override
			public void onCancel() {
				ToastUtil.showToast(activity, "取消成功");
			}
		};
		// Only this call is posted to the UI thread; shareToQq calls the SDK on whatever thread
		// invoked it.
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(activity, params, listener);
			}
		});
	}
}
