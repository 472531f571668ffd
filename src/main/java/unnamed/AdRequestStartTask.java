/*
 * Under the manager's lock, starts the client request task. If none starts, it reports error code
 * 0 and removes the pending timeout from the UI handler so that runnable no longer fires.
 */
package unnamed;

final class AdRequestStartTask implements Runnable {
    private final ResponseHolder response;
    private final AdRequestManager owner;

    AdRequestStartTask(AdRequestManager owner, ResponseHolder response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.requestTask = owner.startRequestTask(owner.requestInfo.clientInfo, response);
            if (owner.requestTask == null) {
                AdRequestManager.reportError(owner, 0, "Could not start the ad request service.");
                ThreadUtils.uiHandler.removeCallbacks(owner.timeoutTask);
            }
        }
    }
}
