/*
 * Shows age, gender and ethnicity results from a serialized FunnyPersonData extra beside the
 * user's photo, decoded from a path extra into a FunCircleView. A banner AdView is loaded into the
 * layout's container and logs load and click events under RACIAL_BANNER through EventLogger. The
 * activity destroys the AdView when it is replaced or when the activity is destroyed.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.horoutils.FunCircleView;
import com.zenbemex.future.horoscope.turebean.FunnyPersonData;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.BitmapLoader;
import unnamed.EventLogger;

public class RacialAnalysisOutActivity extends BaseActivity {

    private FunCircleView photoView;
    private Intent intent;
    private String photoPath;
    private Bitmap bitmap;
    private TextView ageText, genderText, ethnicText;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because loadBannerAd and the view lookups below depend on it.
        setContentView(R.layout.activity_racial_analysis_out);
        loadBannerAd("YOUR_PLACEMENT_ID");

        intent = getIntent();
        photoPath = intent.getStringExtra("zenbemex_photo_path");
        FunnyPersonData personData = (FunnyPersonData) intent.getSerializableExtra("zenbemex_intent_data");
        photoView = (FunCircleView) findViewById(R.id.recial_cirlimg);
        ageText = (TextView) findViewById(R.id.recial_agetext);
        genderText = (TextView) findViewById(R.id.recial_gendertext);
        ethnicText = (TextView) findViewById(R.id.recial_ethnictext);

        // When decoding returns null the circle view keeps the layout's image, or draws as a plain
        // ImageView when it has none.
        bitmap = BitmapLoader.decodeSampled(photoPath, 720, 1080);

        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }

        // Without person data the three text views keep their layout text; age goes through
        // String.valueOf so setText receives text.
        if (null != personData) {
            genderText.setText(personData.getGender());
            ageText.setText(String.valueOf(personData.getAge()));
            ethnicText.setText(personData.getEthnicity());
        }
    }


    /**
     * Loads the Facebook banner ad.
     *
     * @param placementId placement id
     */
    public void loadBannerAd(String placementId) {
        RelativeLayout bannerContainer =
                (RelativeLayout) findViewById(R.id.recial_face_banner);
        // Releasing an earlier AdView first leaves a single live banner after repeated calls.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        // The listener is attached before loadAd starts the request; errors and impressions are
        // ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, EventLogger.RACIAL_BANNER, "show"); //F Banner
            }

            @Override
            public void onAdClicked(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, EventLogger.RACIAL_BANNER, "click"); //F Banner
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
        // Clearing the field after destroy prevents a second destroy on the same banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
