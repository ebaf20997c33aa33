/*
 * Caches the four views of one device row, so DeviceListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.example.android.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class DeviceListViewHolder
{
    TextView nameText;
    TextView macText;
    TextView stateText;
    RelativeLayout editLayout;
    final DeviceListAdapter adapter;

    public DeviceListViewHolder(DeviceListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
