package unnamed;

/* Stand-in for the interstitial ad SDK that MainActivity, ScannProcessActivity and CameraPageActivity
 * use (not served by any registry): only the members they call. Ads never load here. */
/** Listener whose methods do nothing by default; subclasses override what they need. */
public abstract class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
