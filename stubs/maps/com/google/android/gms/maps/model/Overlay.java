package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in only (no such class in Google Maps): what the stand-in's markers, polylines, circles and
 * polygons share, a place in their map's list until removed, and a visibility.
 */
abstract class Overlay {
    private final List<?> owner;
    private boolean visible;

    @SuppressWarnings("unchecked")
    Overlay(List<?> owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
        ((List<Object>) owner).add(this);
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
