package com.umeng.commonsdk;

/* Stand-in for the Umeng analytics SDK (not served by any registry): only the members the app calls.
 * It keeps nothing and sends nothing; events go to the log. */
import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init, device type " + deviceType);
    }
}
