/*
 * Holds one list row's title, artist, duration, playing-icon and album views, together with the
 * list activity it belongs to.
 */
package com.example.android.music;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 存放列表项控件的ViewHolder
 */
class MusicViewHolder {
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public ImageView playingIcon;
    public ImageView albumImage;

	final MusicActivity activity;
	MusicViewHolder(MusicActivity activity) {
		this.activity = activity;
	}
}
