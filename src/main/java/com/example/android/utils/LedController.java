/*
 * Holds app-wide LED state in static fields (color, brightness, backlight, effect) and turns it
 * into 9-byte packets: header 0xAA, commandA, commandB, effect, backlight, scaled red, green, blue
 * and a checksum. Setters and preset builders change the state. commit saves brightness and
 * backlight, rebuilds the packet and returns it. Loading the class reads those preferences and
 * needs GlobalApplication's context to be set already.
 */
package com.example.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.example.android.alarm.AlarmInfo;
import com.example.android.music.NatureService;

import java.util.Random;

/**
 * 数据包生成
 * 
 */
public class LedController {

	// LED指令头
	public static final byte HEADER = (byte) 0xAA;

	/**
	 * Each rebuild assigns a new array, so a packet returned earlier is not changed by later
	 * calls.
	 */
	private static byte[] packet;
	// 红绿蓝数据
	private static int red = 255;
	private static int green = 255;
	private static int blue = 255;

	// 发送时的缩放红绿蓝，包中用的是这几个变量
	private static byte scaledRed;
	private static byte scaledBlue;
	private static byte scaledGreen;

	// 命令
	private static int commandA = 0x6;
	private static int commandB = 0x33;

	// 灯的模式
	private static int effect = 0;

	// 亮度
	private static float brightness = 1.0f;
	// 背光亮度
	private static int backlit = 0;

	private static LedStateListener listener;

	private static int packetSum;
	// 本命令的校验和
	public static byte checksum;

	/**
	 * Same data_msg file ServiceSharke reads sharke_mode from; brightness and backlight live under
	 * the keys bright and backlit.
	 */
	private static SharedPreferences preferences = GlobalApplication
			.getAppContext().getSharedPreferences("data_msg", Context.MODE_PRIVATE);

	static {
		brightness = preferences.getFloat("bright", 1.0f);
		backlit = preferences.getInt("backlit", 0);
	}

	/**
	 * 获取当前背光亮度
	 * 
	 * @return 背光亮度
	 */
	public static int getBacklit() {
		return backlit;
	}

	/**
	 * 设置亮度至静态变量，值越大越亮
	 * 
	 * @param bright
	 *            期望得到的亮度
	 * @param notify
	 *            是否通知监听器
	 */
	public static void setBrightness(float bright, boolean notify) {
		// Stored unchecked; updatePacket multiplies each color by it, so 0 to 1 keeps products
		// within 0 to 255.
		brightness = bright;
		if (listener != null && notify) {
			listener.onBrightnessChanged();
		}
	}

	/**
	 * 设置灯的模式
	 * 
	 * @param mode
	 *            灯的模式
	 */
	public static void setEffect(int mode) {
		effect = mode;
	}

	/**
	 * 设置rgb的值
	 * 
	 * @param r
	 *            红色
	 * @param g
	 *            绿色
	 * @param b
	 *            蓝色
	 */
	public static void setColor(int r, int g, int b) {
		green = g;
		red = r;
		blue = b;
	}

	/**
	 * 设置背光亮度的值
	 * 
	 * @param blit
	 *            期望得到的背光亮度
	 * @param notify
	 *            是否通知监听器
	 */
	public static void setBacklit(int blit, boolean notify) {
		backlit = blit;
		if (listener != null && notify) {
			listener.onBacklitChanged();
		}
	}

	public static void setListener(LedStateListener l) {
		listener = l;
	}

	/**
	 * 生成一个全亮度单色的数据包，用于定时开彩灯
	 * 
	 * @param info
	 *            定时信息
	 * @return sug 该命令应符合的数据帧格式
	 */
	public static byte[] buildTimedPacket(AlarmInfo info) {
		byte[] packet = null;
		int currentColor;
		Log.i("com.example.android.BluetoothLED", "定时开彩灯" + info.getColor());
		currentColor = info.getColor();
		// Forced to 1.0 even when the color code is outside 1 to 8, in which case null is returned
		// and nothing is committed.
		brightness = 1.0f;
		switch (currentColor) {

		case 1:
			red = 255;
			green = 255;
			blue = 255;
			packet = commit();
			break;
		case 2:
			red = 75;
			green = 229;
			blue = 108;
			packet = commit();
			break;
		case 3:
			red = 52;
			green = 239;
			blue = 162;
			packet = commit();
			break;
		case 4:
			red = 59;
			green = 236;
			blue = 205;
			packet = commit();
			break;
		case 5:
			red = 46;
			green = 172;
			blue = 213;
			packet = commit();
			break;
		case 6:
			red = 183;
			green = 58;
			blue = 194;
			packet = commit();
			break;
		case 7:
			red = 236;
			green = 106;
			blue = 164;
			packet = commit();
			break;
		case 8:
			red = 215;
			green = 191;
			blue = 32;
			packet = commit();
			break;

		}
		return packet;
	}

	/**
	 * 按给定亮度缩放颜色后生成数据包
	 * 
	 * @param data
	 *            [0] 亮度，[1] 绿，[2] 红，[3] 蓝
	 * @return 数据包，三色均为0时返回null
	 */
	public static byte[] buildPacket(byte[] data) {
		int bright = data[0] & 0xFF;
		int g = data[1] & 0xFF;
		int r = data[2] & 0xFF;
		int b = data[3] & 0xFF;

		// 三色中的最大值对应给定亮度
		float maxRGB = r;
		if (g > maxRGB) {
			maxRGB = g;
		}
		// Scales so the largest channel equals the given brightness: brightness 100 with green 50,
		// red 200, blue 0 gives ratio 0.5 and red 100, green 25, blue 0. All three zero makes each
		// product NaN, which casts to 0, so null comes back.
		float ratio = bright / ((b > maxRGB) ? b : maxRGB);

		// For the example with backlight and effect 0 the checksum sum is 6 + 51 + 100 + 25 = 182
		// (0xB6), giving checksum 0x4A, so sum plus checksum ends in a zero byte.
		byte scaledRed = (byte) (r * ratio);
		byte scaledGreen = (byte) (g * ratio);
		byte scaledBlue = (byte) (ratio * b);

		// 计算校验位，获得字节的反码加一
		byte checksum = (byte) (~((byte) (commandA + commandB + backlit
				+ effect + scaledRed + scaledGreen + scaledBlue & 0xff)) + 1);

		// 按照规定的格式封装为一个包
		byte[] packet = new byte[] { HEADER, (byte) commandA, (byte) commandB,
				(byte) effect, (byte) backlit, scaledRed, scaledGreen,
				scaledBlue, checksum };

		return (scaledGreen == 0 && scaledRed == 0 && scaledBlue == 0) ? null
				: packet;
	}

	// 获得当前亮度
	public static float getBrightness() {

		return brightness;
	}

	// 将颜色缩放至最大值
	private static void scaleColor(int r, int g, int b) {
		// Stretches the color so its largest channel becomes 255: 64, 32, 0 becomes 255, 127, 0;
		// all zero stays 0 because each product is NaN.
		float scale = 255.0f;
		float match = r;
		match = (g > match) ? g : match;
		match = (b > match) ? b : match;
		scale = scale / match;

		red = (int) (r * scale);
		green = (int) (g * scale);
		blue = (int) (b * scale);
	}

	/**
	 * 设置好颜色等参数后的数据返回接口
	 * 
	 * @return 封装的包裹
	 */
	public static byte[] commit() {
		// With music playing and rhythm on, a toast is shown and a broadcast asks for rhythm off
		// before the packet is built.
		if (NatureService.isPlaying() && NatureService.isRhythmEnabled()) {
			Toast.makeText(GlobalApplication.getAppContext(), "取消律动",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent("com.example.toolkits.ACTION_RHYTHM_CHANGE");
			intent.putExtra("rhythm_state", false);
			GlobalApplication.getAppContext().sendBroadcast(intent);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat("bright", getBrightness());
		editor.putInt("backlit", getBacklit());
		editor.commit();
		updatePacket();
		return packet;
	}

	/**
	 * 生成或改变一个有背光状态显示的数据包，背光会打开或关闭
	 * 
	 * @return 1、最大值：打开背光 0、关闭背光
	 */
	public static byte[] toggleBacklit() {
		Log.i("com.example.android.BluetoothLED", "此时的backlit=" + backlit);
		// Any positive backlight switches to 0; 0 or below switches to the maximum 0xF.
		if (backlit > 0) {
			backlit = 0;
		} else {
			backlit = 0xf;
		}
		return commit();
	}

	/**
	 * 生成和改变一个背光最亮和灯全亮的命令
	 * 
	 * @return sug 该命令应符合的数据帧格式
	 */
	public static byte[] fullBrightPacket() {
		setBrightness(1.0f, true);
		// Set directly, so unlike brightness no listener hears of it.
		backlit = 0x0f;
		return commit();
	}

	/**
	 * 生成一个rgb或改变一个rgb均为0～255的七彩结果，用于摇一摇
	 * 
	 * @return sug 该命令应符合的数据帧格式
	 */
	public static byte[] randomColorPacket() {
		// Each channel is drawn from 0 to 255 and then stretched, so the color reaches full
		// intensity unless all three draws are 0.
		Random generator = new Random();

		// 生成颜色并放大
		scaleColor(generator.nextInt(256), generator.nextInt(256),
				generator.nextInt(256));
		return commit();
	}

	/**
	 * 生成或改变一个把亮度设置为零的数据包
	 * 
	 * @return sug 该命令应符合的数据帧格式
	 */
	public static byte[] offPacket() {
		setBrightness(0.0f, true);
		backlit = 0;
		return commit();
	}

	/**
	 * 弄成符合规定字节条数的数据包
	 */
	private static void updatePacket() {
		// 亮度值用 red、green、blue乘以亮度brightness的结果
		scaledRed = (byte) (red * brightness);
		scaledGreen = (byte) (green * brightness);
		scaledBlue = (byte) (blue * brightness);

		// 计算校验位（从效果开始算到亮度）,获得字节的反码加一
		packetSum = commandA + commandB + backlit + effect + scaledRed
				+ scaledGreen + scaledBlue;
		// Full white at brightness 1 with backlight 15 gives 0xFF color bytes, sum 0x345, low byte
		// 0x45 and checksum 0xBB.
		checksum = (byte) (~((byte) (packetSum & 0xff)) + 1);

		packet = new byte[] { HEADER, (byte) commandA, (byte) commandB,
				(byte) effect, (byte) backlit, scaledRed, scaledGreen,
				scaledBlue, checksum };
	}
}
