/*
 * Builds the rows of the music list popup from the popup's musicList, reusing row views through a
 * MusicListViewHolder kept in the view tag. Each row shows the track title plus either a two-digit
 * sequence number or, for the popup's selectedIndex, an icon in its place.
 */
package com.example.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.btled.R;
import com.example.android.music.MusicLoader;

class MusicListAdapter extends BaseAdapter {
    /**
     * All data and the current selection are read from this popup on every call, so updates to it
     * appear on the next refresh.
     */
    final MusicListPopup popup;

    MusicListAdapter(MusicListPopup popup) {
        this.popup = popup;
    }

    @Override
    public int getCount() {
        return popup.musicList.size();
    }

    @Override
    public Object getItem(int index) {
        return popup.musicList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        MusicListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(popup.context).inflate(R.layout.popup_window_music_list_item, null);
            holder = new MusicListViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.tv_pw_music_name);
            holder.icon = (ImageView) view.findViewById(R.id.iv_music_detial_item_icon);
            holder.sequenceText = (TextView) view.findViewById(R.id.tv_music_detial_item_sequence);
            view.setTag(holder);
        } else {
            holder = (MusicListViewHolder) view.getTag();
        }
        MusicLoader.MusicInfo musicInfo = popup.musicList.get(index);
        holder.nameText.setText(musicInfo.getTitle());
        // Numbers are 1-based and padded to two digits below ten: index 0 shows "01", index 9
        // shows "10", index 120 shows "121".
        String numStr = "";
        if (index + 1 < 10) {
            numStr = "0" + String.valueOf(index + 1);
        } else {
            numStr = String.valueOf(index + 1);
        }
        holder.sequenceText.setText(numStr);

        // Exactly one of the icon and the number is visible. Both visibilities are set on every
        // bind, so a recycled row cannot keep its old state.
        if (index == popup.selectedIndex) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.sequenceText.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.sequenceText.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
