/*
 * Countdown that writes the remaining time into control.countDownText on each tick, as HH:MM:SS
 * followed by a lights-off label. When it finishes, it calls control.startCountDown and then hides
 * the text.
 */
package com.example.android.btled;

import android.os.CountDownTimer;
import android.view.View;

class LightCountdownTimer extends CountDownTimer {

    final LightControl control;

    LightCountdownTimer(LightControl control, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.control = control;
    }

    @Override
    public void onFinish() {
        control.startCountDown();
        control.countDownText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        control.countDownText.setVisibility(View.VISIBLE);

        // 计算时分秒
        int sec = (int) (millisUntilFinished / 1000);
        int hour = sec / 3600;
        int minute = (sec - hour * 60 * 60) / 60;
        int second = sec - hour * 60 * 60 - minute * 60;

        String h = String.valueOf(hour);
        String m = String.valueOf(minute);
        String s = String.valueOf(second);
        // Pads to two digits; an hour count of 100 or more prints with three digits.
        if (hour < 10) {
            h = "0" + hour;
        }
        if (minute < 10) {
            m = "0" + minute;
        }
        if (second < 10) {
            s = "0" + second;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(h).append(":").append(m).append(":").append(s);
        builder.append(" 关灯");
        control.countDownText.setText(builder.toString());
    }
}
