/*
 * Vertical picker wheel: a ScrollView holding a column of rows built from a WheelAdapter, with two
 * blank spacer rows above and two below the items. With five visible rows and scroll at zero, the
 * first item sits in the middle row. setAdapter resets the selection and either lays the rows out
 * at once or, while the view has no height, posts a SnapThread. layoutItems gives every row an
 * equal share of the height and hands earlier item views back to the adapter for reuse. Each row's
 * tv_time_msg colour shows its state: the first new item is set dark, and dimItems sets rows grey.
 */
package com.example.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.btled.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollAutoSelector extends LinearLayout {
    // Number of spacer rows above and below the items
    private static final int INVISIBLE_COUNT = 2;
    /**
     * Vertical column inside the scroll view that holds the spacers and the item rows in display
     * order.
     */
    private LinearLayout container;
    private TextView topSpacer;
    private TextView secondSpacer;
    private TextView bottomSpacer;
    private TextView middleSpacer;
    ScrollView scrollView;
    /**
     * One LayoutParams object shared by the container and every row; layoutItems overwrites its
     * width and height before each setLayoutParams call.
     */
    private ViewGroup.LayoutParams childLayoutParams;
    VerticalSelectorListener itemSelectedListener;
    WheelAdapter adapter;
    /**
     * -1 means nothing is selected; setAdapter restores this value and getSelectedItem returns
     * null for it.
     */
    int selectedIndex;
    SnapTask snapTask;
    /**
     * Item views from earlier layouts, in the same order as adapter positions, offered back to the
     * adapter as convertViews. setAdapter does not clear this list.
     */
    List<View> itemViews;
    Point touchPoint;
    int[] itemOffsets;

    public VerticalScrollAutoSelector(Context context) {
        this(context, null);
    }

    public VerticalScrollAutoSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemViews = new ArrayList<>();
        touchPoint = new Point();
        selectedIndex = -1;
        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        topSpacer = new TextView(context);
        secondSpacer = new TextView(context);
        middleSpacer = new TextView(context);
        bottomSpacer = new TextView(context);
        childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(childLayoutParams);
        scrollView.addView(container);
        // Every touch on the scroll view goes to a TouchSnapListener built around this selector.
        scrollView.setOnTouchListener(new TouchSnapListener(this));
    }

    /**
     * Requires a non-null adapter once the view has a height, since adapter.getCount is called
     * directly.
     */
    final void layoutItems() {
        int visibleCount = 5;
        // Rows cannot be sized without a height, so this goes back through setAdapter, which
        // clears the rows and posts a retry.
        if (getHeight() == 0) {
            setAdapter(adapter);
        } else {
            int itemCount = adapter.getCount();
            int rowCount = visibleCount;
            int adapterVisibleCount = adapter.getVisibleCount();
            // The wheel always divides its height into at least five rows; an adapter asking for
            // more gets its own count.
            if (adapterVisibleCount >= visibleCount) {
                rowCount = adapterVisibleCount;
            }
            // Example: a height of 503 split into 5 rows gives childHeight 100 and remainder 3.
            // The first three views written get height 101 and the rest 100, which uses up the
            // leftover pixels.
            int childHeight = (int) ((float) getHeight() / (float) rowCount);
            int remainder = (int) ((float) getHeight() - (float) childHeight * (float) rowCount);
            // Positions 0, 1, viewCount-2 and viewCount-1 are spacers and the rest are items, so
            // an item's viewIndex is position - 2. With 3 items there are 7 positions, with items
            // at 2, 3 and 4.
            int viewCount = itemCount + 2*INVISIBLE_COUNT;
            int viewIndex = 0;
            for (int position = 0; position < viewCount; position++) {
                if (position != 0 && position != 1 && position != viewCount - 1 && position != viewCount - 2) {
                    View convertView;
                    boolean isExistingView = false;
                    if (viewIndex < itemViews.size()) {
                        convertView = itemViews.get(viewIndex);
                        isExistingView = true;
                    } else {
                        convertView = null;
                    }
                    View itemView = adapter.getView(viewIndex, convertView, this);
                    int itemId = adapter.getItemId(viewIndex);
                    // The adapter's item id becomes the view id.
                    itemView.setId(itemId);
                    childLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    childLayoutParams.height = --remainder >= 0 ? childHeight + 1 : childHeight;
                    itemView.setLayoutParams(childLayoutParams);
                    // addView fails for a child that still has a parent; setAdapter clears the
                    // container before it calls this method, so reused views are free here.
                    container.addView(itemView);
                    // Only a newly created first item gets the dark text; a reused one keeps
                    // whatever colour it had.
                    if (!isExistingView) {
                        // The first item starts out highlighted
                        if (position == INVISIBLE_COUNT) {
                        	TextView tv = (TextView) itemView.findViewById(R.id.tv_time_msg);
                        	tv.setTextColor(Color.parseColor("#000000"));
                        }
                        itemViews.add(itemView);
                    } else if (itemView != convertView) {
                        itemViews.remove(viewIndex);
                        itemViews.add(viewIndex, itemView);
                    }
                    viewIndex++;
                } else {
                    // Determine which spacer is needed
                    TextView spacer;
                	// The last position takes middleSpacer. With one item: positions 0 and 1 are
                	// spacers, 2 is the item, 3 is bottomSpacer and 4 is middleSpacer.
                	if (position == 0) {
                		spacer = topSpacer;
                	}
                	else if (position == 1) {
                		spacer = secondSpacer;
                	}
                	else if (position == viewCount - 2) {
                		spacer = bottomSpacer;
                	}
                	else {
                		spacer = middleSpacer;
                	}
                    childLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    childLayoutParams.height = --remainder >= 0 ? childHeight + 1 : childHeight;
                    spacer.setLayoutParams(childLayoutParams);
                    container.addView(spacer);
                }
            }

        }
    }

    /**
     * Reads the largest scroll offset by scrolling down by the content's height, letting ScrollView
     * clamp, then restoring the old position.
     */
    final int getMaxScrollY() {
    	int y = scrollView.getScrollY();
        scrollView.scrollTo(getScrollX(), container.getHeight());
        int max = scrollView.getScrollY();
        scrollView.scrollTo(scrollView.getScrollX(), y);
        return max;
    }

    public void dimItems(List<View> list) {
        // Every view passed in must contain a tv_time_msg TextView; all of them get the same grey.
        for (View view : list) {
        	TextView tv = (TextView) view.findViewById(R.id.tv_time_msg);
        	tv.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public Object getSelectedItem() {
        // Returns null before any selection is made and again after every setAdapter call.
        if (adapter != null && selectedIndex >= 0)
            return adapter.getItem(selectedIndex);
        else
            return null;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Drops the selection, the stored offsets and all current rows. A null or empty adapter
        // leaves the wheel with no rows.
        selectedIndex = -1;
        itemOffsets = null;
        container.removeAllViews();
        if (this.adapter != null && this.adapter.getCount() > 0)
            if (getHeight() == 0) {
                // Before the first layout the height is 0, so row building is put off by posting a
                // SnapThread to the scroll view 1 ms later.
                scrollView.postDelayed(new SnapThread(this), 1L);
            } else {
                layoutItems();
            }
    }

    public void setOnItemSelectedListener(VerticalSelectorListener listener) {
        itemSelectedListener = listener;
    }
}
