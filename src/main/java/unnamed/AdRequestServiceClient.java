/*
 * Binder client for the Google Play services ad request service. It passes the application context
 * when there is one, names the interface descriptor and start action, and turns the bound IBinder
 * into an AdRequestService.
 */
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

@AdsComponent
public final class AdRequestServiceClient extends ServiceClient {
	public AdRequestServiceClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks,
			ConnectionFailedListener connectionFailedListener) {
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context, looper, 8,
				connectionCallbacks, connectionFailedListener, null);
	}

	@Override
	protected final String getServiceDescriptor() {
		return "com.google.android.gms.ads.internal.request.IAdRequestService";
	}

	@Override
	protected final String getServiceAction() {
		return "com.google.android.gms.ads.service.START";
	}

	@Override
	protected final IInterface createServiceInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder
				.queryLocalInterface("com.google.android.gms.ads.internal.request.IAdRequestService");
		// A binder that lives in this process returns its local object directly; otherwise calls
		// go across processes through AdRequestServiceProxy.
		if (queryLocalInterface instanceof AdRequestService) {
			return (AdRequestService) queryLocalInterface;
		}
		return new AdRequestServiceProxy(iBinder);
	}

	public final AdRequestService getAdRequestService() throws DeadObjectException {
		return (AdRequestService) super.getService();
	}
}
