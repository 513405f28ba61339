/*
 * Hosts the photo and video picker in one container, R.id.id_fragment. It shows either a video
 * list or a photo grid, chosen by the is_video extra, and passes isList, count and maxCount on to
 * every list or gallery fragment it shows. Fragments call back into the public show methods to
 * swap views, and each one replaces the previous fragment in the same container. openCamera starts
 * the system camera with a file URI held in a static field. onActivityResult later reads that same
 * field, saves the picture to the system gallery, broadcasts it as camera_message and closes the
 * activity.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.fragment.BaseFragment;
import com.evrovan.groupwenwen.fragment.BigGalleryFragment;
import com.evrovan.groupwenwen.fragment.GalleryFragment;
import com.evrovan.groupwenwen.fragment.VideoDetailFragment;
import com.evrovan.groupwenwen.fragment.VideoFragment;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.model.Video;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.MediaUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 图库 & 相机
 */
public class GalleryActivity extends BaseActivity {
	/**
	 * Read once from the launching intent. It decides what fragments receive and, after a camera
	 * shot, whether the broadcast carries a one-element list under infos or a single PhotoInfo
	 * under info.
	 */
	private boolean isList = false;
	private int count = 0;
	private int maxCount = 0;
	private boolean isVideo;

	/**
	 * Static, so it is shared by all instances of this activity and outlives a recreated activity
	 * while the process lives. openCamera writes it and onActivityResult reads it.
	 */
	private static Uri captureUri;

	private BaseFragment currentFragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_layout);

		isList = getIntent().getBooleanExtra("isList", false);
		count = getIntent().getIntExtra("count", 0);
		maxCount = getIntent().getIntExtra("maxCount", 0);
		isVideo = getIntent().getBooleanExtra("is_video", false);

		if (isVideo) {
			showVideoFragment();
		} else {
			showGalleryFragment();
		}
	}

	public void showVideoFragment() {
		currentFragment2 = new VideoFragment();
		Bundle args = new Bundle();
		args.putBoolean("isList", isList);
		args.putInt("count", count);
		args.putInt("maxCount", maxCount);
		currentFragment2.setArguments(args);
		replaceFragment(R.id.id_fragment, currentFragment2);

	}

	public void showVideoDetail(Video video) {
		currentFragment2 = new VideoDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("video", video);
		currentFragment2.setArguments(args);
		replaceFragment(R.id.id_fragment, currentFragment2);
	}

	public void openRecordVideo() {
		Intent i = new Intent(context, RecordVideoActivity.class);
		startActivity(i);
		// finish removes the picker, so leaving the recorder does not come back here.
		finish();
	}

	public void showGalleryFragment() {
		currentFragment2 = new GalleryFragment();
		Bundle args = new Bundle();
		args.putBoolean("isList", isList);
		args.putInt("count", count);
		args.putInt("maxCount", maxCount);
		currentFragment2.setArguments(args);
		replaceFragment(R.id.id_fragment, currentFragment2);

	}

	/**
	 * Takes the same arguments as showGallery plus position, an index passed alongside both lists.
	 */
	public void showBigGallery(ArrayList<PhotoInfo> allPhotos,
			ArrayList<PhotoInfo> selectList, int position) {
		currentFragment2 = new BigGalleryFragment();

		Bundle args = new Bundle();
		args.putBoolean("isList", isList);
		args.putInt("count", count);
		args.putInt("position", position);
		args.putInt("maxCount", maxCount);
		args.putParcelableArrayList("list", allPhotos);
		args.putParcelableArrayList("select", selectList);
		currentFragment2.setArguments(args);
		replaceFragment(R.id.id_fragment, currentFragment2);

	}

	public void showGallery(ArrayList<PhotoInfo> allPhotos,
			ArrayList<PhotoInfo> selectList) {
		currentFragment2 = new GalleryFragment();

		Bundle args = new Bundle();
		args.putBoolean("isList", isList);
		args.putInt("count", count);
		args.putInt("maxCount", maxCount);
		args.putParcelableArrayList("list", allPhotos);
		args.putParcelableArrayList("select", selectList);
		currentFragment2.setArguments(args);
		replaceFragment(R.id.id_fragment, currentFragment2);

	}

	public void openCamera() {
		try {
			// If creating the file throws, captureUri becomes null. The camera may still be
			// launched with a null output extra, but the result handler then skips all its work
			// and the activity stays open.
			captureUri = Uri.fromFile(MediaUtils.createImageFile());
		} catch (Exception e) {
			captureUri = null;
		}
		// 调用系统相机启动照相
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		if (MediaUtils.isIntentAvailable(this, intent)) {
			// Request code 0 is the one case handled in onActivityResult.
			startActivityForResult(intent, 0);
		} else {
			ToastUtil.showWithDuration(this, "相机初始化出错", Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture returns here: nothing is broadcast and the activity stays
		// open.
		if (RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
		case 0:
			if (captureUri != null) {
				// Locale.US keeps the digits ASCII whatever the device locale. The pattern yields
				// 15 characters: eight date digits, an underscore and six time digits.
				DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
						Locale.US);
				// 将时间格式转换成符合Java的日期格式
				final String dateString = format.format(new Date());
				Logger.log("Save pic uri: " + captureUri.getPath());
				// 保存图片到系统图库
				ThreadHelper.execute(new Runnable() {
					@Override
					public void run() {
						MediaUtils.insertImage(getContentResolver(), captureUri.getPath(),
								dateString, dateString);
					}
				});
				PhotoInfo info = new PhotoInfo();
				info.uri = captureUri;
				// path comes from the file URI, so it is the local path of the file given to the
				// camera.
				info.path = info.uri.getPath();
				info.isCamera = true;
				Intent i = new Intent();
				i.setAction("camera_message");
				if (isList) {
					ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
					list.add(info);
					i.putParcelableArrayListExtra("infos", list);
				} else {
					i.putExtra("info", info);
				}
				// Receivers registered for camera_message get the shot, and finish then closes the
				// picker.
				sendBroadcast(i);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, including the return from the camera app.
		MobclickAgent.onEvent(context, "pic_select_pv");
	}

}
