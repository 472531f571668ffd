/*
 * Shows text passed in by the launching intent under the "codedContent" extra, with a back button
 * that closes the screen and a banner ad whose loads and clicks are logged as events for this
 * screen. The banner follows the same pattern as the generate screen: any older view is destroyed
 * before a new one replaces the layout's children, and onDestroy releases the current one.
 */
package com.zenbemex.future.horoscope.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.EventLogger;

public class QrcodeActivity extends BaseActivity {

	private TextView textView;

	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		loadBannerAd("YOUR_PLACEMENT_ID");
		textView = (TextView) findViewById(R.id.hot_qrcode_textview);
		// If the extra is missing this is null, and the TextView then shows no text.
		String codedContent = getIntent().getStringExtra("codedContent");
		textView.setText(codedContent);

		findViewById(R.id.hot_qrcode_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadBannerAd(String placementId) {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.hot_qrcode_face_banner);
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
		relativeLayout.removeAllViews();
		relativeLayout.addView(adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_AD, EventLogger.SCREEN_QRCODE, "show");
			}

			@Override
			public void onAdClicked(Ad ad) {
				EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_AD, EventLogger.SCREEN_QRCODE, "click");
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
		// The null check makes a second destroy do nothing.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
