package unnamed;

/* Stand-in for the interstitial ad SDK that MainActivity, ScannProcessActivity and CameraPageActivity
 * use (not served by any registry): only the members they call. Ads never load here. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
