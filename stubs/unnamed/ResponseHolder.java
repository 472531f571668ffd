package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
/** Holds a value that arrives later; callbacks added once it is set run at once. */
public class ResponseHolder<T> {
    private T value;
    private boolean failed;
    private SuccessCallback success;
    private FailureCallback failure;

    public synchronized void set(T value) {
        this.value = value;
        if (success != null) {
            success.onSuccess(value);
        }
    }

    public synchronized void fail() {
        failed = true;
        if (failure != null) {
            failure.onFailure();
        }
    }

    public synchronized void addCallbacks(SuccessCallback success, FailureCallback failure) {
        this.success = success;
        this.failure = failure;
        if (value != null) {
            success.onSuccess(value);
        } else if (failed) {
            failure.onFailure();
        }
    }
}
