/*
 * Adds no behaviour to ListView; each of the three constructors passes its arguments straight to
 * the matching ListView constructor.
 */
package com.example.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MusicListView extends ListView {

	public MusicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MusicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicListView(Context context) {
		super(context);
	}
	
}
