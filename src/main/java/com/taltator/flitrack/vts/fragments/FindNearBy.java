/*
 * Shows vehicles near a point the user taps on a map. onCreateView adds a map child fragment and
 * waits for onMapReady, which builds the cluster manager and its renderer and sends map taps to
 * findNearBy. Each tap clears the old markers, marks the tapped point, starts new bounds from it
 * and requests the vehicles around it. The reply goes to FindNearByCallback, which receives this
 * fragment with its cluster manager, renderer and bounds builder.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.VehicleIconHelper;
import com.taltator.flitrack.vts.models.FindNearByBean;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

/**
 * Vehicles near a point: a tap on the map asks for the vehicles within NEAR_BY_RADIUS_KM of it;
 * they are shown as markers (clustered from 100 on) and the camera is fitted to them.
 */
public class FindNearBy extends BaseFragment implements OnMapReadyCallback {
    /**
     * Passed unchanged as the radius argument of each nearby request.
     */
    static final double NEAR_BY_RADIUS_KM = 10;

    GoogleMap googleMap;
    ClusterManager<FindNearByBean> clusterManager;
    NearByRenderer clusterRenderer;
    /**
     * Restarted at the tapped point by each findNearBy, so the fitted view always includes that
     * point, even when no vehicle is found.
     */
    LatLngBounds.Builder boundsBuilder;
    /**
     * The single marker on the tapped point; each tap removes it and adds a new one.
     */
    Marker searchMarker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_near_by, container, false);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.near_by_map_container, mapFragment).commit();
        // The map arrives later in onMapReady; until then googleMap and clusterManager are null.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        clusterManager = new ClusterManager<>(getHostActivity(), googleMap);
        clusterRenderer = new NearByRenderer(getHostActivity(), googleMap, clusterManager);
        // The cluster manager reclusters when the camera stops moving and handles the marker taps.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        // Taps can reach findNearBy only after this line, so the map and cluster manager are
        // always set when it runs.
        googleMap.setOnMapClickListener(this::findNearBy);
    }

    /** Asks for the vehicles around point; the earlier result is cleared first. */
    void findNearBy(LatLng point) {
        if (!isNetworkAvailable()) {
            showNoInternet();
            return;
        }
        clusterManager.clearItems();
        // cluster() redraws at once, so the old markers vanish before the new reply arrives.
        clusterManager.cluster();
        if (searchMarker != null) searchMarker.remove();
        searchMarker = googleMap.addMarker(new MarkerOptions().position(point));
        boundsBuilder = new LatLngBounds.Builder().include(point);
        showProgress(true);
        // The reply is handled by FindNearByCallback, which is given this fragment.
        getApiService().getNearByVehicles("getNearByVehicle", getDialogHelper().getUserId(), point.latitude,
                point.longitude, NEAR_BY_RADIUS_KM).enqueue(new FindNearByCallback(this));
    }

    void fitMapToMarkers() {
        // The padding is 50 pixels around the bounds. This needs an earlier findNearBy, which
        // creates boundsBuilder and includes the tapped point; with no points included, build()
        // throws.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
    }

    /** Draws each vehicle with its status icon and heading; clusters only while enabled. */
    static class NearByRenderer extends DefaultClusterRenderer<FindNearByBean> {
        private final Context context;
        private final VehicleIconHelper iconHelper;
        /**
         * False by default, so nothing is drawn as a cluster until setClusteringEnabled(true) is
         * called.
         */
        private boolean clusteringEnabled;

        NearByRenderer(Context context, GoogleMap map, ClusterManager<FindNearByBean> clusterManager) {
            super(context, map, clusterManager);
            this.context = context;
            iconHelper = new VehicleIconHelper(context);
        }

        void setClusteringEnabled(boolean enabled) {
            clusteringEnabled = enabled;
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<FindNearByBean> cluster) {
            // A group is drawn as a cluster only when the flag is on and the library's own size
            // rule also agrees.
            return clusteringEnabled && super.shouldRenderAsCluster(cluster);
        }

        @Override
        protected void onBeforeClusterItemRendered(FindNearByBean item, MarkerOptions markerOptions) {
            String type = item.getModel().getVehicleType();
            // The icon is the status drawable decoded from resources. Types for which
            // isNonRotatingVehicle is true stay at rotation 0, while others turn by the item's
            // angle. The centre anchor makes the rotation pivot on the icon's middle.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    iconHelper.getIconResource(type, item.getModel().getVehicleStatus()))))
                    .rotation(AppUtils.isNonRotatingVehicle(type) ? 0 : item.getAngle())
                    .anchor(0.5f, 0.5f)
                    .title(item.getTitle());
        }
    }
}
