/*
 * Long-press handler on the alarm list that asks for delete confirmation. The confirm button gets
 * a DeleteConfirmListener holding this listener and the pressed position; cancel just closes the
 * dialog.
 */
package com.example.android.btled;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class TimingItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final TimmingActivity activity;

	TimingItemLongClickListener(TimmingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
            final int position, long id) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	
    	builder.setTitle("删除提示！");
    	builder.setMessage("你确认要删除吗？");
    	builder.setIcon(android.R.drawable.ic_delete);
    	builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
    	builder.setNegativeButton("取消", null);
    	
    	builder.show();
    	
    	// Returning true consumes the long press, so no normal click follows.
    	return true;
    }
}
