/*
 * Builds the list rows from the activity's musicList, which it reads again on each call, and each
 * row's position is also its item id. A view holder kept in the row's tag means the child views
 * are looked up once for each inflated row. getView then sets every field again for each position
 * it shows.
 */
package com.example.android.music;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.btled.R;

/**
 * Rows of activity.musicList: title, artist, mm:ss and album art, with an icon on the playing one.
 */
class MusicAdapter extends BaseAdapter {
	final MusicActivity activity;

	MusicAdapter(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because the id is the position, the ids shift if musicList is reloaded in a different
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicViewHolder holder;
		if (convertView == null) {
			// The parent is null, so the layout params on the XML root are not applied to the row.
			convertView = LayoutInflater.from(activity).inflate(R.layout.music_list_item, null);
			holder = new MusicViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_music_item_title);
			holder.artistView = (TextView) convertView.findViewById(R.id.tv_music_item_artist);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_music_item_duration);
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_music_item_playing);
			holder.albumImage = (ImageView) convertView.findViewById(R.id.iv_music_item_album);
			convertView.setTag(holder);
		} else {
			holder = (MusicViewHolder) convertView.getTag();
		}
		// Every field is set here, because a recycled row still shows the song it held before.
		MusicLoader.MusicInfo info = activity.musicList.get(position);
		holder.titleView.setText(info.getTitle());
		holder.artistView.setText(info.getArtist());
		holder.durationView.setText(MusicDetailActivity.formatTime(info.getDuration()));
		// GONE lets a row without the icon give up its space. Setting it on every bind clears the
		// icon that a recycled row might still carry.
		holder.playingIcon.setVisibility(info.isPlaying() ? View.VISIBLE : View.GONE);
		// A recycled row is reset to the default picture when the song has no art.
		Bitmap album = info.getAlbumBitmap();
		if (album != null) {
			holder.albumImage.setImageBitmap(album);
		} else {
			holder.albumImage.setImageResource(R.drawable.share_lyric_portrait_default_image);
		}
		return convertView;
	}
}
