package com.umeng.analytics;

/* Stand-in for the Umeng analytics SDK (not served by any registry): only the members the app calls.
 * It keeps nothing and sends nothing; events go to the log. */
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("MobclickAgent", eventId + " " + attributes);
    }
}
