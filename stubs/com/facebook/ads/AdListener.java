package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served by any registry): only the members the
 * app calls. Ads never load here: a load reports an error to the listener and nothing is shown. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
