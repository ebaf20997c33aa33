/*
 * Holds the title text, selection icon and sequence-number views of one music row, for reuse by
 * MusicListAdapter.
 */
package com.example.android.view;

import android.widget.ImageView;
import android.widget.TextView;

class MusicListViewHolder {
    public TextView nameText;
    public ImageView icon;
    public TextView sequenceText;
    final MusicListAdapter adapter;

    MusicListViewHolder(MusicListAdapter adapter) {
        this.adapter = adapter;
    }
}
