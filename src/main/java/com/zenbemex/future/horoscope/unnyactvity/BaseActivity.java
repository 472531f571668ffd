package com.zenbemex.future.horoscope.unnyactvity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.PermissionUtils;

/**
 * Base of every screen: wraps the context so that Calligraphy's default font reaches each text
 * view, goes full screen where a subclass asks for it, and holds the permission checks.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Screens that show a camera preview answer true to hide the status bar. */
    protected boolean isFullscreen() {
        return false;
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the storage and camera permissions not granted yet (request code 100). */
    public void requestCameraPermission() {
        PermissionUtils.requestDeniedPermissions(this);
    }

    /** True when the camera may be used; otherwise asks for it and answers false. */
    public boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    /** True when the storage and camera permissions are all granted. */
    public boolean hasPermissions() {
        return !PermissionUtils.hasDeniedPermissions(this);
    }
}
