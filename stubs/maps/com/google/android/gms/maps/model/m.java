package com.google.android.gms.maps.model;

/**
 * Stand-in: PolylineOptions under the name m that VehicleTrackingCallback uses.
 */
public class m extends PolylineOptions {
}
