package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in: Polyline under the name l that VehicleTrackingCallback uses.
 */
public class l extends Polyline {
    l(PolylineOptions options, List<Polyline> owner) {
        super(options, owner);
    }
}
