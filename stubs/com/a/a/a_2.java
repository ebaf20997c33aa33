/*
 * Stand-in for the outside view-animation helper that view/ScrollView calls, which can't be had
 * here. Each method hands on to the View's own setter.
 */
package com.a.a;

import android.view.View;

public class a_2 {

	/** Translation X. */
	public static void f(View view, float value) {
		view.setTranslationX(value);
	}

	/** Scale X. */
	public static void d(View view, float value) {
		view.setScaleX(value);
	}

	/** Scale Y. */
	public static void e(View view, float value) {
		view.setScaleY(value);
	}

	/** Alpha. */
	public static void a(View view, float value) {
		view.setAlpha(value);
	}

	/** Pivot X. */
	public static void b(View view, float value) {
		view.setPivotX(value);
	}

	/** Pivot Y. */
	public static void c(View view, float value) {
		view.setPivotY(value);
	}
}
