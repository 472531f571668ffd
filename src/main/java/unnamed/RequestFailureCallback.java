/*
 * Failure callback that ends the client task through onRequestFinished when no request object
 * arrives.
 */
package unnamed;

final class RequestFailureCallback implements FailureCallback {
    private final AdRequestClientTask task;

    RequestFailureCallback(AdRequestClientTask clientTask) {
        this.task = clientTask;
    }

    @Override
    public final void onFailure() {
        this.task.onRequestFinished();
    }
}
