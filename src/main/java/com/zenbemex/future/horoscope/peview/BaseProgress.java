/*
 * Base view that holds an integer progress clamped to the range 0 to progressMax and notifies an
 * optional listener on each set. Subclasses set progressMax and draw from progress.
 */
package com.zenbemex.future.horoscope.peview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressChangeListener;

public class BaseProgress extends View{

    protected int progress;

    /**
     * Stays 0 unless a subclass sets it; while it is 0, setProgress clamps every value to 0.
     */
    protected int progressMax;

    protected ProgressChangeListener progressListener;

    public BaseProgress(Context context) {
        super(context);
    }

    public BaseProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Negative values become 0, values above progressMax become progressMax, and the rest are
     * truncated: with a max of 100, -3 gives 0, 42.9 gives 42 and 150 gives 100. The listener is
     * called and a redraw requested even when the stored value does not change.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = (int)(progress > progressMax ? progressMax : progress);

        if (progressListener != null) {
            progressListener.onProgressChanged(this, this.progress);
        }

        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

}
