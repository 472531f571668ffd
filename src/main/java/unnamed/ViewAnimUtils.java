/*
 * Gives clickable views press feedback. handleTouchTilt turns a touch point into a direction: it
 * tilts the view toward the touched edge or shrinks it, and returns the direction. playTilt takes
 * a direction, reverses the tilt or restores scale and elevation. Direction 0 means shrink, 1 and
 * 3 are rotationX tilts, and 2 and 4 are rotationY tilts. Zoom-in stores the view's starting
 * elevation in a tag keyed by R.string.app_name so zoom-out can return to it. Every animation runs
 * 300 ms.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.zenbemex.future.horoscope.R;

public class ViewAnimUtils {

    /**
     * Tension 3 makes each animation pass its target before settling; every animator here shares
     * this instance.
     */
    public static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);

    /**
     * Non-clickable views are left alone and get direction 1, and playTilt also ignores them. When
     * clickHandled is false the view only shrinks and 0 is returned.
     */
    public static int handleTouchTilt(View v, boolean clickHandled, float x, float y) {
        int direction = 1;

        if (!v.isClickable()) {
            return direction;
        }
        String propertyName;
        if (!clickHandled) {
            animateZoomIn(v);
            direction = 0;
        } else {
            final int w = v.getWidth();
            final int h = v.getHeight();
            // A touch inside the middle fifth on both axes counts as the center and shrinks the
            // view instead of tilting it.
            final int fifthWidth = w / 5;
            final int fifthHeight = h / 5;

            if (x > fifthWidth * 2 && x < fifthWidth * 3
                    && y > fifthHeight * 2 && y < fifthHeight * 3) {
                // 中心区域
                direction = 0;
            } else if (x < w / 2 && y < h / 2) {
                // 左上角
                float xVelocity = x / (w / 2);
                float yVelocity = y / (h / 2);
                // In each quadrant the two ratios measure how far along each axis the touch lies,
                // choosing between that quadrant's two edges. For a 200x100 view touched at
                // (20,40): the x ratio is 20/100 = 0.2 and the y ratio is 40/50 = 0.8, so y wins
                // and the direction is 4.
                if (xVelocity > yVelocity) {
                    direction = 1;
                } else {
                    direction = 4;
                }
            } else if (x < w / 2 && y >= h / 2) {
                // 左下角
                float xVelocity = (w - x) / (w / 2);
                float yVelocity = y / (h / 2);
                if (xVelocity > yVelocity) {
                    direction = 4;
                } else {
                    direction = 3;
                }
            } else if (x >= w / 2 && y >= h / 2) {
                // 右下角
                float xVelocity = (w - x) / (w / 2);
                float yVelocity = (h - y) / (h / 2);
                if (xVelocity > yVelocity) {
                    direction = 3;
                } else {
                    direction = 2;
                }
            } else {
                // 右上角
                float xVelocity = x / (w / 2);
                float yVelocity = (h - y) / (h / 2);
                if (xVelocity > yVelocity) {
                    direction = 2;
                } else {
                    direction = 1;
                }
            }

            // Directions 1 and 3 rotate about the horizontal axis, 2 and 4 about the vertical one.
            // The pivot is reset to the center on every touch.
            switch (direction) {
                case 1:
                case 3:
                    propertyName = "rotationX";
                    v.setPivotX(w / 2);
                    v.setPivotY(h / 2);
                    animateTilt(v, direction, propertyName);
                    break;
                case 2:
                case 4:
                    propertyName = "rotationY";
                    v.setPivotX(w / 2);
                    v.setPivotY(h / 2);
                    animateTilt(v, direction, propertyName);
                    break;
                default:
                    v.setPivotX(w / 2);
                    v.setPivotY(h / 2);
                    animateZoomIn(v);
                    break;
            }
        }

        return direction;
    }

    /**
     * Direction 0 undoes the shrink; the others rotate back to 0 on the same axis handleTouchTilt
     * chose for them.
     */
    public static void playTilt(View v, int direction) {
        if (!v.isClickable()) {
            return;
        }

        if (direction == 0) {
            animateZoomOut(v);
            return;
        }
        String propertyName = "";
        switch (direction) {
            case 1:
            case 3:
                propertyName = "rotationX";

                break;
            case 4:
            case 2:
                propertyName = "rotationY";

                break;
        }

        animateTiltBack(v, direction, propertyName);
    }

    private static void animateTilt(View view, int direction, String property) {
        // Directions 3 and 4 tilt to -7 degrees, 1 and 2 to +7. The start is the current rotation
        // cut to whole degrees, read from rotationY for 2 and 4 and from rotationX for 1 and 3.
        float targetRotation = (direction == 3 || direction == 4) ? -7 : 7;
        ObjectAnimator tilt = ObjectAnimator.ofFloat(view, property, ((direction == 2 || direction == 4) ? (int) view.getRotationY() : (int) view.getRotationX()), targetRotation)
                .setDuration(300);
        tilt.setInterpolator(overshootInterpolator);
        tilt.start();
    }

    private static void animateTiltBack(View view, int direction, String property) {

        ObjectAnimator tilt = ObjectAnimator.ofFloat(view, property, ((direction == 2 || direction == 4) ? (int) view.getRotationY() : (int) view.getRotationX()), 0)
                .setDuration(300);
        tilt.setInterpolator(overshootInterpolator);
        tilt.start();
    }

    /**
     * Any exception while building or starting the animation is swallowed.
     */
    public static void animateZoomIn(View target) {
        try {
            float initialElevation = 0;
            // The tag is written only when it is absent or not a Float, so repeated presses never
            // replace the first saved elevation with a lowered one.
            Object tag = target.getTag(R.string.app_name);
            // Below Lollipop the elevation stays 0 and no tag is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                initialElevation = target.getTranslationZ();
                if (tag == null || !(tag instanceof Float)) {
                    target.setTag(R.string.app_name, initialElevation);
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat("translationZ", initialElevation, 0),
                    PropertyValuesHolder.ofFloat("scaleX", target.getScaleX(), 0.95f),
                    PropertyValuesHolder.ofFloat("scaleY", target.getScaleY(), 0.95f))
                    .setDuration(300);
            animator.setInterpolator(overshootInterpolator);
            animator.start();
        } catch (Exception ignored) {
        }
    }

    public static void animateZoomOut(View target) {
        try {
            float initialElevation = 0;
            float targetElevation = 0;

            Object tag = target.getTag(R.string.app_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                initialElevation = target.getTranslationZ();
                // Without a saved Float tag the view returns to elevation 0.
                if (tag != null && tag instanceof Float) {
                    targetElevation = (Float) tag;
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat("translationZ", initialElevation, targetElevation),
                    PropertyValuesHolder.ofFloat("scaleX", target.getScaleX(), 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", target.getScaleY(), 1.0f))
                    .setDuration(300);
            animator.setInterpolator(overshootInterpolator);
            animator.start();
        } catch (Exception ignored) {
        }
    }
}
