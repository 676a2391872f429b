/*
 * Keeps the rows of one spinner in a single list and draws each row as its name, using one
 * platform layout for the closed spinner and another for the drop-down. Callers fill it with
 * addItems or reset it to a single select row, and each of those calls tells the spinner to
 * redraw.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

/**
 * Rows of one add-device spinner, shown by name.
 */
public class SpinnerItemAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AddDeviceSpinnerItem> items = new ArrayList<>();

    public SpinnerItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddDeviceSpinnerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the spinner only when
     * one of the notifying methods next runs.
     */
    public ArrayList<AddDeviceSpinnerItem> getItems() {
        return items;
    }

    public void addItems(ArrayList<AddDeviceSpinnerItem> newItems) {
        // Appends to the rows already there, so to replace them call clearItems or resetItems
        // first.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearAll() {
        clearItems();
    }

    /** Leaves only the "select" row. */
    public void resetItems() {
        items.clear();
        // The new row has 0 as its first argument and the localized select text as its name.
        items.add(new AddDeviceSpinnerItem(0, context.getString(R.string.select)));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Both platform layouts contain a TextView with id text1, and that TextView is the only
        // view bind fills; a recycled view is reused as it is.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return view;
    }
}
