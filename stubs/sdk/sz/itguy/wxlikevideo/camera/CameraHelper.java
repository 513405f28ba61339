// Stand-in for the WXLikeVideo recorder library (sz.itguy, not served): picks and opens cameras.
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

public class CameraHelper {

    /**
     * The back camera, or camera 0 when there is none.
     */
    public static int getDefaultCameraID() {
        int id = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        return id >= 0 ? id : 0;
    }

    /**
     * The front camera, or the default one when there is none.
     */
    public static int getFrontCameraID() {
        int id = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        return id >= 0 ? id : getDefaultCameraID();
    }

    /**
     * Null when the camera cannot be opened.
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
