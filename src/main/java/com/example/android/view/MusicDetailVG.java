/*
 * Centres every child in the group: onMeasure measures the children with the group's own specs,
 * then onLayout places each at its measured size in the middle of the group's measured box, so
 * several children overlap on one spot.
 */
package com.example.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MusicDetailVG extends ViewGroup {

	public MusicDetailVG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mWidth = getMeasuredWidth();
		int mHeight = getMeasuredHeight();
		System.out.println("mWidth:" + mWidth + ",mHeight:" + mHeight);
		
		int count = getChildCount();//获取当前viewgroup中布局对象个数
		System.out.println("子控件的个数：" + count);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			System.out.println("cWidth:" + cWidth + ",cHeight:" + cHeight);
			
			// A 200×100 child in a 600×400 group gets left 200, top 150, right 400 and bottom 250;
			// odd gaps round down.
			int cl = (mWidth - cWidth) / 2;
			int cr = cl + cWidth;
			int ct = (mHeight - cHeight) / 2;
			int cb = ct + cHeight;
			child.layout(cl, ct, cr, cb);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		System.out.println("widthMode:" + widthMode + ",heightMode:" + heightMode + ",widthSize:" +
				widthSize + ",heightSize:" + heightSize);
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// Because it runs last, the default View sizing from the specs sets the final measured
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
