/*
 * Tests the QR scanner reached from the main screen's QR tile: decoding an album image, decoding a
 * camera preview frame, toggling the flash, and generating a code from typed text. ZXing's
 * QRCodeWriter builds the codes the app must read, and its QRCodeReader reads back the image the
 * app generates, so both directions are checked against the same library. Album images are written
 * as PNG files in a TemporaryFolder and returned through an activity result. Camera frames are fed
 * as raw preview bytes through Robolectric's shadow camera.
 */
package com.zenbemex.future.horoscope.zxing;

import static com.zenbemex.future.horoscope.AppDriver.answer;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.CameraPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QrCodeJobsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * QRCodeWriter scales the code and its quiet zone to fill a size by size matrix.
     */
    private static BitMatrix code(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private CameraPageActivity openScanner() {
        host(true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        com.zenbemex.future.horoscope.unnyactvity.MainActivity main = main();
        tap(main, R.id.hot_qrcode);
        return follow(main);
    }

    /**
     * Draws one pixel per matrix cell, black for set cells and white elsewhere. The image is
     * stored as lossless PNG so decoding sees exact black and white; a 200-wide matrix gives a 200
     * x 200 image.
     */
    private File image(String name, BitMatrix matrix) throws Exception {
        int size = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix == null || !matrix.get(x, y) ? 0xFFFFFFFF : 0xFF000000);
            }
        }
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void anAlbumImageWithACodeOpensItsTextAndOneWithoutShowsTheTip() throws Exception {
        CameraPageActivity scanner = openScanner();
        tap(scanner, R.id.albumLayout);
        // An empty 200 x 200 BitMatrix gives an all-white image with no code in it, so the scanner
        // must show scan_failed_tip.
        answer(scanner, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("blank.png", new BitMatrix(200)))));
        assertEquals(scanner.getString(R.string.scan_failed_tip), ShadowToast.getTextOfLatestToast());

        tap(scanner, R.id.albumLayout);
        // The 240-pixel code carries text that QrcodeActivity must show unchanged.
        answer(scanner, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("code.png", code("hello from the album", 240)))));
        QrcodeActivity result = follow(scanner);
        assertEquals("hello from the album", ((TextView) result.findViewById(R.id.hot_qrcode_textview)).getText().toString());
    }

    @Test
    public void aCameraFrameWithACodeOpensItsTextAndTheFlashRowTogglesTheTorch() throws Exception {
        CameraPageActivity scanner = openScanner();
        scanner.surfaceCreated(((android.view.SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        idle(100);
        // The opened camera is read from the private camera field of the scanner's camera manager.
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        // A camera without a flash reports no flash mode.
        Camera.Parameters parameters = camera.getParameters();
        // With flash-mode removed, the camera reports no flash mode before the first tap. The
        // toggle must reach torch from that state, and the second tap must turn it off.
        parameters.remove("flash-mode");
        camera.setParameters(parameters);
        tap(scanner, R.id.flashLightLayout);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        tap(scanner, R.id.flashLightLayout);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code fills a square whose side is the shorter preview side, placed in the top-left
        // corner of the frame.
        BitMatrix matrix = code("seen by the camera", Math.min(size.width, size.height));
        // Sized for a YUV 4:2:0 frame: width times height luma bytes, then half as many again for
        // chroma, so 640 x 480 gives 460800 bytes. Only the luma plane is written, 0 for dark
        // cells and 255 for light ones; the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixels outside the matrix stay light, as do the cells the code leaves unset.
                boolean dark = x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Polls up to 100 times, sleeping 20 ms and running the looper each time, until the
        // scanner starts a screen.
        for (int i = 0; i < 100 && shadowOf(scanner).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        QrcodeActivity result = follow(scanner);
        assertEquals("seen by the camera", ((TextView) result.findViewById(R.id.hot_qrcode_textview)).getText().toString());
    }

    @Test
    public void generateShowsACodeOfTheTypedTextAndEmptyTextGetsTheToast() throws Exception {
        CameraPageActivity scanner = openScanner();
        tap(scanner, R.id.generateqrcode_lin);
        GenerateActivity generate = follow(scanner);
        // With the field empty, the tap must show the toast and leave the image view without a
        // drawable.
        tap(generate, R.id.gener_fabu);
        assertEquals("Please enter a string to generate a QR code image", ShadowToast.getTextOfLatestToast());
        ImageView image = generate.findViewById(R.id.contentIv);
        assertNull(image.getDrawable());

        ((EditText) generate.findViewById(R.id.gener_contEd)).setText("  typed text  ");
        tap(generate, R.id.gener_fabu);
        // Reads the shown bitmap back as ARGB ints, and HybridBinarizer turns them into black and
        // white for QRCodeReader.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("typed text", decoded);
    }
}
