package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
public final class AdsSettings {
    public static final class Flags {
        public <T> T get(ConfigKey<T> key) {
            return key.defaultValue;
        }
    }

    private static Flags flags;

    public static synchronized void ensureInitialized() {
        if (flags == null) {
            flags = new Flags();
        }
    }

    public static Flags getFlags() {
        return flags;
    }
}
