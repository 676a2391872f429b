package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' Polygon: a polygon kept in its map's list until removed.
 */
public final class Polygon extends Overlay {
    private final List<LatLng> points;
    private final int fillColor;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        super(owner, true);
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }
}
