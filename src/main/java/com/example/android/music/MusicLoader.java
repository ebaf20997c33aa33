/*
 * Reads the device's music tracks from MediaStore into MusicInfo objects, which can also be
 * written to a Parcel. getInstance creates one shared loader the first time it is called.
 * getMusicList builds a new list from the external audio table on each call. NatureService,
 * MusicActivity and TimeComeReceiverOff each pick tracks by their index in such a list, so the
 * indexes stay in step only while the provider's contents and order stay the same.
 */
package com.example.android.music;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.example.android.utils.AlbumArtUtils;
import com.example.android.utils.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机中的音乐
 */
public class MusicLoader {

	/**
	 * Created on first use. It holds no list of its own, since each call builds a new one.
	 */
	private static MusicLoader instance;

	public static MusicLoader getInstance() {
		if (instance == null) {
			instance = new MusicLoader();
		}
		return instance;
	}

	/**
	 * Queries MediaStore on every call, so each caller gets its own list in the provider's order.
	 */
	public List<MusicInfo> getMusicList() {
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		// The selection leaves out audio that is not flagged as music, and the null sort order
		// keeps the provider's default order.
		Cursor cursor = GlobalApplication.getAppContext().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.SIZE },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		// The resolver returns null when the query cannot run, and the caller then gets an empty
		// list, which NatureService.play treats as having no songs.
		if (cursor == null) {
			return musicList;
		}
		while (cursor.moveToNext()) {
			MusicInfo info = new MusicInfo();
			// Each column is found by name. Every name here was in the projection, so each lookup
			// finds a column.
			info.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
			info.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
			info.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
			info.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
			info.setUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
			// MediaStore gives the duration in milliseconds.
			info.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
			info.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
			musicList.add(info);
		}
		cursor.close();
		return musicList;
	}

	/**
	 * 一首歌曲的信息，按MusicInfoCreator读取的顺序写入Parcel
	 */
	public static class MusicInfo implements Parcelable {

		public static final Parcelable.Creator<MusicInfo> CREATOR = new MusicInfoCreator();

		private long id;
		private String title;
		private String album;
		private String artist;
		private String url;
		private int duration;
		private long size;
		/**
		 * writeToParcel leaves this flag out, so it does not travel with the object.
		 */
		private boolean playing;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setAlbum(String album) {
			this.album = album;
		}

		public String getArtist() {
			return artist;
		}

		public void setArtist(String artist) {
			this.artist = artist;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setPlaying(boolean playing) {
			this.playing = playing;
		}

		/**
		 * The song's own album art, or null when it has none.
		 */
		public Bitmap getAlbumBitmap() {
			// This calls AlbumArtUtils with the MediaStore id each time, so MusicAdapter fetches
			// the art again whenever it binds a row.
			return AlbumArtUtils.getAlbumArt(GlobalApplication.getAppContext(), id, -1);
		}

		@Override
		public int describeContents() {
			// Returns 0 because the Parcel carries no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes seven values, from id to size. A null title, album, artist or url is allowed,
			// because Parcel.writeString accepts null.
			dest.writeLong(id);
			dest.writeString(title);
			dest.writeString(album);
			dest.writeString(artist);
			dest.writeString(url);
			dest.writeInt(duration);
			dest.writeLong(size);
		}
	}
}
