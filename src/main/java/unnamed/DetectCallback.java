package unnamed;

import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

public interface DetectCallback {
    void onPersonData(FunnyPersonData data);

    void onComplete();
}
