package com.facebook.appevents;

/* Stand-in for the Facebook app SDK (not served by any registry): only the members the app calls.
 * It keeps the settings given and sends nothing anywhere. */
import android.app.Application;

public class AppEventsLogger {
    private static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }
}
