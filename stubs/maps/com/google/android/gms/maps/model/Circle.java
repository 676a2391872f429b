package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Circle: a circle kept in its map's list until removed.
 */
public final class Circle {
    private final List<Circle> owner;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private boolean visible = true;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        owner.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
