/*
 * Reports the list index of the track chosen in MusicListPopup.
 */
package com.example.android.view;

public interface MusicSelectListener {
    void onMusicSelected(int position);
}
