package unnamed;

@AdsComponent
final class AdRequestException extends Exception {
    /**
     * Set once in the constructor; getErrorCode returns it unchanged.
     */
    private final int errorCode;

    /**
     * Initializes an AdRequestException with the specified detail message
     * and error code.
     *
     * @param message   The detail message.
     * @param errorCode The error code for the exception.
     */
    public AdRequestException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
