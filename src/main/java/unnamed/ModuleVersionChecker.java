/*
 * Checks the ads dynamite module only when asked. It passes when no check is required, fails when
 * the remote version is 0, and otherwise passes when the remote version is at most the local one.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

@AdsComponent
public final class ModuleVersionChecker {
	static boolean checkDynamiteVersion(Context context, boolean checkRequired) {
		if (!checkRequired) {
			return true;
		}
		int version = DynamiteModule.getRemoteVersion(context, "com.google.android.gms.ads.dynamite");
		if (version == 0) {
			return false;
		}
		return version <= DynamiteModule.getLocalVersion(context, "com.google.android.gms.ads.dynamite");
	}
}
