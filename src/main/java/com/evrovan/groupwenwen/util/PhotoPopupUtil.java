/*
 * Shows one drop-down PopupWindow under an anchor view that lists photo buckets in a vertical
 * RecyclerView. A static flag records whether it is up, so a second showPopup call does nothing
 * while one is showing. Whatever dismisses the window, its dismiss listener clears the flag and
 * calls the bucket listener with null. dismissPopup closes it from outside, and getPopupShowing
 * exposes the flag.
 */
package com.evrovan.groupwenwen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.BucketAdapter;
import com.ralrorex.model.distinct.PhotoBucket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoPopupUtil {
	private static PopupWindow popupWindow;
	private static boolean popupShowing = false;

	public static void showPopup(Context context, View anchor, ArrayList<PhotoBucket> bucketList, final BucketAdapter.OnBucketClickListener listener) {

		if (!popupShowing) {
			popupShowing = true;
			final WeakReference<Activity> reference = new WeakReference<>((Activity) context);
			View view = reference.get().getLayoutInflater().inflate(R.layout.camera_rl, null);
			// Width fills the parent and height is 300dp converted to pixels; the final true makes
			// the window focusable so it takes key and touch input.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 300), true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(reference.get().getResources(), (Bitmap) null));
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupShowing = false;
					// Every dismissal, whatever caused it, ends with a null call to the bucket
					// listener.
					listener.onBucketClick(null);
					forceDismiss();
				}
			});

			RecyclerView mPhotoList = (RecyclerView) view.findViewById(R.id.view_recycler);
			mPhotoList.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
			BucketAdapter mBucketAdapter = new BucketAdapter(context);
			mBucketAdapter.setListener(listener);
			mPhotoList.setAdapter(mBucketAdapter);
			mBucketAdapter.setBuckets(bucketList);

			try {
				popupWindow.showAsDropDown(anchor);
			} catch (Exception e) {
				// If showing fails the flag is reset here; otherwise it would stay true and block
				// every later showPopup.
				forceDismiss();
				e.printStackTrace();
			}
		}
	}

	public static void dismissPopup() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupShowing = false;
				popupWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void forceDismiss() {
		popupShowing = false;
		popupWindow.dismiss();
	}

	public static boolean getPopupShowing() {
		return popupShowing;
	}

}
