/*
 * Records a video through RecordController into a square camera preview, then plays the clip back
 * in place of the preview so the user can discard or select it. RecordController reports through a
 * listener whose callbacks switch the reset, select, submit and back controls; callbacks that may
 * come off the UI thread are posted to the main thread first. videoPath and hasRecording carry the
 * current result between these callbacks and the button clicks. Selecting runs VideoCompressor
 * with a progress dialog, and on success broadcasts the compressed file and closes the activity.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.media.compress.CompressCallback;
import com.evrovan.groupwenwen.media.compress.VideoCompressor;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoadingDialog;
import com.evrovan.groupwenwen.model.Video;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.PrefsUtil;
import com.evrovan.groupwenwen.util.RecordController;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.VideoUtil;
import com.evrovan.groupwenwen.view.video.VideoView;

import sz.itguy.a.a;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class RecordVideoActivity extends BaseActivity {
    private View btnBack;
    private Button titleName;
    private ImageView submitView;
    private FrameLayout cameraContainer;
    private TextView statusTips;
    private Button resetButton;
    private ImageView startView;
    private Button selectButton;
    private ProgressBar progressBar;
    private TextView progressTime;
    private CameraPreviewView cameraPreview;
    private VideoView videoView;
    private RecordController recordController;
    private RelativeLayout animationLayout;

    /**
     * Set when a recording finishes so that repeated onRecordFinished calls change the controls
     * only once; the reset button, onRecordReset and onRecordAborted clear it.
     */
    private boolean hasRecording;
    /**
     * Path of the last recorded clip, set in showRecordedVideo and cleared by the reset button;
     * the back and select buttons act on it only when it is non-empty.
     */
    private String videoPath;
    /**
     * Guards compressVideo so a second compression cannot start while one runs; cleared on both
     * success and failure.
     */
    private boolean isCompressing;

    /**
     * Created on the first compression progress report and reused for the later ones.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_record_layout);

        initViews();

        // The preview is built in code and added to the container, then handed to
        // RecordController.init further down.
        cameraPreview = new CameraPreviewView(context);
        cameraContainer.addView(cameraPreview);
        cameraContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs once; setLayoutParams schedules another layout
                // pass that would otherwise call this listener again.
                cameraContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams lp = cameraContainer.getLayoutParams();
                // Makes the container square: a container laid out 720 px wide gets a height of
                // 720 px.
                lp.height = cameraContainer.getWidth();
                cameraContainer.setLayoutParams(lp);
            }
        });

        // Callbacks that touch views from a possibly non-UI thread go through
        // ThreadHelper.runOnMain; onRecordReset and onRecordFinished change views directly.
        recordController = new RecordController(this, new RecordController.RecordControllerListener() {
            @Override
            public void onVideoRecorded(final String path) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showRecordedVideo(path);
                    }
                });
            }

            @Override
            public void onRecordReset() {
                // Returns the screen to its pre-recording layout: playback view removed, camera
                // preview shown, progress text and bar cleared.
                recordController.setRecording(false);
                resetButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                cameraContainer.removeView(videoView);
                cameraPreview.setVisibility(View.VISIBLE);
                progressTime.setText("");
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                hasRecording = false;
            }

            @Override
            public void onRecordFinished() {
                // Runs once per recording because of hasRecording; the reset button appears but
                // stays disabled with its dim drawable until showRecordedVideo enables it.
                if (!hasRecording) {
                    resetButton.setVisibility(View.VISIBLE);
                    resetButton.setEnabled(false);
                    resetButton.setBackgroundResource(R.drawable.reset_btn_bg_s);
                    resetButton.setTextColor(getResources().getColor(R.color.cl66ffffff));
                    Drawable drawable = getResources().getDrawable(R.drawable.record_reset_n);
                    // setCompoundDrawables draws a drawable only with bounds set, unlike the
                    // WithIntrinsicBounds variant, so 12 by 13 dp are converted to pixels here.
                    drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 12.0F), DensityUtil.dpToPx(context, 13.0F));
                    resetButton.setCompoundDrawables(drawable, null, null, null);

                    submitView.setEnabled(false);
                    submitView.setImageResource(R.drawable.record_to_face_n);
                    selectButton.setVisibility(View.VISIBLE);
                    hasRecording = true;

                    // The length hint shows only while the preference flag is unset; the flag is
                    // stored right away and the hint hides itself after 3000 ms.
                    if(!PrefsUtil.getBoolean(RecordVideoActivity.this, "_record_is_tips", false)) {
                        statusTips.setVisibility(View.VISIBLE);
                        statusTips.setText("视频不能超过5分钟哦");
                        PrefsUtil.putBoolean(RecordVideoActivity.this, "_record_is_tips", true);
                        ThreadHelper.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusTips.setVisibility(View.GONE);
                            }
                        }, 3000L);
                    }
                }
            }

            @Override
            public void onRecordStart() {
                // Hides submit and back while recording; showRecordedVideo or onRecordAborted
                // shows them again.
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        submitView.setVisibility(View.GONE);
                        btnBack.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onRecordAborted(final long duration) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // 清理录制结果
                        recordController.setRecording(false);
                        resetButton.setVisibility(View.GONE);
                        selectButton.setVisibility(View.GONE);
                        cameraContainer.removeView(videoView);
                        cameraPreview.setVisibility(View.VISIBLE);
                        progressTime.setText("");
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        // The toast is chosen from the recorded duration: 2500 ms gives the
                        // minimum-length message, 500 ms gives the long-press hint.
                        if (duration > 1000L) {
                            ToastUtil.show(context, "拍摄视频不能小于3秒");
                        } else {
                            ToastUtil.show(context, "长按拍摄");
                        }

                        submitView.setVisibility(View.VISIBLE);
                        submitView.setImageResource(R.drawable.record_to_face);
                        btnBack.setVisibility(View.VISIBLE);
                        hasRecording = false;
                    }
                });
            }
        });

        // init receives the preview and the progress and control views it drives; if it returns
        // false the activity closes at once.
        if (!recordController.init(cameraPreview, animationLayout, startView, progressTime, statusTips, submitView, progressBar)) {
            finish();
        }

        // A view holds a single click listener, so this replaces the one set in initViews: back
        // now opens GalleryActivity in video mode, asking first when a recorded clip exists.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(videoPath)) {
                    DialogUtil.showConfirmDialog(context, null, "要放弃录制好的视频吗？", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(RecordVideoActivity.this, GalleryActivity.class);
                            intent.putExtra("isList", false);
                            intent.putExtra("is_video", true);
                            RecordVideoActivity.this.startActivity(intent);
                        }
                    }, null).confirmButton.setText("确定");

                } else {
                    Intent intent = new Intent(RecordVideoActivity.this, GalleryActivity.class);
                    intent.putExtra("isList", false);
                    intent.putExtra("is_video", true);
                    RecordVideoActivity.this.startActivity(intent);
                }
            }
        });

    }

    /**
     * Runs on the main thread once a recording is saved: swaps the camera preview for a new
     * VideoView on the file and enables the reset button with its bright drawable.
     */
    private void showRecordedVideo(String path) {
        recordController.setRecording(true);
        videoPath = path;
        resetButton.setVisibility(View.VISIBLE);
        selectButton.setVisibility(View.VISIBLE);
        // The earlier player is released before the field is pointed at a new one, as its
        // reference would be lost afterwards.
        releaseVideo();
        videoView = new VideoView(context);
        cameraContainer.addView(videoView);
        cameraPreview.setVisibility(View.GONE);
        Video video = new Video();
        video.setVideoUrl(path);
        // Thumbnail and duration are read from the recorded file itself to fill the player's data.
        video.setVideoPic(VideoUtil.getThumbnail(path));
        video.setVideoDuration(VideoUtil.getDuration(path));
        videoView.setVideoData(video);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        submitView.setVisibility(View.VISIBLE);
        resetButton.setEnabled(true);
        resetButton.setBackgroundResource(R.drawable.reset_btn_bg_n);

        Drawable drawable = getResources().getDrawable(R.drawable.record_reset);
        drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 12.0F), DensityUtil.dpToPx(context, 13.0F));
        resetButton.setCompoundDrawables(drawable, null, null, null);

        resetButton.setTextColor(getResources().getColor(R.color.white));
        btnBack.setVisibility(View.VISIBLE);
        // Submit stays visible but disabled with the dim icon; only the reset button enables it
        // again.
        submitView.setEnabled(false);
        submitView.setImageResource(R.drawable.record_to_face_n);
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName = (Button) findViewById(R.id.id_publish_title_name);
        submitView = (ImageView) findViewById(R.id.id_publish_submit);
        cameraContainer = (FrameLayout) findViewById(R.id.camera_preview);
        statusTips = (TextView) findViewById(R.id.record_status_tips);
        resetButton = (Button) findViewById(R.id.record_reset);
        startView = (ImageView) findViewById(R.id.record_start);
        animationLayout = (RelativeLayout) findViewById(R.id.animation);
        selectButton = (Button) findViewById(R.id.record_select);
        progressTime = (TextView) findViewById(R.id.progress_time);

        // Reset and select stay hidden until a recording exists.
        resetButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path goes to a.a only when set; any exception from it is just printed, so
                // the reset below always proceeds.
                try {
                    if (!TextUtils.isEmpty(videoPath)) {
                        a.a(videoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoPath = null;
                recordController.setRecording(false);
                // After clearing the clip, the controller is reset and the preview layout
                // restored, with submit enabled again.
                recordController.reset();
                resetButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);

                cameraContainer.removeView(videoView);
                cameraPreview.setVisibility(View.VISIBLE);
                progressTime.setText("");
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                hasRecording = false;

                submitView.setEnabled(true);
                submitView.setImageResource(R.drawable.record_to_face);
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing until a clip path exists.
                if (!TextUtils.isEmpty(videoPath)) {
                    compressVideo(videoPath);
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.seekbar);
        progressBar.setMax(300000);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The controller is released and nulled, and the activity finishes on pause; a new
        // onCreate builds a fresh controller.
        recordController.release();
        recordController = null;
        ((BaseActivity) context).finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the playback view is released here; the recording side is released in onPause.
        releaseVideo();

    }

    private void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    private void compressVideo(String videoPath) {
        // A tap while a compression is running is ignored.
        if (!isCompressing) {
            isCompressing = true;
            // Every view change from these callbacks is posted to the main thread.
            VideoCompressor.compress(context, videoPath, new CompressCallback() {
                @Override
                public void onSuccess(final String outPath, String thumbPath, long duration) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            VideoInfo vi = new VideoInfo();
                            vi.path = outPath;
                            vi.uri = Uri.parse("file://" + outPath);
                            Intent intent = new Intent();
                            intent.setAction("video_message");
                            intent.putExtra("info", vi);
                            context.sendBroadcast(intent);
                            RecordVideoActivity.this.isCompressing = false;
                            ((BaseActivity) context).finish();
                        }
                    });

                }

                @Override
                public void onFailure(String error) {
                    // The flag is cleared before posting so a retry is accepted at once; nulling
                    // the dialog makes the next compression open a fresh one.
                    RecordVideoActivity.this.isCompressing = false;
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            ToastUtil.show(context, "压缩失败");
                        }
                    });
                }

                @Override
                public void onProgress(final int progress) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The first progress report opens the dialog; later reports only
                            // update its value.
                            if (loadingDialog == null) {
                                loadingDialog = DialogUtil.showLoadingDialog(context);
                            }
                            loadingDialog.setProgress(progress);
                        }
                    });
                }
            });
        }
    }
}
