/*
 * Hosts photo and video picking. The intent extras isList, count, maxCount and is_video decide
 * whether a video list or a photo gallery fragment is shown first. Every show method builds a new
 * fragment with those values in its arguments and swaps it into id_fragment through
 * switchFragment. Hosted fragments call the public show methods, openCamera and startRecordVideo
 * to move between views. A camera capture is sent out as a camera_message broadcast carrying one
 * PhotoInfo, after which the activity finishes.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.Video;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.ui.fragment.BigGalleryFragment;
import com.evrovan.groupwenwen.ui.fragment.GalleryFragment;
import com.evrovan.groupwenwen.ui.fragment.VideoDetailFragment;
import com.evrovan.groupwenwen.ui.fragment.VideoFragment;
import com.evrovan.groupwenwen.util.CameraUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryActivity extends BaseActivity {
    /**
     * Read from the intent once in onCreate and forwarded unchanged into the fragment arguments.
     */
    private boolean listMode, isVideo;
    private int count, maxCount;
    private BaseFragment currentFragment;
    /**
     * Static, so the output location chosen in openCamera is still there in onActivityResult even
     * if this instance is recreated while the camera runs, as long as the process lives; null
     * means no output file could be made.
     */
    private static Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_layout);

        listMode = getIntent().getBooleanExtra("isList", false);
        count = getIntent().getIntExtra("count", 0);
        maxCount = getIntent().getIntExtra("maxCount", 0);
        isVideo = getIntent().getBooleanExtra("is_video", false);

        if(isVideo) {
            showVideoFragment();
        } else {
            showGalleryFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "pic_select_pv");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode)  {
                case 0:
                    // A null photoUri means openCamera could not create the output file, so the
                    // result is dropped and the activity stays open.
                    if(photoUri != null) {

                        // The timestamp is taken on this thread and used as both the title and the
                        // description of the media store entry.
                        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        Logger.logError("Save pic uri: " + photoUri.getPath());

                        // The media store insert runs in the background, and the broadcast below
                        // does not wait for it, so receivers get the file path before the gallery
                        // entry may exist.
                        ThreadUtil.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                CameraUtils.insertImage(getContentResolver(), photoUri.getPath(), timeStamp, timeStamp);
                            }
                        });

                        PhotoInfo info = new PhotoInfo();
                        info.uri = photoUri;
                        info.path = photoUri.getPath();
                        info.isCamera = true;
                        Intent camereIntent = new Intent();
                        camereIntent.setAction("camera_message");
                        // Only list mode with a maxCount other than 1 wraps the photo in an infos
                        // list. For example, maxCount 9 sends infos with one entry, while maxCount
                        // 1 or non-list mode sends the single info extra. A missing maxCount
                        // defaults to 0, which also takes the list path.
                        if (listMode) {
                            if (maxCount != 1) {
                                List<PhotoInfo> infos = new ArrayList<>();
                                infos.add(info);
                                camereIntent.putParcelableArrayListExtra("infos", (ArrayList<? extends Parcelable>) infos);
                            } else {
                                camereIntent.putExtra("info", info);
                            }
                        } else {
                            camereIntent.putExtra("info", info);
                        }

                        sendBroadcast(camereIntent);
                        // Finishing after the broadcast closes the picker, so the caller resumes
                        // with the captured photo.
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Each show method replaces currentFragment with a new instance, so state passes between views
     * only through the bundle.
     */
    public void showVideoFragment() {
        currentFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isList", listMode);
        bundle.putInt("count", count);
        bundle.putInt("maxCount", maxCount);
        currentFragment.setArguments(bundle);

        switchFragment(R.id.id_fragment, currentFragment);
    }

    /**
     * The detail view receives only the video, not the selection limits.
     */
    public void showVideoDetail(Video video) {
        currentFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", video);
        currentFragment.setArguments(bundle);

        switchFragment(R.id.id_fragment, currentFragment);
    }

    /**
     * Finishes so that the recording screen replaces this picker.
     */
    public void startRecordVideo() {
        startActivity(new Intent(context, RecordVideoActivity.class));
        finish();
    }

    public void showGalleryFragment() {
        currentFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isList", listMode);
        bundle.putInt("count", count);
        bundle.putInt("maxCount", maxCount);
        currentFragment.setArguments(bundle);

        switchFragment(R.id.id_fragment, currentFragment);
    }

    /**
     * position tells the large-image view which entry of list to open first, and select carries
     * the current choices along.
     */
    public void showBigGallery(ArrayList<PhotoInfo> list, ArrayList<PhotoInfo> select, int position){
        currentFragment = new BigGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isList", listMode);
        bundle.putInt("count", count);
        bundle.putInt("position", position);
        bundle.putInt("maxCount", maxCount);
        bundle.putParcelableArrayList("list", list);
        bundle.putParcelableArrayList("select", select);
        currentFragment.setArguments(bundle);

        switchFragment(R.id.id_fragment, currentFragment);
    }

    /**
     * Like showGalleryFragment, but it also passes an existing list and selection into the new
     * grid.
     */
    public void showGalleryWithSelection(ArrayList<PhotoInfo> list, ArrayList<PhotoInfo> select) {
        currentFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isList", listMode);
        bundle.putInt("count", count);
        bundle.putInt("maxCount", maxCount);
        bundle.putParcelableArrayList("list", list);
        bundle.putParcelableArrayList("select", select);
        currentFragment.setArguments(bundle);

        switchFragment(R.id.id_fragment, currentFragment);
    }

    public void openCamera() {
        try {
            // If no output file can be created, the capture is still started, but onActivityResult
            // ignores its result because photoUri is null.
            photoUri = Uri.fromFile(CameraUtils.getCameraOutputFile());
        }
        catch(Exception e) {
            photoUri = null;
        }

        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
        // Request code 0 matches the only case onActivityResult handles.
        if (CameraUtils.isIntentAvailable(this, cameraIntent)) {
            startActivityForResult(cameraIntent, 0);
        } else {
            ToastUtil.show(this, "相机初始化出错", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the large-image view or the video detail view is routed to that fragment; any
        // other case falls through to finishing the activity.
        if(fragment != null && fragment instanceof BigGalleryFragment) {
            ((BigGalleryFragment) fragment).returnResult();
        } else if(fragment != null && fragment instanceof VideoDetailFragment) {
            ((VideoDetailFragment)fragment).exitGallery();
        } else {
            super.onBackPressed();
        }
    }

}
