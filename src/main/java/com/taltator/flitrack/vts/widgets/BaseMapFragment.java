/*
 * Hosts a Google Maps SupportMapFragment inside R.id.map_container and hands the ready map to
 * subclasses through setupMap. onViewCreated finds or adds the child map fragment, onResume
 * requests the map asynchronously while none is held, and onMapReady stores it, sets an initial
 * camera and then calls setupMap. Subclasses can therefore rely on the map field from setupMap
 * onward. The vehicle icon helper is created lazily on first request and then reused.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.VehicleIconHelper;
import com.taltator.radar.vts.R;

public abstract class BaseMapFragment extends Fragment implements OnMapReadyCallback {

    protected FragmentActivity activity;
    public GoogleMap map;
    private AppPreferences dialogHelper;
    private VehicleIconHelper iconHelper;

    private SupportMapFragment mapFragment;

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on each resume until onMapReady has stored a map; it depends on
        // onViewCreated having already set mapFragment.
        if (map == null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        // Looking up an existing child first reuses a map fragment restored by the
        // FragmentManager, instead of adding a second one into the same container.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.map_container, mapFragment);
            ft.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        activity = (FragmentActivity) context;
        super.onAttach(context);
        dialogHelper = new AppPreferences(getActivity());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().c(true);
        // Initial camera position and zoom before any data is shown
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21d, 78d), 4));
        // Called only after map is assigned and the camera is placed, so subclass code sees a
        // non-null map.
        setupMap();
    }

    protected abstract void setupMap();

    public void showToast(String msg) {
        AppUtils.showToast(getActivity(), msg);
    }

    public AppPreferences getDialogHelper() {
        return dialogHelper;
    }

    public VehicleIconHelper getIconHelper() {
        if (iconHelper == null) {
            iconHelper = new VehicleIconHelper(getActivity());
        }
        return iconHelper;
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }
}
