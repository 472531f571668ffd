package com.zenbemex.future.horoscope.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CameraManager;
import unnamed.ScanConfig;

/** The viewfinder over the camera preview: dims all but the framing square and sweeps a line down it. */
public final class QrumFindViews extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final long FRAME_DELAY_MS = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private ScanConfig config = new ScanConfig();
    private int scanLineTop;
    private boolean released;

    public QrumFindViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZxingConfig(ScanConfig config) {
        this.config = config;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        released = false;
    }

    /** Starts the sweep from the top again. */
    public void reset() {
        scanLineTop = 0;
        invalidate();
    }

    public void release() {
        released = true;
        cameraManager = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null || released) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(config.getFrameColor());
        canvas.drawRect(frame, paint);

        if (scanLineTop < frame.top || scanLineTop > frame.bottom) {
            scanLineTop = frame.top;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getScanLineColor());
        canvas.drawRect(frame.left + 8, scanLineTop, frame.right - 8, scanLineTop + 4, paint);
        scanLineTop += 6;
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
