package com.facebook;

/* Stand-in for the Facebook app SDK (not served by any registry): only the members the app calls.
 * It keeps the settings given and sends nothing anywhere. */
import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    public static void sdkInitialize(Context context, String appId) {
        applicationId = appId;
    }
}
