/*
 * Second home tab that routes taps to face-camera features, a baby-prediction screen and a QR
 * scanner, each followed by an interstitial when the host MainActivity has one loaded. initViews,
 * run from onActivityCreated, also fills three rotating banners whose taps reuse the tiles' launch
 * paths. Camera features check hasCameraPermission; when it is missing, a PermissionCallback is
 * registered on MainActivity before requestCameraPermission, so the launch runs once the grant
 * arrives. Each ad path writes MainActivity.adSource and logs the show with the same source tag.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.peview.FunnyHomeView;
import com.zenbemex.future.horoscope.unnyactvity.CameraPageActivity;
import com.zenbemex.future.horoscope.unnyactvity.FaceBabyPreActivity;
import com.zenbemex.future.horoscope.unnyactvity.FuFaceCameraActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.ScanConfig;

@SuppressLint("ValidFragment") public class HotFragment extends Fragment implements
        View.OnClickListener {

    private ImageView ethnicView;
    private ImageView faceValueView;
    private ImageView babyPredictionView;
    private RelativeLayout agingShutterLayout;
    private RelativeLayout denaturationLayout;
    private RelativeLayout qrcodeLayout;
    /**
     * Banner views, one per feature, each paired with the image list declared after it.
     */
    private FunnyHomeView agingHomeView;
    /**
     * Each list is filled anew on every initViews call.
     */
    private List<ImageView> agingImages = new ArrayList<>();
    private View rootView;
    private FunnyHomeView denaturationHomeView;
    private List<ImageView> denaturationImages = new ArrayList<>();
    private FunnyHomeView qrHomeView;
    private List<ImageView> qrImages = new ArrayList<>();

    /**
     * Host activity from the one-argument constructor or from getActivity() in initViews. Every
     * launch path casts it to MainActivity, so the fragment must be hosted there.
     */
    private Activity activity;

    public HotFragment() {

    }

    @SuppressLint({ "NewApi", "ValidFragment" }) public HotFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.facefragment_layout, null);
        return rootView;
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set rootView. The casts rely on these
     * ids in facefragment_layout having these view types.
     */
    private void initViews() {
        if (activity == null) {
            activity = getActivity();
        }

        agingShutterLayout = (RelativeLayout) rootView.findViewById(R.id.hot_agshutter);
        denaturationLayout = (RelativeLayout) rootView.findViewById(R.id.hot_denaturation);
        babyPredictionView = (ImageView) rootView.findViewById(R.id.hot_babyprediction);
        faceValueView = (ImageView) rootView.findViewById(R.id.hot_facevalue);
        ethnicView = (ImageView) rootView.findViewById(R.id.hot_ethicanaly);
        agingHomeView = (FunnyHomeView) rootView.findViewById(R.id.hot_agsfunnyview);
        denaturationHomeView = (FunnyHomeView) rootView.findViewById(R.id.hot_denafunnyview);
        qrHomeView = (FunnyHomeView) rootView.findViewById(R.id.hot_qrcodeview);
        qrcodeLayout = (RelativeLayout) rootView.findViewById(R.id.hot_qrcode);
        agingShutterLayout.setOnClickListener(this);
        denaturationLayout.setOnClickListener(this);
        babyPredictionView.setOnClickListener(this);
        faceValueView.setOnClickListener(this);
        ethnicView.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        // Banners are set up last, after their FunnyHomeView fields have been found above.
        setupBanners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void setupBanners() {
        // Banner images are created on the application instance from FunnyApp.getInstance(), not
        // on the host activity.
        ImageView agingImage1 = new ImageView(FunnyApp.getInstance());
        ImageView agingImage2 = new ImageView(FunnyApp.getInstance());
        agingImage1.setImageResource(R.mipmap.dong_old1);
        agingImage2.setImageResource(R.mipmap.dong_old2);
        // clear() stops the list from growing when initViews runs again for a new view: two images
        // stay two instead of becoming four.
        agingImages.clear();
        agingImages.add(agingImage1);
        agingImages.add(agingImage2);
        agingHomeView.setImageViews(agingImages);
        // All three banners get the same value, 3000.
        agingHomeView.setTime(3000);
        agingHomeView.setListener(new FunnyHomeView.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                // Any image index takes the same path as the hot_agshutter tile: photo index 1,
                // code 2256, SOURCE_AGE_SHUTTER.
                openWithAd(1, 2256, EventLogger.SOURCE_AGE_SHUTTER);
            }
        });

        ImageView denaturationImage1 = new ImageView(FunnyApp.getInstance());
        ImageView denaturationImage2 = new ImageView(FunnyApp.getInstance());
        denaturationImage1.setImageResource(R.mipmap.dong_sex1);
        denaturationImage2.setImageResource(R.mipmap.dong_sex2);
        denaturationImages.clear();
        denaturationImages.add(denaturationImage1);
        denaturationImages.add(denaturationImage2);
        denaturationHomeView.setImageViews(denaturationImages);
        denaturationHomeView.setTime(3000);
        denaturationHomeView.setListener(new FunnyHomeView.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                // Matches the hot_denaturation tile: photo index 1, code 2258.
                openWithAd(1, 2258, EventLogger.SOURCE_DENATURATION);
            }
        });

        ImageView qrImage1 = new ImageView(FunnyApp.getInstance());
        ImageView qrImage2 = new ImageView(FunnyApp.getInstance());
        qrImage1.setImageResource(R.mipmap.qr_bfore);
        qrImage2.setImageResource(R.mipmap.qr_after);
        qrImages.clear();
        qrImages.add(qrImage1);
        qrImages.add(qrImage2);
        qrHomeView.setImageViews(qrImages);
        qrHomeView.setTime(3000);
        qrHomeView.setListener(new FunnyHomeView.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                // Same entry point as the hot_qrcode tile.
                openQrScanner();
            }
        });
    }

    /**
     * The request code goes in as an extra; the camera screen reads it under
     * "zenbemex_photo_scannactvity" to choose the feature.
     */
    private void launchFaceCamera(int photoIndex, int requestCode) {
        // Uses the cached activity as the context; every caller checks it for null before reaching
        // here.
        Intent intent = new Intent(activity, FuFaceCameraActivity.class);
        intent.putExtra("photo_index", photoIndex);
        intent.putExtra("zenbemex_photo_scannactvity", requestCode);
        startActivity(intent);
    }

    /**
     * Shared path for aging and denaturation. With permission it launches the face camera at once
     * and then offers the helper interstitial; without permission both steps move into a
     * PermissionCallback. The parameters are final because that callback captures them. Unlike the
     * face-value and ethnic tiles, this path uses interstitialHelper and EVENT_HELPER_AD.
     */
    private void openWithAd(final int photoIndex, final int requestCode,
                            final String adSource) {
        // With no activity the tap does nothing.
        if (activity != null) {
            if (((MainActivity) activity).hasCameraPermission()) {
                launchFaceCamera(photoIndex, requestCode);
                // The ad is checked after the launch, so the camera opens whether or not an ad is
                // ready.
                if (((MainActivity) activity).interstitialHelper != null
                        && ((MainActivity) activity).interstitialHelper.isLoaded()) {
                    ((MainActivity) activity).interstitialHelper.show();
                    ((MainActivity) activity).adSource = adSource;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_HELPER_AD, adSource, "show");
                }
            } else {
                ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Registered before requestCameraPermission, so it is in place when
                        // MainActivity reports the grant. It replays the launch and ad steps with
                        // the captured index, code and source.
                        launchFaceCamera(photoIndex, requestCode);
                        if (((MainActivity) activity).interstitialHelper != null
                                && ((MainActivity) activity).interstitialHelper.isLoaded()) {
                            ((MainActivity) activity).interstitialHelper.show();
                            ((MainActivity) activity).adSource = adSource;
                            EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_HELPER_AD, adSource, "show");
                        }
                    }
                });
                ((MainActivity) activity).requestCameraPermission();
            }
        }
    }

    /**
     * Opens the scanner screen with the same permission pattern as openWithAd. Here the ad is
     * interstitialAd, logged as EVENT_INTERSTITIAL_AD with SOURCE_QR_CODE.
     */
    private void openQrScanner() {
        if (activity != null) {
            if (((MainActivity) activity).hasCameraPermission()) {
                Intent intent = new Intent(activity, CameraPageActivity.class);
                // A new ScanConfig is built for every launch; nothing is set on it here.
                intent.putExtra("zxingConfig", new ScanConfig());
                startActivity(intent);
                // Checked only after startActivity, so the scanner opens whether or not an ad is
                // loaded.
                if (((MainActivity) activity).interstitialAd != null && ((MainActivity) activity)
                        .interstitialAd.isAdLoaded()) {
                    ((MainActivity) activity).interstitialAd.show();
                    ((MainActivity) activity).adSource = EventLogger.SOURCE_QR_CODE;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_QR_CODE, "show");
                }
            } else {
                ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(activity, CameraPageActivity.class);
                        intent.putExtra("zxingConfig", new ScanConfig());
                        startActivity(intent);
                        if (((MainActivity) activity).interstitialAd != null
                                && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                            ((MainActivity) activity).interstitialAd.show();
                            ((MainActivity) activity).adSource = EventLogger.SOURCE_QR_CODE;
                            EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_QR_CODE, "show");
                        }
                    }
                });
                ((MainActivity) activity).requestCameraPermission();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Camera codes per tile: aging 2256, denaturation 2258, ethnic 2260 and face value 2261,
        // all with photo index 1. Baby prediction has no camera step.
        switch (v.getId()) {

        case R.id.hot_agshutter:
            openWithAd(1, 2256, EventLogger.SOURCE_AGE_SHUTTER);
            break;
        case R.id.hot_denaturation:
            openWithAd(1, 2258, EventLogger.SOURCE_DENATURATION);
            break;
        case R.id.hot_babyprediction:
            // Baby prediction opens directly, with no permission check, and then shows
            // interstitialAd if loaded.
            if (activity != null) {
                Intent intent = new Intent(activity, FaceBabyPreActivity.class);
                startActivity(intent);
                if (((MainActivity) activity).interstitialAd != null
                        && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                    ((MainActivity) activity).interstitialAd.show();
                    ((MainActivity) activity).adSource = EventLogger.SOURCE_BABY_PREDICTION;
                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_BABY_PREDICTION, "show");
                }
            }
            break;
        case R.id.hot_facevalue:
            if (activity != null) {
                // Same permission pattern as openWithAd, but with code 2261, interstitialAd and
                // EVENT_INTERSTITIAL_AD.
                if (((MainActivity) activity).hasCameraPermission()) {
                    launchFaceCamera(1, 2261);
                    if (((MainActivity) activity).interstitialAd != null
                            && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                        ((MainActivity) activity).interstitialAd.show();
                        ((MainActivity) activity).adSource = EventLogger.SOURCE_FACE_VALUE;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_FACE_VALUE, "show");
                    }
                } else {
                    ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            launchFaceCamera(1, 2261);
                            if (((MainActivity) activity).interstitialAd != null
                                    && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                                ((MainActivity) activity).interstitialAd.show();
                                ((MainActivity) activity).adSource = EventLogger.SOURCE_FACE_VALUE;
                                EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_FACE_VALUE, "show");
                            }
                        }
                    });
                    ((MainActivity) activity).requestCameraPermission();
                }
            }
            break;
        case R.id.hot_ethicanaly:
            if (activity != null) {
                // Same as face value, except for code 2260 and SOURCE_ETHNIC_ANALYSIS.
                if (((MainActivity) activity).hasCameraPermission()) {
                    launchFaceCamera(1, 2260);
                    if (((MainActivity) activity).interstitialAd != null
                            && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                        ((MainActivity) activity).interstitialAd.show();
                        ((MainActivity) activity).adSource = EventLogger.SOURCE_ETHNIC_ANALYSIS;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_ETHNIC_ANALYSIS, "show");
                    }
                } else {
                    ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            launchFaceCamera(1, 2260);
                            if (((MainActivity) activity).interstitialAd != null
                                    && ((MainActivity) activity).interstitialAd.isAdLoaded()) {
                                ((MainActivity) activity).interstitialAd.show();
                                ((MainActivity) activity).adSource = EventLogger.SOURCE_ETHNIC_ANALYSIS;
                                EventLogger.trackEvent(FunnyApp.instance, EventLogger.EVENT_INTERSTITIAL_AD, EventLogger.SOURCE_ETHNIC_ANALYSIS, "show");
                            }
                        }
                    });
                    ((MainActivity) activity).requestCameraPermission();
                }
            }
            break;
        case R.id.hot_qrcode:
            // Shares the entry point with the QR banner tap.
            openQrScanner();
            break;
        }
    }
}
