/*
 * Under the manager's lock, cancels the running request and reports error code 2; it does nothing
 * when no request task is set.
 */
package unnamed;

final class AdRequestTimeoutTask implements Runnable {
    private final AdRequestManager owner;

    AdRequestTimeoutTask(AdRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.requestTask == null) {
                return;
            }
            owner.cancelRequest();
            AdRequestManager.reportError(owner, 2, "Timed out waiting for ad response.");
        }
    }
}
