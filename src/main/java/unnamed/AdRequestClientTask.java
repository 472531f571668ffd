/*
 * Base task that waits for an ad request from a ResponseHolder, passes it to an ad request service
 * and forwards the response to a listener. start asks the subclass for a service. When one exists,
 * callbacks are registered so that a ready request goes through fetchAdResponse and a failure ends
 * the task through onRequestFinished. With no service, the listener gets a code 0 response at
 * once.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaef;
import com.google.android.gms.internal.ads.zzaej;

@AdsComponent
public abstract class AdRequestClientTask implements AdResponseListener, TaskLifecycle {
	private final Object lock = new Object();
	private final AdResponseListener listener;
	private final ResponseHolder<zzaef> responseHolder;

	public AdRequestClientTask(ResponseHolder<zzaef> responseHolder, AdResponseListener listener) {
		this.responseHolder = responseHolder;
		this.listener = listener;
	}

	@Override
	public final void onAdResponse(zzaej response) {
		// The lock runs concurrent responses one at a time, so each is forwarded and finished
		// before the next begins.
		synchronized (lock) {
			listener.onAdResponse(response);
			onRequestFinished();
		}
	}

	public abstract void onRequestFinished();

	public abstract AdRequestService createRequestService();

	@Override
	public final void cancel() {
		onRequestFinished();
	}

	final boolean fetchAdResponse(AdRequestService adRequestService, zzaef request) {
		try {
			adRequestService.requestAdResponse(request, new AdResponseReceiver(this));
			return true;
		} catch (Throwable th) {
			AdLog.logError("Could not fetch ad response from ad request service due to an Exception.", th);
			AdsServices.getCrashReporter().report(th, "AdRequestClientTask.getAdResponseFromService");
			// The listener still hears back, with a code 0 response, when the service call throws.
			listener.onAdResponse(new zzaej(0));
			return false;
		}
	}

	@Override
	public final Object start() {
		AdRequestService service = createRequestService();
		if (service == null) {
			listener.onAdResponse(new zzaej(0));
			onRequestFinished();
			return null;
		}
		responseHolder.addCallbacks(new AdResponseCallback(this, service), new RequestFailureCallback(this));
		return null;
	}
}
