/*
 * Serves the picker's rows from a list of integers. Each row inflates the item layout, or reuses a
 * passed convertView, and shows its number in tv_time_msg. Item ids equal positions, and five rows
 * are reported as visible.
 */
package com.example.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android.btled.R;

import java.util.List;

class TimeAdapter extends WheelAdapter {
    
    final TimePickerDialog dialog;

 private List<Integer> items;

 private Context context;

 public TimeAdapter(TimePickerDialog dialog, Context context, List<Integer> items) {
     this.dialog = dialog;
     this.items = items;
     this.context = context;
 }

 @Override
 public int getVisibleCount() {
     return 5;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

     if (convertView == null) {
            convertView = View.inflate(context, R.layout.sleep_assistant_list_item, null);
        }
     TextView msg = (TextView) convertView.findViewById(R.id.tv_time_msg);
     // Concatenation turns the Integer into text; setText(int) would treat the number as a
     // resource id.
     msg.setText("" + items.get(position));

     return convertView;
    }

 @Override
 public Object getItem(int position) {
     return items.get(position);
    }

 @Override
 public int getCount() {
     return items.size();
    }

    @Override
    public int getItemId(int position) {
        return position;
    }

}
