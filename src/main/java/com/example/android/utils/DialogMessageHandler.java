/*
 * Handler tied to a DialogActivity that opens the music detail screen on message 1 and ignores
 * every other message code.
 */
package com.example.android.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.android.music.MusicDetailActivity;

class DialogMessageHandler extends Handler {
	final DialogActivity activity;

	DialogMessageHandler(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			Intent intent = new Intent(GlobalApplication.getAppContext(),
					MusicDetailActivity.class);

			activity.startActivity(intent);

			break;
		default:
			break;
		}
	}
}
