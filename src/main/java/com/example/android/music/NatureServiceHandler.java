/*
 * Runs service work on the handler's thread by message code: 1 plays, 2 updates the play state, 3
 * announces the current track and 4 updates progress; other codes are ignored.
 */
package com.example.android.music;

import android.os.Handler;
import android.os.Message;

class NatureServiceHandler extends Handler {
	final NatureService service;

	NatureServiceHandler(NatureService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.handlePlay();
			break;
		case 2:
			service.updatePlayState();
			break;
		case 3:
			service.updateCurrentMusic();
			break;
		case 4:
			service.updateProgress();
			break;
		default:
			break;
		}
	}
}
