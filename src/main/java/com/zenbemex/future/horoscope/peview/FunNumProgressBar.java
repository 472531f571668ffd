/*
 * Draws a horizontal progress line across the middle of the view: the filled part runs from the
 * left edge in the progress color, and the remainder in the background color. Attributes come from
 * XML when present and fixed defaults otherwise. onMeasure caches the size that onDraw and the two
 * draw helpers use to place the lines.
 */
package com.zenbemex.future.horoscope.peview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zenbemex.future.horoscope.R;

/**
 * Des：进度条
 */
public class FunNumProgressBar extends BaseProgress {

    /**
     * 线宽，默认为2
     */
    private float strokeWidth;
    /**
     * 进度条颜色
     */
    private int progressColor;
    /**
     * 未完成进度的颜色
     */
    private int backgroundColor;

    /**
     * Cached in onMeasure; both are 0 until the first measure pass, so any earlier draw produces
     * zero-length lines.
     */
    private float viewWidth;
    private float viewHeight;


    public FunNumProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FunNumProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FunNumProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Without attrs, progress keeps its initial 0 and the hard-coded defaults apply. With attrs,
     * each value falls back to the same defaults when absent, and strokeWidth is read as a
     * dimension in pixels.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            strokeWidth = 2;
            progressMax = 100;
            progressColor = 0xFF009E96;
            backgroundColor = 0xFFDDDDDD;
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MoveNumberProgressBar);

        progress = attributes.getInteger(R.styleable.MoveNumberProgressBar_numProgress, 0);
        progressMax = attributes.getInteger(R.styleable.MoveNumberProgressBar_numProgressMax, 100);
        strokeWidth = attributes.getDimension(R.styleable.MoveNumberProgressBar_numStrokeWidth, 2);
        progressColor = attributes.getColor(R.styleable.MoveNumberProgressBar_numProgressColor, 0xFF009E96);
        backgroundColor = attributes.getColor(R.styleable.MoveNumberProgressBar_numBackgroundColor, 0xFFDDDDDD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //是为了能够第一时间刷新进度条
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = createPaint();

        Rect numberIndicatorBounds = new Rect();
        String numberIndicatorText = progress + "%";
        paint.getTextBounds(numberIndicatorText, 0, numberIndicatorText.length(), numberIndicatorBounds);

        // With a max of 100 and progress 30 the ratio is 0.3, so both lines are drawn; at 0 only
        // the background line is drawn, and at 100 only the progress line.
        float progressPercent = 1.0f * progress / progressMax;
        //画进度
        if (progressPercent > 0) {
            // drawProgress must run before drawBackground, because drawBackground changes the
            // color of the shared paint.
            drawProgress(canvas, paint);
        }
        //画背景
        if (progressPercent < 1) {
            drawBackground(canvas, paint);
        }
    }

    /**
     * A fresh Paint is built on every draw and set to the progress color; its stroke width applies
     * to both lines.
     */
    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * 画进度线
     */
    private void drawProgress(Canvas canvas, Paint paint) {
        float progressPercent = 1.0f * progress / progressMax;
        float startY = viewHeight / 2;
        float length = (viewWidth - 0);
        // The filled line ends at ratio times width; for example, 0.3 × 200 px = 60 px.
        float startX = progressPercent * length;
        if (0 > startX) {
            return;
        }
        canvas.drawLine(0, startY, startX, startY, paint);
    }

    /**
     * 画背景线
     */
    private void drawBackground(Canvas canvas, Paint paint) {
        float progressPercent = 1.0f * progress / progressMax;
        paint.setColor(backgroundColor);
        // Starts where the progress line ends, at 60 px in the example above, and runs to the
        // right edge at 200 px.
        float startX = 0 + progressPercent * (viewWidth - 0);
        float startY = viewHeight / 2;
        float length = (viewWidth - 0);
        if (startX > length) {
            return;
        }
        canvas.drawLine(startX, startY, length, startY, paint);
    }

}
