/*
 * Shows devices in an expandable list: each device is a group with exactly one child, which
 * repeats that device's details and hands its edit button to the listener. All devices are kept in
 * allItems and the visible ones in shownItems. showMatches rebuilds shownItems from allItems and
 * the stored query. setData and the filter both end in showMatches, so new data keeps the last
 * search, and a finished search uses the latest data. allItems is locked while it is copied and
 * scanned, because Filter.performFiltering runs on a worker thread.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One group per device (vehicle number and device name) with one child row of its details and an
 * edit button. The filter keeps the devices whose vehicle number, device name, IMEI or company
 * contains the search text.
 */
public class GpsDeviceOverviewAdapter extends BaseExpandableListAdapter implements Filterable {

    public interface OnDeviceEditListener {
        void openEditDevice(GpsDeviceItem item);
    }

    private final Context context;
    private final OnDeviceEditListener listener;
    /**
     * Guarded by its own monitor: setData writes it, and matches reads it, possibly from the
     * filter's worker thread.
     */
    private final ArrayList<GpsDeviceItem> allItems = new ArrayList<>();
    /**
     * Changed only in showMatches. Group positions index into this list.
     */
    private final ArrayList<GpsDeviceItem> shownItems = new ArrayList<>();
    /**
     * The raw text of the last published search. matches lower-cases and trims it on each use.
     */
    private String query = "";

    public GpsDeviceOverviewAdapter(Context context, OnDeviceEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The devices; the search text last applied keeps filtering them. */
    public void setData(ArrayList<GpsDeviceItem> items) {
        synchronized (allItems) {
            allItems.clear();
            allItems.addAll(items);
        }
        // Recomputes the visible list at once with the stored query, so no filter call is needed
        // after new data.
        showMatches();
    }

    public void clearItems() {
        // Clears the devices but keeps the query, so devices set later are still filtered by it.
        setData(new ArrayList<>());
    }

    public void clearData() {
        clearItems();
    }

    @Override
    public int getGroupCount() {
        return shownItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every device has exactly one child row: its detail panel.
        return 1;
    }

    @Override
    public GpsDeviceItem getGroup(int groupPosition) {
        return shownItems.get(groupPosition);
    }

    @Override
    public GpsDeviceItem getChild(int groupPosition, int childPosition) {
        // The child is the group's own device. childPosition is always 0 here, since each group
        // has one child.
        return shownItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so the same device gets a new id when filtering shifts it, which
        // matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and every text is set again below so no stale
        // device shows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_gps_device_group, parent, false);
        GpsDeviceItem item = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_vehicle_number)).setText(item.getVehicleNumber());
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(item.getDeviceName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_gps_device_child, parent, false);
        GpsDeviceItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_company)).setText(item.getCompany());
        ((TextView) view.findViewById(R.id.tv_location)).setText(item.getLocation());
        ((TextView) view.findViewById(R.id.tv_device_model)).setText(item.getDeviceModel());
        ((TextView) view.findViewById(R.id.tv_imei)).setText(item.getImeiNumber());
        ((TextView) view.findViewById(R.id.tv_sim_number)).setText(item.getSimNumber());
        ((TextView) view.findViewById(R.id.tv_status)).setText(item.getVehicleStatus());
        ((TextView) view.findViewById(R.id.tv_expire_date)).setText(item.getExpireDate());
        // A new listener is set on each bind, so the button edits the device shown now, not the
        // one the view first held.
        view.findViewById(R.id.btn_edit_device).setOnClickListener(v -> listener.openEditDevice(item));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<GpsDeviceItem> matches = matches(constraint == null ? "" : constraint.toString());
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Stores the text and recomputes through showMatches instead of reading results,
                // so devices set while the search ran are included.
                query = constraint == null ? "" : constraint.toString();
                showMatches();
            }
        };
    }

    private void showMatches() {
        // The copy into shownItems finishes before the notify, so the list is never told about a
        // half-built update.
        ArrayList<GpsDeviceItem> matches = matches(query);
        shownItems.clear();
        shownItems.addAll(matches);
        notifyDataSetChanged();
    }

    private ArrayList<GpsDeviceItem> matches(String text) {
        // Lower-cases with the default locale and trims, so "  ABC " becomes "abc". An empty or
        // blank query keeps every device.
        String query = text.toLowerCase(Locale.getDefault()).trim();
        ArrayList<GpsDeviceItem> matches = new ArrayList<>();
        synchronized (allItems) {
            for (GpsDeviceItem item : allItems) {
                // A device matches when any of these four fields contains the query. Location,
                // model, SIM, status and expiry are shown but not searched.
                if (query.isEmpty() || contains(item.getVehicleNumber(), query) || contains(item.getDeviceName(), query)
                        || contains(item.getImeiNumber(), query) || contains(item.getCompany(), query)) {
                    matches.add(item);
                }
            }
        }
        return matches;
    }

    private static boolean contains(String value, String query) {
        // A null field never matches, so a device with no IMEI can only be found through its other
        // fields.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }
}
