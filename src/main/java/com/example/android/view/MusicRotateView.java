package com.example.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形播放进度条
 * The arc starts at 12 o'clock and runs clockwise. A touch or drag moves the arc to the touched
 * angle, and lifting the finger reports that fraction, so one gesture seeks once.
 */
public class MusicRotateView extends View {

    /**
     * Fraction played, 0 to 1.
     */
    private float progress;
    private ScaleListener progressListener;

    private Paint ringPaint = new Paint();
    private Paint arcPaint = new Paint();
    private RectF arcRect = new RectF();

    public MusicRotateView(Context context) {
        super(context);
        init();
    }

    public MusicRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(Color.rgb(0, 128, 255));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressListener(ScaleListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring sits inside the view, inset by half the stroke so it is not cut off.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth() / 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawArc(arcRect, -90, 360 * progress, false, arcPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // Angle from 12 o'clock, clockwise: the right edge gives 0.25, the bottom 0.5.
            double dx = event.getX() - getWidth() / 2f;
            double dy = event.getY() - getHeight() / 2f;
            double angle = Math.toDegrees(Math.atan2(dx, -dy));
            if (angle < 0) {
                angle += 360;
            }
            setProgress((float) (angle / 360));
            if (event.getAction() == MotionEvent.ACTION_UP && progressListener != null) {
                progressListener.onScale(progress);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
