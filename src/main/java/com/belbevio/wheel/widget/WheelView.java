package com.belbevio.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.belbevio.wheel.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the adapter's items around the current one. A drag or fling turns it
 * one item per item height, wrapping when cyclic and stopping at the ends otherwise.
 */
public class WheelView extends View {

    // Items shown at once, the current one in the middle.
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    // Pixels the items are drawn away from their resting place, always under one item height.
    private int offset;
    private float lastY;
    private int lastFlingY;
    private VelocityTracker velocityTracker;
    private Scroller scroller;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Every change tells the changing listeners the old and new index.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    /**
     * Index of the item step places from the current one, or -1 past an end of a non-cyclic wheel.
     */
    private int itemAt(int step) {
        int count = adapter.getItemsCount();
        int index = currentItem + step;
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return (index < 0 || index >= count) ? -1 : index;
    }

    // Dragging down (dy > 0) brings the earlier items into the middle.
    private void scrollItems(int dy) {
        offset += dy;
        while (offset >= itemHeight && itemAt(-1) != -1) {
            offset -= itemHeight;
            setCurrentItem(itemAt(-1));
        }
        while (offset <= -itemHeight && itemAt(1) != -1) {
            offset += itemHeight;
            setCurrentItem(itemAt(1));
        }
        // At an end of a non-cyclic wheel the items stay put.
        if ((offset > 0 && itemAt(-1) == -1) || (offset < 0 && itemAt(1) == -1)) {
            offset = 0;
        }
        invalidate();
    }

    // Settles on the nearest item once the drag or fling ends.
    private void snap() {
        if (offset > itemHeight / 2) {
            scrollItems(itemHeight - offset);
        } else if (offset < -itemHeight / 2) {
            scrollItems(-itemHeight - offset);
        }
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            scrollItems((int) (event.getY() - lastY));
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            if (Math.abs(velocity) > itemHeight * 4) {
                lastFlingY = 0;
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
                        Integer.MAX_VALUE / 2);
                invalidate();
            } else {
                snap();
            }
            break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastFlingY);
            lastFlingY = y;
            if (scroller.isFinished()) {
                snap();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) paint.measureText("0000") + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Lines above and below the current item.
        paint.setColor(Color.parseColor("#5D8DEE"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // One extra item on each side fills the gap while dragging.
        int half = VISIBLE_ITEMS / 2 + 1;
        float textMiddle = (paint.descent() + paint.ascent()) / 2;
        for (int step = -half; step <= half; step++) {
            int index = itemAt(step);
            if (index == -1) {
                continue;
            }
            float y = centerY + step * itemHeight + offset;
            // Items fade with their distance from the middle.
            int alpha = Math.max(40, 255 - (int) (Math.abs(y - centerY) * 200 / (itemHeight * half)));
            paint.setColor(step == 0 ? Color.BLACK : Color.DKGRAY);
            paint.setAlpha(alpha);
            canvas.drawText(adapter.getItemText(index), centerX, y - textMiddle, paint);
        }
    }
}
