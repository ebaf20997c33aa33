/*
 * Confirm button of the delete dialog. It removes the item from the adapter's list, deletes its
 * WEEKTIME row by id, and refreshes the list.
 */
package com.example.android.timing;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteItemListener listener;

	ConfirmDeleteListener(DeleteItemListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.adapter.items.remove(listener.item);
		listener.adapter.deleteItem(listener.item);
		listener.adapter.notifyDataSetChanged();
	}
}
