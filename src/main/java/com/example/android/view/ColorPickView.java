/*
 * Draws a colour wheel bitmap under a half-ring brightness slider and reports touches to two
 * listeners. A press inside the wheel moves the colour dot and sends the bitmap pixel under the
 * finger to the colour listener. A press on the upper ring moves the thumb along the arc and sends
 * a brightness from 0 at the left end to 1 at the right end. All geometry comes from unitSize, a
 * third of the screen width, with the wheel centred unitSize plus 70 px from the top-left corner.
 * Both listeners must be set before touches arrive, and setBrightRockPosition moves the thumb
 * without notifying anyone.
 */
package com.example.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.android.btled.R;
import com.example.android.btled.StyleableResources;

/**
 * 颜色选择控件
 * 
 */
public class ColorPickView extends View {

    /**
     * 单位长度
     */
    private int unitSize;

    /**
     * 外环宽度
     */
    private int ringWidth;

    /**
     * 中心颜色
     */
    private int centerColor;

    /**
     * 亮度点半径
     */
    private int thumbRadius;

    /**
     * 亮度点颜色
     */
    private int thumbColor;

    /**
     * Receives brightness as the absolute thumb angle divided by π, from 0 to 1.
     */
    private FloatListener brightListener;

    /**
     * Receives the colour int read from the scaled bitmap at the touch point.
     */
    private ItemIndexListener colorListener;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 颜色map
     */
    private Bitmap colorBitmap;

    /**
     * 触摸范围
     */
    private int touchZone;

    /**
     * 调整模式
     */
    private int touchMode;

    /**
     * 中心点
     */
    private Point centerPoint;

    /**
     * 颜色现在位置的点
     */
    private Point colorPoint;

    /**
     * 颜色范围点
     */
    private Point rangePoint;

    /**
     * 颜色图片画笔
     */
    private Paint bitmapPaint;

    /**
     * 颜色圆点（亮度点）
     */
    private Paint dotPaint;

    /**
     * 圆弧菜单画笔
     */
    private Paint arcPaint;

    /**
     * 圆弧区域
     */
    private RectF arcRect;

    public ColorPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Without attributes the sizes and colours take their defaults.
     */
    public ColorPickView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    /**
     * 初始化属性
     * 
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        // A screen width of 1080 gives unitSize 360: a 720 px square bitmap, centre (430,430), arc
        // radius 395 and an 860×790 view.
        unitSize = getScreenWidth() / 3;

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableResources.color_picker);
        try {
            // Styleable indices 0 to 3 give ring width, centre colour, thumb radius and thumb
            // colour, defaulting to 10 px, white, 15 px and white; recycle runs even if a read
            // throws.
            ringWidth = attributes.getDimensionPixelOffset(0, 10);
            centerColor = attributes.getColor(1, Color.WHITE);
            thumbRadius = attributes.getDimensionPixelOffset(2, 15);
            thumbColor = attributes.getColor(3, Color.WHITE);
        } finally {
            attributes.recycle();
        }

        colorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.piccolor);
        // Scaling without filtering to 2*unitSize makes the bitmap fill the wheel drawn at
        // (70,70), so touch point (x,y) lies over bitmap pixel (x-70, y-70).
        colorBitmap = Bitmap.createScaledBitmap(colorBitmap, 2 * unitSize, 2 * unitSize, false);

        int distanceFromBorder = 70;
        centerPoint = new Point(unitSize + distanceFromBorder, unitSize + distanceFromBorder);
        colorPoint = new Point(centerPoint);
        // The thumb starts at the right end of the arc, unitSize+35 from the centre, which is
        // brightness 1.
        rangePoint = new Point(
                centerPoint.x + unitSize + (distanceFromBorder / 2), centerPoint.y);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(centerColor);

        // 半圆按钮的渐变色
        arcPaint = new Paint();
        int arcColor = Color.parseColor("#ffffff");

        // The gradient runs horizontally from black on the left to white on the right, matching
        // brightness 0 at the left end of the arc and 1 at the right; once set as the shader it
        // takes over from the solid white colour.
        Shader shader = new LinearGradient(distanceFromBorder, centerPoint.y + unitSize
                + distanceFromBorder, centerPoint.x + unitSize + distanceFromBorder, centerPoint.y
                + unitSize + distanceFromBorder, Color.BLACK, Color.WHITE, Shader.TileMode.MIRROR);

        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(15);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setShader(shader);

        arcRect = new RectF();
        // With these bounds the oval is centred on centerPoint with radius unitSize+35, the same
        // radius updateBrightness uses for the thumb.
        arcRect.left = 35;
        arcRect.top = 35;
        arcRect.right = centerPoint.x + unitSize + 35;
        arcRect.bottom = centerPoint.y + unitSize + 35;
    }

    @Override
    @SuppressLint({ "NewApi", "DrawAllocation" })
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored: width 2*unitSize+140 and height 2*unitSize+70 hold the bitmap,
        // the arc and the thumb at either end.
        int size = 2 * unitSize;
        setMeasuredDimension(size + 140, size + 70);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later draws cover earlier ones: first the bitmap, then the upper half arc starting at
        // 180° and sweeping 180°, then the colour dot, then the thumb.
        canvas.drawBitmap(colorBitmap, 70, 70, bitmapPaint);

        // 半圆按钮
        canvas.drawArc(arcRect, 180, 180, false, arcPaint);
        // 上一个位置点
        dotPaint.setColor(centerColor);
        canvas.drawCircle(colorPoint.x, colorPoint.y, ringWidth, dotPaint);
        dotPaint.setColor(thumbColor);
        // 亮度点
        canvas.drawCircle(rangePoint.x, rangePoint.y, thumbRadius, dotPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents from intercepting the gesture, so drags stay with the picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchZone = distanceBetween(event.getX(), event.getY(), centerPoint.x,
                        centerPoint.y);
                // ACTION_DOWN fixes the mode for the whole drag. Near the ring and no more than 10
                // px below the centre selects brightness (6). Otherwise, less than unitSize away
                // selects colour (7), so the pixel lies inside the bitmap. Anything else is
                // ignored, and so are the moves that follow it.
                if (touchZone > unitSize - ringWidth && event.getY() <= centerPoint.y + 10) {
                    System.out.println("只能调亮度");
                    touchMode = 6;
                    Point temp = new Point((int) event.getX(), (int) event.getY());
                    if (isInRingZone(centerPoint, temp)) {
                        updateBrightness(centerPoint, temp);
                    }
                } else if (touchZone < unitSize) {
                    System.out.println("只能调色");
                    touchMode = 7;
                    colorPoint.set((int) event.getX(), (int) event.getY());
                    // A touch at the centre reads bitmap pixel (unitSize, unitSize), the middle of
                    // the wheel.
                    colorListener.onItemIndexSelected(colorBitmap.getPixel(
                            colorPoint.x - 70,
                            colorPoint.y - 70));
                } else {
                    System.out.println("什么都不能调");
                    touchMode = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchZone = distanceBetween(event.getX(), event.getY(), centerPoint.x,
                        centerPoint.y);
                if (touchMode == 7) {
                    // The tighter unitSize - ringWidth limit keeps the dot, and the pixel it
                    // reads, inside the wheel while dragging.
                    if (touchZone <= unitSize - ringWidth) {
                        colorPoint.set((int) event.getX(), (int) event.getY());
                        System.out.println("x:" + colorPoint.x + ",y:" + colorPoint.y
                                + "--->bitmap_x:" + colorBitmap.getWidth() + ",bitmap_y:"
                                + colorBitmap.getHeight());
                        colorListener.onItemIndexSelected(colorBitmap.getPixel(
                                colorPoint.x - 70,
                                colorPoint.y - 70));
                    }

                } else if (touchMode == 6) {
                    Point temp = new Point((int) event.getX(), (int) event.getY());
                    // Once brightness mode is set, distance from the centre no longer matters;
                    // only this y check limits the thumb.
                    if (temp.y <= centerPoint.y) { // 只在上半部分调亮度
                        updateBrightness(centerPoint, temp);
                    }
                }
                break;
            // Other actions, such as release, keep touchMode until the next press and only redraw.
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 更新亮度位置及值
     * 
     * @param center
     * @param another
     */
    private void updateBrightness(Point center, Point another) {
        // A touch straight above the centre gives angle -π/2, so the thumb goes to (centre.x,
        // centre.y - unitSize - 35) and brightness is 0.5; a touch to the left of the centre gives
        // 0 and one to the right gives 1.
        float tempAngle = angleBetween(center, another);
        int x = center.x - (int) ((unitSize + 35) * Math
                .cos(tempAngle));
        int y = center.y + (int) ((unitSize + 35) * Math
                .sin(tempAngle));
        System.out.println("角度：" + tempAngle);

        rangePoint = new Point(x, y);
        brightListener.onFloatChanged((float) (Math.abs(tempAngle) / Math.PI));
    }

    /**
     * 是否在圆弧半环内
     * 
     * @param center
     *            中心点
     * @param touch
     *            触碰点
     * @return
     */
    private boolean isInRingZone(Point center, Point touch) {
        // True only strictly above the centre and strictly between unitSize - ringWidth and
        // unitSize + 60 away; with unitSize 360 and ringWidth 10 that is 351 to 419 px.
        if (center.y > touch.y) {
            int distance = distanceBetween(touch.x, touch.y, center.x, center.y);
            if (distance > unitSize - ringWidth && distance < unitSize + 60) {
                return true;
            }
        }
        return false;
    }

    /**
     * 两点间距离
     */
    public static int distanceBetween(float x1, float y1, float x2, float y2) {
        // Truncates toward zero: points 3 and 4 apart on the two axes give 5, and a distance of
        // 2.9 gives 2.
        double distance = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        return (int) distance;
    }

    /**
     * 两点与坐标轴正向形成的角
     * 
     * @param point1
     *            起点
     * @param point2
     *            终点
     * @return
     */
    public static float angleBetween(Point point1, Point point2) {
        // acos of dx over the distance gives 0 when point2 is left of point1 and π when it is
        // right; the result turns negative when point2 is above, so the range is -π to π.
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;

        float dist = (float) Math.sqrt(dx * dx + dy * dy);

        float angle = (float) Math.acos(dx / dist);
        float sign = point2.y < point1.y ? -1 : 1;

        return angle * sign;
    }

    private int getScreenWidth() {
        // Read once during construction, so unitSize stays fixed for the view's life even if the
        // display width changes.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 设置亮度的位置起点
     * @param rate
     */
    public void setBrightRockPosition(float rate) {
    	// Inverse of the brightness mapping: rate 0.5 puts the thumb at the top of the arc, and
    	// rates outside 0 to 1 leave the upper arc; no listener is called.
    	float angle = (float)(Math.PI * rate);
      int x = centerPoint.x - (int) ((unitSize + 35) * Math
              .cos(-angle)); //是负的
      int y = centerPoint.y + (int) ((unitSize + 35) * Math
              .sin(-angle)); //负的
      
      rangePoint = new Point(x, y);
      invalidate();
    }
    
    /**
     * 监听亮度改变
     * 
     * @param listener
     */
    public void setOnBrightChangedListener(FloatListener listener) {
        brightListener = listener;
    }

    /**
     * 监听颜色改变
     * 
     * @param listener
     */
    public void setOnColorChangedListener(ItemIndexListener listener) {
        colorListener = listener;
    }

}
