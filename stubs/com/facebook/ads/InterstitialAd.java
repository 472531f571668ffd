package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served by any registry): only the members the
 * app calls. Ads never load here: a load reports an error to the listener and nothing is shown. */
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: a load reports a failed load, and show does nothing. */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(InterstitialAd.this, AdError.noFill());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is. */
    public boolean show() {
        return isAdLoaded();
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
