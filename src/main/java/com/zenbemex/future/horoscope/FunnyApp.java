/*
 * Registers itself in a static field as soon as the app is created, then starts the ad, analytics,
 * app-state and font libraries in a fixed order inside onCreate.
 */
package com.zenbemex.future.horoscope;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.commonsdk.UMConfigure;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import unnamed.AppState;

public class FunnyApp extends MultiDexApplication {
    public static FunnyApp instance;
    public static boolean loaded = false;

    @Override public void onCreate() {
        super.onCreate();
        // Assigned before any library setup, so code reached from the calls below can already read
        // instance instead of getting the unattached fallback from getInstance.
        instance = this;
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(this, "YOUR_FACEBOOK_APP_ID");
        AppEventsLogger.activateApp(this);
        initUmeng();
        AppState.getInstance().initAsync();
        initCalligraphy();
    }

    // Falls back to a new, unattached instance before onCreate has run
    public static FunnyApp getInstance() {
        if (instance == null) {
            return new FunnyApp();
        }
        return instance;
    }

    private void initCalligraphy() {
        // Every inflated text view without its own fontPath attribute gets funntext.ttf, and
        // R.attr.fontPath is the attribute Calligraphy checks on each view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/funntext.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
