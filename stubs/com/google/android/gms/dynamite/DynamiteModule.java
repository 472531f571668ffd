package com.google.android.gms.dynamite;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.content.Context;

public final class DynamiteModule {
    /** Version of the module bundled with the app: none here. */
    public static int getLocalVersion(Context context, String moduleId) {
        return 0;
    }

    /** Version of the module installed on the device: none here. */
    public static int getRemoteVersion(Context context, String moduleId) {
        return 0;
    }
}
