/*
 * Opens and configures a device camera for barcode scanning, runs its preview, and crops preview
 * frames to a scan rectangle for ZXing decoding. openDriver must be called first. It opens the
 * camera and binds the preview surface; on its first call only, it also reads the camera
 * parameters and applies any framing size requested earlier. startPreview, requestPreviewFrame and
 * toggleFlash do nothing while no camera is open. A requested frame is delivered once through
 * PreviewCallbackHandler to the given Handler, and buildLuminanceSource cuts frames to the
 * rectangle from getFramingRectInPreview.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    private final Context context;
    private final CameraConfigurationManager configManager;
    private Camera camera;
    /**
     * Set by the first openDriver; closeDriver leaves it set, so a reopened camera skips
     * initFromCameraParameters and the pending-size step.
     */
    private boolean initialized;
    private boolean previewing;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * A framing size requested before initialization, held until openDriver applies it; 0 means
     * nothing is pending.
     */
    private int requestedWidth;
    private int requestedHeight;
    private final PreviewCallbackHandler previewCallback;
    private ScanConfig scanConfig;
    /**
     * -1 makes openDriver call CameraFactory.open() without an id.
     */
    private int requestedCameraId = -1;
    private PreviewFrameHandler previewHandler;

    public CameraManager(Context context, ScanConfig scanConfig) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallbackHandler(configManager);
        this.scanConfig = scanConfig;
    }

    /**
     * An already open camera is reused and only gets the new surface. Throws IOException if
     * CameraFactory returns null.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            if (requestedCameraId >= 0) {
                theCamera = CameraFactory.open(requestedCameraId);
            } else {
                theCamera = CameraFactory.open();
            }

            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
            if (requestedWidth > 0 && requestedHeight > 0) {
                setManualFramingRect(requestedWidth, requestedHeight);
                requestedWidth = 0;
                requestedHeight = 0;
            }
        }

        // The parameters are saved in flattened form before configuring so a failure can be rolled
        // back. On a RuntimeException they are restored and configuration is tried once more; a
        // second failure is swallowed.
        Camera.Parameters parameters = theCamera.getParameters();
        String parametersFlattened = parameters == null ? null : parameters.flatten();
        try {
            configManager.setDesiredCameraParameters(theCamera);
        } catch (RuntimeException re) {
            // Reset:
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera);
                } catch (RuntimeException re2) {
                    // Give up
                }
            }
        }

    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Also drops both cached rectangles so they are computed again for the next camera.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Toggles camera flash. A camera that reports no flash mode is treated as off; a closed
     * driver does nothing.
     */
    public synchronized void toggleFlash(CameraHandler callback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Message message = new Message();
        // Message what 9 is sent after switching the torch off, 8 after switching it on.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            message.what = 9;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            message.what = 8;
        }
        camera.setParameters(parameters);
        callback.sendMessage(message);
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            previewHandler = new PreviewFrameHandler(camera);
        }
    }


    /**
     * The frame handler is stopped even when no preview is running.
     */
    public synchronized void stopPreview() {
        if (previewHandler != null) {
            previewHandler.stop();
            previewHandler = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Registers a one-shot callback, so each call yields at most one frame; does nothing unless a
     * preview is running.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }


    /**
     * Computed once and cached: a square 60% of the screen width, centered horizontally, with its
     * top at one fifth of the leftover height. For a 1080x1920 screen the width is 648, left is
     * (1080-648)/2 = 216 and top is (1920-648)/5 = 254, giving 216,254 to 864,902.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                return null;
            }

            int width = (int) (screenResolution.x * 0.6);
            int height = width;
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 5;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);

        }
        return framingRect;
    }

    /**
     * Scales screen x by camera height over screen width, and screen y by camera width over screen
     * height. With camera 1280x720 and screen 1080x1920, left 216 becomes 216*720/1080 = 144 and
     * top 254 becomes 254*1280/1920 = 169 after integer division.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null) {
                return null;
            }
            Rect framingRect = new Rect(rect);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }

            framingRect.left = framingRect.left * cameraResolution.y / screenResolution.x;
            framingRect.right = framingRect.right * cameraResolution.y / screenResolution.x;
            framingRect.top = framingRect.top * cameraResolution.x / screenResolution.y;
            framingRect.bottom = framingRect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = framingRect;
        }
        return framingRectInPreview;
    }

    /**
     * Before openDriver has initialized, the size is only stored. After that it is clamped to the
     * screen and placed with the same centering and one-fifth top offset as getFramingRect, and
     * the cached preview rectangle is cleared so it is recomputed.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();

            if (width > screenResolution.x) {
                width = screenResolution.x;
            }

            if (height > screenResolution.y) {
                height = screenResolution.y;
            }

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 5;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            framingRectInPreview = null;
        } else {
            requestedWidth = width;
            requestedHeight = height;
        }
    }

    /**
     * Returns null until a preview rectangle exists, and a null scanConfig is replaced by a
     * default one. Full-frame mode uses the whole image; otherwise the crop starts 48 pixels below
     * the preview rectangle's top.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();

        if (rect == null) {
            return null;
        }

        if(scanConfig == null){
            scanConfig = new ScanConfig();
        }
        // 组装成数据源。
        if (scanConfig.isFullFrame()) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
        } else {
            return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top + 48,
                    rect.width(), rect.height(), false);
        }

    }

}
