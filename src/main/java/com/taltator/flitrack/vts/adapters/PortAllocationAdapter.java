/*
 * Lists a device model's port specifications, each row with a checkbox for use and a spinner of
 * port choices. User changes are written straight back into the row's PortAllocationItem. A row
 * counts as selected only when it is enabled and its chosen id is non-null, non-empty and not "0".
 * getSelectedPortCount and getSelectedPorts both use that same test, so the count equals the
 * length of the JSON array when every put succeeds.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.radar.vts.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The port specifications of a device model: each row is ticked to use it and allocated to one
 * port. A port counts as selected when it is ticked and a port is chosen.
 */
public class PortAllocationAdapter extends RecyclerView.Adapter<PortAllocationAdapter.PortViewHolder> {
    private final Context context;
    /** True on the edit screen, whose rows come preselected from the device. */
    private final boolean editMode;
    /**
     * Filled by copying in setItems, so later changes to the caller's list do not reach the rows.
     */
    private final ArrayList<PortAllocationItem> items = new ArrayList<>();

    public PortAllocationAdapter(Context context, boolean editMode) {
        this.context = context;
        this.editMode = editMode;
    }

    public void setItems(ArrayList<PortAllocationItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<PortAllocationItem> getItems() {
        // Returns the live list, including the user's edits. Changes the caller makes to it are
        // not notified to the view.
        return items;
    }

    private static boolean isSelected(PortAllocationItem item) {
        // An id of "0" counts as no port chosen, like null or empty, so a ticked row with id "0"
        // is left out.
        return item.isEnabled() && item.getSelectedId() != null && !item.getSelectedId().isEmpty()
                && !item.getSelectedId().equals("0");
    }

    public int getSelectedPortCount() {
        int count = 0;
        for (PortAllocationItem item : items) {
            if (isSelected(item)) count++;
        }
        return count;
    }

    /**
     * The selected ports as a JSON array of {MODELPORTSPECIFICATIONID, PROPERTYNAME, PORTALLOCATIONID,
     * PROPERTYTYPE}.
     */
    public String getSelectedPorts() {
        // Each selected row becomes one object. For example, a ticked row whose chosen id is "3"
        // adds an object with PORTALLOCATIONID "3".
        JSONArray ports = new JSONArray();
        try {
            for (PortAllocationItem item : items) {
                if (!isSelected(item)) continue;
                JSONObject port = new JSONObject();
                port.put("MODELPORTSPECIFICATIONID", item.getPortSpecId());
                port.put("PROPERTYNAME", item.getPortSpecName());
                port.put("PORTALLOCATIONID", item.getSelectedId());
                port.put("PROPERTYTYPE", item.getPropertyType());
                ports.put(port);
            }
        } catch (JSONException e) {
            // If a put fails, the rows after it are skipped, and the ports already added are still
            // returned.
            e.printStackTrace();
        }
        return ports.toString();
    }

    @Override
    public PortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortViewHolder(LayoutInflater.from(context).inflate(R.layout.row_port_allocation, parent, false));
    }

    @Override
    public void onBindViewHolder(PortViewHolder holder, int position) {
        PortAllocationItem item = items.get(position);
        holder.tvPortName.setText(item.getPortSpecName());
        holder.tvPortCategory.setText(item.getPropertyCategory());
        // The old listener is removed first, so setting the checkbox on a reused holder does not
        // write this row's state into the previous row's item.
        holder.chPort.setOnCheckedChangeListener(null);
        holder.chPort.setChecked(item.isEnabled());
        holder.chPort.setOnCheckedChangeListener((button, checked) -> item.setEnabled(checked));
        // A fresh spinner adapter is built on every bind from this item's own choices.
        SpinnerItemAdapter portAdapter = new SpinnerItemAdapter(context);
        portAdapter.addItems(item.getPortChoices());
        // Cleared so that the previous row's listener cannot write into its item while the spinner
        // is given new choices and a selection.
        holder.spPort.setOnItemSelectedListener(null);
        holder.spPort.setAdapter(portAdapter);
        // Compares each choice id, as text, with the stored id, so id 5 matches "5". When nothing
        // matches, no selection is set here.
        for (int i = 0; i < item.getPortChoices().size(); i++) {
            if (String.valueOf(item.getPortChoices().get(i).getId()).equals(item.getSelectedId())) {
                holder.spPort.setSelection(i);
            }
        }
        holder.spPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                AddDeviceSpinnerItem choice = portAdapter.getItem(pos);
                // The id is stored as text, the same form that isSelected and getSelectedPorts
                // read.
                item.setSelectedId(String.valueOf(choice.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PortViewHolder extends RecyclerView.ViewHolder {
        final AppCompatCheckBox chPort;
        final TextView tvPortName;
        final TextView tvPortCategory;
        final AppCompatSpinner spPort;

        PortViewHolder(View view) {
            super(view);
            chPort = view.findViewById(R.id.ch_port);
            tvPortName = view.findViewById(R.id.tv_port_name);
            tvPortCategory = view.findViewById(R.id.tv_port_category);
            spPort = view.findViewById(R.id.sp_port);
        }
    }
}
