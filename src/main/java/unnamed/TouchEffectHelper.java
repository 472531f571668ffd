package unnamed;

import android.view.View;

/** Shrinks a view a little around the touch point while it is pressed. */
public class TouchEffectHelper {
    private static final float PRESSED_SCALE = 0.95f;
    private static int lastToken;

    /** Starts the press effect and returns its token, or 0 when the effect is off. */
    public static int pressDown(View view, boolean enabled, float x, float y) {
        if (!enabled) {
            return 0;
        }
        view.setPivotX(x);
        view.setPivotY(y);
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
        return ++lastToken;
    }

    /** Ends the press effect that token started. */
    public static void release(View view, int token) {
        if (token == 0) {
            return;
        }
        view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }
}
