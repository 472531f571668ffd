package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import android.content.Context;

public final class AdRequestConfigProvider {
    public static class Config {
        public final String packageName;

        Config(String packageName) {
            this.packageName = packageName;
        }
    }

    public static Config getConfig(Context context) {
        return new Config(context.getPackageName());
    }
}
