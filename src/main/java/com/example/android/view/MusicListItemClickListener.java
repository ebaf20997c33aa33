/*
 * Handles taps in the music list popup: a tap on a new row reports that row, records it as
 * selected and redraws the list.
 */
package com.example.android.view;

import android.view.View;
import android.widget.AdapterView;

class MusicListItemClickListener implements AdapterView.OnItemClickListener {
    final MusicListPopup popup;

    MusicListItemClickListener(MusicListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int index, long id) {
        // A tap on the selected row does nothing. The listener runs before selectedIndex changes,
        // so during the callback the popup still holds the old index.
        if (index != popup.selectedIndex) {
            popup.listener.onMusicSelected(index);
            popup.selectedIndex = index;
            popup.adapter.notifyDataSetChanged();
        }
    }
}
