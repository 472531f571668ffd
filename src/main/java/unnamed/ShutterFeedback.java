package unnamed;

import android.app.Activity;
import android.media.MediaActionSound;

/** The camera's shutter sound, played when the user takes a photo. */
public class ShutterFeedback {
    public static void play(Activity activity) {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }
}
