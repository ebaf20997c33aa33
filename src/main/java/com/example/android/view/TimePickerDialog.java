/*
 * onCreate inflates the layout, finds the picker and buttons, then runs fillItems() before
 * setupListeners(), which wraps the filled list in a TimeAdapter. Each snap goes through
 * TimeSelectionListener, which writes the row index into selected. OK hands that index to the
 * OnTimeSelectedListener and dismisses, while Cancel only dismisses. adjustSize() reads
 * timePicker, so it only works once onCreate has run.
 */
package com.example.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.android.btled.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

 private Activity activity;
 private VerticalScrollAutoSelector timePicker;
 private List<Integer> items = new ArrayList<Integer>();
 private Button okButton;
 private Button cancelButton;
 private TimeAdapter adapter;
 private OnTimeSelectedListener listener;

 public TimePickerDialog(Context context) {
     super(context);
     // The context must be an Activity; adjustSize later reads its window manager.
     activity = (Activity) context;
    }

 /**
  * Row index of the latest snap; it stays 0 until the first snap.
  */
 int selected;

 private void setupListeners() {
     timePicker.setOnItemSelectedListener(new TimeSelectionListener(this));
     adapter = new TimeAdapter(this, activity, items);
  timePicker.setAdapter(adapter);
  cancelButton.setOnClickListener(this);
  okButton.setOnClickListener(this);
 }

 /**
  * Produces 11 rows: 1, then 10, 20 and so on up to 100.
  */
 private void fillItems() {
     items.add(1);
     for(int i = 1 ; i <= 10 ; i++){
      items.add(i * 10);
     }
 }
 
 public void adjustSize() {
     
     // measure(0, 0) means an UNSPECIFIED spec, so the view reports its natural row height.
     View view = timePicker.getAdapter().getView(1, null, timePicker);
     view.measure(0, 0);
     int height = view.getMeasuredHeight();
     
     // Picker shows five rows
     ViewGroup.LayoutParams lp = timePicker.getLayoutParams();
     lp.height = height * 5;
     timePicker.setLayoutParams(lp);
     
     Window window = getWindow();
     WindowManager.LayoutParams wlp = window.getAttributes();
     // 95% of the display width, e.g. 1080 px gives 1026.
     wlp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
     window.setAttributes(wlp);
 }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.btn_select_time_ok:
            // setListener must have been called before OK is pressed.
            listener.onTimeSelected(selected);
            dismiss();
            break;
        case R.id.btn_select_time_cancel:
            dismiss();
            break;
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.sleep_assistant_select_time);

        timePicker = (VerticalScrollAutoSelector) findViewById(R.id.time_picker);
        okButton = (Button) findViewById(R.id.btn_select_time_ok);
        cancelButton = (Button) findViewById(R.id.btn_select_time_cancel);

        fillItems();
        setupListeners();
    }
}
