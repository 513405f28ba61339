/*
 * Records a video through VideoRecorder on a camera preview, plays the take back for review, and
 * on selection compresses it and broadcasts the compressed file before finishing. onCreate wires
 * views, then listeners (which also build videoRecorder), then initRecorder, which hands the
 * recorder the preview and controls; that order matters because initRecorder and onPause use
 * videoRecorder. Recorder and compressor callbacks post to the main thread before touching views.
 * videoPath, isRecordDone and isCompressing are the shared state: the saved take, the one-time
 * "long enough" UI switch, and the guard against a second compression.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrorex.model.distinct.Video;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.dialog.VideoCompressDialog;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.MediaUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.VideoRecorder;
import com.evrovan.groupwenwen.util.video.VideoCompressCallback;
import com.evrovan.groupwenwen.util.video.VideoCompressor;
import com.evrovan.groupwenwen.view.video.VideoView;

import sz.itguy.utils.FileUtil;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * 视频录制
 */
public class RecordVideoActivity extends BaseActivity {

    // 导航栏
    private ImageView backButton;
    private TextView titleText;
    private ImageView submitButton;

    // 预览
    private FrameLayout cameraPreviewContainer;
    private TextView statusTipsText;
    private TextView resetButton;
    private TextView selectButton;
    private ImageView startButton;
    private SeekBar recordProgressBar;

    // 视频录制工具
    private VideoRecorder videoRecorder;

    private RelativeLayout animationLayout;
    /**
     * Set when a recording first reports it is long enough, so onRecordLongEnough changes the
     * buttons only once per take; cleared by the reset, camera-click and too-short paths.
     */
    private boolean isRecordDone;

    private CameraPreviewView cameraPreview;
    /**
     * Playback view for the saved take, stacked in cameraPreviewContainer above the hidden camera
     * preview; the reset paths remove it again.
     */
    private VideoView previewVideoView;

    /**
     * Path of the last saved recording; non-empty means there is a take to confirm on back, delete
     * on reset, or compress on select. Set in showRecordedVideo and nulled by reset.
     */
    private String videoPath;
    /**
     * Blocks compressVideo from starting twice; cleared in onError and after a successful
     * broadcast.
     */
    private boolean isCompressing;
    /**
     * Created lazily on the first progress report while resumed, and dismissed on finish, error,
     * loss of foreground or destroy.
     */
    private VideoCompressDialog compressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the window draws its own status bar background, so the translucent
        // flag is cleared and the bar is painted black; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        setContentView(R.layout.fragment_record_layout);
        // setListeners creates videoRecorder and initRecorder then uses it, so these two calls
        // must stay in this order.
        initViews();
        setListeners();
        initRecorder();
    }

    /**
     * Returns false to opt out of status bar tinting, since onCreate already colours the bar
     * itself.
     */
    @Override
    protected boolean isStatusBarTinted()
    {
        return false;
    }

    @Override
    public void onPause() {
        // The recorder is paused first and then the activity finishes, so leaving the screen for
        // any reason, including opening the gallery, ends this activity instead of resuming it
        // later.
        videoRecorder.onPause();
        ((BaseActivity)context).finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the compression dialog from outliving the activity window when
        // destroy happens during compression.
        releasePreview();
        if (compressDialog != null) {
            compressDialog.dismiss();
            compressDialog = null;
        }
        super.onDestroy();
    }

    // 显示本地录制视频
    private void showRecordedVideo(String path) {
        // Runs on the main thread from onVideoSaved. It swaps the camera preview for a VideoView
        // that plays the saved file, shows reset and select, and leaves submit visible but
        // disabled until the take is reset.
        videoRecorder.setRecording(true);

        videoPath = path;

        resetButton.setVisibility(View.VISIBLE);// 重置
        selectButton.setVisibility(View.VISIBLE);// 选取

        // Any earlier playback view is released before a new one is created and added on top of
        // the container.
        releasePreview();
        previewVideoView = new VideoView(RecordVideoActivity.this, 1);
        cameraPreviewContainer.addView(previewVideoView);
        cameraPreview.setVisibility(View.GONE);

        // The thumbnail and duration are read from the file itself so the player has a cover and a
        // length before playback starts.
        Video video = new Video();
        video.setVideoUrl(path);
        video.setVideoPic(MediaUtil.getVideoThumbnail(path,
                getApplicationContext()));
        video.setVideoDuration(MediaUtil.getVideoDuration(path));
        previewVideoView.setVideoData(video);

        recordProgressBar.setProgress(0);
        recordProgressBar.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);

        // onRecordLongEnough greyed out and disabled reset during recording; here it gets its
        // normal background, icon and white text back.
        resetButton.setEnabled(true);
        resetButton.setBackgroundResource(R.drawable.reset_btn_bg_n);
        Drawable drawable = this.getResources().getDrawable(R.drawable.record_reset);
        // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so the 12 x 13 dp bounds must be set first; the greyed icon in
        // onRecordLongEnough uses the same size.
        drawable.setBounds(0, 0, DisplayUtil.dpToPx(this, 12.0F), DisplayUtil.dpToPx(this, 13.0F));
        resetButton.setCompoundDrawables(drawable, null, null, null);
        resetButton.setTextColor(this.getResources().getColor(R.color.white));
        backButton.setVisibility(View.VISIBLE);

        submitButton.setEnabled(false);
        submitButton.setImageResource(R.drawable.record_to_face_n);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        submitButton = (ImageView) findViewById(R.id.tv_top_submit);

        cameraPreviewContainer = (FrameLayout) findViewById(R.id.camera_preview);
        statusTipsText = (TextView) findViewById(R.id.record_status_tips);
        resetButton = (TextView) findViewById(R.id.record_reset);
        startButton = (ImageView) findViewById(R.id.record_start);
        animationLayout = (RelativeLayout) findViewById(R.id.animation);

        selectButton = (TextView) findViewById(R.id.record_select);
        // Reset and select stay hidden until there is a take to act on.
        resetButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);

        recordProgressBar = (SeekBar) findViewById(R.id.seekbar);
        recordProgressBar.setPadding(0, 0, 0, 0);
        // The bar is passed to the recorder in initRecorder; this activity itself only resets it
        // to 0 and toggles its visibility.
        recordProgressBar.setMax(300000);

        // The camera preview is created in code and becomes the container's first child; playback
        // views are later added above it.
        cameraPreview = new CameraPreviewView(context);
        cameraPreviewContainer.addView(cameraPreview);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an unconfirmed take, the user must confirm before the gallery opens;
                // without one it opens directly. This activity does not call finish here, but the
                // onPause that follows does.
                if (!TextUtils.isEmpty(videoPath)) {
                    DialogUtils.showNormalDialog(context, null, "要放弃录制好的视频吗？", new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(RecordVideoActivity.this, GalleryActivity.class);
                            intent.putExtra("isList", false);
                            intent.putExtra("is_video", true);
                            startActivity(intent);
                        }
                    }, null).okButton.setText("确定");

                } else {
                    Intent intent = new Intent(RecordVideoActivity.this, GalleryActivity.class);
                    intent.putExtra("isList", false);
                    intent.putExtra("is_video", true);
                    startActivity(intent);
                }
            }
        });

        // 点击取消
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A failed delete is only logged, so the UI reset below always runs.
                try {
                    if (!TextUtils.isEmpty(videoPath)) {
                        FileUtil.deleteFile(videoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing videoPath makes back skip its confirmation and makes select do nothing
                // until a new take is saved.
                videoPath = null;
                videoRecorder.setRecording(false);
                videoRecorder.clearReady();
                resetButton.setVisibility(View.GONE);// 重置
                selectButton.setVisibility(View.GONE);// 选取
                cameraPreviewContainer.removeView(previewVideoView);
                cameraPreview.setVisibility(View.VISIBLE);
                titleText.setText("视频录制");
                recordProgressBar.setProgress(0);
                recordProgressBar.setVisibility(View.VISIBLE);
                isRecordDone = false;

                // Submit returns to its enabled look, which undoes the disable set in
                // showRecordedVideo and onRecordLongEnough.
                submitButton.setEnabled(true);
                submitButton.setImageResource(R.drawable.record_to_face);
            }
        });

        // 录制完成选取
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any running playback is paused before compression starts.
                if (!TextUtils.isEmpty(videoPath)) {
                    if (previewVideoView != null && previewVideoView.isPlaying()) {
                        previewVideoView.pausePlayback();
                    }
                    compressVideo(videoPath);
                }
            }
        });

        // This listener runs once because it removes itself on the first layout pass. It then sets
        // the container height to its measured width, which makes the preview square; a 1080 px
        // wide container becomes 1080 px tall.
        cameraPreviewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        cameraPreviewContainer.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams lp = cameraPreviewContainer.getLayoutParams();
                        lp.height = cameraPreviewContainer.getWidth();
                        cameraPreviewContainer.setLayoutParams(lp);
                    }
                });
        // Each callback below posts its work to the main thread and checks isCreated() first, so
        // no view is touched after the activity is gone.
        videoRecorder = new VideoRecorder(this,new VideoRecorder.RecordListener() {

            @Override
            public void onVideoSaved(final String path) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCreated()) {
                            showRecordedVideo(path);
                        }
                    }
                });
            }

            @Override
            public void onCameraClick() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {// 重置
                        if (isCreated()) {
                            // A camera click returns to live preview: it drops the playback view
                            // and resets the title and progress bar, but leaves videoPath as it
                            // is.
                            videoRecorder.setRecording(false);
                            resetButton.setVisibility(View.GONE);
                            selectButton.setVisibility(View.GONE);
                            cameraPreviewContainer.removeView(previewVideoView);
                            cameraPreview.setVisibility(View.VISIBLE);
                            titleText.setText("录制视频");
                            recordProgressBar.setProgress(0);
                            recordProgressBar.setVisibility(View.VISIBLE);
                            isRecordDone = false;
                        }
                    }
                });
            }

            @Override
            public void onRecordLongEnough() {
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {

                        if (isCreated()) {
                            // Only the first long-enough report per take changes the UI;
                            // isRecordDone blocks repeats until a reset path clears it.
                            if (!isRecordDone) {
                                resetButton.setVisibility(View.VISIBLE);
                                // While recording continues, reset is shown but disabled and
                                // greyed, and submit is disabled; showRecordedVideo re-enables
                                // reset once the file is saved.
                                resetButton.setEnabled(false);
                                resetButton.setBackgroundResource(R.drawable.reset_btn_bg_s);
                                resetButton.setTextColor(
                                        getResources().getColor(R.color.cl66ffffff));
                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.record_reset_n);
                                drawable.setBounds(0, 0,
                                        DisplayUtil.dpToPx(context, 12.0F),
                                        DisplayUtil.dpToPx(context, 13.0F));
                                resetButton.setCompoundDrawables(drawable, null, null, null);

                                submitButton.setEnabled(false);
                                submitButton.setImageResource(R.drawable.record_to_face_n);
                                selectButton.setVisibility(View.VISIBLE);
                                isRecordDone = true;

                                // The five-minute limit tip appears only while the _record_is_tips
                                // flag is unset in DraftStore. The flag is set on first display,
                                // and the tip hides itself after 3000 ms.
                                if (!DraftStore.getBoolean(RecordVideoActivity.this,
                                        "_record_is_tips", false)) {
                                    statusTipsText.setVisibility(View.VISIBLE);
                                    statusTipsText.setText("视频不能超过5分钟哦");
                                    DraftStore.putBoolean(RecordVideoActivity.this,
                                            "_record_is_tips", true);

                                    ThreadUtil.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            statusTipsText.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onRecordPrepare() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCreated()) {
                            // Submit and back are hidden when recording is about to start;
                            // onVideoTooShort shows both again, and so does showRecordedVideo.
                            submitButton.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onVideoTooShort(final long recordTime) {
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isCreated()) {
                            videoRecorder.setRecording(false);
                            resetButton.setVisibility(View.GONE);
                            selectButton.setVisibility(View.GONE);
                            cameraPreviewContainer.removeView(previewVideoView);
                            cameraPreview.setVisibility(View.VISIBLE);
                            titleText.setText("录制视频");
                            recordProgressBar.setProgress(0);
                            recordProgressBar.setVisibility(View.VISIBLE);
                            // The message depends on recordTime. A value of 1500 gives the "cannot
                            // be under three seconds" toast, while 800, or any value up to 1000,
                            // gives the "hold to record" hint.
                            if(recordTime > 1000){
                                ToastUtil.showToast(context, "拍摄视频不能小于3秒");
                            }else{
                                ToastUtil.showToast(context, "长按拍摄");
                            }
                            submitButton.setVisibility(View.VISIBLE);
                            submitButton.setImageResource(R.drawable.record_to_face);
                            backButton.setVisibility(View.VISIBLE);
                            isRecordDone = false;
                        }
                    }
                });
            }
        });
    }

    private void initRecorder() {
        recordProgressBar.setVisibility(View.VISIBLE);
        statusTipsText.setText("按住圆钮进行录制，松开后录制完成~");

        // setupRecorder receives the preview and every control the recorder updates; a false
        // result ends the activity at once.
        if (!videoRecorder.setupRecorder(cameraPreview, animationLayout, startButton, titleText, statusTipsText, submitButton, recordProgressBar)) {
            finish();
        }
    }

    // 释放预览
    private void releasePreview() {
        // Before the first take there is no playback view, so this does nothing.
        if (previewVideoView != null) {
            previewVideoView.enterFullScreen();
        }
    }

    private void compressVideo(final String path) {
        // Repeated select taps while a compression runs are ignored.
        if (isCompressing) {
            return;
        }
        isCompressing = true;

        Log.i("ZINK","视频原路径:"+path);
        VideoCompressor.compressVideo(context, path, new VideoCompressCallback() {
            @Override
            public void onFinished(final String compressedPath, String thumbnailPath, long fileSize) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (compressDialog != null) {
                            compressDialog.dismiss();
                            compressDialog = null;
                        }
                        if (RecordVideoActivity.this.context != null) {
                            VideoInfo info = new VideoInfo();
                            info.path = compressedPath;
                            info.uri =Uri.parse("file://" +compressedPath);
                            Intent intent = new Intent();
                            intent.setAction("video_message");
                            intent.putExtra("info", info);
                            RecordVideoActivity.this.context.sendBroadcast(intent);
                            isCompressing = false;
                            Log.i("ZINK","压缩成功! 压缩后路径 path:"+compressedPath);
                            ((BaseActivity)RecordVideoActivity.this.context).finish();
                        }
                    }
                });
            }

            @Override
            public void onError(String e) {
                // The flag is cleared before posting, so select can retry as soon as the error
                // arrives.
                isCompressing = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (compressDialog != null) {
                            compressDialog.dismiss();
                            compressDialog = null;
                        }
                        ToastUtil.showToast(context, "压缩失败");
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is created on the first progress update, and only while the
                        // activity is resumed. If progress arrives after the activity has left the
                        // foreground, any existing dialog is dismissed instead.
                        if (isResumed()) {
                            if (compressDialog == null) {
                                compressDialog = DialogUtils.showProgressDialog(context);
                            }
                            compressDialog.updateProgress(progress);
                        } else if (compressDialog != null) {
                            compressDialog.dismiss();
                            compressDialog = null;
                        }
                    }
                });
            }
        });
    }

}
