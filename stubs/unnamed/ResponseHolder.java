package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
/** Holds the callbacks for a value that would arrive later; with no ad service here, none arrives. */
public class ResponseHolder<T> {
    private SuccessCallback success;
    private FailureCallback failure;

    public synchronized void addCallbacks(SuccessCallback success, FailureCallback failure) {
        this.success = success;
        this.failure = failure;
    }
}
