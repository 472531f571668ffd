package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.util.Log;

import com.google.android.gms.internal.ads.zzaef;

/** Runs one ad request against the request service, with a time-out. */
public class AdRequestManager {
    public static class RequestInfo {
        public zzaef clientInfo;
    }

    final Object lock = new Object();
    TaskLifecycle requestTask;
    final RequestInfo requestInfo = new RequestInfo();
    final Runnable timeoutTask = new AdRequestTimeoutTask(this);
    int errorCode = -1;

    TaskLifecycle startRequestTask(zzaef clientInfo, ResponseHolder<zzaef> response) {
        return null;
    }

    void cancelRequest() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    static void reportError(AdRequestManager owner, int errorCode, String message) {
        owner.errorCode = errorCode;
        Log.w("Ads", message);
    }
}
