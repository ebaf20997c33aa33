/*
 * Holds the row views that getView looks up once and stores as the row's tag, so recycled rows
 * skip findViewById.
 */
package com.example.android.timing;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView icon;
	public TextView timeText;
	public Button switchButton;
	public Button deleteButton;
	final TimingAdapter adapter;

	ViewHolder(TimingAdapter adapter) {
		this.adapter = adapter;
	}
}
