package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** Signals the end of a scan with a beep and a short vibration, each as the config allows. */
public final class InactivityTimer {
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = true;
    private ToneGenerator toneGenerator;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /** Readies the beep while the screen scans. */
    public synchronized void start() {
        if (beepEnabled && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
    }

    /** The scan ended with a result: beep and vibrate. */
    public synchronized void cancel() {
        if (beepEnabled && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    /** Releases the beep when the screen stops scanning. */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
