/*
 * Callback receiving FunnyPersonData on success or an error message string.
 */
package unnamed;

import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

public interface PersonInfoCallback {
    void onSuccess(FunnyPersonData data);

    void onError(String errorMessage);
}
