/*
 * Stacks full-size images in a RelativeLayout and cycles through them on a main-thread timer, with
 * a row of dots at the bottom marking the position. Each step fades the top visible image out and,
 * after the first round, fades a hidden one back in. setImageViews adds the images, wires clicks,
 * builds the dots and one fade-out/fade-in pair per image, then starts the timer. A single
 * Runnable reschedules itself every intervalTime; attaching to a window restarts it and detaching
 * removes it. Clicks report the current position to OnImageClickListener rather than the clicked
 * view's own index.
 */
package com.zenbemex.future.horoscope.peview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class FunnyHomeView extends RelativeLayout {

    private List<ImageView> imageViews;
    private List<Animation> fadeOutAnimations;
    private List<Animation> fadeInAnimations;
    /**
     * Set to the tick's index and then advanced by one, so it can equal the image count; readers
     * take it modulo the count.
     */
    private int selectedIndex;
    /**
     * Counts ticks since the first one and survives detach and reattach, so the cycle resumes
     * where it stopped.
     */
    private int pageCounter;
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnImageClickListener listener;
    /**
     * Used both as the tick delay and as the alpha duration captured when the animations are
     * built. setTime therefore only changes the fade length if it is called before setImageViews.
     */
    private long intervalTime = 3000;
    private LinearLayout indicatorLayout;
    private Context context;

    public interface OnImageClickListener {
        void onImageClick(int i);
    }

    public FunnyHomeView(Context context) {
        this(context, null);
    }

    public FunnyHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FunnyHomeView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Does nothing when there are no images. Adds one 5 dp square dot per image, each with a 5 dp
     * left margin, enables the first dot, and pins the row to the bottom with a 5 dp margin; the
     * row is added after the images, so it draws over them.
     */
    public void initIndicator() {
        if (imageViews == null || imageViews.size() <= 0) {
            return;
        }
        int imageSize = imageViews.size();
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);

        for (int i = 0; i < imageSize; i++) {
            View indicatorView = new View(context);
            int size = dpToPx(context, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.leftMargin =  size;
            indicatorView.setLayoutParams(layoutParams);
            indicatorView.setEnabled(false);
            indicatorLayout.addView(indicatorView);
        }

        View childAt = indicatorLayout.getChildAt(0);
        if (childAt != null) {
            childAt.setEnabled(true);
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin =  dpToPx(context,5);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorLayout, layoutParams);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 1.5 gives 7.5 +
     * 0.5 = 8 px, and at density 2.0 gives 10.5, which truncates to 10.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Order matters: animations and the indicator must exist before startAutoScroll posts its
     * first tick. An empty list starts no ticks.
     */
    public void setImageViews(List<ImageView> imageViews) {
        this.imageViews = imageViews;
        // Later children draw on top, so the last image in the list starts as the visible one.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(imageViews.get(i), lp);
        }
        bindClickListeners();
        initIndicator();
        createAnimations();
        startAutoScroll();
    }

    /** Replaces any running tick with a new one; the tick stops while the view is detached. */
    private void startAutoScroll() {
        final int count = imageViews.size();
        // Clearing first keeps only one tick chain alive when both setImageViews and
        // onAttachedToWindow start it.
        handler.removeCallbacksAndMessages(null);
        if (count == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                int index = pageCounter % count;

                // Only the image at the tick's index takes clicks; all the others are set
                // unclickable.
                for (int i = 0; i < count; i++) {
                    if (i == index) {
                        imageViews.get(i).setClickable(true);
                    } else {
                        imageViews.get(i).setClickable(false);
                    }
                }

                // In the first round no image has faded out yet, so only the next fade-out
                // starts, except when wrapping to image 0.
                if (pageCounter < count) {
                    // This wrapping step is the same in every round: image 0, the last one
                    // revealed, fades out and the top image count-1 fades back in; with a count of
                    // 3 this happens on the third tick.
                    if (index == count - 1) {
                        imageViews.get(0).startAnimation(fadeOutAnimations.get(0));
                        imageViews.get(count - 1).startAnimation(fadeInAnimations.get(count - 1));
                    } else {
                        imageViews.get(count - 1 - index).startAnimation(fadeOutAnimations.get(count - 1 - index));
                    }
                } else {
                    // From the second round on, each step also fades back in the image just below
                    // the one fading out, since fillAfter left it invisible. With a count of 3,
                    // index 0 fades 2 out and 1 in, and index 1 fades 1 out and 0 in.
                    if (index == count - 1) {
                        imageViews.get(0).startAnimation(fadeOutAnimations.get(0));
                        imageViews.get(count - 1).startAnimation(fadeInAnimations.get(count - 1));
                    } else {
                        imageViews.get(count - 1 - index).startAnimation(fadeOutAnimations.get(count - 1 - index));
                        imageViews.get(count - 2 - index).startAnimation(fadeInAnimations.get(count - 2 - index));
                    }
                }

                selectedIndex = index;
                // The dot at index is turned off and dot index + 1 (modulo count) is turned on;
                // with a count of 3 and index 2, dot 2 goes off, dot 0 goes on, and selectedIndex
                // becomes 3.
                indicatorLayout.getChildAt(selectedIndex % count).setEnabled(false);
                indicatorLayout.getChildAt(++selectedIndex % count).setEnabled(true);

                pageCounter++;
                // Reschedules this same Runnable; only removeCallbacksAndMessages on this handler
                // stops the chain.
                handler.postDelayed(this, intervalTime);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageViews != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so that the handler does not keep animating while the view is off screen.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Each image gets its own pair of Animation objects. fillAfter keeps an image at alpha 0 after
     * it fades out, until its fade-in runs.
     */
    private void createAnimations() {
        fadeOutAnimations = new ArrayList<>();
        fadeInAnimations = new ArrayList<>();
        for (int i = 0; i < imageViews.size(); i++) {
            Animation fadeOutAnimation = createFadeOutAnimation();
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimations.add(fadeOutAnimation);

            Animation fadeInAnimation = createFadeInAnimation();
            fadeInAnimation.setFillAfter(true);
            fadeInAnimations.add(fadeInAnimation);
        }
    }

    public void bindClickListeners() {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the shared position, selectedIndex modulo the count, so every
                        // image gives the same value when clicked.
                        listener.onImageClick(selectedIndex % imageViews.size());
                    }
                }
            });
        }
    }

    public void setTime(long time) {
        this.intervalTime = time;
    }

    public void setListener(OnImageClickListener onImageClickListener) {
        this.listener = onImageClickListener;
    }

    /**
     * Alpha falls from 1 to 0 over intervalTime with deceleration, while a centered scale from
     * full size to 0 runs for 2 ms. AnimationSet(false) lets each child keep its own interpolator.
     */
    public Animation createFadeOutAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(intervalTime);
        alpha.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alpha);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(2);
        scale.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scale);
        return animationSet;
    }

    /**
     * Alpha rises linearly from 0 to 1 over intervalTime, while a centered scale shrinks the image
     * from 3 times its size to normal in 2 ms.
     */
    public Animation createFadeInAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(intervalTime);
        alpha.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alpha);
        ScaleAnimation scale = new ScaleAnimation(3f, 1.0f, 3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(2);
        scale.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scale);
        return animationSet;
    }
}
