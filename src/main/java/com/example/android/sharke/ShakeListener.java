/*
 * Callback a shake detector calls each time it senses a shake.
 */
package com.example.android.sharke;

/*摇一摇回调接口*/
public  interface ShakeListener {
	public void onShake();
}
