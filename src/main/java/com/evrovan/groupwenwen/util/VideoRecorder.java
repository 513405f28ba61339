/*
 * Drives press-and-hold video recording. setupRecorder opens the default camera, binds it to a
 * CameraPreviewView and a WXLikeVideoRecorder, and installs progress, touch and camera-switch
 * listeners. Pressing the button scales it up and starts recording when that animation ends;
 * releasing, cancelling or sliding up more than 100 pixels stops it. stopRecording hands the file
 * path to the RecordListener if at least three seconds were recorded and the start succeeded, and
 * otherwise deletes the file and reports the press time. setupRecorder must succeed before
 * startRecording, stopRecording or switchCamera, which use the recorder, preview view and hint
 * view it stores.
 */
package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class VideoRecorder {
	private Camera camera;
	private WXLikeVideoRecorder recorder;
	private CameraPreviewView previewView;
	private final Context context;
	private boolean recording;
	private boolean autoStop = false;
	private int previewWidth = 720;
	private int previewHeight = 720;
	private boolean useFrontCamera; //use rear camera default.
	/**
	 * Holds the press start time from ACTION_DOWN, then is overwritten with the elapsed
	 * milliseconds when the press ends; onVideoTooShort receives that elapsed value.
	 */
	private long pressDuration = 0;
	private TextView hintView;
	/**
	 * Latest elapsed time reported by the recorder's progress callback, compared against 3000 ms
	 * in stopRecording.
	 */
	private long recordDuration;
	/**
	 * True only after recorder.startRecording succeeded; switchCamera and clearReady reset it,
	 * which makes the next stop count as too short.
	 */
	private boolean videoReady;
	private float touchX;
	private float touchY;
	/**
	 * Set once a slide-up has stopped recording, so the ACTION_UP or ACTION_CANCEL that follows
	 * does not stop it a second time.
	 */
	private boolean moveStopped;
	private final RecordListener listener;

	public VideoRecorder(Context context, RecordListener recordListener) {
		this.context = context;
		this.listener = recordListener;
	}

	public boolean getRecording() {
		return recording;
	}

	public void setRecording(boolean isRecording) {
		recording = isRecording;
	}

	public boolean setupRecorder(CameraPreviewView previewView, final RelativeLayout pressView,
								 final ImageView pressImage, final TextView stateText,
								 final TextView hintView, ImageView cameraImage,
								 final ProgressBar circleProgress) {
		boolean result = false;
		int cameraId = sz.itguy.wxlikevideo.camera.CameraHelper.getDefaultCameraID();
		camera = sz.itguy.wxlikevideo.camera.CameraHelper.getCameraInstance(cameraId);
		if (camera == null) {
			Toast.makeText(context, "打开相机失败！", Toast.LENGTH_SHORT).show();
		} else {
			this.previewView = previewView;
			recorder = new WXLikeVideoRecorder(context, NetworkUtils.getCacheDirPath(previewView.getContext()));
			this.previewView.setRecorder(recorder);
			this.hintView = hintView;

			//设置录制视频的宽高
			recorder.setOutputSize(previewWidth, previewHeight);
			//set camera preview format
			camera.getParameters().setPreviewFormat(ImageFormat.NV21);
			this.previewView.setCamera(camera, cameraId);

			recorder.setCameraPreviewView(previewView);
			recorder.setOnRecordProgressListener(new WXLikeVideoRecorder.OnRecordProgressListener() {
				@Override
				public void onRecording(final long duration) {
					recordDuration = duration;
					ThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							long showDuration = duration;
							// The display is capped at 300000 ms (five minutes), so the text and
							// progress bar do not go past that point.
							if (duration > 300000L) {
								showDuration = 300000L;
							}
							stateText.setText(FormatUtils.formatDuration(showDuration));
							circleProgress.setProgress((int) showDuration);
							// This fires on every progress update after three seconds, not once,
							// so the listener sees repeats.
							if (duration > 3000L) {
								listener.onRecordLongEnough();
							}
							if (duration >= 300000L) {//如果超时超过五分钟，直接停止录制。
								stopRecording();
							}
						}
					});
				}
			});

			pressImage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While the recording flag is set, touches are consumed but ignored; returning
					// true for every event keeps the MOVE and UP events of the gesture coming to
					// this view.
					if (!getRecording()) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								pressDuration = System.currentTimeMillis();
								touchX = event.getX();
								touchY = event.getY();
								moveStopped = false;
								animatePress(pressView, 1);
								break;
							case MotionEvent.ACTION_UP:
								animatePress(pressView, 0);
								if (!moveStopped) {
									// Example: down at 1000 ms and up at 2500 ms leaves
									// pressDuration at 1500.
									pressDuration = System.currentTimeMillis() - pressDuration;
									stopRecording();
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								if (!moveStopped) {
									pressDuration = System.currentTimeMillis() - pressDuration;
									stopRecording();
								}
								break;
							case MotionEvent.ACTION_MOVE:
								// Y grows downward, so a finger moving from y=400 to y=290 gives
								// -110 and stops recording; moveStopped makes this happen only
								// once per press.
								if (!moveStopped && event.getY() - touchY < -100) {
									moveStopped = true;
									pressDuration = System.currentTimeMillis() - pressDuration;
									stopRecording();
								}
								break;
							default:
						}
					}
					return true;
				}
			});

			cameraImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!getRecording()) {
						if (listener != null) {
							listener.onCameraClick();
						}
						switchCamera();
					}

				}
			});

			result = true;
		}
		return result;
	}

	/**
	 * The current camera is released before the other one is opened, because a device camera can
	 * be held by one client at a time; the facing flag flips even when opening fails.
	 */
	public void switchCamera() {
		videoReady = false;
		releaseCamera();
		int cameraId;
		if (useFrontCamera) {
			cameraId = sz.itguy.wxlikevideo.camera.CameraHelper.getDefaultCameraID();
			useFrontCamera = false;
		} else {
			cameraId = sz.itguy.wxlikevideo.camera.CameraHelper.getFrontCameraID();
			useFrontCamera = true;
		}

		camera = sz.itguy.wxlikevideo.camera.CameraHelper.getCameraInstance(cameraId);
		if (camera == null) {
			Toast.makeText(context, "打开相机失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		camera.getParameters().setPreviewFormat(ImageFormat.NV21);
		previewView.setCamera(camera, cameraId);
	}

	private void animatePress(final View target, int state) {
		Animation animation;
		// State 1 is the press: the view grows to 1.2 times about its centre and recording starts
		// only when this 250 ms animation ends; any other state restores the idle background and
		// shrinks back.
		if (state == 1) {
			animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					target.setBackgroundResource(R.drawable.small_video_shoot2);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						startRecording();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		} else {
			target.setBackgroundResource(R.drawable.small_video_shoot);
			animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		animation.setDuration(250);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		target.startAnimation(animation);
	}

	/**
	 * Stops the recorder if setupRecorder created one and frees the camera; camera stays null
	 * afterwards until setupRecorder or switchCamera opens one.
	 */
	public void onPause() {
		if (recorder != null) {
			recorder.isRecording();
			recorder.stopRecording();
		}
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 开始录制
	 */
	public void startRecording() throws Exception {
		// onRecordPrepare is called before any check, so it also fires when recording is already
		// running or fails to start.
		if (listener != null) {
			listener.onRecordPrepare();
		}
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintView.setVisibility(View.GONE);
			}
		});

		if (recorder.isRecording()) {
			ToastUtil.showToast(context, "正在录制中");
		} else {
			//检查SD卡是否可用
			if (isSdCardAvailable()) {
				if (!recorder.startRecording()) {
					ToastUtil.showToast(context, "录制失败");
					Logger.logError("录制失败…");
				} else {
					hintView.setText("");
					videoReady = true;
				}
			}
		}
	}

	private boolean isSdCardAvailable() {
		boolean available = false;
		if (!sz.itguy.utils.FileUtil.isSDCardMounted()) {
			Toast.makeText(context, "SD卡不可用！", Toast.LENGTH_SHORT).show();
		} else {
			available = true;
		}
		return available;
	}

	/**
	 * 停止录制
	 */
	public void stopRecording() {
		recorder.stopRecording();
		//将视频地址传出去
		String videoPath = recorder.getFilePath();
		// Both conditions are needed: a last progress of 2900 ms, or a start that never succeeded,
		// deletes the file and reports the press time instead of a path.
		if (recordDuration >= 3000L && videoReady) {
			listener.onVideoSaved(videoPath);
		} else {
			//录制太短，删除视频文件并通知监听者
			try {
				if (!TextUtils.isEmpty(videoPath)) {
					sz.itguy.utils.FileUtil.deleteFile(videoPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.onVideoTooShort(pressDuration);
		}

		if (videoPath != null && autoStop) {
		}

	}

	public void clearReady() {
		videoReady = false;
	}

	public interface RecordListener {
		/**
		 * 点击切换摄像头时调用
		 */
		void onCameraClick();

		/**
		 * 录制时长不足时调用
		 *
		 * @param duration 按压时长
		 */
		void onVideoTooShort(long duration);

		/**
		 * 录制保存成功的时候调用
		 *
		 * @param path 视频的存放地址
		 */
		void onVideoSaved(String path);

		/**
		 * 录制时长超过三秒时调用
		 */
		void onRecordLongEnough();

		void onRecordPrepare();
	}
}
