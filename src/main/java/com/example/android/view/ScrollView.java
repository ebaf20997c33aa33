package com.example.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.android.btled.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * Slide-out menu. The single LinearLayout child holds the menu at index 0 and the main content at
 * index 1. Scroll x of 0 shows the whole menu, and menuWidth hides it.
 */
public class ScrollView extends HorizontalScrollView{
	
	/**HorizontalScrollview中的唯一child*/
	private LinearLayout contentLayout;
	/**menuwidth*/
	private int menuWidth;
	/**初次进入界面标识*/
	private boolean initialized;
	/***被划开的菜单*/
	private ViewGroup menuLayout;
	/***被覆盖的内容*/
	private ViewGroup mainLayout;
	/*****主界面的菜单按钮*/
	private Button menuButton;
	/***菜单是否打开*/
	public boolean menuOpen;
	/***菜单变更接口*/
	private FlagChecker notifyListener;
	
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	
	/***滚动步长*/
	private int scrollStep = 50;
	private Context context;
	
	public ScrollView(Context context) {
		this(context, null);
		this.context = context;
	}
	
	public ScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}
	
	public ScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
        // 获取屏幕宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		
		screenWidth = outMetrics.widthPixels;
	}
	
	/***获得状态改变接口*/
	public void setNotifyCallBacks(Activity activity)
	{
		// The activity must implement FlagChecker. Each menu holds its own activity's listener,
		// and it must be set before a menu change or touch release.
		notifyListener = (FlagChecker) activity;
	}
	
	/***打开菜单*/
	public void openMenu(){
		if(!menuOpen){
			
			 this.smoothScrollTo(0, 0);
			menuOpen = true;
			notifyListener.check(menuOpen);
		}
	}
	
	
	/***关闭菜单*/
	public void closeMenu(){
		if(menuOpen){
			
			 this.smoothScrollTo(menuWidth, 0);
			menuOpen = false;
			notifyListener.check(menuOpen);
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed){
		// Every changed layout scrolls back to menuWidth, hiding the menu; closeMenu then marks an
		// open menu closed and tells the listener.
		this.scrollTo(menuWidth, 0);
		closeMenu();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Child lookup and width setup run once, before the first super.onMeasure, so the children
		// are measured with these widths. For example, a 1080 px screen gives a 648 px menu.
		if(!initialized){
			contentLayout = (LinearLayout)this.getChildAt(0);
			menuLayout = (ViewGroup)contentLayout.getChildAt(0);
			mainLayout = (ViewGroup)contentLayout.getChildAt(1);
			
			menuButton = (Button)findViewById(R.id.menue);
			menuButton.setOnClickListener(new ScrollClickListener(this));
			
			menuWidth = menuLayout.getLayoutParams().width = screenWidth*3/5;
			mainLayout.getLayoutParams().width = screenWidth;
			
			initialized=true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	}

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		super.onScrollChanged(l, t, oldl, oldt);
		
		// scale is 0 with the menu fully open and 1 when it is closed. For example, l=324 with
		// menuWidth 648 gives 0.5, both scales 0.85 and alpha 0.8.
		final float scale = l * 1.0f / menuWidth;//1~0	
		
		final float rightScale = 0.7f +0.3f * scale;//0.7f~1f
		final float leftScale = 1.0f - scale * 0.3f;//1f~0.7f
		
		
		
		
		float alpha = 0.6f + 0.4f * (1 - scale);//0.6f~1f
		
		
		
		/***调用三方库动画*/
		/** 设置菜单的偏移量 */		
        ViewHelper.setTranslationX(menuLayout,menuWidth * scale * 0.8f);
        /***设置菜单的缩放*/
        ViewHelper.setScaleX(menuLayout, leftScale);
		ViewHelper.setScaleY(menuLayout, leftScale);
		ViewHelper.setAlpha(menuLayout, alpha);
		
		/** 设置内容页的缩放中心点 */
		ViewHelper.setPivotX(mainLayout, mainLayout.getWidth());
		ViewHelper.setPivotY(mainLayout, mainLayout.getHeight() / 2);
		ViewHelper.setScaleX(mainLayout, rightScale);
		ViewHelper.setScaleY(mainLayout, rightScale);
		
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				int x = this.getScrollX();
				// On release the view snaps shut past half the menu width and open otherwise. The
				// listener is told on every release, even when the state is unchanged.
				if(x>=(menuWidth/2)){
					this.smoothScrollTo(menuWidth, 0);
					menuOpen = false;
				}else{
					this.smoothScrollTo(0, 0);
					menuOpen = true;
				}
				
				notifyListener.check(menuOpen);
				// Returning here means the superclass never receives ACTION_UP.
				return true;
				
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

}
