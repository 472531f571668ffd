package unnamed;

import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

public interface PersonInfoCallback {
    void onPersonLoaded(FunnyPersonData data);

    void onPersonError(String errorMessage);
}
