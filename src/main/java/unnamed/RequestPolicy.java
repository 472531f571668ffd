/*
 * Decides from a request info object whether a request is allowed.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzang;

interface RequestPolicy {
	boolean isRequestAllowed(zzang info);
}
