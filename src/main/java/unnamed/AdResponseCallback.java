/*
 * Passes the ready request object to the service through the task. fetchAdResponse returns false
 * when that call throws, and the task is then marked finished.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaef;

final class AdResponseCallback implements SuccessCallback {
    private final AdRequestClientTask task;
    private final AdRequestService service;

    AdResponseCallback(AdRequestClientTask clientTask, AdRequestService adRequestService) {
        this.task = clientTask;
        this.service = adRequestService;
    }

    @Override
    public final void onSuccess(Object adRequest) {
        if (!this.task.fetchAdResponse(this.service, (zzaef) adRequest)) {
            this.task.onRequestFinished();
        }
    }
}
