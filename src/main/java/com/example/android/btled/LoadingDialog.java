/*
 * A themed dialog that starts the loading animation on an icon supplied by the caller each time it
 * is shown.
 */
package com.example.android.btled;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

class LoadingDialog extends Dialog {

	private ImageView iconView;

	final AbortActivity owner;
	
	private Context context;

	public LoadingDialog(AbortActivity activity, Context context, int theme,
			ImageView icon) {
		super(context, theme);
		this.owner = activity;
		this.iconView = icon;
		this.context = context;
	}

	@Override
	public void show() {
		// The animation is loaded and started before super.show, so the icon is already animating
		// when the dialog appears.
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		iconView.startAnimation(loadingAnimation);
		super.show();
	}

}
