package com.example.android.utils;

import java.util.ArrayList;

public class SpectrumUtils {

	public static byte[] computeMagnitudes(byte[] data) {
		ArrayList<Byte> sources = new ArrayList<Byte>();

		// 每次前进三个字节，取前两个字节的模
		for (int i = 0; i < data.length - 1; i += 3) {
			byte temp = (byte) Math.hypot(data[i], data[i + 1]);
			sources.add(temp);
		}
		Object[] datas = sources.toArray();
		byte[] target = new byte[datas.length];

		for (int i = 0; i < datas.length; i++) {
			target[i] = ((Byte) datas[i]).byteValue();
		}

		return target;
	}

	/**
	 * Returns null for null or empty data or a non-positive size. Returns the same array, not a
	 * copy, when size is at least the length.
	 */
	public static byte[] takeFirst(byte[] data, int size) {
		byte[] target;
		if (data == null || data.length <= 0) {
			target = null;
		} else if (size <= 0) {
			target = null;
		} else if (size >= data.length) {
			target = data;
		} else {
			target = new byte[size];
			for (int i = 0; i < size; i++) {
				target[i] = data[i];
			}
		}
		return target;
	}
}
