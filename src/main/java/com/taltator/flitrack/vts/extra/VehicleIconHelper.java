package com.taltator.flitrack.vts.extra;

import android.content.Context;

import com.taltator.radar.vts.R;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the map icon of a vehicle from its status. Types in UPRIGHT_TYPES are drawn without rotation.
 */
public class VehicleIconHelper {

    private static final List<String> UPRIGHT_TYPES = Arrays.asList("person", "machine");

    public VehicleIconHelper(Context context) {
    }

    static boolean isUpright(String vehicleType) {
        return UPRIGHT_TYPES.contains(vehicleType.toLowerCase());
    }

    /** A bitmap drawable for the status (RUNNING, STOP, IDLE, INACTIVE; anything else is no data). */
    public int getIconResource(String vehicleType, String status) {
        String value = status == null ? "" : status.toUpperCase();
        switch (value) {
            case "RUNNING":
                return R.drawable.vehicle_running;
            case "STOP":
                return R.drawable.vehicle_stop;
            case "IDLE":
                return R.drawable.vehicle_idle;
            case "INACTIVE":
                return R.drawable.vehicle_inactive;
            default:
                return R.drawable.vehicle_nodata;
        }
    }
}
