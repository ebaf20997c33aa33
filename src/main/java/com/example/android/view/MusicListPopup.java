/*
 * Pop-up window that lists the tracks from MusicLoader in a ListView sized to 65% of the screen
 * and marks one index as selected. The constructor loads the list, builds the views and the
 * adapter, then attaches the click listener. MusicListAdapter and MusicListItemClickListener read
 * and update the package-private context, selectedIndex, listener, musicList and adapter fields.
 * showAtView either shows the window above a given view or, if it is already showing, dismisses
 * it.
 */
package com.example.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.android.btled.R;
import com.example.android.music.MusicLoader;

import java.util.List;

public class MusicListPopup extends PopupWindow {
    Context context;
    int selectedIndex;
    private View contentView;
    private ListView listView;
    MusicSelectListener listener;

    List<MusicLoader.MusicInfo> musicList;
    MusicListAdapter adapter;

    public MusicListPopup(Context context, int selectedIndex, MusicSelectListener listener) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // The order matters: the adapter created in initView reads musicList, and bindListeners
        // needs the listView that initView assigns.
        loadMusicList();
        initView();
        bindListeners();
    }

    private void loadMusicList() {
        musicList = MusicLoader.getInstance().getMusicList();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.music_list_popup_window, null);
        setContentView(contentView);
        // Measuring with zero (unspecified) specs fills in the content's measured size before the
        // window is ever shown.
        contentView.measure(0, 0);
        listView = (ListView) contentView.findViewById(R.id.music_detail_mlist);
        adapter = new MusicListAdapter(this);
        listView.setAdapter(adapter);
        setFocusable(true);
        setOutsideTouchable(true);
        // The 00 alpha makes this background fully transparent. Together with focus and outside
        // touch, it lets a tap outside close the window.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));

        setWidth((int) (screenWidth() * 0.65));
        setHeight((int) (screenHeight() * 0.65));

        // Scrolls so the selected row appears fifth from the top when possible. With selectedIndex
        // 10 the list starts at row 6; indices 0 to 3 keep it at the start.
        if (selectedIndex >= 4) {
            listView.setSelection(selectedIndex - 4);
        } else {
            listView.setSelection(0);
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new MusicListItemClickListener(this));
    }

    private int screenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    private int screenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public void showAtView(View view, int xGravity, int yGravity) {
        if (!isShowing()) {
            // 获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            System.out.println("这个按钮大小：" + view.getWidth() + "," + view.getHeight());
            System.out.println("popupView------>" + contentView.getMeasuredWidth() + "," + contentView.getMeasuredHeight());
            System.out.println("poppupWindow------>" + (int)(screenWidth() * 0.65) + "," + (int)(screenHeight() * 0.65));
            // 在控件正上方显示
            showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0] - ((int)(screenWidth() * 0.65) - view.getWidth()) + 12,
                    location[1] - (int)(screenHeight() * 0.65) - 45);
        } else {
            // A second call while the popup is showing closes it, so one button can both open and
            // close it.
            dismiss();
        }
    }
}
