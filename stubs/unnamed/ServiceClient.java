package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** Client of a bound service. Nothing binds here, so the service is never connected. */
public abstract class ServiceClient {
    public interface ConnectionCallbacks {
        void onConnected();
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    private IInterface service;

    protected ServiceClient(Context context, Looper looper, int serviceId, ConnectionCallbacks callbacks,
            ConnectionFailedListener failedListener, String accountName) {
    }

    protected abstract String getServiceDescriptor();

    protected abstract String getServiceAction();

    protected abstract IInterface createServiceInterface(IBinder binder);

    protected IInterface getService() throws DeadObjectException {
        if (service == null) {
            throw new DeadObjectException();
        }
        return service;
    }
}
