/*
 * Turns the detail screen's disc image one degree every 20 ms while the activity's threadStarted
 * flag holds; stop clears that flag, which ends the loop.
 */
package com.example.android.music;

class DiscRotator implements Runnable {

	final MusicDetailActivity activity;

	DiscRotator(MusicDetailActivity activity) {
		this.activity = activity;
	}
	public void stop(){
		activity.threadStarted = false;
	}
	@Override
	public void run() {
		while (activity.threadStarted) {
			 activity.circleImageView.setDegree(
					 activity.circleImageView.getDegree() + 1.0f);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
