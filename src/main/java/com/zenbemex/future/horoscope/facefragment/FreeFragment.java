/*
 * First home tab with four tap targets. Two open the selection screen with different "imgtype"
 * extras, one opens the hand camera after a camera-permission check, and one opens the privacy
 * page in a browser. After a screen is started, an interstitial is shown if the hosting
 * MainActivity has one loaded. The feature that triggered it is written to MainActivity.adSource
 * and the show is logged. Views are wired in onActivityCreated, so onCreateView must already have
 * inflated rootView.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.FuHandCameraActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;
import com.zenbemex.future.horoscope.unnyactvity.SelectLoveActivity;

import unnamed.EventLogger;

@SuppressLint("ValidFragment") public class FreeFragment extends Fragment implements
        View.OnClickListener {

    private View rootView;

    private ImageView loveView;
    private ImageView palmScanView;
    private ImageView conpairView;
    private LinearLayout privacyLayout;

    /**
     * Host activity, set by the one-argument constructor or filled from getActivity() in
     * initViews. Every click branch casts it to MainActivity, so the fragment must be hosted
     * there.
     */
    private Activity activity;
    /**
     * Shared by all launches; the permission callback overwrites it as well.
     */
    private Intent intent;

    public FreeFragment() {

    }

    @SuppressLint({ "NewApi", "ValidFragment" }) public FreeFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.freefragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Keeps a preset activity and only falls back to getActivity() when none was passed in.
        if (activity == null) {
            activity = getActivity();
        }
        loveView = (ImageView) rootView.findViewById(R.id.free_love);
        palmScanView = (ImageView) rootView.findViewById(R.id.free_palmscan);
        conpairView = (ImageView) rootView.findViewById(R.id.free_conpair);
        privacyLayout = (LinearLayout) rootView.findViewById(R.id.hohand_pri);

        loveView.setOnClickListener(this);
        palmScanView.setOnClickListener(this);
        conpairView.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.free_love:
            // With no activity the tap does nothing.
            if (activity != null) {
                intent = new Intent(activity, SelectLoveActivity.class);
                intent.putExtra("imgtype", "love");
                startActivity(intent);
                // The ad is checked only after startActivity, so the screen opens whether or not
                // an ad is ready. This branch uses interstitialHelper and EVENT_HELPER_AD, while
                // the palm-scan and pairing branches use interstitialAd and EVENT_INTERSTITIAL_AD.
                if (((MainActivity) activity).interstitialHelper !=null
                        && ((MainActivity) activity).interstitialHelper.isLoaded()) {
                    ((MainActivity) activity).interstitialHelper.show();
                    ((MainActivity) activity).adSource = EventLogger.SOURCE_LOVE;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_HELPER_AD, EventLogger.SOURCE_LOVE, "show");
                }
            }
            break;
        case R.id.free_palmscan:
            if (activity != null) {
                // Without permission the launch is deferred: the callback is registered on
                // MainActivity before requestCameraPermission, so it is in place when the grant is
                // reported. It then repeats the same launch and ad steps.
                if (((MainActivity) activity).hasCameraPermission()) {
                    intent = new Intent(activity, FuHandCameraActivity.class);
                    // Hand camera gets photo index 0 and code 2257 under
                    // "zenbemex_photo_scannactvity".
                    intent.putExtra("photo_index", 0);
                    intent.putExtra("zenbemex_photo_scannactvity", 2257);
                    startActivity(intent);
                    if (((MainActivity) activity).interstitialAd != null
                            && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                        ((MainActivity) activity).interstitialAd.show();
                        ((MainActivity) activity).adSource =EventLogger.SOURCE_PALM_SCAN;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_PALM_SCAN, "show");
                    }
                } else {
                    ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            intent = new Intent(activity, FuHandCameraActivity.class);
                            intent.putExtra("photo_index", 0);
                            intent.putExtra("zenbemex_photo_scannactvity", 2257);
                            startActivity(intent);
                            if (((MainActivity) activity).interstitialAd != null
                                    && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                                ((MainActivity) activity).interstitialAd.show();
                                ((MainActivity) activity).adSource = EventLogger.SOURCE_PALM_SCAN;
                                EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_PALM_SCAN, "show");
                            }
                        }
                    });
                    ((MainActivity) activity).requestCameraPermission();
                }
            }
            break;
        case R.id.free_conpair:
            if (activity != null) {
                // Same screen as the love tile, told apart only by the imgtype value "conp".
                intent = new Intent(activity, SelectLoveActivity.class);
                intent.putExtra("imgtype", "conp");
                startActivity(intent);
                if (((MainActivity) activity).interstitialAd != null && ((MainActivity) activity)
                        .interstitialAd.isAdLoaded()) {
                    ((MainActivity) activity).interstitialAd.show();
                    ((MainActivity) activity).adSource = EventLogger.SOURCE_CONPAIR;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_CONPAIR, "show");
                }
            }
            break;
        case R.id.hohand_pri:
            // Opens the page through ACTION_VIEW, handled by whichever app the system resolves for
            // the link.
            openUrl("https://policy.example/privacy");
            break;
        }
    }

    private void openUrl(String url) {
        // A null or empty url returns before any intent is built.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(viewIntent);
    }

}
