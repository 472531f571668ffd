package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
}
