/*
 * Loads album art as a Bitmap from the media content provider, by album id when it is non-negative
 * and otherwise by song id.
 */
package com.example.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.example.android.music.NatureBinder;

import java.io.FileDescriptor;
import java.io.IOException;

public class AlbumArtUtils {

	private static final Uri ALBUM_ART_URI = Uri
			.parse("content://media/external/audio/albumart");

	public static NatureBinder musicService;

	public static Bitmap getAlbumArt(Context context, long songId, long albumId) {
		Bitmap bitmap = null;
		// With both ids negative there is nothing to look up.
		if (songId < 0 && albumId < 0)
			return null;
		try {
			// With songId 42 and albumId -1 the song's own art path ending in 42/albumart is read;
			// with albumId 7 the id 7 is appended to ALBUM_ART_URI instead.
			if (albumId < 0) {
				// 获取不到专辑封面时，获取歌曲的专辑封面
				Uri uri = Uri.parse("content://media/external/audio/media/"
						+ (int) songId + "/albumart");
				ParcelFileDescriptor pfd = context.getContentResolver()
						.openFileDescriptor(uri, "r");
				if (pfd != null) {
					FileDescriptor fd = pfd.getFileDescriptor();
					bitmap = BitmapFactory.decodeFileDescriptor(fd);
					pfd.close();
				}
			} else {
				// albumId不为空时，获取专辑中的专辑封面
				Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI,
						(int) albumId);
				ParcelFileDescriptor pfd = context.getContentResolver()
						.openFileDescriptor(uri, "r");
				if (pfd != null) {
					FileDescriptor fd = pfd.getFileDescriptor();
					bitmap = BitmapFactory.decodeFileDescriptor(fd);
					pfd.close();
				}
			}
		} catch (IOException e) {
			// 没有专辑封面
		}
		// Still null when no descriptor came back, decoding failed, or an IOException such as
		// missing art was caught, so callers get null rather than an error.
		return bitmap;
	}

}
