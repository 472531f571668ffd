package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served by any registry): only the members the
 * app calls. Ads never load here: a load reports an error to the listener and nothing is shown. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
