package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Handler on the main thread that the camera reports to, such as the torch being switched. */
public abstract class CameraHandler extends Handler {
    public static final int MESSAGE_TORCH_ON = 8;
    public static final int MESSAGE_TORCH_OFF = 9;

    protected CameraHandler() {
        super(Looper.getMainLooper());
    }
}
