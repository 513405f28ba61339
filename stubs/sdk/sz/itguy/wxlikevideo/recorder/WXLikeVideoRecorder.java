// Stand-in for the WXLikeVideo recorder library (sz.itguy, not served): records the preview's camera
// to an MP4 file in the given folder with Android's MediaRecorder, and reports the recorded time.
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.List;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {

    public interface OnRecordProgressListener {
        /**
         * Called about every 100 ms while recording, with the time recorded so far in ms.
         */
        void onRecording(long duration);
    }

    private final File folder;
    private int outputWidth = 480;
    private int outputHeight = 480;
    private CameraPreviewView previewView;
    private OnRecordProgressListener listener;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private volatile boolean recording;
    private String filePath;
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                if (listener != null) {
                    listener.onRecording(SystemClock.elapsedRealtime() - startTime);
                }
                handler.postDelayed(this, 100);
            }
        }
    };

    public WXLikeVideoRecorder(Context context, String folder) {
        File dir = new File(folder);
        this.folder = dir.isAbsolute() ? dir : new File(context.getFilesDir(), folder);
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setCameraPreviewView(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    public void setOnRecordProgressListener(OnRecordProgressListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * False when there is no camera or the recorder cannot start.
     */
    public boolean startRecording() {
        if (recording || previewView == null || previewView.getCamera() == null) {
            return false;
        }
        camera = previewView.getCamera();
        folder.mkdirs();
        filePath = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            Camera.Size size = chooseSize(camera.getParameters());
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (size != null) {
                mediaRecorder.setVideoSize(size.width, size.height);
            }
            mediaRecorder.setOrientationHint(previewView.getOrientationHint());
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("WXLikeVideoRecorder", "startRecording", e);
            releaseRecorder();
            return false;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(progress);
        return true;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(progress);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file holds no video.
            Log.e("WXLikeVideoRecorder", "stopRecording", e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                Log.e("WXLikeVideoRecorder", "lock", e);
            }
        }
    }

    /**
     * The smallest supported video size that covers the output size, else the largest one.
     */
    private Camera.Size chooseSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int need = Math.max(outputWidth, outputHeight);
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width * s.height > largest.width * largest.height) {
                largest = s;
            }
            if (Math.min(s.width, s.height) >= Math.min(outputWidth, outputHeight) && Math.max(s.width, s.height) >= need
                    && (best == null || s.width * s.height < best.width * best.height)) {
                best = s;
            }
        }
        return best != null ? best : largest;
    }
}
