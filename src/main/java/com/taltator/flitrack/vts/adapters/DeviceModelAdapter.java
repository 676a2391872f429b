package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;

import java.util.ArrayList;

/**
 * Device-model suggestions; typing filters them by name, and getItem indexes the filtered list.
 */
public class DeviceModelAdapter extends ArrayAdapter<AddDeviceSpinnerItem> {

    public DeviceModelAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
    }

    public void clearItems() {
        clear();
    }

    public void addItems(ArrayList<AddDeviceSpinnerItem> items) {
        addAll(items);
    }
}
