package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zenbemex.future.horoscope.unnyactvity.CameraPageActivity;

/**
 * Runs the scan: starts the preview, decodes frames one at a time on a worker thread, and hands a
 * found code to the scan screen.
 */
public final class CaptureHandler extends CameraHandler {
    static final int MESSAGE_DECODE = 1;
    static final int MESSAGE_DECODE_SUCCEEDED = 2;
    static final int MESSAGE_DECODE_FAILED = 3;

    private final CameraPageActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final QrDecoder decoder = new QrDecoder();
    private boolean running = true;

    public CaptureHandler(CameraPageActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MESSAGE_DECODE) {
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        cameraManager.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeHandler, MESSAGE_DECODE);
        }
    }

    /** Runs on the decode thread. */
    private void decodeFrame(byte[] data, int width, int height) {
        String text = data == null ? null : decoder.decode(cameraManager.buildLuminanceSource(data, width, height));
        if (text != null) {
            obtainMessage(MESSAGE_DECODE_SUCCEEDED, new ScanResult(text)).sendToTarget();
        } else {
            obtainMessage(MESSAGE_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_DECODE_SUCCEEDED:
                running = false;
                activity.handleResult((ScanResult) message.obj);
                break;
            case MESSAGE_DECODE_FAILED:
                requestFrame();
                break;
            default:
                break;
        }
    }

    /** Stops decoding and the preview. */
    public void quit() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        removeMessages(MESSAGE_DECODE_SUCCEEDED);
        removeMessages(MESSAGE_DECODE_FAILED);
    }
}
