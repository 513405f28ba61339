/*
 * Plays one video passed in the fragment arguments and, when the user picks it, compresses the
 * file and hands the result to whoever listens for the "video_message" broadcast. A click on the
 * select view calls compressVideo, which starts VideoCompressor with a callback. Progress
 * callbacks lazily open a progress dialog; success dismisses it, broadcasts a VideoInfo for the
 * output file and finishes the host activity; failure shows a toast and drops the dialog. The
 * compressing flag is shared between the click handler and those callbacks so only one compression
 * is started at a time, and UI work from the callbacks is posted to the UI thread through
 * ThreadHelper.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.media.compress.CompressCallback;
import com.evrovan.groupwenwen.media.compress.VideoCompressor;
import com.evrovan.groupwenwen.activity.BaseActivity;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoadingDialog;
import com.evrovan.groupwenwen.model.Video;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.video.VideoView;

public class VideoDetailFragment extends BaseFragment {

    private View rootView;
    private VideoView videoView;
    private Video video;
    private boolean compressing;
    private LoadingDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.video_detail_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must exist, or this line throws; a missing "video" key only leaves video
        // null, and the select click then does nothing.
        video = bundle.getParcelable("video");

        initViews();
    }

    private void initViews() {

        rootView = getView();

        videoView = (VideoView) rootView.findViewById(R.id.video);
        // The data is set here, before startPlay at the end of initViews, so playback starts on
        // this video.
        videoView.setVideoData(video);

        rootView.findViewById(R.id.select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (video != null) {
                    compressVideo(video.getVideoUrl());
                }
            }
        });

        // The back button switches the host back to its video list, so the host must be a
        // GalleryActivity or the cast throws.
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GalleryActivity) activity).showVideoFragment();
            }
        });

        videoView.startPlay();
    }

    private void compressVideo(String path) {

        // Clicks made while a compression is running are ignored until a callback clears the flag.
        if (!compressing) {
            compressing = true;
            VideoCompressor.compress(activity, path, new CompressCallback() {
                @Override
                public void onSuccess(final String outPath, String originalPath, long compressTime) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is still null when compression finished before any
                            // progress was reported.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            VideoInfo info = new VideoInfo();
                            info.path = outPath;
                            info.uri = Uri.parse("file://" + outPath);

                            Intent intent = new Intent();
                            intent.setAction("video_message");
                            intent.putExtra("info", info);
                            activity.sendBroadcast(intent);
                            ((BaseActivity) activity).finish();
                            compressing = false;
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.show(activity, "压缩失败");
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                // The field is cleared so that the next compression's first
                                // progress callback opens a fresh dialog.
                                progressDialog = null;
                            }
                        }
                    });
                    compressing = false;
                }

                @Override
                public void onProgress(final int percent) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is created on the first progress update rather than when
                            // compression starts.
                            if (progressDialog == null) {
                                progressDialog = DialogUtil.showProgressDialog(activity);
                            }
                            progressDialog.setProgress(percent);
                        }
                    });
                }
            });
        }

    }
}
