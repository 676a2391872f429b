package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Circle: a circle kept in its map's list until removed.
 */
public final class Circle extends Overlay {
    private final LatLng center;
    private final int fillColor;

    public Circle(CircleOptions options, List<Circle> owner) {
        super(owner, true);
        center = options.center;
        fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getFillColor() {
        return fillColor;
    }
}
