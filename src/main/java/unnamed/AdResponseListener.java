/*
 * Receives the ad response object once a request completes or fails.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaej;

public interface AdResponseListener {
    void onAdResponse(zzaej response);
}
