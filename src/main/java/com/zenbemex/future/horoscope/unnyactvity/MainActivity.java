/*
 * Runs the app's home screen: two fragments in a tabbed ViewPager under a collapsing app bar whose
 * header loops a bundled video, plus a banner ad and two interstitial ads. onCreate builds the
 * views, stores screen metrics on the shared AppState, then starts the banner load and both
 * interstitial loads. Touching the video opens FuFaceCameraActivity once camera permission is
 * held. If permission must be requested first, the launch is kept as a PermissionCallback, and
 * onRequestPermissionsResult runs it only when every requested permission was granted. The very
 * first back press shows a rating dialog instead of leaving, and a SharedPreferences flag makes
 * sure it happens once.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.facefragment.FreeFragment;
import com.zenbemex.future.horoscope.facefragment.HotFragment;
import com.zenbemex.future.horoscope.scopeadapter.FunnyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequest;
import unnamed.ApiConfig;
import unnamed.AppState;
import unnamed.EventLogger;
import unnamed.AdListenerAdapter;

/**
 * 应用主页面
 */

public class MainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FunnyPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Rebuilt with the same two extras on every camera launch, whether the launch is direct or
     * happens after permission is granted.
     */
    private Intent cameraIntent;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private VideoView videoView;
    private AdView bannerAdView;//facebook banner ad
    private Handler handler = new Handler();
    /**
     * Shared singleton; onCreate writes this screen's metrics into its screen member.
     */
    public AppState appState = AppState.getInstance();
    /**
     * Interstitial that is shown on a video touch and reloaded each time it is closed.
     */
    public unnamed.InterstitialAd interstitialHelper;

    /**
     * Interstitial from com.facebook.ads, created and loaded in loadInterstitialAd and destroyed
     * in onDestroy.
     */
    public InterstitialAd interstitialAd;

    /**
     * Set to SOURCE_MAIN when an interstitial is shown, so the click listeners of both
     * interstitials log their clicks under that source.
     */
    public String adSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags are only added on API 19 and above, where the translucent status flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_main);
        //初始化控件
        setupViews();
        appState.screen.readScreenMetrics(this);
        loadBannerAd("YOUR_FACEBOOK_BANNER_PLACEMENT_ID");//banner 广告
        // The interstitial starts loading here, well before any touch can ask to show it.
        initAdMob(this);
        loadInterstitialAd(MainActivity.this);//facebook插屏广告
    }

    /**
     * 初始化控件，绑定数据
     */
    private void setupViews() {
        fragments = new ArrayList<>();
        // The list order is the page order handed to the adapter: HotFragment first, then
        // FreeFragment.
        fragments.add(new HotFragment(this));
        fragments.add(new FreeFragment(this));

        tabLayout = (TabLayout) findViewById(R.id.funnyfra_tablayout);
        viewPager = (ViewPager) findViewById(R.id.funnyfra_viewpager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FunnyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.funnyfra_collToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.funnyfra_appBarLayout);
        videoView = (VideoView) findViewById(R.id.main_video);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true so that the first offset that is not fully collapsed clears the title.
            boolean titleVisible = true;
            // The value -1 means "not read yet"; the scroll range is read lazily on the first
            // callback and then cached.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int vOffset) {
                if (totalScrollRange == -1)
                    totalScrollRange = appBarLayout.getTotalScrollRange();

                // vOffset is 0 when expanded and -range when fully collapsed. With a range of 300,
                // an offset of -300 sums to 0 and the app name shows. Any other offset blanks the
                // title once, and titleVisible stops repeated setTitle calls.
                if (totalScrollRange + vOffset == 0) {//完全折叠
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    titleVisible = true;
                } else if (titleVisible) {//未折叠
                    collapsingToolbar.setTitle(" ");//设置为空格
                    titleVisible = false;
                }
            }
        });

        setupVideo();
    }

    private void setupVideo() {
        // The video is loaded from this package's raw resources by resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.funny_video));
        // Playback starts only after the media is prepared, since start before then has nothing to
        // play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        // Restarting on completion makes the header video loop forever.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        //视屏控件的触摸事件监听器
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When permission is already held, the camera screen opens at once. Then, if the
                // interstitial has an ad ready, it is shown and the show is logged with
                // SOURCE_MAIN.
                if (hasCameraPermission()) {
                    cameraIntent = new Intent(MainActivity.this, FuFaceCameraActivity.class);
                    cameraIntent.putExtra("photo_index", 1);
                    cameraIntent.putExtra("zenbemex_photo_scannactvity", 2256);
                    startActivity(cameraIntent);
                    if (interstitialHelper != null && interstitialHelper.isLoaded()) {//展示插屏广告
                        interstitialHelper.show();
                        adSource = EventLogger.SOURCE_MAIN;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_INTERSTITIAL, EventLogger.SOURCE_MAIN, "show");
                    }
                } else {
                    // The callback is stored before the request is made, so
                    // onRequestPermissionsResult can find it; it repeats the same launch and ad
                    // steps.
                    setPermissionCallback(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            cameraIntent = new Intent(MainActivity.this, FuFaceCameraActivity.class);
                            cameraIntent.putExtra("photo_index", 1);//transfer photo index
                            cameraIntent.putExtra("zenbemex_photo_scannactvity", 2256);//transfer photo from
                            startActivity(cameraIntent);
                            if (interstitialHelper != null && interstitialHelper.isLoaded()) {//展示插屏广告
                                interstitialHelper.show();
                                adSource = EventLogger.SOURCE_MAIN;
                                EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_INTERSTITIAL, EventLogger.SOURCE_MAIN, "show");
                            }
                        }
                    });
                    requestCameraPermission();//申请相机权限
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keys are initialised on every start, but only while either one is still empty.
        if (TextUtils.isEmpty(ApiConfig.getApiKey()) ||
                TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            ApiConfig.init(this);
        }
    }


    /**
     * Holds only the most recent callback; each setPermissionCallback call replaces the one before
     * it.
     */
    protected PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled; nothing runs.
        if (grantResults.length <= 0) {
            return;
        }
        // A single denial is enough to stop: a result of [GRANTED, DENIED] shows the toast and
        // skips the callback.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The stored callback runs no matter which requestCode came back.
        permissionCallback.onPermissionGranted();
    }

    /**
     * 权限申请回调
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public void initAdMob(Context context) {//插屏广告
        // Each call makes a new instance, replacing any earlier one held in the field.
        interstitialHelper = new unnamed.InterstitialAd(context);
        interstitialHelper.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialHelper.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("zenbemex", "=====onAdClosed====");
                // Reloading after every close keeps an ad ready for the next video touch.
                interstitialHelper.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_INTERSTITIAL, adSource, "click");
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
        interstitialHelper.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 加载banner广告
     */
    public void loadBannerAd(String placementId) {
        RelativeLayout banner = (RelativeLayout) findViewById(R.id.funny_face_banner);
        // Any earlier banner is destroyed, and the container is emptied, so the layout holds only
        // one banner at a time.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
        banner.removeAllViews();
        banner.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The "show" event is logged when the ad loads, not on its impression callback.
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_FB_BANNER, EventLogger.SOURCE_BANNER, "show");
            }

            @Override
            public void onAdClicked(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_FB_BANNER, EventLogger.SOURCE_BANNER, "click");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bannerAdView.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner field is also set to null, so a later loadBannerAd will not destroy it a
        // second time.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void loadInterstitialAd(Context context) {
        // Any exception from creating or loading this ad is swallowed, which leaves the screen
        // without this interstitial.
        try {
            interstitialAd = new InterstitialAd(context, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("zenbemex", "====onInterstitialDisplayed=====");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("zenbemex", "====onInterstitialDismissed=====");
                    // Reloading after dismissal keeps this interstitial ready to be shown again.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("zenbemex", "====onError=====");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("zenbemex", "====onAdLoaded=====");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("zenbemex", "====onAdClicked=====");
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.TYPE_FB_INTERSTITIAL, adSource, "click");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("zenbemex", "====onLoggingImpression=====");
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The "back" flag defaults to true. The first press shows the dialog, stores false and
        // returns true, which consumes the key so the activity stays open. Every later press goes
        // through to the default handling. commit writes the flag synchronously before the method
        // returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences firstBack = getSharedPreferences("first_back", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = firstBack.edit();
            boolean back = firstBack.getBoolean("back", true);
            if (back) {
                showRatingDialog();
                editor.putBoolean("back", false);
                editor.commit();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showRatingDialog() {
        View ratingView = LayoutInflater.from(this).inflate(R.layout.funny_rating_view, null);
        RatingBar rateBar = (RatingBar) ratingView.findViewById(R.id.go_rating);
        RelativeLayout cancel = (RelativeLayout) ratingView.findViewById(R.id.go_cancel);
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                try {
                    // Ratings below 4 only show a toast, and 4 or more open the store page. For
                    // example, 3.5 gives the toast and 4.0 opens the market link.
                    if (rating < 4.0f) {
                        Toast.makeText(MainActivity.this, "Thank You", Toast.LENGTH_SHORT).show();
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.zenbemex.future.horoscope");
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // startActivity throws if no app handles market: URIs; the catch below
                        // only prints that error.
                        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(storeIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Touching outside the dialog does not close it; the cancel view dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        dialog.setTitle("Can you give me a five-star review? Thank You!");
        dialog.setView(ratingView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener is attached after show and uses the local dialog, so a tap on the cancel
        // view closes this dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
