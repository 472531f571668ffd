/*
 * A RelativeLayout that plays a tilt effect while it is pressed. On press it passes the touch
 * point and the enabled flag to ViewAnimUtils.handleTouchTilt and keeps the returned token. On
 * release or cancel it hands that token back to playTilt. Each constructor makes the view
 * clickable, so the base onTouchEvent consumes ACTION_DOWN and the view goes on receiving the UP
 * or CANCEL that ends the tilt.
 */
package com.zenbemex.future.horoscope.peview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.ViewAnimUtils;

public class PoptyRelativeLayout extends RelativeLayout {

    private boolean touchEnabled = true;
    /**
     * Token returned on ACTION_DOWN and reused on UP or CANCEL, so both calls refer to the same
     * press.
     */
    private int touchToken = 0;

    public PoptyRelativeLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public PoptyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public PoptyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchToken = ViewAnimUtils.handleTouchTilt(this, touchEnabled, ev.getX(), ev.getY());
                break;

            case MotionEvent.ACTION_UP:
                ViewAnimUtils.playTilt(this, touchToken);
                break;

            case MotionEvent.ACTION_CANCEL:
                ViewAnimUtils.playTilt(this, touchToken);
                break;
        }

        // Because the view is clickable, the base class returns true here, which keeps the rest of
        // the gesture coming to this view.
        return super.onTouchEvent(ev);
    }
}
