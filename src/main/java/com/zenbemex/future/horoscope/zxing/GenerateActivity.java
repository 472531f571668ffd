/*
 * Turns text the user types into a QR code image and shows it, with a banner ad whose loads and
 * clicks are logged as events for this screen. The submit handler trims the input, rejects empty
 * text with a toast, and otherwise encodes it at 400 by 400 pixels. The banner view is kept in a
 * field so it can be destroyed when it is replaced or when the activity ends.
 */
package com.zenbemex.future.horoscope.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.EventLogger;
import unnamed.QrEncoder;

public class GenerateActivity extends BaseActivity {
	private EditText contentEditText;
	private ImageView submitButton;
	private String content;
	private ImageView contentImageView;

	private AdView adView;
	/**
	 * Holds the last encode result, so it becomes null again if a later encode returns null.
	 */
	private Bitmap qrBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate);
		loadBannerAd("YOUR_PLACEMENT_ID");
		contentEditText = (EditText) findViewById(R.id.gener_contEd);
		submitButton = (ImageView) findViewById(R.id.gener_fabu);
		contentImageView = (ImageView) findViewById(R.id.contentIv);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of the trim, input made only of spaces counts as empty and gets the
				// toast instead of an image.
				content = contentEditText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(GenerateActivity.this,
							"Please enter a string to generate a QR code image", Toast.LENGTH_SHORT).show();
				} else {
					// The box is cleared before encoding, so the typed text is gone whether or not
					// an image comes back.
					contentEditText.setText("");
					qrBitmap = QrEncoder.encode(content, 400, 400, null);
					// On a null result the image view keeps whatever it showed before.
					if (qrBitmap != null) {
						contentImageView.setImageBitmap(qrBitmap);
					}
				}
			}
		});
		findViewById(R.id.gener_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadBannerAd(String placementId) {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.gener_face_banner);
		// Destroying any earlier banner first lets this method run again without leaving the old
		// ad view alive.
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
				EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_AD, EventLogger.SCREEN_GENERATE, "show");
			}

			@Override
			public void onAdClicked(Ad ad) {
				EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_AD, EventLogger.SCREEN_GENERATE, "click");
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
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
