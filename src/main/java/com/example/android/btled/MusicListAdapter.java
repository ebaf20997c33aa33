/*
 * List adapter that shows activity.musicList by title, one row per entry.
 */
package com.example.android.btled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MusicListAdapter extends BaseAdapter {

    final MusicSelectActivity activity;

    MusicListAdapter(MusicSelectActivity activity) {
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
        // Ids are list positions, so they shift whenever musicList changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; a reused row just has its
        // title text replaced.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.music_select_item, null);
        }

        TextView t = (TextView) convertView.findViewById(R.id.music_select_item_name);
        t.setText(activity.musicList.get(position).getTitle());
        return convertView;
    }
}
