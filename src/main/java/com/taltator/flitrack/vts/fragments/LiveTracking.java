/*
 * Shows the user's vehicles on a Google map and lets the user follow one of them. onCreateView
 * binds the views, reads the followed vehicle from the arguments and asks for the map. onMapReady
 * then starts the first live request, the geofence request and a 30 s refresh loop on the main
 * thread. Each reply either redraws every marker or, while a vehicle is followed, adds its new
 * position to trackPoints and driverInfoList and restarts the route animation through resumeRoute.
 * The filter lists, the trip dialog and the map setting dialog send their own requests, and their
 * callbacks write back into this fragment's fields.
 */
package com.taltator.flitrack.vts.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.api.data.model.ApiResponse;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.flitrack.vts.adapters.PortSettingAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.VehicleIconHelper;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.TooltipPortView;
import com.taltator.radar.vts.R;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Live tracking: the user's vehicles on the map from getLiveTrackingData, refreshed every 30 s,
 * narrowed by the company/branch/group/vehicle filter. A tapped vehicle (or the one named in the
 * arguments) is followed: its tooltip and driver panel are shown and its route is animated point by
 * point (RouteStepObserver); its tooltip shows its ports in the saved port order. Leaving while
 * a vehicle is followed hands it to MainActivity's floating window. Geofences are drawn; the map
 * setting dialog hides them and chooses the map type. Back closes the detail and filter overlays
 * first (MainActivity.onBackPressed).
 */
public class LiveTracking extends BaseFragment implements OnMapReadyCallback {
    /**
     * The delay between runs of liveRefresh, and also between onMapReady's first fetch and the
     * first refresh; resumeRoute spreads each route segment over the same 30000 ms through its own
     * literal.
     */
    static final int LIVE_REFRESH_MS = 30000;

    /**
     * Set only in onCreateView, and only for the openFromVehicleStatus argument; nothing in this
     * class reads it, so it stays a public flag for other code.
     */
    public boolean skipBackHandling;
    /**
     * True from showVehicle until closeOverlays. closeOverlays tests it, so a second call does not
     * clear the route again or send another request.
     */
    public boolean isDetailShown;
    /**
     * Set by openFilter and cleared by closeFilter, so closeOverlays can close the filter panel
     * without checking its view.
     */
    public boolean isFilterShown;

    // Bound by LiveTracking_ViewBinding
    NestedScrollView nsvTooltip;
    RelativeLayout panelAlert;
    ViewGroup viewVtsTooltip;
    ViewGroup viewPersonalTooltip;
    TextView tvBatteryPercentPersonal;
    TextView tvDeviceTypePersonal;
    ImageView ivAddTrip;
    ViewGroup driverDataPanel;
    ViewGroup toolTipDataPanel;
    TextView tvDriverName;
    TextView tvDriverNo1;
    TextView tvDriverNo2;
    ImageView imgDriver;
    TextView tvVehicleLicenceExpire;
    MapScaleView mapScaleView;
    Button btnBranch;
    ListView lvBranch;
    TextView tvCollectData;
    TextView tvPercentage;
    TextView tvVoltage;
    TextView tvPercentagePersonal;
    TextView tvVoltagePersonal;
    ViewGroup panelLicenseDate;

    // Filter panel
    ProgressBar pbFilter;
    /**
     * Assigned only by findViewById and never cleared here, so handleLiveTrackingResponse's null
     * check only drops a reply that arrives before onCreateView.
     */
    ProgressBar pbLiveTracking;
    Button btnCompany;
    Button btnGroup;
    Button btnVehicle;
    Button btnDone;
    View filterPanel;
    View imgBack;
    ListView lvCompany;
    ListView lvGroup;
    ListView lvVehicle;
    /**
     * Each names list is parallel by index to its ids list, and row 0 is the "All" row handled by
     * AllRowListener and allItemsChecked. toggleCompanyList builds its adapter on companyNames
     * itself, so the lists are final and the adapter sees later changes to them.
     */
    final List<String> companyNames = new ArrayList<>();
    final List<String> companyIds = new ArrayList<>();
    final List<String> branchNames = new ArrayList<>();
    final List<String> branchIds = new ArrayList<>();
    final List<String> groupNames = new ArrayList<>();
    final List<String> groupIds = new ArrayList<>();
    final List<String> vehicleNames = new ArrayList<>();
    final List<String> vehicleIds = new ArrayList<>();
    /**
     * toggleCompanyList builds a new companyAdapter every time it opens the list.
     */
    ArrayAdapter<String> companyAdapter;
    ArrayAdapter<String> branchAdapter;
    ArrayAdapter<String> groupAdapter;
    ArrayAdapter<String> vehicleAdapter;
    // Comma-joined names chosen in each list when the filter was applied, null for none
    String companyLabel;
    String branchLabel;
    String groupLabel;
    String vehicleLabel;
    // Comma-joined ids the live data is narrowed to, null for no narrowing
    private String companyFilter;
    private String branchFilter;
    private String groupFilter;
    private String vehicleFilter;

    /**
     * The host activity, captured once in onCreateView; strings, dialogs, port views and the icon
     * helper all use it.
     */
    FragmentActivity activity2;
    /**
     * Null until onMapReady; drawVehicles, showVehicle and drawGeofence all draw on it.
     */
    GoogleMap googleMap;
    /**
     * True while a reply comes from the refresh loop, so drawVehicles keeps the user's camera.
     * LiveDataCallback clears it after each reply. applyFilter and closeOverlays also clear it, so
     * their reply fits the camera to the vehicles.
     */
    boolean keepCameraPosition;
    /**
     * Only the all-vehicles markers are kept here. The followed vehicle's marker and the geofence
     * labels are not, so the click listener returns false for them.
     */
    private final Map<Marker, LiveTrackingModel> vehicleMarkers = new HashMap<>();
    // The last reply's row of each vehicle, by id
    private final Map<Integer, JSONObject> vehicleInfos = new HashMap<>();
    private VehicleIconHelper iconHelper;
    private Unbinder unbinder;
    /**
     * Bound to the main looper, so liveRefresh and the requests it starts run on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable liveRefresh = new Runnable() {
        @Override
        public void run() {
            // Set before the request so that the coming reply leaves the camera where the user put
            // it.
            keepCameraPosition = true;
            fetchLiveTracking();
            // Each run posts the next one, so the loop runs until onDestroyView removes the
            // callback.
            refreshHandler.postDelayed(this, LIVE_REFRESH_MS);
        }
    };

    // The followed vehicle and its route animation
    int followedVehicleId;
    /**
     * Null until showVehicle runs. handleLiveTrackingResponse uses it to choose between starting
     * to follow a vehicle and adding a new point to the route already followed.
     */
    LiveTrackingModel selectedModel;
    Marker vehicleMarker;
    /**
     * The route animation's handle. cancelSubscription disposes it only while it is set and not
     * yet disposed, so it does nothing while it is null.
     */
    Disposable subscription;
    /**
     * The points between the segment's two track points, from AppUtils.getPointsBetween; routeStep
     * counts through them.
     */
    List<LatLng> routePoints = new ArrayList<>();
    int routeStep;
    /**
     * The gap between route steps in ms: 30000 divided by the number of route points, so 120
     * points give 250 ms.
     */
    int routeStepDelay;
    int stepsSinceCameraMove;
    LatLng markerPosition;
    LatLng startPosition;
    Polyline routePolyline;
    final List<Polyline> routeSegments = new ArrayList<>();
    final List<LatLng> trailPoints = new ArrayList<>();
    double vehicleAngle;
    /**
     * The followed vehicle's positions in the order they arrived. driverInfoList is parallel by
     * index, since showVehicle and handleLiveTrackingResponse always add one entry to each.
     */
    List<LiveTrackingModel> trackPoints = new ArrayList<>();
    List<JSONObject> driverInfoList = new ArrayList<>();
    /**
     * The track point indexes of the segment being animated. showVehicle starts them at 0 and 1,
     * so the first segment needs a second track point.
     */
    int routeStartIndex;
    int routeEndIndex;
    // true while the animation waits for a next track point; resumeRoute then starts its segment
    boolean routeStopped;
    /**
     * Once the user closes the driver panel, updateVehicleInfo keeps it hidden on every later
     * update; nothing in this class sets it back to false.
     */
    private boolean driverPanelClosed;
    private TextView tvTooltipVehicleNo;
    private TextView tvTooltipStatus;
    private TextView tvTooltipSpeed;
    private TextView tvTooltipTime;
    private TextView tvTooltipLocation;
    private ViewGroup panelPorts;

    // Geofences
    final List<Circle> circles = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Marker> markerList = new ArrayList<>();

    // Add trip
    // the vehicle's last trip from getTripData: its time in epoch ms ("" or "--" for none) and its text
    String lastTripDateTime;
    String lastTripInformation;
    /**
     * The date part of tripDateFormat; changing it affects only formats built by later
     * setDateFormat calls.
     */
    String dateFormatPattern = "dd-MM-yyyy";
    /**
     * Built lazily: showAddTripDialog falls back to "HH:mm:ss" when setDateFormat has not run.
     */
    private SimpleDateFormat tripDateFormat;
    /**
     * The trip start. showAddTripDialog shows it formatted, and its save button sends its epoch
     * ms.
     */
    Calendar calendar = Calendar.getInstance();
    EditText edTripDescription;
    Dialog addTripDialog;

    /**
     * ButterKnife must bind before the listeners below are set, because btnBranch, lvBranch and
     * ivAddTrip are filled only by that binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tracking, container, false);
        unbinder = ButterKnife.bind(this, view);
        // activity2 has to be set before the icon helper is built from it.
        activity2 = getHostActivity();
        iconHelper = new VehicleIconHelper(activity2);
        // These views are looked up directly and not bound; after unbind they still hold their old
        // views.
        pbFilter = view.findViewById(R.id.pb_filter);
        pbLiveTracking = view.findViewById(R.id.pb_live_tracking);
        btnCompany = view.findViewById(R.id.btn_company);
        btnGroup = view.findViewById(R.id.btn_group);
        btnVehicle = view.findViewById(R.id.btn_vehicle);
        btnDone = view.findViewById(R.id.btn_done);
        filterPanel = view.findViewById(R.id.filter_panel);
        imgBack = view.findViewById(R.id.img_back);
        lvCompany = view.findViewById(R.id.lv_company);
        lvGroup = view.findViewById(R.id.lv_group);
        lvVehicle = view.findViewById(R.id.lv_vehicle);
        tvTooltipVehicleNo = view.findViewById(R.id.tv_tooltip_vehicle_no);
        tvTooltipStatus = view.findViewById(R.id.tv_tooltip_status);
        tvTooltipSpeed = view.findViewById(R.id.tv_tooltip_speed);
        tvTooltipTime = view.findViewById(R.id.tv_tooltip_time);
        tvTooltipLocation = view.findViewById(R.id.tv_tooltip_location);
        panelPorts = view.findViewById(R.id.panel_ports);

        view.findViewById(R.id.img_filter).setOnClickListener(v -> openFilter());
        imgBack.setOnClickListener(v -> closeFilter());
        btnCompany.setOnClickListener(v -> toggleCompanyList());
        btnBranch.setOnClickListener(v -> toggleList(lvBranch, btnBranch, this::requestBranches));
        btnGroup.setOnClickListener(v -> toggleList(lvGroup, btnGroup, this::requestGroups));
        btnVehicle.setOnClickListener(v -> toggleList(lvVehicle, btnVehicle, this::requestVehicles));
        btnDone.setOnClickListener(v -> applyFilter());
        // Each list gets its own listener holding its names list, so the "All" logic uses that
        // list's size.
        lvCompany.setOnItemClickListener(new AllRowListener(companyNames));
        lvBranch.setOnItemClickListener(new AllRowListener(branchNames));
        lvGroup.setOnItemClickListener(new AllRowListener(groupNames));
        lvVehicle.setOnItemClickListener(new AllRowListener(vehicleNames));
        ivAddTrip.setOnClickListener(v -> requestTripData());

        // A missing argument bundle leaves followedVehicleId at 0, so every vehicle is shown.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("openFromWindow")) {
                // The window passes its id as text; a missing windowId gives "0", so no vehicle is
                // followed.
                followedVehicleId = Integer.parseInt(args.getString("windowId", "0"));
            } else if (args.getBoolean("openFromVehicleStatus")) {
                // getInt gives 0 when the key is missing, which again means no vehicle is
                // followed.
                followedVehicleId = args.getInt("vehicleId");
                // Back returns to the vehicle status list rather than closing the tooltip
                skipBackHandling = true;
            }
        }

        // The map is a child fragment added at run time. getMapAsync calls onMapReady later, so no
        // live data is requested before then.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.live_map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // A null unbinder means the view was destroyed before the map became ready; returning here
        // keeps the refresh loop and the requests from starting.
        if (unbinder == null) return;
        googleMap = map;
        applyMapType();
        googleMap.setTrafficEnabled(getDialogHelper().isTrafficEnabled());
        // A click on one of the all-vehicles markers follows that vehicle and consumes the event.
        // Other markers return false and keep the map's default handling, such as showing a
        // geofence name.
        googleMap.setOnMarkerClickListener(marker -> {
            LiveTrackingModel model = vehicleMarkers.get(marker);
            if (model == null) return false;
            followVehicle(model);
            return true;
        });
        // The scale bar needs both the zoom and the latitude, since the distance per pixel changes
        // with latitude.
        googleMap.setOnCameraIdleListener(() -> {
            if (mapScaleView != null) {
                mapScaleView.update(googleMap.getCameraPosition().zoom, googleMap.getCameraPosition().target.latitude);
            }
        });
        // The first live request goes out at once, the geofences are asked for once, and the first
        // refresh follows 30 s later.
        fetchLiveTracking();
        getApiService().getGeofences("getGeofenceData", getDialogHelper().getUserId()).enqueue(new GeofenceCallback(this));
        refreshHandler.postDelayed(liveRefresh, LIVE_REFRESH_MS);
    }

    /** The stored map type (0 normal, 1 hybrid, 2 satellite, 3 terrain) on the live-tracking map. */
    private void applyMapType() {
        // The stored value is clamped before it is used as an index: 7 gives terrain and -1 gives
        // normal.
        int[] mapTypes = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE,
                GoogleMap.MAP_TYPE_TERRAIN};
        googleMap.setMapType(mapTypes[Math.max(0, Math.min(3, getDialogHelper().getMapType()))]);
    }

    @Override
    public void onDestroyView() {
        // leaving while a vehicle is followed hands it to the main screen's floating window
        if (selectedModel != null && isRemoving()) {
            JSONObject row = driverInfoList.isEmpty() ? new JSONObject() : driverInfoList.get(driverInfoList.size() - 1);
            // The SPEED text is split at its first space: "42 km/h" gives the value "42" and the
            // unit "km/h". A plain "0", or no row at all, gives "0" and an empty unit.
            String[] speed = row.optString("SPEED", "0").split(" ", 2);
            // trackPoints cannot be empty here, because showVehicle adds the model when it is
            // given none. The lists are passed as copies.
            MainActivity.instance.showVehicle(trackPoints.get(trackPoints.size() - 1), speed.length > 1 ? speed[1] : "",
                    speed[0], new ArrayList<>(trackPoints), new ArrayList<>(driverInfoList));
        }
        // The refresh loop and the animation are stopped before unbind, so no tick or request runs
        // against views that are gone.
        refreshHandler.removeCallbacks(liveRefresh);
        cancelSubscription();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    // ---- live data ----

    void fetchLiveTracking() {
        // Without a network the request is skipped, but the refresh loop keeps posting and tries
        // again 30 s later.
        if (!isNetworkAvailable()) {
            showNoInternet();
            return;
        }
        pbLiveTracking.setVisibility(View.VISIBLE);
        // A followed vehicle takes the place of the vehicle filter, so only its row comes back;
        // the company, branch and group filters are still sent.
        String vehicle = followedVehicleId != 0 ? String.valueOf(followedVehicleId) : vehicleFilter;
        getApiService().requestLiveTracking("getLiveTrackingData", getDialogHelper().getAuthToken(), companyFilter,
                branchFilter, groupFilter, vehicle).enqueue(new LiveDataCallback(this));
    }

    /**
     * Draws every vehicle of the reply, or, while one is followed, adds its new position to the
     * route. A null or failed reply shows the server error.
     */
    void handleLiveTrackingResponse(ApiResponse response) {
        if (pbLiveTracking == null) return;
        pbLiveTracking.setVisibility(View.INVISIBLE);
        // The constant is compared first, so a null status counts as a failure.
        if (response == null || !"SUCCESS".equals(response.status)) {
            showToast(activity2.getString(R.string.oops_something_wrong_server));
            return;
        }
        // The followed vehicle's own marker is not in vehicleMarkers, so it stays on the map.
        if (response.data.isEmpty()) {
            // a filter that matches no vehicle leaves none of the earlier ones on the map
            for (Marker marker : vehicleMarkers.keySet()) marker.remove();
            vehicleMarkers.clear();
            showToast(activity2.getString(R.string.nodata_available));
            return;
        }
        List<LiveTrackingModel> models = new ArrayList<>();
        List<JSONObject> infos = new ArrayList<>();
        // models and infos grow together, so index i in both refers to the same row.
        for (JsonObject row : response.data) {
            // a vehicle that never sent a position has no place on the map
            if (!row.has("LAT")) continue;
            models.add(new LiveTrackingModel(row.get("VEHICLE_ID").getAsInt(), row.get("VEHICLE_NUMBER").getAsString(),
                    row.get("VEHICLESTATUS").getAsString(), row.get("VEHICLETYPE").getAsString(),
                    new LatLng(row.get("LAT").getAsDouble(), row.get("LON").getAsDouble()), row.get("ANGLE").getAsFloat()));
            try {
                // The Gson row is copied into an org.json object through its text. A parse failure
                // adds an empty object so the two lists stay aligned.
                infos.add(new JSONObject(row.toString()));
            } catch (JSONException e) {
                infos.add(new JSONObject());
            }
        }
        // When every row lacked LAT, models is empty and the loop below matches nothing, so the
        // earlier markers stay on the map.
        if (followedVehicleId == 0 && !models.isEmpty()) {
            vehicleInfos.clear();
            for (int i = 0; i < models.size(); i++) vehicleInfos.put(models.get(i).getVehicleId(), infos.get(i));
            drawVehicles(models);
            return;
        }
        // Only the followed vehicle's row is used. The first one starts following it, a moved
        // position extends the route, and an unchanged position only refreshes the tooltip and the
        // icon status.
        for (int i = 0; i < models.size(); i++) {
            LiveTrackingModel model = models.get(i);
            if (model.getVehicleId() != followedVehicleId) continue;
            if (selectedModel == null) {
                showVehicle(model, followedVehicleId, new ArrayList<>(Arrays.asList(model)),
                        new ArrayList<>(Arrays.asList(infos.get(i))));
            } else if (!model.getPosition().equals(trackPoints.get(trackPoints.size() - 1).getPosition())) {
                trackPoints.add(model);
                driverInfoList.add(infos.get(i));
                resumeRoute();
            } else {
                updateVehicleInfo(infos.get(i));
                changeVehicleIcon(model.getVehicleStatus());
            }
        }
    }

    /**
     * Every marker is removed and a new one is added, and the camera then fits all of them unless
     * a refresh asked to keep it.
     */
    private void drawVehicles(List<LiveTrackingModel> models) {
        for (Marker marker : vehicleMarkers.keySet()) marker.remove();
        vehicleMarkers.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LiveTrackingModel model : models) {
            // Vehicle types that AppUtils reports as non-rotating are drawn upright, whatever
            // their heading.
            float angle = AppUtils.isNonRotatingVehicle(model.getVehicleType()) ? 0 : model.getAngle();
            // A centred anchor makes the icon turn around its middle.
            Marker marker = googleMap.addMarker(new MarkerOptions().position(model.getPosition())
                    .anchor(0.5f, 0.5f).rotation(angle).title(model.getVehicleNo())
                    .icon(vehicleIcon(model.getVehicleType(), model.getVehicleStatus())));
            vehicleMarkers.put(marker, model);
            bounds.include(model.getPosition());
        }
        if (!keepCameraPosition) {
            // The 50 is padding in pixels around the bounds of all the markers.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
        }
    }

    private BitmapDescriptor vehicleIcon(String vehicleType, String status) {
        // The bitmap is decoded from the resource on each call; the icon depends on both the
        // vehicle type and the status.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                iconHelper.getIconResource(vehicleType, status)));
    }

    // ---- the followed vehicle ----

    private void followVehicle(LiveTrackingModel model) {
        // The info row comes from vehicleInfos, which the last all-vehicles reply filled, so the
        // tooltip starts with that reply's details.
        showVehicle(model, model.getVehicleId(), new ArrayList<>(Arrays.asList(model)),
                new ArrayList<>(Arrays.asList(vehicleInfos.get(model.getVehicleId()))));
    }

    /**
     * Follows one vehicle: the other markers are taken off, its marker is put at the first track
     * point, and the route through the later points is animated, 30 s per segment.
     */
    public void showVehicle(LiveTrackingModel model, int vehicleId, ArrayList<LiveTrackingModel> trackPoints,
                            ArrayList<JSONObject> driverInfoList) {
        // The old animation is cancelled first, then all markers and the old route are removed,
        // and only then is the new vehicle's state set.
        cancelSubscription();
        for (Marker marker : vehicleMarkers.keySet()) marker.remove();
        vehicleMarkers.clear();
        clearRoute();
        followedVehicleId = vehicleId;
        selectedModel = model;
        // The lists are copied, so later additions do not change the caller's lists; an empty list
        // falls back to the model alone.
        this.trackPoints = new ArrayList<>(trackPoints);
        if (this.trackPoints.isEmpty()) this.trackPoints.add(model);
        this.driverInfoList = new ArrayList<>(driverInfoList);
        LiveTrackingModel first = this.trackPoints.get(0);
        // The heading is taken from the first track point, because the marker starts there.
        vehicleAngle = AppUtils.isNonRotatingVehicle(model.getVehicleType()) ? 0 : first.getAngle();
        vehicleMarker = googleMap.addMarker(new MarkerOptions().position(first.getPosition()).anchor(0.5f, 0.5f)
                .rotation((float) vehicleAngle).icon(vehicleIcon(model.getVehicleType(), first.getVehicleStatus())));
        if (!this.driverInfoList.isEmpty()) updateVehicleInfo(this.driverInfoList.get(0));
        tvTooltipVehicleNo.setText(model.getVehicleNo());
        nsvTooltip.setVisibility(View.VISIBLE);
        isDetailShown = true;
        // moveCamera jumps to zoom 15.7 without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first.getPosition(), 15.7f));
        // With indexes 0 and 1 and routeStopped true, resumeRoute starts at once only when a
        // second track point exists. A window hand-over with 5 points animates 0 to 1 straight
        // away; a single point waits for the next moved position.
        routeStartIndex = 0;
        routeEndIndex = 1;
        routeStopped = true;
        resumeRoute();
    }

    /** Starts the segment up to routeEndIndex once that track point exists and no segment runs. */
    private void resumeRoute() {
        // A segment that is already running is not restarted, and a missing end point leaves the
        // route waiting for the next reply.
        if (!routeStopped || trackPoints.size() <= routeEndIndex) return;
        routeStopped = false;
        routePoints = AppUtils.getPointsBetween(trackPoints.get(routeStartIndex).getPosition(),
                trackPoints.get(routeEndIndex).getPosition());
        routeStep = 0;
        // The vehicle shows as RUNNING while it moves along a segment, whatever status its rows
        // report.
        changeVehicleIcon("RUNNING");
        // Each segment takes about 30 s, the same as the refresh period; 60 points give 500 ms per
        // step. getPointsBetween has to return at least one point here.
        routeStepDelay = 30000 / routePoints.size();
        scheduleRouteSteps(routeStepDelay);
    }

    /** Moves the followed vehicle one route point every given milliseconds (RouteStepObserver). */
    void scheduleRouteSteps(int milliseconds) {
        // The first tick comes at once, with no delay. observeOn delivers every tick on the main
        // thread, so the observer can move markers and change views.
        Observable.interval(0, milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteStepObserver(this));
    }

    /**
     * Calling it again, or while nothing runs, does nothing more.
     */
    void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /** Merges the drawn segments into one polyline through trailPoints. */
    void redrawRoute() {
        // The step segments are replaced by one blue polyline through trailPoints, and the old
        // merged line is removed first, so only one line is left.
        for (Polyline segment : routeSegments) segment.remove();
        routeSegments.clear();
        if (routePolyline != null) routePolyline.remove();
        routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(trailPoints).width(3f).color(Color.BLUE));
    }

    /**
     * Resets every piece of animation state and removes the followed marker; with vehicleMarker
     * null, changeVehicleIcon does nothing afterwards.
     */
    private void clearRoute() {
        for (Polyline segment : routeSegments) segment.remove();
        routeSegments.clear();
        if (routePolyline != null) routePolyline.remove();
        routePolyline = null;
        trailPoints.clear();
        routePoints = new ArrayList<>();
        markerPosition = null;
        startPosition = null;
        routeStep = 0;
        stepsSinceCameraMove = 0;
        if (vehicleMarker != null) vehicleMarker.remove();
        vehicleMarker = null;
    }

    /**
     * The icon needs selectedModel's vehicle type, so both the model and the marker must exist.
     * The tooltip's status text gets the same status, for example RUNNING.
     */
    void changeVehicleIcon(String status) {
        if (vehicleMarker != null && selectedModel != null) {
            vehicleMarker.setIcon(vehicleIcon(selectedModel.getVehicleType(), status));
            tvTooltipStatus.setText(status);
        }
    }

    /** Shows a track point's vehicle and driver details in the tooltip. */
    void updateVehicleInfo(JSONObject info) {
        // Returns when the tooltip views have not been looked up yet. optString gives "" for each
        // missing key below.
        if (tvTooltipStatus == null) return;
        tvTooltipVehicleNo.setText(info.optString("VEHICLE_NUMBER"));
        tvTooltipStatus.setText(info.optString("VEHICLESTATUS"));
        tvTooltipSpeed.setText(info.optString("SPEED"));
        tvTooltipTime.setText(info.optString("DATA_RECEIVED_TIME"));
        tvTooltipLocation.setText(info.optString("LOCATION"));
        // Non-rotating types get the personal tooltip with device type and battery; every other
        // type gets the vehicle tooltip.
        boolean personal = AppUtils.isNonRotatingVehicle(info.optString("VEHICLETYPE"));
        viewVtsTooltip.setVisibility(personal ? View.GONE : View.VISIBLE);
        viewPersonalTooltip.setVisibility(personal ? View.VISIBLE : View.GONE);
        tvDeviceTypePersonal.setText(info.optString("VEHICLETYPE"));
        tvBatteryPercentPersonal.setText(info.optString("BATTERY"));
        tvPercentagePersonal.setText(info.optString("BATTERY"));
        tvVoltagePersonal.setText(info.optString("VOLTAGE"));
        tvPercentage.setText(info.optString("BATTERY"));
        tvVoltage.setText(info.optString("VOLTAGE"));
        String licenceExpire = info.optString("LICENCE_EXPIRE");
        tvVehicleLicenceExpire.setText(licenceExpire);
        // The licence row is hidden when the row has no expiry text.
        panelLicenseDate.setVisibility(licenceExpire.isEmpty() ? View.GONE : View.VISIBLE);
        String driverNo = info.optString("DRIVER_NO");
        tvDriverName.setText(info.optString("DRIVER_NAME"));
        tvDriverNo1.setText(driverNo);
        tvDriverNo2.setText(info.optString("DRIVER_NO_2"));
        // The second driver number is hidden when it is empty.
        tvDriverNo2.setVisibility(tvDriverNo2.getText().length() == 0 ? View.GONE : View.VISIBLE);
        // The driver panel shows only when there is a DRIVER_NO and the user has not closed it.
        driverDataPanel.setVisibility(driverNo.isEmpty() || driverPanelClosed ? View.GONE : View.VISIBLE);
        // the ports the row reports, in the order saved in the settings; OFF, 0 or empty is off
        panelPorts.removeAllViews();
        // The ports come from the saved comma list, or the adapter's default order when nothing is
        // saved. Each name is upper-cased to find its key: "ac,door" looks up AC and DOOR, so
        // "AC":"1" shows on, "DOOR":"OFF" shows off, and a port the row lacks is left out.
        String order = getDialogHelper().getPortSettings();
        for (String port : (order.isEmpty() ? PortSettingAdapter.DEFAULT_PORT_ORDER : order).split(",")) {
            String state = info.optString(port.toUpperCase(Locale.ROOT), null);
            if (state == null) continue;
            boolean on = !state.isEmpty() && !state.equalsIgnoreCase("OFF") && !state.equals("0");
            TooltipPortView portView = new TooltipPortView(activity2);
            portView.setPort(port, ContextCompat.getDrawable(activity2, on ? R.drawable.port_on : R.drawable.port_off));
            panelPorts.addView(portView);
        }
    }

    /** Closes the filter panel and the followed vehicle's tooltip, then shows all vehicles again. */
    public void closeOverlays() {
        // The filter closes first. Following stops, the route and the marker are cleared, and a
        // new request redraws all the vehicles with a camera fit.
        if (isFilterShown) closeFilter();
        if (isDetailShown) {
            isDetailShown = false;
            nsvTooltip.setVisibility(View.GONE);
            cancelSubscription();
            clearRoute();
            followedVehicleId = 0;
            selectedModel = null;
            keepCameraPosition = false;
            fetchLiveTracking();
        }
    }

    // ---- clicks bound by LiveTracking_ViewBinding ----

    /** The map type, stored and put on this map and the main screen's, and whether geofences show. */
    void onSettingClick() {
        View view = View.inflate(activity2, R.layout.dialog_live_map_setting, null);
        RadioGroup mapTypes = view.findViewById(R.id.rg_map_type);
        // The radio buttons must be the group's first four children, in the same order as
        // applyMapType's array; the stored index is clamped the same way.
        mapTypes.check(mapTypes.getChildAt(Math.max(0, Math.min(3, getDialogHelper().getMapType()))).getId());
        mapTypes.setOnCheckedChangeListener((group, checkedId) -> {
            // The child index of the checked button is what is stored, so the layout's order sets
            // the meaning of each value.
            getDialogHelper().setMapType(group.indexOfChild(group.findViewById(checkedId)));
            applyMapType();
            // The main screen's map follows the change at the same time.
            MainActivity.instance.applyMapType();
        });
        CheckBox geofence = view.findViewById(R.id.chk_geofence);
        geofence.setChecked(getDialogHelper().isGeofenceVisible());
        // This shows or hides only the geofences that are already drawn.
        geofence.setOnCheckedChangeListener((button, checked) -> {
            getDialogHelper().setGeofenceVisible(checked);
            setOverlaysVisible(checked);
        });
        new AlertDialog.Builder(activity2).setTitle(R.string.map_setting).setView(view).show();
    }

    void onClickMobile(View view) {
        // The tapped view is the number's TextView. ACTION_DIAL opens the dialer with the number
        // filled in and does not call; an empty text does nothing.
        CharSequence number = ((TextView) view).getText();
        if (number.length() > 0) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    void onClickStoppage() {
        if (selectedModel == null) return;
        Bundle bundle = new Bundle();
        // The stoppage summary gets the followed vehicle's id as text; with no vehicle followed,
        // nothing happens.
        bundle.putString("vehicleId", String.valueOf(selectedModel.getVehicleId()));
        MainActivity.instance.showFragment(AppConstants.STOPPAGE_SUMMARY, bundle, true);
    }

    void onCLicCloseDriverTooltip() {
        // The flag keeps the panel hidden through later tooltip updates as well.
        driverPanelClosed = true;
        driverDataPanel.setVisibility(View.GONE);
    }

    void onClickPanelLocation() {
        if (selectedModel == null) return;
        // The progress is shown here; VehicleAddressCallback receives the reply.
        showProgress(true);
        getApiService().getVehicleAddress("getVehicleAddress", getDialogHelper().getUserId(),
                String.valueOf(selectedModel.getVehicleId())).enqueue(new VehicleAddressCallback(this));
    }

    /** Shows the first address of the reply in the tooltip. */
    void parseAddressList(List<JsonObject> addresses) {
        // Only the first row is used, so the reply must hold at least one address.
        tvTooltipLocation.setText(addresses.get(0).get("ADDRESS").getAsString());
    }

    // ---- geofences ----

    /**
     * Draws the geofences of a JSON list: circles (LAT, LON, RADIUS in metres), polygons and routes
     * (POINTS, a list of LAT/LON), each with a marker bearing its NAME.
     */
    void drawGeofence(String json) {
        // GEOFENCETYPE is compared ignoring case: CIRCLE and POLYGON get their own shapes, and any
        // other type is drawn as an open red line.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject fence = element.getAsJsonObject();
            String type = fence.get("GEOFENCETYPE").getAsString();
            LatLng label;
            if (type.equalsIgnoreCase("CIRCLE")) {
                label = new LatLng(fence.get("LAT").getAsDouble(), fence.get("LON").getAsDouble());
                // RADIUS is in metres. 0x33FF0000 is red at alpha 0x33, about 20% opaque.
                circles.add(googleMap.addCircle(new CircleOptions().center(label).radius(fence.get("RADIUS").getAsDouble())
                        .strokeColor(Color.RED).strokeWidth(2f).fillColor(0x33FF0000)));
            } else {
                List<LatLng> points = new ArrayList<>();
                for (JsonElement p : fence.getAsJsonArray("POINTS")) {
                    points.add(new LatLng(p.getAsJsonObject().get("LAT").getAsDouble(), p.getAsJsonObject().get("LON").getAsDouble()));
                }
                // The label goes on the first point, so POINTS must not be empty.
                label = points.get(0);
                if (type.equalsIgnoreCase("POLYGON")) {
                    polygons.add(googleMap.addPolygon(new PolygonOptions().addAll(points).strokeColor(Color.RED)
                            .strokeWidth(2f).fillColor(0x33FF0000)));
                } else {
                    polylines.add(googleMap.addPolyline(new PolylineOptions().addAll(points).width(4f).color(Color.RED)));
                }
            }
            // These label markers are not in vehicleMarkers, so a click on one keeps the map's
            // default handling and shows NAME.
            markerList.add(googleMap.addMarker(new MarkerOptions().position(label).title(fence.get("NAME").getAsString())));
        }
    }

    /**
     * Only visibility changes; the shapes stay on the map and in the lists.
     */
    void setOverlaysVisible(boolean visible) {
        for (Circle circle : circles) circle.setVisible(visible);
        for (Polyline polyline : polylines) polyline.setVisible(visible);
        for (Polygon polygon : polygons) polygon.setVisible(visible);
        for (Marker marker : markerList) marker.setVisible(visible);
    }

    // ---- add trip ----

    private void requestTripData() {
        // Works only while a vehicle is followed; LiveTrackingDataCallback receives the trip data.
        if (selectedModel == null) return;
        showProgress(true);
        getApiService().getTripData("getTripData", getDialogHelper().getUserId(),
                String.valueOf(selectedModel.getVehicleId())).enqueue(new LiveTrackingDataCallback(this));
    }

    /** The trip date is shown as dateFormatPattern followed by the given time pattern. */
    void setDateFormat(String timeFormat) {
        // For example, "hh:mm a" gives the pattern "dd-MM-yyyy hh:mm a", formatted in the device's
        // locale.
        tripDateFormat = new SimpleDateFormat(dateFormatPattern + " " + timeFormat, Locale.getDefault());
    }

    /** The dialog to describe a trip starting at calendar; the last trip's text is the hint. */
    void showAddTripDialog() {
        View view = View.inflate(activity2, R.layout.dialog_add_trip, null);
        edTripDescription = view.findViewById(R.id.ed_trip_description);
        // The last trip's text only becomes the hint when it is present.
        if (lastTripInformation != null && !lastTripInformation.isEmpty()) {
            edTripDescription.setHint(lastTripInformation);
        }
        if (tripDateFormat == null) setDateFormat("HH:mm:ss");
        ((TextView) view.findViewById(R.id.tv_trip_date)).setText(tripDateFormat.format(calendar.getTime()));
        view.findViewById(R.id.btn_save_trip).setOnClickListener(v -> {
            showProgress(true);
            // The save reads selectedModel, the description and calendar when clicked;
            // TripSaveCallback receives the reply.
            getApiService().saveTrip("setTripData", getDialogHelper().getUserId(), String.valueOf(selectedModel.getVehicleId()),
                    edTripDescription.getText().toString(), calendar.getTimeInMillis())
                    .enqueue(new TripSaveCallback(this));
        });
        // A new dialog is built on every call, and the field keeps only the latest one.
        addTripDialog = new Dialog(activity2);
        addTripDialog.setContentView(view);
        addTripDialog.show();
    }

    // ---- filter ----

    private void openFilter() {
        // The companies are requested for the user and the reseller, and CompanyListCallback
        // receives them.
        isFilterShown = true;
        pbFilter.setVisibility(View.VISIBLE);
        getApiService().requestCompanies("getCompany", getDialogHelper().getUserId(), getDialogHelper().getResellerId())
                .enqueue(new CompanyListCallback(this));
    }

    private void closeFilter() {
        // Only the panel is hidden; the lists keep their rows and checks, and the applied filter
        // stays.
        isFilterShown = false;
        filterPanel.setVisibility(View.GONE);
    }

    private void toggleCompanyList() {
        // Opening rebuilds the adapter on companyNames, turns on multiple choice, checks the rows
        // in companyLabel, and then checks "All" when every other row is checked.
        if (lvCompany.getVisibility() == View.VISIBLE) {
            lvCompany.setVisibility(View.GONE);
            btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            return;
        }
        companyAdapter = new ArrayAdapter<>(activity2, R.layout.lay_live_track_filter, android.R.id.text1, companyNames);
        lvCompany.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvCompany.setAdapter(companyAdapter);
        restoreSelection(companyLabel, lvCompany);
        lvCompany.setItemChecked(0, allItemsChecked(lvCompany, companyNames));
        lvCompany.setVisibility(View.VISIBLE);
        btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
    }

    /** Hides an open list, or asks for its rows (the reply's callback shows it). */
    private void toggleList(ListView list, Button button, Runnable request) {
        // An open list is closed. A closed one only starts its request; its reply's callback shows
        // it.
        if (list.getVisibility() == View.VISIBLE) {
            list.setVisibility(View.GONE);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            return;
        }
        pbFilter.setVisibility(View.VISIBLE);
        request.run();
    }

    private void requestBranches() {
        // Branches are narrowed to the checked companies' ids.
        getApiService().getBranch("getBranch", getDialogHelper().getUserId(), AppUtils.getCheckedIds(lvCompany, companyIds))
                .enqueue(new BranchListCallback(this));
    }

    private void requestGroups() {
        // Groups are narrowed to the checked companies and branches.
        getApiService().getGroup("getGroup", getDialogHelper().getUserId(), AppUtils.getCheckedIds(lvCompany, companyIds),
                AppUtils.getCheckedIds(lvBranch, branchIds)).enqueue(new GroupListCallback(this));
    }

    private void requestVehicles() {
        // the reply (VehicleListCallback) makes them clickable again; Done waits for it in one build only
        for (Button button : new Button[]{btnCompany, btnGroup, btnBranch, btnVehicle}) button.setClickable(false);
        if (getDialogHelper().getAppPackageName().equals("com.taltator.gpsdeskretail.vts")) btnDone.setClickable(false);
        getApiService().requestVehicleList("getVehicleList", getDialogHelper().getUserId(),
                AppUtils.getCheckedIds(lvCompany, companyIds), AppUtils.getCheckedIds(lvBranch, branchIds),
                AppUtils.getCheckedIds(lvGroup, groupIds)).enqueue(new VehicleListCallback(this));
    }

    /** Keeps the checked rows of each list and shows the vehicles they narrow to. */
    private void applyFilter() {
        // The labels let restoreSelection check the same rows next time, and the ids narrow the
        // live request.
        companyLabel = AppUtils.getCheckedLabels(lvCompany);
        branchLabel = AppUtils.getCheckedLabels(lvBranch);
        groupLabel = AppUtils.getCheckedLabels(lvGroup);
        vehicleLabel = AppUtils.getCheckedLabels(lvVehicle);
        companyFilter = AppUtils.getCheckedIds(lvCompany, companyIds);
        branchFilter = AppUtils.getCheckedIds(lvBranch, branchIds);
        groupFilter = AppUtils.getCheckedIds(lvGroup, groupIds);
        vehicleFilter = AppUtils.getCheckedIds(lvVehicle, vehicleIds);
        closeFilter();
        // The reply after a new filter fits the camera to the vehicles it returns.
        keepCameraPosition = false;
        fetchLiveTracking();
    }

    /** Checks the rows whose text is one of the comma-joined labels. */
    private void restoreSelection(String labels, ListView listView) {
        // A null label leaves the rows as they are. Row 0 ("All") is skipped. Labels "A,B" on rows
        // All, A, B, C check A and B and uncheck C; a name that contains a comma never matches.
        if (labels == null) return;
        List<String> chosen = Arrays.asList(labels.split(","));
        for (int i = 1; i < listView.getCount(); i++) {
            listView.setItemChecked(i, chosen.contains(String.valueOf(listView.getItemAtPosition(i))));
        }
    }

    /**
     * These package-level wrappers expose the private restoreSelection, and each behaves exactly
     * like it.
     */
    void restoreVehicleSelection(String labels, ListView listView) {
        restoreSelection(labels, listView);
    }

    void restoreBranchSelection(String labels, ListView listView) {
        restoreSelection(labels, listView);
    }

    void restoreCompanySelection(String labels, ListView listView) {
        restoreSelection(labels, listView);
    }

    /** True when every row after "All" is checked. */
    boolean allItemsChecked(ListView listView, List<String> names) {
        // With fewer than two names there is no row after "All", so it is never shown checked.
        // With 4 names and rows 1 to 3 checked, it returns true.
        if (names.size() < 2) return false;
        for (int i = 1; i < names.size(); i++) {
            if (!listView.isItemChecked(i)) return false;
        }
        return true;
    }

    /** Row 0 ("All") checks or clears every row; the other rows keep "All" in step with them. */
    private class AllRowListener implements AdapterView.OnItemClickListener {
        /**
         * The same list object the fragment keeps, so the listener always sees its current size.
         */
        private final List<String> names;

        AllRowListener(List<String> names) {
            this.names = names;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            if (position == 0) {
                // In multiple-choice mode the ListView has already toggled the row before this
                // runs, so row 0's state is the new one.
                boolean all = listView.isItemChecked(0);
                for (int i = 1; i < names.size(); i++) listView.setItemChecked(i, all);
            } else {
                // Unchecking any row clears "All", and checking the last unchecked one sets it.
                listView.setItemChecked(0, allItemsChecked(listView, names));
            }
        }
    }
}
