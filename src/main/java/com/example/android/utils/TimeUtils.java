/*
 * Static helpers with no shared state: formatDuration splits a second count into zero-padded days,
 * hours, minutes and seconds, formatDateTime renders a Calendar as a timestamp string,
 * isServiceRunning looks for a running service by class name, and getMillisUntil measures how far
 * a Calendar lies from now.
 */
package com.example.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {

    /**
     * 用于显示时间的基准函数
     * 
     * @param seconds
     *            需要显示的秒数
     */
    public static String formatDuration(int seconds) {
        // Each unit is taken from what the larger units leave over, so 90061 seconds gives 1 day,
        // 1 hour, 1 minute and 1 second, printed as "01天01小时01分01秒".
        int day = seconds / (60 * 60 * 24);
        int hour = (seconds - (day * 24 * 60 * 60)) / (60 * 60);
        int minute = (seconds - (day * 24 * 60 * 60) - (hour * 60 * 60)) / 60;
        int second = seconds - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
        return (day < 10 ? "0" + day : day + "") + "天" + (hour < 10 ? "0" + hour : hour + "")
                + "小时" + (minute < 10 ? "0" + minute : minute + "") + "分"
                + (second < 10 ? "0" + second : second + "") + "秒";
    }

    /**
     * 日历时间 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Calendar time) {
        // A null calendar skips formatting and returns null.
        String str = null;
        if (time != null) {
            Date date = time.getTime();
            // The formatter is built on each call and uses the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str = format.format(date);
        }
        return str;
    }

    /**
     * 服务是否运行
     */
    public static boolean isServiceRunning(Context context, String className) {

        boolean isRunning = false;
        if (className == null || "".equals(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 80 running services are scanned, and the class name must match exactly.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(80);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    
    /**
     * 获取时间差（毫秒数）
     * @param time 时间点
     * @return 毫秒数，若传入为空，则返回零
     */
    public static long getMillisUntil(Calendar time) {
    	if(time==null) {
    		return 0;
    	}
    	
    	Calendar current = Calendar.getInstance();
    	// The result is positive for a future time and negative for a past one, so a calendar 5 s
    	// ahead gives about 5000.
    	return time.getTime().getTime() - current.getTime().getTime();
    }
}
