package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served by any registry): only the members the
 * app calls. Ads never load here: a load reports an error to the listener and nothing is shown. */
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

/** A banner: it takes no room, and a load reports a failed load. */
public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(AdView.this, AdError.noFill());
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
