/*
 * Concrete client task that builds its service from the context's ad request config and does
 * nothing when the request finishes.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaef;

@AdsComponent
public final class SdkAdRequestClientTask extends AdRequestClientTask {
	private final Context context;

	public SdkAdRequestClientTask(Context context, ResponseHolder<zzaef> responseHolder,
			AdResponseListener adResponseListener) {
		super(responseHolder, adResponseListener);
		this.context = context;
	}

	@Override
	public final void onRequestFinished() {
	}

	@Override
	public final AdRequestService createRequestService() {
		// A null return here makes start send the listener a code 0 response and finish at once.
		return AdRequestServiceFactory.createService(context, AdRequestConfigProvider.getConfig(context));
	}
}
