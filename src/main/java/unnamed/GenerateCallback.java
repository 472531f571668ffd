/*
 * Callback taking a String result on success, or an error with no arguments.
 */
package unnamed;

public interface GenerateCallback {
    void onSuccess(String result);

    void onError();
}
