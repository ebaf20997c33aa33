package com.example.android.utils;

/**
 * 亮度与背光变化的回调接口
 * 
 */
public interface LedStateListener {
	// 根据亮度
	void onBrightnessChanged();

	// 根据背光
	void onBacklitChanged();

}
