/*
 * Rebuilds track records from a Parcel for Android's Parcelable machinery; both framework methods
 * just delegate to createInfo and createInfoArray.
 */
package com.example.android.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐信息Creator
 */
class MusicInfoCreator implements Parcelable.Creator<MusicLoader.MusicInfo> {

	/**
	 * Reads id, title, album, artist, url, duration and size in that fixed order, which must match
	 * the order they were written to the Parcel or the fields shift.
	 */
	public MusicLoader.MusicInfo createInfo(Parcel source) {
		MusicLoader.MusicInfo info = new MusicLoader.MusicInfo();

		info.setId(source.readLong());
		info.setTitle(source.readString());
		info.setAlbum(source.readString());
		info.setArtist(source.readString());
		info.setUrl(source.readString());
		info.setDuration(source.readInt());
		info.setSize(source.readLong());
		return info;
	}

	public MusicLoader.MusicInfo[] createInfoArray(int size) {

		return new MusicLoader.MusicInfo[size];
	}

	@Override
	public MusicLoader.MusicInfo createFromParcel(Parcel source) {
		return createInfo(source);
	}

	@Override
	public MusicLoader.MusicInfo[] newArray(int size) {
		return createInfoArray(size);
	}

}
