/*
 * Draws an ImageView's bitmap content clipped to a circle. onMeasure records the measured size and
 * derives the radius, and onDraw uses those values to build a BitmapShader, scale it to cover the
 * view and paint one centered circle with it. A missing drawable, or one that is not a
 * BitmapDrawable, falls through to ordinary ImageView drawing. The paint and matrix are created
 * once and reused on every draw.
 */
package com.zenbemex.future.horoscope.horoutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenbemex.future.horoscope.R;

public class FunCircleView extends AppCompatImageView {

    private float measuredWidth;
    private float measuredHeight;
    private float radius;
    private Paint paint;
    private Matrix matrix;
    /**
     * Kept for loading the placeholder resource when a BitmapDrawable carries no bitmap.
     */
    private Context context;


    public FunCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public FunCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public FunCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Half the smaller side keeps the circle inside the view; a 200 by 300 view gets radius
        // 100.
        radius = Math.min(measuredWidth, measuredHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            // The shader is rebuilt on every draw, so a new image set on the view is picked up
            // without extra bookkeeping.
            BitmapShader bitmapShader = createBitmapShader(bitmapDrawable);
            paint.setShader(bitmapShader);

            canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    private BitmapShader createBitmapShader(BitmapDrawable bitmapDrawable) {
        BitmapShader bitmapShader;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float widthScale = measuredWidth / bitmap.getWidth();
            float heightScale = measuredHeight / bitmap.getHeight();
            // Taking the larger ratio makes the bitmap cover both dimensions: a 100 by 400 bitmap
            // in a 200 by 200 view gives scales 2 and 0.5, so it is drawn at 200 by 800 and its
            // top 200 pixels show. The matrix only scales, so the image is anchored at the
            // top-left, not centered.
            float scale = Math.max(widthScale, heightScale);
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
        } else {
            // The placeholder is decoded again on each draw while the drawable's bitmap stays
            // null.
            Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.mipmap.funn_ya_female);
            bitmapShader = new BitmapShader(placeholder, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float widthScale = measuredWidth / placeholder.getWidth();
            float heightScale = measuredHeight / placeholder.getHeight();
            float scale = Math.max(widthScale, heightScale);
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
        }
        return bitmapShader;
    }
}
