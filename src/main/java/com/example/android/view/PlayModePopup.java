/*
 * Pop-up menu with four play-mode rows that highlights the current mode and reports a tap through
 * PlayModeCallback. The constructor inflates and measures the content, routes each row's clicks to
 * this object and highlights one icon and text pair chosen by the mode number. showAtView toggles
 * the window above an anchor view. A row tap calls the matching callback method and then dismisses
 * the window. setCallback must be called before the rows can be tapped, because onClick uses the
 * callback directly.
 */
package com.example.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.btled.R;

public class PlayModePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    /**
     * Mode number fixed at construction; it only chooses which pair gets highlighted.
     */
    private int mode;
    /**
     * Null until setCallback is called, yet onClick uses it without a check.
     */
    private PlayModeCallback callback;

    public PlayModePopup(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // initView must run first, because bindModeViews looks up views in the contentView it
        // inflates.
        initView();
        bindModeViews();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.music_play_mode_view_popup_window, null);
        setContentView(contentView);
        // Measuring with zero (unspecified) specs gives contentView its natural size. showAtView
        // reads that measured height to place the window above the anchor.
        contentView.measure(0, 0);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFFFF")));
        // Wrap-content sizes let the window take the measured size of its content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindModeViews() {
        ImageView modeIcon1;
        TextView modeMsg1;
        ImageView modeIcon2;
        TextView modeMsg2;
        ImageView modeIcon3;
        TextView modeMsg3;
        ImageView modeIcon4;
        TextView modeMsg4;

        LinearLayout loopSingleLayout = (LinearLayout) contentView.findViewById(R.id.ll_play_loop_single);
        LinearLayout loopRandomLayout = (LinearLayout) contentView.findViewById(R.id.ll_play_loop_random);
        LinearLayout loopListLayout = (LinearLayout) contentView.findViewById(R.id.ll_play_loop_list);
        LinearLayout noLoopListLayout = (LinearLayout) contentView.findViewById(R.id.ll_play_noloop_list);

        // All four rows share this object as their listener; onClick tells them apart by view id.
        loopSingleLayout.setOnClickListener(this);
        loopRandomLayout.setOnClickListener(this);
        loopListLayout.setOnClickListener(this);
        noLoopListLayout.setOnClickListener(this);

        modeIcon1 = (ImageView) contentView.findViewById(R.id.play_mode_icon_1);
        modeMsg1 = (TextView) contentView.findViewById(R.id.play_mode_msg_1);

        modeIcon2 = (ImageView) contentView.findViewById(R.id.play_mode_icon_2);
        modeMsg2 = (TextView) contentView.findViewById(R.id.play_mode_msg_2);

        modeIcon3 = (ImageView) contentView.findViewById(R.id.play_mode_icon_3);
        modeMsg3 = (TextView) contentView.findViewById(R.id.play_mode_msg_3);

        modeIcon4 = (ImageView) contentView.findViewById(R.id.play_mode_icon_4);
        modeMsg4 = (TextView) contentView.findViewById(R.id.play_mode_msg_4);

        // Mode numbers do not follow the pair order: 0 highlights pair 1, 1 highlights pair 3, 2
        // highlights pair 2 and 3 highlights pair 4. Any other value leaves all four plain.
        // Highlighting swaps the pair's icon drawable and makes its text bold and coloured.
        switch (mode) {
            case 0: // loop single
                modeIcon1.setImageResource(R.drawable.btn_loop_single_normal);
                modeMsg1.setTextColor(Color.parseColor("#007AFF"));
                modeMsg1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1: // loop list
                modeIcon3.setImageResource(R.drawable.btn_loop_list_normal);
                modeMsg3.setTextColor(Color.parseColor("#007AFF"));
                modeMsg3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2: // random
                modeIcon2.setImageResource(R.drawable.btn_loop_random_normal);
                modeMsg2.setTextColor(Color.parseColor("#007AFF"));
                modeMsg2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3: // no loop list
                modeIcon4.setImageResource(R.drawable.btn_noloop_list_normal);
                modeMsg4.setTextColor(Color.parseColor("#007AFF"));
                modeMsg4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    public void showAtView(View view, int horizontalMargin, int verticalMargin) {
        if (!isShowing()) {
            // 获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            // 得到控件布局数组
            view.getLocationOnScreen(location);
            System.out.println("这个按钮高度：" + view.getHeight());
            System.out.println("------>" + contentView.getMeasuredWidth() + "," + contentView.getMeasuredHeight());
            // The popup's bottom edge sits verticalMargin above the anchor's top. Example: with
            // the anchor top at 1500, a measured height of 400 and verticalMargin 20, y = 1080, so
            // the popup spans 1080 to 1480. x is the anchor's left edge plus horizontalMargin.
            showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0] + horizontalMargin,
                    location[1] - contentView.getMeasuredHeight() - verticalMargin);
        } else {
            // Calling this while the popup is showing dismisses it, so the same button can open
            // and close it.
            dismiss();
        }
    }

    public void setCallback(PlayModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Each mode row first reports to the callback and then closes the popup. Taps on any other
        // view reach default and do nothing.
        switch (v.getId()) {
            case R.id.ll_play_loop_single:
                callback.onLoopSingle();
                dismiss();
                break;
            case R.id.ll_play_loop_random:
                callback.onLoopRandom();
                dismiss();
                break;
            case R.id.ll_play_loop_list:
                callback.onLoopList();
                dismiss();
                break;
            case R.id.ll_play_noloop_list:
                callback.onNoLoopList();
                dismiss();
                break;
            default:
                break;
        }
    }
}
