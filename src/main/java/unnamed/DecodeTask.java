package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.RGBLuminanceSource;

/** Decodes a QR code from an image file. */
public class DecodeTask implements Runnable {
    private final String path;
    private final DecodeCallback callback;

    public DecodeTask(String path, DecodeCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapLoader.decodeSampled(path, 1024, 1024);
        String text = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            text = new QrDecoder().decode(new RGBLuminanceSource(width, height, pixels));
        }
        if (text != null) {
            callback.onSuccess(new ScanResult(text));
        } else {
            callback.onFailure();
        }
    }
}
