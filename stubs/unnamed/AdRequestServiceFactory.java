package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.content.Context;

public final class AdRequestServiceFactory {
    /** No request service can be bound here: answers null, which the task reports as a failed load. */
    public static AdRequestService createService(Context context, AdRequestConfigProvider.Config config) {
        return null;
    }
}
