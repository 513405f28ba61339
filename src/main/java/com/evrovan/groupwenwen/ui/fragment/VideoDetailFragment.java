/*
 * Plays a single video passed in the "video" Parcelable argument and, on select, compresses it and
 * hands the result back through a broadcast. onActivityCreated runs the setup in order: status bar
 * colour, argument, view lookup, listeners, then playback, since later steps use fields set by
 * earlier ones. Compression goes through VideoCompressor, whose callbacks all hop to the main
 * thread. They show a progress dialog on the first progress report, then either broadcast the
 * compressed file under action "video_message" and finish the host activity, or show a toast. The
 * back button asks the host GalleryActivity to show its video fragment.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralrorex.model.distinct.Video;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.dialog.VideoCompressDialog;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.video.VideoCompressCallback;
import com.evrovan.groupwenwen.util.video.VideoCompressor;
import com.evrovan.groupwenwen.view.video.VideoView;

public class VideoDetailFragment extends BaseFragment {

    private VideoView videoView;
    private Video video;
    private View rootView;
    private boolean isCompressing;
    private VideoCompressDialog compressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params on its root are not
        // applied.
        View view = inflater.inflate(R.layout.video_detail_layout, null);
        return view;
    }

    @Override
    public void onPause() {
        // Playback is paused when the fragment pauses; nothing shown here resumes it.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar is forced to black for this screen before any views are set up.
        applyStatusBarColor("#000000");
        readVideoArgument();
        // findViews must run after onCreateView, because it reads getView; bindClickListeners and
        // setupVideoPlayer then use the fields it fills.
        findViews();
        bindClickListeners();
        setupVideoPlayer();
    }

    public void applyStatusBarColor(String color) {
        // The colour is only applied on Lollipop and later. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for setStatusBarColor to have effect, and Color.parseColor throws
        // IllegalArgumentException for a malformed string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    private void readVideoArgument() {
        Bundle bundle = getArguments();
        // The Parcelable is read under "video"; a missing key leaves video null, which the select
        // handler checks for.
        video = bundle.getParcelable("video");
    }

    private void findViews(){
        rootView = getView();
        videoView = (VideoView) rootView.findViewById(R.id.video);
    }

    private void bindClickListeners(){
        rootView.findViewById(R.id.select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before compression starts, and compression is skipped when no
                // video argument was supplied.
                if (videoView != null && videoView.isPlaying()){
                    videoView.pausePlayback();
                }
                if (video != null) {
                    compressVideo(video.getVideoUrl());
                }
            }
        });
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGallery();
            }
        });
    }

    public void exitGallery(){
        ((GalleryActivity) activityContext).showVideoFragment();
    }

    private void setupVideoPlayer() {
        Log.i("VideoDetail", "init");
        // The video is passed to the view as it was read, then playback starts at once.
        videoView.setVideoData(video);
        videoView.startPlayback();
    }

    private void compressVideo(final String videoPath) {
        // A second tap during a running compression is ignored; the flag is cleared in onFinished
        // and onError.
        if (isCompressing) {
            return;
        }
        isCompressing = true;
        Log.i("VideoDetail", "视频原路径:" + videoPath);
        VideoCompressor.compressVideo(activityContext, videoPath, new VideoCompressCallback() {
            @Override
            public void onFinished(final String path, String rotation, long duration) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (compressDialog != null){
                            compressDialog.dismiss();
                        }
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.path = path;
                        videoInfo.uri = Uri.parse("file://" + path);
                        Intent intent = new Intent();
                        intent.setAction("video_message");
                        intent.putExtra("info", videoInfo);
                        // The result leaves this screen only as a broadcast with action
                        // "video_message" and the VideoInfo under "info"; the host activity is
                        // then finished.
                        activityContext.sendBroadcast(intent);
                        ((BaseActivity) activityContext).finish();
                        Log.i("VideoDetail", "压缩成功! 压缩后路径 path:" + path);
                        isCompressing = false;
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (compressDialog != null){
                            compressDialog.dismiss();
                            // The dialog reference is dropped after an error, so the next
                            // attempt's first progress report creates a fresh dialog.
                            compressDialog = null;
                        }
                        ToastUtil.showToast(activityContext, "压缩失败");
                        isCompressing = false;
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is created lazily on the first progress report, so
                        // it only appears once compression reports progress.
                        if (compressDialog == null){
                            compressDialog = DialogUtils.showProgressDialog(activityContext);
                        }
                        compressDialog.updateProgress(progress);
                    }
                });
            }
        });
    }
}
