/*
 * Delete button of one timing row. It asks for confirmation in a dialog on the adapter's context
 * and, on confirm, hands itself to ConfirmDeleteListener, which reads item and adapter from it.
 * Cancel dismisses with no change.
 */
package com.example.android.timing;

import android.app.AlertDialog;
import android.view.View;

import com.example.android.alarm.AlarmInfo;

/**
 * 每一个子项删除按钮的点击事件监听器
 *
 */
class DeleteItemListener implements View.OnClickListener {
	AlarmInfo item;
	final TimingAdapter adapter;

	public DeleteItemListener(TimingAdapter adapter, AlarmInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle("删除提示！");
		builder.setMessage("你确认要删除吗？");
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

}
