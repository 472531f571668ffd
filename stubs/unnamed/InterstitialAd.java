package unnamed;

/* Stand-in for the interstitial ad SDK that MainActivity, ScannProcessActivity and CameraPageActivity
 * use (not served by any registry): only the members they call. Ads never load here. */
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: each load reports a failed load, and show does nothing. */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListenerAdapter listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports no fill; the SDK would request an ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is. */
    public void show() {
        if (isLoaded() && listener != null) {
            listener.onAdOpened();
        }
    }
}
