/*
 * Runs a live code scan on a camera preview surface. Camera setup follows the surface lifecycle:
 * onResume builds a fresh CameraManager and opens it at once if the surface already exists, or
 * else waits for surfaceCreated, while onPause quits the capture handler and closes the driver. A
 * ScanResult passed to handleResult, including one decoded from an album image, opens
 * QrcodeActivity with its text and closes this screen. A ScanConfig from the Intent's
 * "zxingConfig" extra, or a default one, sets beep, vibration and which bottom controls show, and
 * it is shared with the viewfinder and each CameraManager. An interstitial loaded in onCreate is
 * shown after the generate button or a result when it is ready, and it reloads after closing.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.zxing.GenerateActivity;
import com.zenbemex.future.horoscope.zxing.QrcodeActivity;
import com.zenbemex.future.horoscope.zxing.QrumFindViews;

import java.io.IOException;

import unnamed.AdListenerAdapter;
import unnamed.AdRequest;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.DecodeCallback;
import unnamed.DecodeTask;
import unnamed.DialogListener;
import unnamed.EventLogger;
import unnamed.InactivityTimer;
import unnamed.InterstitialAd;
import unnamed.ScanConfig;
import unnamed.ScanHelper;
import unnamed.ScanResult;
import unnamed.UriUtil;

public class CameraPageActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
     * the camera now or wait for the callback, and onPause uses it to decide whether to remove the
     * callback.
     */
    private boolean surfaceReady;
    private ImageView flashLightIcon;

    private TextView flashLightText;

    private LinearLayout flashLightLayout;
    private LinearLayout albumLayout;
    private LinearLayout bottomLayout;

    private CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    private InactivityTimer inactivityTimer;
    private ScanHelper scanHelper;
    private SurfaceView previewView;
    private CaptureHandler captureHandler;
    private QrumFindViews viewfinderView;
    /**
     * Never null after onCreate: it holds either the Intent's value or a default ScanConfig, and
     * the viewfinder, the timer switches and every new CameraManager read from it.
     */
    public ScanConfig zxingConfig;
    private ImageView generateQrIcon;

    private TextView generateQrText;

    static {
        /* *
         * 启用矢量图兼容
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public QrumFindViews getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null until initCamera succeeds, and null again after onPause, so callers must check before
     * using it.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void resetViewfinder(){
        viewfinderView.reset();
    }
    public InterstitialAd interstitialAd;
    /**
     * Source label for ad click events. It starts as the scan source and switches each time an ad
     * is shown, so onAdClicked reports where the last shown ad appeared.
     */
    private String adSource = EventLogger.SOURCE_SCAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_page);
        try {
            // A missing extras Bundle throws NullPointerException here and a value of the wrong
            // type throws ClassCastException. Both are only logged, and the default below takes
            // over.
            zxingConfig = (ScanConfig) this.getIntent().getExtras().get("zxingConfig");
        } catch (Exception e) {
            Log.i("config", e.toString());
        }
        if (zxingConfig == null) {
            zxingConfig = new ScanConfig();
        }
        // initAd runs first, so interstitialAd is already set before any click listener installed
        // by initViews can read it.
        initAd(this);
        initViews();
        surfaceReady = false;
        scanHelper = new ScanHelper(this);
        inactivityTimer = new InactivityTimer(this);
        inactivityTimer.setBeepEnabled(zxingConfig.isBeepEnabled());
        inactivityTimer.setVibrateEnabled(zxingConfig.isVibrateEnabled());

    }

    private void initViews() {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        previewView.setOnClickListener(this);

        viewfinderView = (QrumFindViews) findViewById(R.id.viewfinder_view);
        viewfinderView.setZxingConfig(zxingConfig);


        flashLightIcon = (ImageView) findViewById(R.id.flashLightIv);
        flashLightText = (TextView) findViewById(R.id.flashLightTv);
        flashLightLayout = (LinearLayout) findViewById(R.id.flashLightLayout);
        flashLightLayout.setOnClickListener(this);

        albumLayout = (LinearLayout) findViewById(R.id.albumLayout);

        albumLayout.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);


        generateQrIcon = (ImageView) findViewById(R.id.generateqrcode_img);
        generateQrText = (TextView) findViewById(R.id.generateqrcode_text);
        // Visibility set from the config comes first. The flash check below then hides the flash
        // layout on a device without a flash.
        setViewVisible(bottomLayout, zxingConfig.isBottomVisible());
        setViewVisible(flashLightLayout, zxingConfig.isFlashVisible());
        setViewVisible(albumLayout, zxingConfig.isAlbumVisible());

        if (zxingConfig.isFlashVisible() && hasFlash(getPackageManager())) {
            flashLightLayout.setVisibility(View.VISIBLE);
        } else {
            flashLightLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.generateqrcode_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The generator opens first, and then the interstitial shows over it if one is
                // ready. adSource is relabelled so that a click on that ad counts as coming from
                // the generate button.
                startActivity(new Intent(CameraPageActivity.this, GenerateActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    adSource = EventLogger.SOURCE_GENERATE;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_CAMERA, EventLogger.SOURCE_GENERATE, "show");
                }
            }
        });
    }

    /**
     * Creates the interstitial and starts the first load. The listener starts a new load each time
     * an ad closes, so a later show can use a fresh ad. Load failures are only logged.
     */
    public void initAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("zenbemex", "=====onAdClosed====");
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_CAMERA, adSource, "click");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("zenbemex", "=====onAdLoaded====");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("zenbemex", "=====onAdFailedToLoad====" + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Walks every system feature looking for the camera flash feature name. A null PackageManager
     * or null feature array gives false, and null entries are skipped. For example, a device
     * listing only camera and autofocus features returns false.
     */
    public static boolean hasFlash(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] info = pm.getSystemAvailableFeatures();
            if (info != null) {
                for (FeatureInfo f : info) {
                    if (f != null) {
                        if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stops the helper and the inactivity timer, then opens QrcodeActivity with the decoded text
     * under "codedContent". If an interstitial is loaded it shows over the new screen and adSource
     * switches back to scan. finish() then removes this screen, so Back from the result does not
     * return to the camera.
     */
    public void handleResult(ScanResult rawResult) {
        scanHelper.stop();
        inactivityTimer.cancel();
        Intent intent = new Intent(this, QrcodeActivity.class);
        intent.putExtra("codedContent", rawResult.getText());
        startActivity(intent);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adSource = EventLogger.SOURCE_SCAN;
            EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_CAMERA, EventLogger.SOURCE_SCAN, "show");
        }
        finish();
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new manager is made on every resume because onPause closes the previous one. The
        // viewfinder must be handed the new manager as well.
        cameraManager = new CameraManager(getApplication(), this.zxingConfig);

        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a new CaptureHandler for the new manager.
        captureHandler = null;

        surfaceHolder = previewView.getHolder();
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.start();
        scanHelper.resume();
    }

    /**
     * Throws for a null holder, and returns at once if this manager is already open, so onResume
     * and surfaceCreated cannot open it twice. The handler is created only after openDriver
     * returns, so a failed open leaves it null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            // Both I/O and runtime failures from opening the camera end in the same error dialog.
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SCAN");
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new DialogListener(this));
        builder.setOnCancelListener(new DialogListener(this));
        builder.show();
    }

    @Override
    protected void onPause() {
        Log.i("BaseCameraPage", "onPause");
        // The handler is quit first, then the helper and the timer, then the driver. Setting the
        // handler to null makes the next initCamera create a new one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        scanHelper.pause();
        inactivityTimer.close();
        cameraManager.closeDriver();
        // While the surface exists, the callback stays registered so surfaceDestroyed can still
        // clear surfaceReady. Otherwise it is removed, and onResume adds it again.
        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        scanHelper.shutdown();
        viewfinderView.release();
        super.onDestroy();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes a repeated surfaceCreated do nothing, so the camera opens only once per
        // surface.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera at once.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void onStatusChanged(int nowStatus) {

    }

    @Override
    public void onClick(View v) {
        //闪关灯的点击事件
        switch (v.getId()) {

            case R.id.flashLightLayout:

                // The toggle is handed the capture handler, which is null if the camera failed to
                // open.
                cameraManager.toggleFlash(captureHandler);
                break;

            //相册的点击事件
            case R.id.albumLayout:

                Intent innerIntent = new Intent();
                innerIntent.setAction(Intent.ACTION_PICK);
                innerIntent.setType("image/*");
                // Request code 10 must match the check in onActivityResult.
                startActivityForResult(innerIntent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当选择图片完成后
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The picked image's URI is turned into a file path and then decoded. A success goes
            // through handleResult and closes this screen; a failure only shows a toast.
            String path = UriUtil.getPath(this, data.getData());
            DecodeTask decodeTask = new DecodeTask(path, new DecodeCallback() {
                @Override
                public void onSuccess(ScanResult result) {
                    handleResult(result);
                }

                @Override
                public void onFailure() {
                    Toast.makeText(CameraPageActivity.this, R.string.scan_failed_tip, Toast.LENGTH_SHORT).show();
                }
            });
            decodeTask.run();
        }
    }

}
