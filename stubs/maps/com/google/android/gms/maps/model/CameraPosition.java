package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition: target and zoom (zoom is also read as b_4).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float b_4;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.b_4 = zoom;
    }
}
