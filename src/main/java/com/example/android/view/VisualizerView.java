/*
 * Draws an array of sample bytes as vertical bars rising from the bottom of a fixed-size box, each
 * bar's height proportional to the sample's magnitude. The size is computed from the screen width
 * at construction and forced in onMeasure. setWaveData stores the array and requests a redraw.
 */
package com.example.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class VisualizerView extends View {
    private Context context;
    private byte[] waveData;
    private int barWidth;
    private int barCount = 48;
    private int viewHeight;
    private int viewWidth;

    private Rect barRect = new Rect();
    private Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Example: a screen 1080 px wide gives a 648 x 216 view and bars 648 / 96 = 6 px wide.
        viewWidth = (int) (getScreenWidth() * 0.6);
        viewHeight = viewWidth / 3;
        // Each bar is followed by a gap of its own width, so barCount bars fill the width.
        barWidth = viewWidth / (barCount * 2);
        this.waveData = null;
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Shows the given samples, one bar each.
     */
    public void setWaveData(byte[] waveData) {
        this.waveData = waveData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waveData != null) {
            for (int i = 0; i < this.waveData.length; i++) {
                // Negative samples are made positive in the caller's array itself. -128 has no
                // positive byte, so it stays -128.
                if (this.waveData[i] < 0) {
                    this.waveData[i] = (byte) Math.abs(this.waveData[i]);
                }
                // Bars start every two bar widths, so samples past index 47 are drawn beyond the
                // measured width.
                int left = i * 2 * barWidth;
                // A value of 128 would reach the top. 64 with a height of 216 gives top 108, half
                // the height, and 0 gives a bar of zero height.
                int top = (int) ((1 - waveData[i] / 128.0f) * viewHeight);
                int right = left + barWidth;
                int bottom = viewHeight;
                this.barRect.set(left, top, right, bottom);
                canvas.drawRect(barRect, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are ignored: the view always reports the size computed in init.
        this.setMeasuredDimension(viewWidth, viewHeight);
    }

}
