package unnamed;

import android.hardware.Camera;

/** Opens the device camera for scanning. */
public final class CameraFactory {

    /** Opens the first back-facing camera, or camera 0 when none faces back; null without a camera. */
    public static Camera open() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return Camera.open(id);
            }
        }
        return Camera.open(0);
    }

    /** Opens camera id, or null when there is no such camera. */
    public static Camera open(int id) {
        if (id < 0 || id >= Camera.getNumberOfCameras()) {
            return null;
        }
        return Camera.open(id);
    }
}
