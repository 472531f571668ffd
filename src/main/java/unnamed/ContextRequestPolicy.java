/*
 * Answers isRequestAllowed from network state, the ads dynamite module version and two config
 * flags, returning false only when none of its true branches apply.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

final class ContextRequestPolicy implements RequestPolicy {
	private final Context context;

	ContextRequestPolicy(Context context) {
		this.context = context;
	}

	@Override
	public final boolean isRequestAllowed(zzang info) {
		AdsSettings.ensureInitialized();
		boolean available = NetworkUtil.isNetworkAvailable(this.context);
		ConfigKey<Boolean> configKey = AdConfigKeys.flaggedClientOverride;
		boolean flagged = AdsSettings.getFlags().get(configKey).booleanValue() && info.d;
		// Any one of these gives true: a failed version check, no network, or the override flag
		// set together with info.d. Past this point, a supported context with the support flag off
		// also gives true.
		if (!ModuleVersionChecker.checkDynamiteVersion(this.context, info.d) || !available || flagged) {
			return true;
		}
		if (AdsUtils.isSupported(this.context)) {
			ConfigKey<Boolean> configKey2 = AdConfigKeys.supportOverride;
			if (!AdsSettings.getFlags().get(configKey2).booleanValue()) {
				return true;
			}
		}
		return false;
	}
}
