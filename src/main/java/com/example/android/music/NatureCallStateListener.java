/*
 * Pauses playback through the owning receiver's service when the phone rings or a call goes off
 * hook. Returning to idle does nothing, so playback is not resumed after the call.
 */
package com.example.android.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class NatureCallStateListener extends PhoneStateListener{
	final NatureEventReceiver receiver;
	NatureCallStateListener(NatureEventReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			Log.i("com.example.android.music.nature.NatureService","响铃");
			receiver.service.pause();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i("com.example.android.music.nature.NatureService","接听");
			receiver.service.pause();
			break;
		// Nothing resumes here; the track stays paused until something else starts it.
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		}
	}
}
