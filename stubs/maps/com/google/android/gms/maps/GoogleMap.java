package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: nothing is drawn; the markers, polylines, circles and
 * polygons added, the camera, the map type and the traffic layer switch are kept in memory (read
 * them with getMarkers(), getPolylines(), getCircles(), getPolygons(), getCameraPosition(),
 * getMapType(), isTrafficEnabled()). The camera is a 360x640 dp view; camera moves complete at
 * once and the camera-idle listener is told afterwards on the main looper, as on a device.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final int VIEW_WIDTH_DP = 360;
    private static final int VIEW_HEIGHT_DP = 640;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, circles);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, polygons);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        polygons.clear();
    }

    public void moveCamera(CameraUpdate update) {
        // Any bounds are fitted at once here; Google Maps throws an IllegalStateException for a
        // bounds update made before the map view has been laid out.
        if (update.bounds != null) {
            camera = new CameraPosition(update.bounds.getCenter(), zoomToFit(update.bounds, update.padding));
        } else {
            camera = new CameraPosition(update.target, update.zoom != null ? update.zoom : camera.zoom);
        }
        if (cameraIdleListener != null) {
            final OnCameraIdleListener listener = cameraIdleListener;
            mainHandler.post(listener::onCameraIdle);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs at once here, before the idle listener's post; on a device it comes only
        // when the animation ends.
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        // Spans grow linearly from zoom here, with no Mercator stretch and no wrap past ±180; at
        // zoom 2 longitude spans 360·360/1024 ≈ 126.6° and latitude 225°, capped to 170.
        double lngSpan = Math.min(360, 360.0 * VIEW_WIDTH_DP / (256 * Math.pow(2, camera.zoom)));
        double latSpan = Math.min(170, lngSpan * VIEW_HEIGHT_DP / VIEW_WIDTH_DP);
        LatLng c = camera.target;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-85, c.latitude - latSpan / 2), c.longitude - lngSpan / 2),
                new LatLng(Math.min(85, c.latitude + latSpan / 2), c.longitude + lngSpan / 2))));
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Stand-in only: a tap on the map at point, as the user would make it. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** Stand-in only: a tap on a marker; true when the listener consumed it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    private float zoomToFit(LatLngBounds bounds, int padding) {
        double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.max(1e-9, bounds.northeast.latitude - bounds.southwest.latitude);
        // Padding too large for the view is floored to 1 dp here, where Google Maps throws an
        // IllegalStateException.
        double byWidth = Math.log(360.0 * Math.max(1, VIEW_WIDTH_DP - 2 * padding) / (256 * lngSpan)) / Math.log(2);
        double byHeight = Math.log(360.0 * Math.max(1, VIEW_HEIGHT_DP - 2 * padding) / (256 * latSpan)) / Math.log(2);
        return (float) Math.max(2, Math.min(21, Math.min(byWidth, byHeight)));
    }
}
