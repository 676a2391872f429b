/*
 * Binds machine runs into rows showing the vehicle number, the start and end times joined by an
 * arrow, and the duration. setItems takes the caller's list as it is and redraws everything.
 * getItemAt lets outside code read the run at a position. Rows appear in the list's own order;
 * nothing here sorts them.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.MachineReportItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Machine runs in date order, so the report's day headers fall between days.
 */
public class MachineReportAdapter extends RecyclerView.Adapter<MachineReportAdapter.RunHolder> {
    private final Context context;
    /**
     * Holds the caller's list rather than a copy, so changes to it show only after the next
     * notify.
     */
    private List<MachineReportItem> items = new ArrayList<>();

    public MachineReportAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MachineReportItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MachineReportItem getItemAt(int position) {
        // Reads the current list, so the position must come from after the latest setItems or
        // List.get throws.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RunHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RunHolder(LayoutInflater.from(context).inflate(R.layout.row_machine_run, parent, false));
    }

    @Override
    public void onBindViewHolder(RunHolder holder, int position) {
        MachineReportItem item = items.get(position);
        holder.vehicleNo.setText(item.getVehicleNumber());
        // For example, start 08:00 and end 10:30 give "08:00 → 10:30".
        holder.times.setText(item.getStartTime() + " → " + item.getEndTime());
        holder.duration.setText(item.getDuration());
    }

    static class RunHolder extends RecyclerView.ViewHolder {
        final TextView vehicleNo;
        final TextView times;
        final TextView duration;

        RunHolder(View view) {
            super(view);
            vehicleNo = view.findViewById(R.id.tv_vehicle_no);
            times = view.findViewById(R.id.tv_dates);
            duration = view.findViewById(R.id.tv_duration);
        }
    }
}
