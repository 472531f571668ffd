package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Handler on the main thread that the camera reports to, such as the torch being switched (8 on, 9 off). */
public abstract class CameraHandler extends Handler {

    protected CameraHandler() {
        super(Looper.getMainLooper());
    }
}
