/*
 * Draws its text centered in the view with a horizontal two-color gradient that spans the full
 * measured width, in place of TextView's normal drawing.
 */
package com.zenbemex.future.horoscope.peview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    private Paint paint;
    private LinearGradient gradient;
    private int viewWidth = 0;

    private Rect textBounds = new Rect();

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.onDraw is not called, so only this centered string is drawn. Integer division places
     * the text: a width of 300 and a text width of 100 give x = 100. The baseline sits half the
     * text height below the vertical center, and the shader stays set on the TextView's own paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        viewWidth = this.getMeasuredWidth();
        paint = this.getPaint();

        String text = this.getText().toString();

        paint.getTextBounds(text, 0, text.length(), textBounds);

        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[] { 0xFF429321, 0xFFB4EC51 }, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        canvas.drawText(text, this.getMeasuredWidth() / 2 - textBounds.width() / 2, this.getMeasuredHeight() / 2
                + textBounds.height() / 2, paint);
    }
}
