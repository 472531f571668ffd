/*
 * Shows an aged-face result in a FunCircleView, decoding the image from base64 text kept in
 * PrefsUtil and falling back to a bundled picture when none is stored. A banner AdView is loaded
 * into the layout's container and reports load and click events to EventLogger. The scan type
 * stored in preferences chooses the tag those events are logged under.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.horoutils.FunCircleView;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.BitmapDecoder;
import unnamed.EventLogger;
import unnamed.PrefsUtil;

public class OutComeOldActivity extends BaseActivity {

    private FunCircleView photoView;
    private Intent intent;
    private int scanType;
    private String photoPath;
    private Bitmap bitmap;
    /**
     * Read by the ad listener each time an event fires, so the value chosen later in onCreate is
     * the one used, even though the banner starts loading first.
     */
    private String adTag = EventLogger.COME_OLD_BANNER;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_come);
        loadBannerAd("YOUR_PLACEMENT_ID");

        photoView = (FunCircleView) findViewById(R.id.outcome_denoldimg);

        intent = getIntent();

        photoPath = PrefsUtil.getString(this, "zenbemex_photo_path", "");

        scanType = PrefsUtil.getInt(this, "zenbemex_photo_scannactvity", 0);
        // Scan type 2258 keeps COME_OLD_BANNER; any other stored value, including the default 0,
        // switches to COME_OLD_OTHER_BANNER.
        if (scanType == 2258) {
            adTag = EventLogger.COME_OLD_BANNER;
        } else {
            adTag = EventLogger.COME_OLD_OTHER_BANNER;
        }
        if (!TextUtils.isEmpty(photoPath)) {
            bitmap = BitmapDecoder.decodeBase64Bitmap(photoPath);
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.mipmap.funn_hei_oldmale);
        }

    }

    /**
     * Loads the Facebook banner ad.
     *
     * @param placementId placement id
     */
    public void loadBannerAd(String placementId) {
        RelativeLayout bannerContainer =
                (RelativeLayout) findViewById(R.id.outcome_face_banner);
        // Releasing a previous AdView before building a new one leaves only one live banner in the
        // container.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, adTag, "show"); //F Banner
            }

            @Override
            public void onAdClicked(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, adTag, "click"); //F Banner
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner here and clearing the field stops it from outliving the activity
        // and prevents a second destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
