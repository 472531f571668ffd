/*
 * Builds a screen of face features: two FunnyHomeView banners, each given two images, and five
 * tappable entries that open camera features or the baby prediction screen. Views are looked up in
 * onActivityCreated, after onCreateView has inflated rootView, and the host activity is cached at
 * that point. Every camera route goes through openCameraWhenReady, which checks MainActivity's
 * permissions, asks for them when missing and defers the launch to a callback. After a launch,
 * MainActivity's interstitial ad is shown if it is loaded, and the show is logged with the
 * feature's EventLogger key.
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
import com.zenbemex.future.horoscope.unnyactvity.FaceBabyPreActivity;
import com.zenbemex.future.horoscope.unnyactvity.FuFaceCameraActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;

@SuppressLint("ValidFragment")
public class NewFragmengt extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout agingShutterLayout;
    private RelativeLayout denaturationLayout;
    private ImageView babyPredictionView;
    private ImageView faceValueView;
    private ImageView ethnicView;

    private FunnyHomeView agingFunnyView;
    private FunnyHomeView denaturationFunnyView;
    /**
     * Reused lists handed to the banners; initFunnyViews clears them first so a repeated call
     * still gives each banner exactly two images.
     */
    private List<ImageView> agingImages = new ArrayList<>();
    private List<ImageView> denaturationImages = new ArrayList<>();

    /**
     * Cached in initViews and used instead of getActivity; every action that needs it does nothing
     * while it is null.
     */
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against container.
        rootView = inflater.inflate(R.layout.newfragment_layout, null);
        return rootView;
    }

    private void initViews() {
        // Set only when still empty, so the first activity seen is kept.
        if (activity == null) {
            activity = getActivity();
        }
        agingShutterLayout = (RelativeLayout) rootView.findViewById(R.id.new_agingshutter);
        denaturationLayout = (RelativeLayout) rootView.findViewById(R.id.new_denaturation);
        babyPredictionView = (ImageView) rootView.findViewById(R.id.new_babyprediction);
        faceValueView = (ImageView) rootView.findViewById(R.id.new_facevalue);
        ethnicView = (ImageView) rootView.findViewById(R.id.new_ethnicanalysis);
        agingFunnyView = (FunnyHomeView) rootView.findViewById(R.id.new_agsfunnyview);
        denaturationFunnyView = (FunnyHomeView) rootView.findViewById(R.id.new_denafunnyview);

        agingShutterLayout.setOnClickListener(this);
        denaturationLayout.setOnClickListener(this);
        babyPredictionView.setOnClickListener(this);
        faceValueView.setOnClickListener(this);
        ethnicView.setOnClickListener(this);

        // Must follow the lookups above, since it configures agingFunnyView and
        // denaturationFunnyView.
        initFunnyViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView so that getActivity already has an activity to
        // return when it is cached.
        initViews();
    }

    private void initFunnyViews() {
        // The banner images are built with the application context from FunnyApp, not the
        // activity.
        ImageView ag1 = new ImageView(FunnyApp.getInstance());
        ImageView ag2 = new ImageView(FunnyApp.getInstance());
        ag1.setImageResource(R.mipmap.dong_old1);
        ag2.setImageResource(R.mipmap.dong_old2);
        agingImages.clear();
        agingImages.add(ag1);
        agingImages.add(ag2);
        agingFunnyView.setImageViews(agingImages);
        agingFunnyView.setTime(3000);
        // A tap on either aging image ignores position and takes the same route as tapping the
        // aging layout in onClick.
        agingFunnyView.setListener(new FunnyHomeView.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                openCameraWhenReady(1, 2256, EventLogger.KEY_AGING);
            }
        });

        ImageView denat1 = new ImageView(FunnyApp.getInstance());
        ImageView denat2 = new ImageView(FunnyApp.getInstance());
        denat1.setImageResource(R.mipmap.dong_sex1);
        denat2.setImageResource(R.mipmap.dong_sex2);
        denaturationImages.clear();
        denaturationImages.add(denat1);
        denaturationImages.add(denat2);
        denaturationFunnyView.setImageViews(denaturationImages);
        denaturationFunnyView.setTime(3000);
        // Likewise, either denaturation image takes the same route as the denaturation layout.
        denaturationFunnyView.setListener(new FunnyHomeView.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                openCameraWhenReady(1, 2258, EventLogger.KEY_DENATURATION);
            }
        });
    }

    // type tells the camera screen which feature it was opened for
    private void openCamera(int num, int type) {
        // Uses the cached activity as context; num is sent as photo_index, and every caller in
        // this class passes 1.
        Intent cameraIntent = new Intent(activity, FuFaceCameraActivity.class);
        cameraIntent.putExtra("photo_index", num);
        cameraIntent.putExtra("zenbemex_photo_scannactvity", type);
        startActivity(cameraIntent);
    }

    /**
     * Casts the activity to MainActivity, so this fragment must be hosted by it. Without
     * permissions, the camera opens only from the callback after requestCameraPermission grants
     * them.
     */
    private void openCameraWhenReady(final int num, final int type, final String viewkey) {
        // With no cached activity nothing happens, not even a permission request.
        if (activity != null) {
            if (((MainActivity) activity).hasPermissions()) {
                openCamera(num, type);
                // The ad is shown only when present and loaded, after the camera activity has been
                // started; adSource records the feature that triggered it and the same key is
                // logged.
                if (((MainActivity) activity).interstitialAd != null) {
                    if (((MainActivity) activity).interstitialAd.isAdLoaded()) {
                        ((MainActivity) activity).interstitialAd.show();
                        ((MainActivity) activity).adSource = viewkey;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.AD_EVENT, viewkey, "show");
                    }
                }
            } else {
                ((MainActivity) activity).setPermissionCallback(new MainActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        openCamera(num, type);
                        if (((MainActivity) activity).interstitialAd != null) {
                            if (((MainActivity) activity).interstitialAd.isAdLoaded()) {
                                ((MainActivity) activity).interstitialAd.show();
                                ((MainActivity) activity).adSource = viewkey;
                                EventLogger.trackEvent(FunnyApp.instance, EventLogger.AD_EVENT, viewkey, "show");
                            }
                        }
                    }
                });
                ((MainActivity) activity).requestCameraPermission();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each camera entry passes its own type code with the matching EventLogger key; baby
        // prediction skips the permission check and starts FaceBabyPreActivity directly, with the
        // same ad step.
        switch (v.getId()) {
            case R.id.new_agingshutter:
                openCameraWhenReady(1, 2256, EventLogger.KEY_AGING);
                break;
            case R.id.new_babyprediction:
                if (activity != null) {
                    startActivity(new Intent(activity, FaceBabyPreActivity.class));
                    if (((MainActivity) activity).interstitialAd != null) {
                        if (((MainActivity) activity).interstitialAd.isAdLoaded()) {
                            ((MainActivity) activity).interstitialAd.show();
                            ((MainActivity) activity).adSource = EventLogger.KEY_BABY_PREDICTION;
                            EventLogger.trackEvent(FunnyApp.instance, EventLogger.AD_EVENT, EventLogger.KEY_BABY_PREDICTION, "show");
                        }
                    }
                }
                break;
            case R.id.new_denaturation:
                openCameraWhenReady(1, 2258, EventLogger.KEY_DENATURATION);
                break;
            case R.id.new_ethnicanalysis:
                openCameraWhenReady(1, 2260, EventLogger.KEY_ETHNIC_ANALYSIS);
                break;
            case R.id.new_facevalue:
                openCameraWhenReady(1, 2261, EventLogger.KEY_FACE_VALUE);
                break;
        }
    }

}
