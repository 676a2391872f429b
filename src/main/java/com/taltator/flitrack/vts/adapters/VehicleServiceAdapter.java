/*
 * Shows vehicle service rows in a RecyclerView and lets a Filter narrow them. setData keeps its
 * own copy of the full list and shows all of it. The ItemFilter is built with this adapter as its
 * Owner, and through that role the adapter exposes the full list, each item's search text and
 * showItems. showItems swaps the displayed list and redraws.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.VehicleServiceItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle service rows; the search matches vehicle number, service and status.
 */
public class VehicleServiceAdapter extends RecyclerView.Adapter<VehicleServiceAdapter.ServiceHolder>
        implements Filterable, ItemFilter.Owner<VehicleServiceItem> {
    private final Context context;
    /**
     * Volatile, so a list that setData puts in place is seen by any thread that later reads
     * getAllItems, such as one running a filter.
     */
    private volatile List<VehicleServiceItem> allItems = new ArrayList<>();
    private List<VehicleServiceItem> shownItems = new ArrayList<>();
    private final ItemFilter<VehicleServiceItem> filter = new ItemFilter<>(this);

    public VehicleServiceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VehicleServiceItem> services) {
        // Copies the caller's list, so later changes to that list do not show here; showing every
        // item also drops any filtered view.
        allItems = new ArrayList<>(services);
        showItems(allItems);
    }

    public void clearData() {
        setData(new ArrayList<VehicleServiceItem>());
    }

    @Override
    public List<VehicleServiceItem> getAllItems() {
        return allItems;
    }

    @Override
    public String searchText(VehicleServiceItem item) {
        return item.getVehicleNumber() + " " + item.getService() + " " + item.getStatus();
    }

    @Override
    public void showItems(List<VehicleServiceItem> items) {
        // Keeps the given list itself, without copying it, so right after setData shownItems and
        // allItems are the same object.
        shownItems = items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(context).inflate(R.layout.row_vehicle_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        // Positions index the shown list, which may be filtered, never the full one.
        VehicleServiceItem item = shownItems.get(position);
        holder.vehicleNo.setText(item.getVehicleNumber());
        holder.service.setText(item.getService() + " · " + item.getStatus());
        // The due line is built from the last service date, the next kilometre reading and the
        // kilometres remaining, using a format string from the row's own context.
        holder.dates.setText(holder.dates.getContext().getString(R.string.service_due, item.getLastDate(), item.getNextKm(), item.getRemainingKm()));
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        final TextView vehicleNo;
        final TextView service;
        final TextView dates;

        ServiceHolder(View view) {
            super(view);
            vehicleNo = view.findViewById(R.id.tv_vehicle_no);
            service = view.findViewById(R.id.tv_service);
            dates = view.findViewById(R.id.tv_dates);
        }
    }
}
