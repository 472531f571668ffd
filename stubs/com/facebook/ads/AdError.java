package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served by any registry): only the members the
 * app calls. Ads never load here: a load reports an error to the listener and nothing is shown. */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    static AdError noFill() {
        return new AdError(NO_FILL_ERROR_CODE, "No fill");
    }
}
