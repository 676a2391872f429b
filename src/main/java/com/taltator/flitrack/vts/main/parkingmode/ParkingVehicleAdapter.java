/*
 * Joins two separately updated sources into rows: the vehicle rows from the live-tracking reply
 * give the order and positions, and the set of parked object ids decides each row's button. Either
 * setter replaces its data and redraws every row. The adapter never changes its own parked set; a
 * click writes to the DAO, and the new parked list must come back through setParkedVehicles before
 * the button flips.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.roomdatabase.model.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.model.ParkedVehicle;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per vehicle of the live-tracking reply (VEHICLE_ID, VEHICLE_NUMBER, LAT, LON, IMEINO) with a
 * park or unpark button, depending on whether it is parked.
 */
class ParkingVehicleAdapter extends RecyclerView.Adapter<ParkingVehicleAdapter.VehicleViewHolder> {
    private final Context context;
    private final ParkingDao parkingDao;
    /**
     * Rows in reply order; the index in this list is the adapter position.
     */
    private final List<JsonObject> vehicles = new ArrayList<>();
    /**
     * Ids of the vehicles parked in the database, matched against each row's VEHICLE_ID read as an
     * int.
     */
    private final Set<Integer> parkedIds = new HashSet<>();

    ParkingVehicleAdapter(Context context, ParkingDao parkingDao) {
        this.context = context;
        this.parkingDao = parkingDao;
    }

    void setVehicles(List<JsonObject> rows) {
        vehicles.clear();
        vehicles.addAll(rows);
        notifyDataSetChanged();
    }

    void setParkedVehicles(List<ParkedVehicle> parked) {
        parkedIds.clear();
        // A null list is treated as no vehicle parked.
        if (parked != null) {
            for (ParkedVehicle vehicle : parked) parkedIds.add(vehicle.getObjectId());
        }
        notifyDataSetChanged();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VehicleViewHolder(LayoutInflater.from(context).inflate(R.layout.row_parking_vehicle, parent, false));
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        JsonObject vehicle = vehicles.get(position);
        int objectId = vehicle.get("VEHICLE_ID").getAsInt();
        // The parked state is captured at bind time and used by the click handler; it stays
        // current because every change to the parked list rebinds all rows.
        boolean parked = parkedIds.contains(objectId);
        holder.tvVehicleNumber.setText(vehicle.get("VEHICLE_NUMBER").getAsString());
        holder.btnPark.setText(parked ? R.string.unpark : R.string.park);
        // a vehicle that never sent a position has no place to be parked at
        holder.btnPark.setEnabled(parked || vehicle.has("LAT"));
        holder.btnPark.setOnClickListener(v -> {
            if (parked) {
                parkingDao.unpark(objectId);
            } else {
                // Parking stores the row's last reported position as the parking spot that the
                // service later measures against; a missing IMEINO is stored as an empty string.
                parkingDao.park(new ParkedVehicle(objectId, vehicle.get("LAT").getAsDouble(), vehicle.get("LON").getAsDouble(),
                        vehicle.has("IMEINO") ? vehicle.get("IMEINO").getAsString() : ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    static class VehicleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvVehicleNumber;
        final Button btnPark;

        VehicleViewHolder(View view) {
            super(view);
            tvVehicleNumber = view.findViewById(R.id.tv_vehicle_number);
            btnPark = view.findViewById(R.id.btn_park);
        }
    }
}
