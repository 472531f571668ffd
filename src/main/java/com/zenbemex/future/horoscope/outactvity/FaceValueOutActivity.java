/*
 * Shows face-score results: seven scores from a serialized FunnyPersonData extra fill seven
 * FunProgressBar and TextView pairs, and the photo named by a path extra is decoded into an
 * ImageView. A 50-high banner AdView is loaded into a container from the layout and reports load
 * and click events to EventLogger. The activity owns the AdView and destroys it when a new one
 * replaces it or when the activity is destroyed.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.peview.FunProgressBar;
import com.zenbemex.future.horoscope.turebean.FunnyPersonData;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.BitmapLoader;
import unnamed.EventLogger;

public class FaceValueOutActivity extends BaseActivity {

    private FunProgressBar maleBar, femaleBar, eyeBar,
            noseBar, mouthBar, skinBar, defeatedBar;
    private TextView maleText, femaleText, eyeText,
            noseText, mouthText, skinText, defeatedText;
    private Intent intent;
    private ImageView nameImage;
    private int scanType;
    private Bitmap bitmap;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAd and initViews, since both look up views with
        // findViewById and would get null otherwise.
        setContentView(R.layout.activity_face_value_out);
        loadBannerAd("YOUR_PLACEMENT_ID");
        intent = getIntent();
        String photoPath = intent.getStringExtra("zenbemex_photo_path");
        scanType = intent.getIntExtra("zenbemex_photo_scannactvity", 0);
        // Each caller must put this extra, because the score calls below dereference it directly.
        FunnyPersonData personData = (FunnyPersonData) intent.getSerializableExtra("zenbemex_intent_data");

        initViews();


        // Each score goes both to its bar and, turned into text by concatenating with an empty
        // string, to the matching text view; the two groups set the same seven fields.
        maleBar.setCurrentProgress(personData.getMaleScore());
        femaleBar.setCurrentProgress(personData.getFemaleScore());
        defeatedBar.setCurrentProgress(personData.getDefeated());
        eyeBar.setCurrentProgress(personData.getEyeScore());
        noseBar.setCurrentProgress(personData.getNoseScore());
        skinBar.setCurrentProgress(personData.getSkinScore());
        mouthBar.setCurrentProgress(personData.getMouthScore());
        maleText.setText(personData.getMaleScore() + "");
        femaleText.setText(personData.getFemaleScore() + "");
        defeatedText.setText(personData.getDefeated() + "");
        eyeText.setText(personData.getEyeScore() + "");
        noseText.setText(personData.getNoseScore() + "");
        skinText.setText(personData.getSkinScore() + "");
        mouthText.setText(personData.getMouthScore() + "");

        // When decoding returns null the image view keeps whatever the layout gave it.
        bitmap = BitmapLoader.decodeSampled(photoPath, 720, 1080);
        if (bitmap != null) {
            nameImage.setImageBitmap(bitmap);
        }
    }


    /**
     * Loads the Facebook banner ad.
     *
     * @param placementId placement id
     */
    public void loadBannerAd(String placementId) {
        RelativeLayout bannerContainer =
                (RelativeLayout) findViewById(R.id.facevalue_face_banner);
        // Dropping an earlier AdView first means a repeated call leaves one live banner rather
        // than two.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        // The listener is attached before loadAd starts the request; load and click events are
        // logged under FACE_VALUE_BANNER, while errors and impressions are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, EventLogger.FACE_VALUE_BANNER, "show"); //F Banner
            }

            @Override
            public void onAdClicked(Ad ad) {
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.BANNER_CATEGORY, EventLogger.FACE_VALUE_BANNER, "click"); //F Banner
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

    /**
     * Binds every view onCreate uses; the ids come from activity_face_value_out, and a lookup
     * returns null if that layout lacks the id.
     */
    private void initViews() {

        maleBar = (FunProgressBar) findViewById(R.id.facevalue_male);
        femaleBar = (FunProgressBar) findViewById(R.id.facevalue_female);
        eyeBar = (FunProgressBar) findViewById(R.id.facevalue_eye);
        noseBar = (FunProgressBar) findViewById(R.id.facevalue_nose);
        mouthBar = (FunProgressBar) findViewById(R.id.facevalue_mouth);
        skinBar = (FunProgressBar) findViewById(R.id.facevalue_skin);
        defeatedBar = (FunProgressBar) findViewById(R.id.facevalue_defeated);

        maleText = (TextView) findViewById(R.id.facevalue_maletv);
        femaleText = (TextView) findViewById(R.id.facevalue_femaletv);
        eyeText = (TextView) findViewById(R.id.facevalue_eyetv);
        noseText = (TextView) findViewById(R.id.facevalue_nosetv);
        mouthText = (TextView) findViewById(R.id.facevalue_mouthtv);
        skinText = (TextView) findViewById(R.id.facevalue_skintv);
        defeatedText = (TextView) findViewById(R.id.facevalue_defeatedtv);

        nameImage = (ImageView) findViewById(R.id.facevalue_nameimg);
    }
}
