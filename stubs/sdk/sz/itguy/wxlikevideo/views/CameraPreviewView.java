// Stand-in for the WXLikeVideo recorder library (sz.itguy, not served): shows the camera preview
// in portrait and gives the recorder its camera and surface.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private int orientation;
    private boolean surfaceReady;
    private WXLikeVideoRecorder recorder;

    public CameraPreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setRecorder(WXLikeVideoRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Shows the preview of an opened camera; a front camera is mirrored as Android requires.
     */
    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        orientation = info.orientation;
        int display = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - orientation) % 360 : orientation;
        camera.setDisplayOrientation(display);
        if (surfaceReady) {
            startPreview();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Rotation the recorded video must be played with, in degrees.
     */
    public int getOrientationHint() {
        return orientation;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraPreviewView", "startPreview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
