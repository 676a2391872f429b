/*
 * Wraps the map view created by SupportMapFragment in a MapContainer and returns that container as
 * the fragment's root view. The inner map view is kept in a field so getView can hand it out
 * directly.
 */
package com.taltator.flitrack.vts.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {
    public MapContainer container;
    public View view;

    // Returns the inner map view, not the wrapping container
    @Override
    public View getView() {
        return view;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass's map view is created first so it can be added to the new container,
        // which becomes the returned root.
        this.view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.container = new MapContainer(getActivity());
        this.container.addView(this.view);
        return this.container;
    }
}
