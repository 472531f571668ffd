/*
 * Checked exception for a failed ad load that can carry a message, a cause or an AdErrorInfo, plus
 * a duration that only code in this package can set.
 */
package unnamed;

public class AdLoadException extends Exception {
    private long durationMs;
    private final AdErrorInfo details;

    public AdLoadException() {
        details = null;
    }

    public AdLoadException(String message) {
        super(message);
        details = null;
    }

    public AdLoadException(Throwable cause) {
        super(cause);
        details = null;
    }

    public AdLoadException(AdErrorInfo details) {
        this.details = details;
    }

    final void setDuration(long duration) {
        this.durationMs = duration;
    }

}
