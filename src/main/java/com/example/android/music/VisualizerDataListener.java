/*
 * Forwards each FFT capture from the audio visualizer to the service's onFftData; waveform
 * captures are ignored.
 */
package com.example.android.music;

import android.media.audiofx.Visualizer;

class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
	final NatureService service;
	
	VisualizerDataListener(NatureService service){
		this.service = service;
	}
	
	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		// The sampling rate is dropped; only the byte array reaches the service.
		service.onFftData(fft);
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
		// Do nothing.
	}

}
