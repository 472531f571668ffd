package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.util.Log;

public final class AdsServices {
    public interface CrashReporter {
        void report(Throwable error, String where);
    }

    private static final CrashReporter REPORTER = new CrashReporter() {
        @Override
        public void report(Throwable error, String where) {
            Log.w("Ads", where, error);
        }
    };

    public static CrashReporter getCrashReporter() {
        return REPORTER;
    }
}
