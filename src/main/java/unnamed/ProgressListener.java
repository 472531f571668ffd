/*
 * Callback receiving a BaseProgress and an int time value with each progress update.
 */
package unnamed;

import com.zenbemex.future.horoscope.peview.BaseProgress;

public interface ProgressListener {
    void onProgress(BaseProgress progress, int absoluteTime);
}
