/*
 * Shows short toasts through one static Toast, which is created on the first call and later given
 * new text and duration, so successive calls update one toast instead of creating new ones.
 */
package com.example.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 上次弹出的toast
     */
    private static Toast toast;

    /**
     * 以短时长显示字符串资源
     * 
     * @param context
     *            上下文
     * @param res
     *            字符串资源id
     */
    public static void showToast(Context context, int res) {
        showToast(context, context.getResources().getString(res));
    }
    /**
     * 以短时长显示文字，复用同一个Toast
     * 
     * @param context
     *            上下文
     * @param msg
     *            显示的文字
     */
    public static void showToast(Context context, String msg) {
        if (toast == null) {
           // The static toast keeps the first caller's context for all later calls.
           toast = Toast.makeText(context, msg,
                   Toast.LENGTH_SHORT);
        } else {
           toast.setText(msg);
           toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
