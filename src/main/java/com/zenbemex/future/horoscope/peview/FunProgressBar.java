package com.zenbemex.future.horoscope.peview;

import android.content.Context;
import android.util.AttributeSet;

/** A score bar: the numbered progress bar, set from a whole score. */
public class FunProgressBar extends FunNumProgressBar {

    public FunProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }
}
