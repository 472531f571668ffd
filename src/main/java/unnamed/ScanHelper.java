package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scan screen after five minutes without a result, to save the battery. */
public final class ScanHelper {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public ScanHelper(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /** Starts the countdown again. */
    public void resume() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void pause() {
        handler.removeCallbacks(finishTask);
    }

    /** A result was found: no more countdown. */
    public void stop() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
    }
}
