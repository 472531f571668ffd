/*
 * Callback with a success method taking FunnyPersonData and an error method with no arguments.
 */
package unnamed;

import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

public interface DetectCallback {
    void onSuccess(FunnyPersonData data);

    void onError();
}
