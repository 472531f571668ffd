package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaef;

/** Remote side of the ad request service; there is none here, so every call fails. */
public class AdRequestServiceProxy implements AdRequestService {
    private final IBinder remote;

    public AdRequestServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void requestAdResponse(zzaef request, AdResponseReceiver receiver) throws RemoteException {
        throw new RemoteException("No ad request service on this device");
    }
}
