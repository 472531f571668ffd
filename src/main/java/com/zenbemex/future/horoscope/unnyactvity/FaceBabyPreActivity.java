/*
 * Gathers two face photos through FuFaceCameraActivity, merges them with FaceApiClient, and passes
 * the outcome to OutBabyPreActivity through PrefsUtil keys rather than Intent extras. Callback
 * results are posted to mergeHandler, so the screen change runs in handleMessage on the thread
 * that created the handler. Both the success and the error messages open the result screen and
 * finish this one, but only success stores the merged image path. An interstitial loaded in
 * onCreate is shown over the result screen when it is ready.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.horoutils.FunCircleView;
import com.zenbemex.future.horoscope.outactvity.OutBabyPreActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.EventLogger;
import unnamed.BitmapLoader;
import unnamed.FaceApiClient;
import unnamed.GenerateCallback;
import unnamed.PrefsUtil;

/**
 * Collects one photo per parent, then sends them to FaceApiClient to merge. parentIndex records
 * which slot the camera result fills, 0 for the boy and 1 for the girl.
 */
public class FaceBabyPreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView scanLine;
    private String boyPhotoPath;
    private String girlPhotoPath;
    private FunCircleView boyImage;
    private FunCircleView girlImage;
    private Intent outIntent;

    /**
     * Set only in onActivityResult. startMerge refuses to begin until both flags are true.
     */
    private boolean boyPhotoSelected;
    private boolean girlPhotoSelected;
    private InterstitialAd interstitialAd;
    private int parentIndex = 0;//0是男 1是女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_baby_pre);
        loadAd(this);
        scanLine = findViewById(R.id.facebaby_line);
        boyImage = findViewById(R.id.facebaby_addboyimg);
        girlImage = findViewById(R.id.facebaby_addgrilimg);
        findViewById(R.id.facebaby_addstart).setOnClickListener(this);
        findViewById(R.id.facebaby_addboy).setOnClickListener(this);
        findViewById(R.id.facebaby_addgril).setOnClickListener(this);
        boyPhotoSelected = false;
        girlPhotoSelected = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebaby_addboy:
                parentIndex = 0;
                // 1 is the photo index, 2259 the scan type and 2263 the request code. Each must match
                // what the camera screen and onActivityResult expect.
                openFaceCamera(1, 2259, parentIndex);
                break;
            case R.id.facebaby_addgril:
                parentIndex = 1;
                openFaceCamera(1, 2259, parentIndex);
                break;
            case R.id.facebaby_addstart:
                startMerge();
                break;
        }
    }

    /**
     * The mother is checked first, so with neither photo present only the mother message shows.
     * The father's photo is downsampled and re-saved as a JPEG file before the request, while the
     * mother's file is sent as it was taken. The scan line starts before the request, and the
     * screen finishes on either outcome.
     */
    private void startMerge() {
        if (!girlPhotoSelected) {
            Toast.makeText(this, "No mother's photo", Toast.LENGTH_SHORT).show();
            return;
        } else if (!boyPhotoSelected) {
            Toast.makeText(this, "No father's photo", Toast.LENGTH_SHORT).show();
            return;
        }
        startScanAnimation();
        FaceApiClient.getInstance().generateMergedFace(this, decodeScaledFile(boyPhotoPath), new File(girlPhotoPath), new GenerateCallback() {
            @Override
            public void onSuccess(String path) {
                Log.e("facebaby", "onMergeSuccessfull");
                // Only a non-null path is posted; a null path sends neither message.
                if (path != null) {
                    Message message = Message.obtain();
                    message.what = 2265;
                    message.obj = path;
                    mergeHandler.sendMessage(message);
                }
            }

            @Override
            public void onError() {
                Log.e("facebaby", "onMergeError");
                mergeHandler.sendEmptyMessage(1990);
            }
        });
    }

    /**
     * Handles 1990, posted by onError, and 2265, posted by onSuccess. Both branches store the two
     * parent paths and the scan type 2259, open OutBabyPreActivity, show the interstitial if it is
     * loaded, and finish; 2265 also stores the merged path. Any other what value is ignored.
     */
    Handler mergeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1990:
                    outIntent = new Intent(FaceBabyPreActivity.this, OutBabyPreActivity.class);
                    PrefsUtil.putString(FaceBabyPreActivity.this, "zenbemex_boy_path", boyPhotoPath);
                    PrefsUtil.putString(FaceBabyPreActivity.this, "zenbemex_gril_path", girlPhotoPath);
                    PrefsUtil.putInt(FaceBabyPreActivity.this, "zenbemex_photo_scannactvity", 2259);
                    startActivity(outIntent);
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_FACE_BABY, EventLogger.ACTION_FACE_BABY_AD, "show");
                    }
                    // Finishing right after starting the result screen takes this screen off the
                    // back stack.
                    finish();
                    break;
                case 2265:
                    String path = (String) msg.obj;
                    outIntent = new Intent(FaceBabyPreActivity.this, OutBabyPreActivity.class);
                    PrefsUtil.putString(FaceBabyPreActivity.this, "zenbemex_photo_path", path);
                    PrefsUtil.putString(FaceBabyPreActivity.this, "zenbemex_boy_path", boyPhotoPath);
                    PrefsUtil.putString(FaceBabyPreActivity.this, "zenbemex_gril_path", girlPhotoPath);
                    PrefsUtil.putInt(FaceBabyPreActivity.this, "zenbemex_photo_scannactvity", 2259);
                    startActivity(outIntent);
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_FACE_BABY, EventLogger.ACTION_FACE_BABY_AD, "show");
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * If every result is granted, the camera opens for the slot held in parentIndex; any denial
     * shows a toast and stops. An empty results array, which Android delivers when the request is
     * interrupted, also retries, and openFaceCamera asks again if permission is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            openFaceCamera(1, 2259, parentIndex);
        } else {
            openFaceCamera(1, 2259, parentIndex);
        }
    }

    /**
     * Passes the photo index, the scan type and the parent slot as extras; onActivityResult reads
     * the slot back from the result's "FunBaby" extra to choose which preview to fill. Without
     * camera permission it only requests it, and onRequestPermissionsResult repeats the call.
     */
    private void openFaceCamera(int photoIndex, int scanType, int parentIndex) {
        if (hasCameraPermission()) {
            Intent scanIntent = new Intent(this, FuFaceCameraActivity.class);
            scanIntent.putExtra("photo_index", photoIndex);
            scanIntent.putExtra("zenbemex_photo_scannactvity", scanType);
            scanIntent.putExtra("FunBaby", parentIndex);
            startActivityForResult(scanIntent, 2263);
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no "FunBaby" extra defaults to 0 and fills the father slot, and any
        // non-zero value fills the mother slot. The selected flag is set even when the path fails
        // to decode; only the preview update is skipped when the bitmap is null.
        if (requestCode == 2263 && resultCode == Activity.RESULT_OK) {
            if (data.getIntExtra("FunBaby", 0) == 0) {
                boyPhotoSelected = true;
                boyPhotoPath = data.getStringExtra("zenbemex_photo_path");
                Bitmap bitmap = BitmapLoader.decodeSampled(boyPhotoPath, 720, 1080);
                if (bitmap != null) {
                    boyImage.setImageBitmap(bitmap);
                }
            } else {
                girlPhotoSelected = true;
                girlPhotoPath = data.getStringExtra("zenbemex_photo_path");
                Bitmap bitmap = BitmapLoader.decodeSampled(girlPhotoPath, 720, 1080);
                if (bitmap != null) {
                    girlImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * 扫描波浪线
     */
    private void startScanAnimation() {
        scanLine.setVisibility(View.VISIBLE);
        // Moves the line down from its own position by 60% of the parent's height over 1.5 s at
        // constant speed, restarting from the top forever, since a repeat count of -1 is INFINITE.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.6f);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(translateAnimation);
    }

    /**
     * Any exception during setup is swallowed, which can leave interstitialAd null; mergeHandler
     * checks for null before showing it. Only clicks are tracked, the other callbacks just log or
     * do nothing, and nothing here reloads the ad after it is shown.
     */
    public void loadAd(Context context) {
        try {
            interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("uuuuuuuu", "====onError=====");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("uuuuuuuu", "====onAdLoaded=====");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("uuuuuuuu", "====onAdClicked=====");
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_FACE_BABY, EventLogger.ACTION_FACE_BABY_AD, "click");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("uuuuuuuu", "====onLoggingImpression=====");
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * An inSampleSize of 2 halves each dimension, so a 4000 x 3000 photo decodes to 2000 x 1500,
     * about a quarter of the pixels.
     */
    public File decodeScaledFile(String pathName) {

        //parameters for decode scaled image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // A path that fails to decode gives a null bitmap and a null file, which the merge reports
        // as an error.
        return saveBitmapToFile(bitmap);
    }

    /**
     * Compression happens entirely in memory before the file is opened, and try-with-resources
     * closes the output stream even when a write throws.
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // Every call writes the same temp.jpg in the app's cache, so each call replaces the last
        // file.
        File imageFile = new File(getCacheDir(), "temp.jpg");

        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());

            // Copies the compressed JPEG, made at quality 50, out in 100 KB chunks. A failed copy
            // gives null, which the merge reports as an error.
            byte[] buffer = new byte[100 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }
}
