package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaef;

public interface AdRequestService extends IInterface {
    void requestAdResponse(zzaef request, AdResponseReceiver receiver) throws RemoteException;
}
