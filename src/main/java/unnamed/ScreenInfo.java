/*
 * Captures the default display's pixel width and height and the device SDK level from an Activity;
 * all three stay 0 until readScreenMetrics runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private int width = 0;
    private int height = 0;
    private int sdkVersion = 0;

    public void readScreenMetrics(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        this.sdkVersion = Build.VERSION.SDK_INT;
    }
}
