package com.example.android.btled;

class CancelDiscoveryTask implements Runnable {

	final BtConnectActivity activity;

	CancelDiscoveryTask(BtConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bluetoothAdapter.cancelDiscovery();
		// Stops discovery, then closes the progress screen. ProgressActivity.activity must be
		// non-null here.
		ProgressActivity.activity.finish();
	}

}
