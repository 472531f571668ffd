package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
/** Hands a service's answer back to the task that asked. */
public class AdResponseReceiver {
    private final AdResponseListener listener;

    public AdResponseReceiver(AdResponseListener listener) {
        this.listener = listener;
    }
}
