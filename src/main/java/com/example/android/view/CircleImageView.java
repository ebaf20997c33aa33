package com.example.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形专辑图片，可按角度旋转
 */
public class CircleImageView extends ImageView {

    /**
     * Rotation in degrees, clockwise, kept within 0 to 360.
     */
    private float degree;
    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getDegree() {
        return degree;
    }

    /**
     * May be called off the main thread (DiscRotator), so the redraw is posted.
     */
    public void setDegree(float degree) {
        this.degree = degree % 360;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to the largest circle that fits, then turns the picture about the centre.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.rotate(degree, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
