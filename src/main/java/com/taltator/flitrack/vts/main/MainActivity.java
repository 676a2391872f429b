/*
 * Runs the app's main screen: a navigation drawer whose entries depend on the app package and the
 * user's rights, a fragment container that showFragment swaps, and a floating map window that
 * follows one selected vehicle. onCreate binds views, asks for the map, loads drawer labels, then
 * builds the drawer items, then shows the first fragment; drawer clicks and map clicks go back
 * through showFragment. showVehicle fills shared route state (vehicleList, pathPoints, the marker
 * and the polylines), which addRouteSegment and archiveRoute extend and resetTracking clears.
 * setLiveRefresh drives a 30-second refresh while the window is shown. A parked-vehicle query from
 * the local database starts or stops the parking service.
 */
package com.taltator.flitrack.vts.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.taltator.flitrack.vts.adapters.DrawerAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ForegroundBackgroundListener;
import com.taltator.flitrack.vts.extra.VehicleIconHelper;
import com.taltator.flitrack.vts.fragments.AditiDashboard;
import com.taltator.flitrack.vts.fragments.AmbicaDashboard;
import com.taltator.flitrack.vts.fragments.AnsDashboard;
import com.taltator.flitrack.vts.fragments.DashboardDetailFragment;
import com.taltator.flitrack.vts.fragments.DashboardFragment2;
import com.taltator.flitrack.vts.fragments.EasySecureDashboard;
import com.taltator.flitrack.vts.fragments.EyeslineDashboard;
import com.taltator.flitrack.vts.fragments.FindNearBy;
import com.taltator.flitrack.vts.fragments.FleetDashboard;
import com.taltator.flitrack.vts.fragments.GpsDeviceOverview;
import com.taltator.flitrack.vts.fragments.IndianDashboard;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.fragments.MarutiDashboard;
import com.taltator.flitrack.vts.fragments.OverviewDashboard;
import com.taltator.flitrack.vts.fragments.ReportsHome;
import com.taltator.flitrack.vts.fragments.RoutInfoDashboard;
import com.taltator.flitrack.vts.fragments.SummaryDashboard;
import com.taltator.flitrack.vts.fragments.VehicleDashboard;
import com.taltator.flitrack.vts.fragments.WeaponTracking;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.masterreport.petrolman.MasterPetrolManSummary;
import com.taltator.flitrack.vts.masterreport.railwayemployee.MasterRailwayEmployeeSummary;
import com.taltator.flitrack.vts.masterreport.temprature.MasterTemperatureSummary;
import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.DailyTravelFragment;
import com.taltator.flitrack.vts.reports.DigitalPort.DigitalPortSummary;
import com.taltator.flitrack.vts.reports.RfIdReport;
import com.taltator.flitrack.vts.reports.StoppageSummaryReport;
import com.taltator.flitrack.vts.reports.TravelSummaryReport;
import com.taltator.flitrack.vts.reports.fuel.FuelOverviewFragment;
import com.taltator.flitrack.vts.roomdatabase.model.ParkedVehicle;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, DrawerAdapter.OnDrawerItemClickListener, View.OnDragListener, View.OnTouchListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {
    /**
     * Set to the activity in each onCreate, so it points at the most recently created instance.
     */
    public static MainActivity instance;
    public DrawerLayout drawerLayout;
    @BindView(R.id.frameContainerMaster)
    ViewGroup containerMain;
    @BindView(R.id.frame_left)
    FrameLayout frameLeft;
    GoogleMap googleMap;
    Marker vehicleMarker;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_vehicle_no)
    TextView tvVehicleNo;
    @BindView(R.id.tv_vehicle_speed)
    TextView tvVehicleSpeed;
    private Toolbar toolbar;
    @BindView(R.id.tvCollectData)
    TextView tvCollectData;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    /**
     * Positions drawn as the vehicle's route polyline; showVehicle appends to it and archiveRoute
     * empties it after drawing it.
     */
    ArrayList<LatLng> pathPoints;
    ArrayList<LatLng> routePoints;
    /**
     * Short two-point polylines added by addRouteSegment; archiveRoute and resetTracking remove
     * them from the map.
     */
    ArrayList<Polyline> routeLines;
    CountDownTimer refreshTimer;
    LiveTrackingModel selectedVehicle;
    ArrayList<LiveTrackingModel> vehicleList;
    ArrayList<JSONObject> vehicleJsonList;
    Disposable routeDisposable;
    Disposable timerDisposable;
    Polyline routeLine;
    LatLng previousPosition;
    /**
     * Read once in onCreate from the session; it decides whether showVehicle shows the
     * collect-data label and sets previousPosition.
     */
    boolean collectDataEnabled;
    Context context;
    AlertDialog logoutDialog;
    private RecyclerView drawerRecycler;
    private ActionBar actionBar;
    private String currentReportKey;
    private DrawerAdapter drawerAdapter;
    /**
     * True for 2 seconds after a first back press with an empty back stack; a second press in that
     * time exits.
     */
    private boolean exitPending;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private boolean openedFromNotification;
    private TextView welcomeText;
    /**
     * Chooses what the toolbar navigation icon does: go back when true, open the drawer when
     * false.
     */
    private boolean backArrowMode;
    private String appPackage;
    private FrameLayout frameContainer;
    private Intent dialIntent;
    private String tollFreeNumber;
    private View leftFrameView;
    private VehicleIconHelper vehicleIconHelper;
    /**
     * Whole-route polylines kept by archiveRoute so resetTracking can remove them later.
     */
    private ArrayList<Polyline> archivedPolylines;

    String language = "en";
    int routeIndex = 0;
    LatLng startPosition = null;
    LatLng firstPosition = null;
    int pointCount = 0;
    double vehicleAngle = 0.0;
    boolean isFirstUpdate = true;
    int vehicleCount = 0;
    /**
     * Index of the newest point in the accumulated vehicleList, or 0 when the last call brought a
     * single point.
     */
    int lastIndex = 0;
    int counter = 0;
    /**
     * Compared with each new vehicle id in showVehicle; a different id clears the earlier route
     * before drawing.
     */
    private String lastVehicleId = "";
    int frameIndex = 0;
    /**
     * Screen size in pixels, read in onCreate; onDrag and DragTouchListener keep the floating
     * frame inside it.
     */
    private int screenHeight = 0;

    LatLng currentPosition;
    LatLng lastMarkedPosition;
    private int screenWidth = 0;
    /**
     * Gap between the frame's top-left corner and the finger, taken on ACTION_DOWN so the frame
     * does not jump under the finger while it moves.
     */
    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    private DragTouchListener dragTouchListener;
    String speedUnit = "";
    /**
     * Id sent by fetchLiveTracking; resetTracking puts it back to "0".
     */
    String selectedVehicleId = "0";
    /**
     * Localized drawer labels, filled by loadDrawerLabels; setDrawerItems and onDrawerItemClick
     * compare entries against these values.
     */
    String DASHBOARD;
    String LIVE_TRACKING;
    String VEHICLE_STATUS;
    String TRAVEL_SUMMARY;
    String DAILY_TRAVEL_DETAIL;
    String STOPPAGE_SUMMARY;
    String DISTANCE_SUMMARY;
    String ALERT;
    String GPS_DEVICE;
    String SUPPORT;
    String SYSTEM_LOG;
    String SETTINGS;
    String PRIVACY_POLICY;
    String DEVICE_SETTINGS;
    String WEAPON_TRACKING;
    String LOG_OUT;
    String REPORT_HOME;
    String RF_ID_REPORT, TEMPERATURE_REPORT, FUEL_GRAPH, NEAR_BY_VEHICLE, MACHINE_SUMMARY, PETROL_MAN_REPORT, RAILWAY_EMPLOYEE_REPORT;
    String DIGITAL_PORT_SUMMARY;

    /**
     * Asks for tooltip data for one vehicle only when a network is available; the request runs on
     * an io thread and ToolTipObserver gets the result on the main thread. Errors raised while
     * building the call are printed and dropped.
     */
    private void fetchToolTipData(String vehicleId) {
        if (isNetworkAvailable()) {
            try {
                getApiService().getToolTipData("getToolTipData", getSessionManager().getAuthToken(), vehicleId, "VTS")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToolTipObserver(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Either way a still-live timerDisposable is disposed first, so one timer ticks at a time. Turning
     * refresh on then ticks once immediately and every 30 seconds; turning it off hides the frame.
     */
    public void setLiveRefresh(boolean enabled) {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (enabled) {
            frameLeft.setVisibility(View.VISIBLE);
            try {
                Observable.interval(0, 30, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LiveRefreshObserver(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            frameLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the screen in a fixed order: views are bound, the map is requested, route state is
     * created, the drawer and toolbar are wired, and then either the notification login runs or
     * the drawer and first fragment are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_main);

        getLifecycle().addObserver(new ForegroundBackgroundListener(this));

        Log.e("savedInstanceBundle", "" + savedInstanceBundle);
        // The @BindView fields such as containerMain and ivClose are null until this bind, so it
        // must come before their listeners are set.
        ButterKnife.bind(this);
        instance = this;
        context = this;

        appPackage = getSessionManager().getAppPackage();

        fragmentManager = getSupportFragmentManager();
        collectDataEnabled = getSessionManager().isCollectDataEnabled();

        frameContainer = findViewById(R.id.frame_container);
        welcomeText = findViewById(R.id.tv_welcome);

        View view_layout = findViewById(R.id.lvMain);
        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(getString(R.string.log_out) + " " + getSessionManager().getDisplayName());
        txtLogout.setOnClickListener(this);
        drawerRecycler = findViewById(R.id.rv_drawer);
        containerMain.setOnDragListener(this);
        ivClose.setOnClickListener(this);
        dragTouchListener = new DragTouchListener();
        // The map arrives later through onMapReady; until then googleMap is null.
        initMap();
        // Starts with the floating vehicle window hidden and any earlier refresh timer disposed.
        setLiveRefresh(false);
        pathPoints = new ArrayList<>();
        routePoints = new ArrayList<>();
        routeLines = new ArrayList<>();
        // Built from the static instance set just above.
        vehicleIconHelper = new VehicleIconHelper(instance);
        archivedPolylines = new ArrayList<>();

        vehicleList = new ArrayList<>();
        vehicleJsonList = new ArrayList<>();

        // here you can get full height of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels and widthPixels are the limits used by onDrag and DragTouchListener.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        leftFrameView = findViewById(R.id.frame_left);
        View iv_move = findViewById(R.id.iv_move_frame);
        ivClose.setOnClickListener(this);
        // Touches on the move handle are passed to onTouch, which drags the whole left frame.
        iv_move.setOnTouchListener(this);

        drawerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter reports taps back to onDrawerItemClick through this activity.
        drawerAdapter = new DrawerAdapter(getSessionManager().getUserName(), this, this);
        drawerRecycler.setAdapter(drawerAdapter);


        TextView txttollfree = (TextView) findViewById(R.id.txttollfree);
        // Only one app package shows the toll-free label; for other packages it keeps its layout
        // visibility.
        if (appPackage.equals("com.taltator.trackindia.vts")) {
            txttollfree.setText(getString(R.string.toll_free) + " : 1800-555-0100");
            txttollfree.setVisibility(View.VISIBLE);
        }
        // The drawer builders and loadInitialFragment read these rights from AppConstants, so the
        // copy must happen before they run.
        AppConstants.userRights = new ArrayList<>(getSessionManager().getUserRights());


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        toolbar.setTitleTextColor(0xffffffff);
        drawerLayout = findViewById(R.id.drawer);
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        if (appPackage.equals("com.taltator.trackindia.vts")) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            txttollfree.setOnClickListener(view -> {
                tollFreeNumber = "1800-555-0100";
                dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + tollFreeNumber));
                startActivity(dialIntent);
            });
        }

        // The same toolbar button either goes back or opens the drawer, depending on
        // backArrowMode, and hides the keyboard in both cases.
        toolbar.setNavigationOnClickListener(view -> {
            if (backArrowMode) {
                onBackPressed();
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            hideKeyboard();
        });
        // Set by a notification tap; it chooses between the login path and the normal drawer setup
        // below.
        openedFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);
        // 1,800,000 ms is 30 minutes; the timer is cancelled in onDestroy.
        refreshTimer = new SessionTimer(this, System.currentTimeMillis(), 1800000).start();

        if (openedFromNotification) {
            if (isNetworkAvailable()) {
                // Logs in again with the stored credentials; NotificationLoginObserver receives
                // the response on the main thread.
                getApiService().doLogin("doLogin", getSessionManager().getUserName(), getSessionManager().getPassword(), getSessionManager().getDeviceToken(), getSessionManager().getUserId(), "2.6.13", "com.taltator.radar.vts", "android", false, false, null, null, null, 0, null, "16")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new NotificationLoginObserver(this));
                // Holding right 1212 sends the user on to the alert report at once.
                if (getSessionManager().getUserRights().contains("1212"))
                    openActivity(AlertReport.class);
            } else {
                // Without a network the notification path cannot log in, so the activity shows a
                // message and closes.
                showMessage(getString(R.string.no_internet));
                finish();
            }
        } else {
            // Labels must be loaded before setupDrawerItems and loadInitialFragment, because both
            // compare against the label fields; on the notification path these four calls do not
            // run.
            loadDrawerLabels();
            setupViews();
            setupDrawerItems();
            loadInitialFragment();
        }
        // The observer is tied to this activity's lifecycle and runs again each time the
        // parked-vehicle table changes.
        getDatabase().getParkingDao().getParkedVehicles().observe(this, obj -> {
            // A non-empty list turns parking mode on: ids and a JSON copy of each vehicle are
            // stored in the session and the parking service is started.
            if (obj != null && obj.size() > 0) {
                ArrayList<String> vehicleIdList = new ArrayList<>();
                JSONArray vehicleListArray = new JSONArray();
                try {
                    for (ParkedVehicle pv : obj) {
                        vehicleIdList.add(String.valueOf(pv.getObjectId()));
                        JSONObject obj1 = new JSONObject();
                        // Every value is stored as a string, including the id and coordinates.
                        obj1.put("object_id", String.valueOf(pv.getObjectId()));
                        obj1.put("lat", String.valueOf(pv.getLat()));
                        obj1.put("lon", String.valueOf(pv.getLon()));
                        obj1.put("imei_no", pv.getImeiNo());
                        vehicleListArray.put(obj1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSessionManager().setParkedVehicleIds(vehicleIdList);
                getSessionManager().setParkedVehicleJson(vehicleListArray.toString());
                getSessionManager().setParkingModeOn(true);
                // Android 8.0 and later need startForegroundService for a service started while
                // the app may be in the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, ParkingService.class));
                } else {
                    startService(new Intent(this, ParkingService.class));
                }
            } else {
                // An empty or null list stops the service only if parking mode was on, so repeated
                // empty results do nothing.
                if (getSessionManager().isParkingModeOn()) {
                    getSessionManager().getParkedVehicleIds().clear();
                    getSessionManager().setParkedVehicleJson(null);
                    stopService(new Intent(this, ParkingService.class));
                    getSessionManager().setParkingModeOn(false);
                }
            }
        });

        // One package replaces the logo with a raw resource loaded through Glide and stretched to
        // the view.
        if (appPackage.equalsIgnoreCase("com.taltator.strax.vts")) {
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(Integer.valueOf(R.raw.strax_logo)).into(imgLogo);
        }
    }

    /**
     * Pairs each label with a drawer icon by comparing it with the label fields, and replaces the
     * adapter's items with the result in the same order. A label that contains the version string
     * gets a transparent icon; any label that matches nothing gets the dashboard icon.
     */
    public void setDrawerItems(String[] drawerArray) {
        List<DrawerItem> items = new ArrayList<>();
        int itemIcon;
        for (String policyName : drawerArray) {
            if (policyName.equals(DASHBOARD)) {
                itemIcon = R.drawable.dashboard;
            } else if (policyName.equals(LIVE_TRACKING)) {
                itemIcon = R.drawable.live_tracking;
            } else if (policyName.equals(VEHICLE_STATUS)) {
                itemIcon = R.drawable.status;
            } else if (policyName.equals(TRAVEL_SUMMARY)) {
                itemIcon = R.drawable.travel_summary;
            } else if (policyName.equals(DAILY_TRAVEL_DETAIL)) {
                itemIcon = R.drawable.daily_travel_detail;
            } else if (policyName.equals(STOPPAGE_SUMMARY)) {
                itemIcon = R.drawable.stopage_summary;
            } else if (policyName.equals(ALERT)) {
                itemIcon = R.drawable.drawer_alert;
            } else if (policyName.equals(DISTANCE_SUMMARY)) {
                itemIcon = R.drawable.distance_summary;
            } else if (policyName.equals(SUPPORT)) {
                itemIcon = R.drawable.support;
            } else if (policyName.equals(GPS_DEVICE)) {
                itemIcon = R.drawable.gps_device;
            } else if (policyName.equals(SYSTEM_LOG)) {
                itemIcon = R.drawable.system_log;
            } else if (policyName.equals(SETTINGS)) {
                itemIcon = R.drawable.setting_drawer;
            } else if (policyName.equals(DEVICE_SETTINGS)) {
                itemIcon = R.drawable.device_config;
            } else if (policyName.equals(PRIVACY_POLICY)) {
                itemIcon = R.drawable.privacy_policy;
            } else if (policyName.equals(WEAPON_TRACKING)) {
                itemIcon = R.drawable.live_tracking;
            } else if (policyName.equals(RF_ID_REPORT)) {
                itemIcon = R.drawable.report;
            } else if (policyName.equals(TEMPERATURE_REPORT)) {
                itemIcon = R.drawable.temprature_report;
            } else if (policyName.equals(FUEL_GRAPH)) {
                itemIcon = R.drawable.fuel_drawer;
            } else if (policyName.equals(LOG_OUT)) {
                itemIcon = R.drawable.logout;
            } else if (policyName.equals(NEAR_BY_VEHICLE)) {
                itemIcon = R.drawable.nearby_vehicles;
            } else if (policyName.equals(REPORT_HOME)) {
                itemIcon = R.drawable.reports;
            } else if (policyName.equals(DIGITAL_PORT_SUMMARY)) {
                itemIcon = R.drawable.digital_port;
            } else if (policyName.contains("2.6.13")) {
                itemIcon = R.drawable.bg_transparent;
            } else if (policyName.equals(MACHINE_SUMMARY)) {
                itemIcon = R.drawable.daily_travel_detail;
            }else if (policyName.equals(PETROL_MAN_REPORT)) {
                itemIcon = R.drawable.drawer_petrolman;
            }else if (policyName.equals(RAILWAY_EMPLOYEE_REPORT)) {
                itemIcon = R.drawable.drawer_rail_employee;
            }else {
                // unknown entries fall back to the dashboard icon
                itemIcon = R.drawable.dashboard;
            }
            items.add(new DrawerItem(policyName, itemIcon));
        }
        drawerAdapter.setItems(items);
    }


    /**
     * Shows one vehicle in the floating map window: it may reset earlier tracking, starts the live
     * refresh, records the vehicle and unit, appends the given points to the shared lists, puts a
     * rotated marker at the vehicle, draws the route and moves the camera to the vehicle. Needs
     * googleMap from onMapReady.
     */
    public void showVehicle(LiveTrackingModel lastReceivedSignal, String speedUnit, String
            vehicleSpeed, ArrayList<LiveTrackingModel> vehicleList, ArrayList<JSONObject>
                                    vehicleJsonList) {

        // A different vehicle id clears the previous route, marker and timer before the new
        // vehicle is drawn. A repeated call for the same vehicle keeps the accumulated lists and
        // adds to them; only its earlier marker goes.
        if (!lastVehicleId.equalsIgnoreCase(lastReceivedSignal.getVehicleId() + "")) {
            disposeRoute();
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            resetTracking();
        }
        // Always restarts the 30-second refresh and shows the window, even when the same vehicle
        // is shown again.
        setLiveRefresh(true);
        frameIndex = 0;
        selectedVehicle = lastReceivedSignal;
        this.speedUnit = speedUnit;

        // The collect-data label is shown only for a vehicle whose status is "running", and only
        // when collecting is enabled.
        if (collectDataEnabled) {
            if (lastReceivedSignal.getVehicleStatus().equalsIgnoreCase("running")) {
                tvCollectData.setVisibility(View.VISIBLE);
            } else {
                tvCollectData.setVisibility(View.GONE);
            }
        }
        selectedVehicleId = lastReceivedSignal.getVehicleId() + "";
        lastVehicleId = selectedVehicleId;

        // New points are appended to what earlier calls collected, so the route keeps growing for
        // the same vehicle.
        this.vehicleList.addAll(vehicleList);
        this.vehicleJsonList.addAll(vehicleJsonList);
        // Only a batch of two or more points adds to pathPoints; a single point changes only the
        // marker and lastIndex.
        if (vehicleList.size() > 1) {
            for (int i = 0; i < vehicleList.size(); i++) {
                pathPoints.add(vehicleList.get(i).getPosition());
            }
            lastIndex = this.vehicleList.size() - 1;
        } else {
            lastIndex = 0;
        }
        // Example: a first batch of 5 points gives lastIndex 4 and vehicleCount 5; a second batch
        // of 3 for the same vehicle makes the list 8 long, so lastIndex 7 and vehicleCount 8.
        vehicleCount = lastIndex + 1;
        tvVehicleNo.setText(selectedVehicle.getVehicleNo());
        tvVehicleSpeed.setText(vehicleSpeed.concat(" ").concat(speedUnit));
        startPosition = selectedVehicle.getPosition();
        vehicleAngle = selectedVehicle.getAngle();
        // Vehicle types with a fixed angle are drawn unrotated whatever heading the signal
        // reports.
        if (selectedVehicle != null && AppUtils.isFixedAngleType(selectedVehicle.getVehicleType())) {
            vehicleAngle = 0;
        }
        if (vehicleMarker != null) {
            vehicleMarker.remove();
        }
        // Anchor 0.5, 0.5 centres the icon on the position, so the rotation turns it about the
        // vehicle's point.
        vehicleMarker = googleMap.addMarker(new MarkerOptions().position(selectedVehicle.getPosition())
                .anchor(0.5f, 0.5f)
                .rotation((float) vehicleAngle).icon(BitmapDescriptorFactory.fromBitmap(getVehicleIcon(selectedVehicle.getVehicleStatus()))));

        // firstPosition is kept across calls until resetTracking clears it.
        if (firstPosition == null) {
            firstPosition = selectedVehicle.getPosition();
        }
        currentPosition = selectedVehicle.getPosition();
        routeIndex = 0;
        if (pathPoints.size() > 0) {
            if (collectDataEnabled) {
                routeLine = googleMap.addPolyline(new PolylineOptions().addAll(pathPoints).width(3.0F).color(Color.BLUE));
            } else {
                routeLine = googleMap.addPolyline(new PolylineOptions().addAll(pathPoints).width(3.0F).color(Color.BLUE));
                // Leaves previousPosition at the last point of the accumulated list, which is
                // where addRouteSegment starts its next segment.
                for (LiveTrackingModel model : this.vehicleList) {
                    previousPosition = model.getPosition();
                }
            }
        }

        if (pathPoints.size() > 0) {
            routeLine = googleMap.addPolyline(new PolylineOptions().addAll(pathPoints).width(3.0F).color(Color.BLUE));

        }
        // Jumps without animation to zoom 15.7 centred on the vehicle.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedVehicle.getPosition(), 15.7F));
    }

    /**
     * Shows the progress indicator and sends the logout request with the user id, device token and
     * login id; LogoutObserver receives the result. The logout dialog calls this only after a
     * network check.
     */
    final void performLogout() {
        try {
            showProgress(true);
            getApiService().doLogout("doLogout", getSessionManager().getUserId(), "VTS", getSessionManager().getDeviceToken(), "Logout", "0", "Overview", 0, getSessionManager().getLoginId())
                    .subscribe(new LogoutObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs in again with the stored credentials and device token; onResume calls it each time a
     * network is available. The request runs on an io thread and LoginRefreshObserver gets the
     * result on the main thread. The arguments match the notification login in onCreate except the
     * second boolean flag, which is true here.
     */
    final void refreshLogin() {
        try {
            getApiService().doLogin("doLogin", getSessionManager().getUserName(), getSessionManager().getPassword(), getSessionManager().getDeviceToken(), getSessionManager().getUserId(), "2.6.13", "com.taltator.radar.vts", "android", false, true, null, null, null, 0, null, "16")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LoginRefreshObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for live tracking data for selectedVehicleId alone, with every other filter null, and
     * only when a network is available; after resetTracking the id sent is "0".
     */
    final void fetchLiveTracking() {
        try {
            if (isNetworkAvailable()) {
                getApiService().getLiveTrackingData("getLiveTrackingData", getSessionManager().getAuthToken(), null, null, selectedVehicleId, null, null, null, null, null, null)
                        .subscribe(new LiveTrackingObserver(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard from the focused view; with no focused view it does nothing.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Picks the drawer labels by app package: several packages use fixed string arrays, one uses
     * getNavigationItems, one getVersionDrawerItems, and the rest the rights-based default. For
     * one package, user group 100 gets its own array and other groups get the default list.
     */
    final void setupDrawerItems() {
        String[] drawerItems;
        switch (appPackage) {
            case "com.taltator.routeinfotechtrackingsolution.vts":
                drawerItems = getNavigationItems();
                break;
            case "com.taltator.weapon.vts":
                drawerItems = getResources().getStringArray(R.array.drawer_weapon);
                break;
            case "com.taltator.gpsdeskretail.vts":
                drawerItems = getResources().getStringArray(R.array.drawer_gps_desk_retail);
                break;
            case "com.taltator.tracknovate.vts":
                if (getSessionManager().getUserGroup() != 100) {
                    drawerItems = getDefaultDrawerItems();
                } else {
                    drawerItems = getResources().getStringArray(R.array.drawer_vender_special_group);
                }
                break;
            case "com.taltator.findme.vts":
                drawerItems = getResources().getStringArray(R.array.drawer_findme);
                break;
            case "com.taltator.tracknsync.vts":
                drawerItems = getVersionDrawerItems();
                break;
            default:
                drawerItems = getDefaultDrawerItems();
                setDrawerItems(drawerItems);
        }
        setDrawerItems(drawerItems);
    }

    /**
     * Drawer labels in the app's language. Each equals its AppConstants screen key, so a label, a
     * menuMap entry and a showFragment key name the same screen.
     */
    final void loadDrawerLabels() {
        DASHBOARD = getString(R.string.DASHBOARD);
        LIVE_TRACKING = getString(R.string.LIVE_TRACKING);
        VEHICLE_STATUS = getString(R.string.VEHICLE_STATUS);
        TRAVEL_SUMMARY = getString(R.string.TRAVEL_SUMMARY);
        DAILY_TRAVEL_DETAIL = getString(R.string.DAILY_TRAVEL_DETAIL);
        STOPPAGE_SUMMARY = getString(R.string.STOPPAGE_SUMMARY);
        DISTANCE_SUMMARY = getString(R.string.DISTANCE_SUMMARY);
        ALERT = getString(R.string.ALERT);
        GPS_DEVICE = getString(R.string.GPS_DEVICE);
        SUPPORT = getString(R.string.SUPPORT);
        SYSTEM_LOG = getString(R.string.SYSTEM_LOG);
        SETTINGS = getString(R.string.SETTINGS);
        PRIVACY_POLICY = getString(R.string.PRIVACY_POLICY);
        DEVICE_SETTINGS = getString(R.string.DEVICE_SETTINGS);
        WEAPON_TRACKING = getString(R.string.WEAPON_TRACKING);
        LOG_OUT = getString(R.string.log_out);
        REPORT_HOME = getString(R.string.reports);
        RF_ID_REPORT = getString(R.string.RF_ID_REPORT);
        TEMPERATURE_REPORT = getString(R.string.TEMPERATURE_REPORT);
        FUEL_GRAPH = getString(R.string.FUEL_GRAPH);
        NEAR_BY_VEHICLE = getString(R.string.near_by_vehicle);
        MACHINE_SUMMARY = getString(R.string.MACHINE_SUMMARY);
        PETROL_MAN_REPORT = getString(R.string.PETROL_MAN_REPORT);
        RAILWAY_EMPLOYEE_REPORT = getString(R.string.RAILWAY_EMPLOYEE_REPORT);
        DIGITAL_PORT_SUMMARY = getString(R.string.DIGITAL_PORT_SUMMARY);
    }

    /**
     * The toolbar starts with the menu icon, which opens the drawer.
     */
    final void setupViews() {
        // Also stores false in backArrowMode, which the toolbar click listener reads.
        setBackArrowMode(false);
    }

    /**
     * Public entry that passes its arguments unchanged to showFragment.
     */
    public void openScreen(String fragmentKey, Bundle bundle, boolean addTBackStack) {
        showFragment(fragmentKey, bundle, addTBackStack);
    }

    /**
     * Same as openScreen; it only forwards to showFragment.
     */
    public void loadFragment(String fragmentKey, Bundle bundle, boolean addTBackStack) {
        showFragment(fragmentKey, bundle, addTBackStack);
    }

    /**
     * Ends the stored route subscription; RxJava's dispose may be called more than once, so the
     * repeated calls from onClick, resetTracking and onDestroy are allowed.
     */
    final void disposeRoute() {
        if (routeDisposable != null) {
            routeDisposable.dispose();
        }
    }

    /**
     * Emits a tick at once and then every given number of milliseconds, delivered on the main
     * thread to AnimationTickObserver; with 500 the ticks come at 0, 500, 1000 ms and so on.
     */
    void startRouteAnimation(int milliseconds) {
        Observable.interval(0, milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnimationTickObserver(this));
    }

    /**
     * Replaces the short segments from addRouteSegment with one polyline over all of pathPoints,
     * then empties pathPoints so that later points start a new route. The new polyline goes into
     * archivedPolylines so resetTracking can remove it.
     */
    public void archiveRoute() {
        for (Polyline l : routeLines) {
            l.remove();
        }
        routeLines.clear();
        Polyline route = googleMap.addPolyline(new PolylineOptions().addAll(pathPoints).width(3.0F).color(Color.BLUE));
        pathPoints.clear();
        archivedPolylines.add(route);
    }

    /**
     * Clears every piece of tracking state: marker, subscription, point lists, all polylines,
     * positions and counters, and then the whole map.
     */
    public void resetTracking() {
        // Everything below runs only when a marker is on the map, so a call before any vehicle has
        // been shown changes nothing; lastVehicleId is not reset here.
        if (vehicleMarker != null) {
            vehicleMarker.remove();
            isFirstUpdate = true;
            vehicleMarker = null;
            disposeRoute();
            vehicleList.clear();
            vehicleJsonList.clear();
            routePoints.clear();
            pathPoints.clear();
            for (Polyline l : routeLines) {
                l.remove();
            }
            for (Polyline l : archivedPolylines) {
                l.remove();
            }
            firstPosition = null;
            startPosition = null;
            selectedVehicleId = "0";
            selectedVehicle = null;
            currentPosition = null;
            lastMarkedPosition = null;
            vehicleCount = 0;
            lastIndex = 0;
            // clear() removes all markers and shapes from the map, including any not kept in the
            // lists above.
            if (googleMap != null)
                googleMap.clear();
        }
    }

    public LiveTrackingModel getSelectedVehicle() {
        return selectedVehicle;
    }

    /**
     * Collects the label of every menuMap key the user holds, then the distance summary for right
     * 1228, then settings and privacy policy. The LinkedHashSet keeps the order of insertion and
     * drops a label that is already present, so a label mapped from two keys appears once.
     */
    public String[] getDefaultDrawerItems() {
        Set<String> elements = new LinkedHashSet<>();
        try {
            for (String key : AppConstants.menuMap.keySet()) {
                if (AppConstants.userRights.contains(key)) {
                    elements.add(AppConstants.menuMap.get(key));
                }
            }

            if (AppConstants.userRights.contains("1228")) {
                elements.add(getString(R.string.DISTANCE_SUMMARY));
            }
            elements.add(getString(R.string.SETTINGS));
            elements.add(getString(R.string.PRIVACY_POLICY));
        }catch (Exception e){
            e.printStackTrace();
        }
        return elements.toArray(new String[elements.size()]);
    }

    /**
     * Builds the drawer for one package as a List, so repeated labels stay and positions can be
     * swapped. Order: labels for held menuMap keys, a reports entry when any of five rights is
     * held, then nearby vehicles for right 1292, and always settings, privacy policy and log out
     * at the end.
     */
    public String[] getNavigationItems() {
        List<String> elements = new ArrayList<>();
        try {
            Set<String> masterMenu = AppConstants.menuMap.keySet();
            // Stays -1 unless the user holds key 1780 and its entry was added.
            int temperatureIndex = -1;

            for (String key : masterMenu) {
                if (AppConstants.userRights.contains(key)) {
                    elements.add(AppConstants.menuMap.get(key));
                    if (key.equals("1780")) {
                        temperatureIndex = elements.size();
                    }
                }
            }

            // Holding any one of these five rights is enough for the reports entry.
            if (AppConstants.userRights.contains("1228") || AppConstants.userRights.contains("1217")
                    || AppConstants.userRights.contains("1475")
                    || AppConstants.userRights.contains("1212")
                    || AppConstants.userRights.contains("1243")) {
                elements.add(getString(R.string.reports));
            }

            if (temperatureIndex != -1 && temperatureIndex < elements.size()) {
                // Moves the entry for key 1780 one place later. temperatureIndex is the list size
                // right after that entry was added, so it points at the element that follows it.
                // With [A, T] and then the reports label, positions 2 and 1 are swapped and the
                // list becomes [A, Reports, T]. Some element must follow the entry for both
                // indices to be in range.
                // When none follows, the entry is already last and stays where it is.
                Collections.swap(elements, temperatureIndex, temperatureIndex - 1);
            }

            if (AppConstants.userRights.contains("1292")) {
                elements.add(getString(R.string.near_by_vehicle));
            }
            // These three entries are added for every user, after all rights-based entries.
            elements.add(getString(R.string.SETTINGS));
            elements.add(getString(R.string.PRIVACY_POLICY));
            elements.add(getString(R.string.log_out));
        }catch (Exception e){
            e.printStackTrace();
        }

        return elements.toArray(new String[elements.size()]);
    }

    public ArrayList<JSONObject> getVehicleJsonList() {
        return vehicleJsonList;
    }

    /**
     * Same rights-based list as getDefaultDrawerItems plus log out and a last line made of "V",
     * the version string and today's date as day.month.year. setDrawerItems gives that line a
     * transparent icon and onDrawerItemClick only closes the drawer when it is tapped.
     */
    public String[] getVersionDrawerItems() {
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(System.currentTimeMillis());
        Set<String> elements = new LinkedHashSet<>();
        try {
            for (String key : AppConstants.menuMap.keySet()) {
                if (AppConstants.userRights.contains(key)) {
                    elements.add(AppConstants.menuMap.get(key));
                }
            }

            if (AppConstants.userRights.contains("1228"))
                elements.add(getString(R.string.DISTANCE_SUMMARY));

            elements.add(getString(R.string.SETTINGS));
            elements.add(getString(R.string.PRIVACY_POLICY));
            elements.add(getString(R.string.log_out));
            elements.add("V".concat(" ").concat("2.6.13").concat(" | ").concat(date));
        }catch (Exception e){
            e.printStackTrace();
        }

        return elements.toArray(new String[elements.size()]);
    }

    public String getSelectedVehicleId() {
        return selectedVehicleId;
    }

    public ArrayList<LiveTrackingModel> getVehicleList() {
        return vehicleList;
    }

    /**
     * Requests the map only while none has arrived; the map fragment calls onMapReady later. An
     * exception, for example if the map fragment is not found, is printed and the map stays null.
     */
    public void initMap() {
        try {
            if (googleMap == null)
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_main)).getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows a Yes/No logout dialog. Yes logs out only with a network and otherwise
     * shows the no-internet message; No dismisses the dialog. Any exception while building it is
     * dropped silently.
     */
    public void showLogoutDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogStyle);
            builder.setTitle(getString(R.string.log_out));
            builder.setMessage(getString(R.string.are_you_sure_want_to_log_out));

            builder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                if (isNetworkAvailable()) {
                    performLogout();
                } else {
                    showMessage(getString(R.string.no_internet));

                }
            });

            builder.setNegativeButton(getString(R.string.no), (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });

            logoutDialog = builder.create();
            logoutDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the first screen. Three package cases get a fixed fragment, and only these reach the
     * plain transaction at the end. One package with right 1475 opens its saved default screen if
     * the user holds it, or else stores 1475 as the default and uses LiveTracking. For all others
     * the saved default screen is used if held, else the first held menuMap key; with none, a
     * background and welcome text are shown instead.
     */
    public void loadInitialFragment() {
        if (appPackage.equals("com.taltator.gpsdeskretail.vts")) {
            currentFragment = new LiveTracking();
        } else if (appPackage.equalsIgnoreCase("com.taltator.weapon.vts")) {
            currentFragment = new WeaponTracking();
        } else if (appPackage.contains("findme")) {
            currentFragment = new LiveTracking();
        } else if (appPackage.equalsIgnoreCase("com.taltator.findlotracker.vts") && AppConstants.userRights.contains("1475")) {
            // The default screen is stored as a number and turned into a key with + "" before the
            // rights lookup.
            if (AppConstants.userRights.contains(getSessionManager().getDefaultScreen() + "")) {
                currentReportKey = AppConstants.menuMap.get(getSessionManager().getDefaultScreen() + "");
                showFragment(currentReportKey, null, false);
                return;
            } else {
                getSessionManager().setDefaultScreen("1475");
                currentFragment = new LiveTracking();
            }

        } else {
            Set<String> masterMenu = AppConstants.menuMap.keySet();
            if (AppConstants.userRights.contains(getSessionManager().getDefaultScreen() + "")) {
                currentReportKey = AppConstants.menuMap.get(getSessionManager().getDefaultScreen() + "");
            } else {
                // Takes the first held key in the order menuMap's key set yields them.
                for (String s : masterMenu) {
                    if (AppConstants.userRights.contains(s)) {
                        currentReportKey = AppConstants.menuMap.get(s);
                        break;
                    }
                }
            }

            if (currentReportKey == null) {
                frameContainer.setBackgroundResource(R.drawable.background);
                welcomeText.setVisibility(View.VISIBLE);
                return;
            }

            // The temperature report is opened with arguments asking for the report view with
            // status TOTAL.
            if (currentReportKey.equals(TEMPERATURE_REPORT)) {
                Bundle args = new Bundle();
                args.putBoolean("isTempReport", true);
                args.putString("status", "TOTAL");
                showFragment(AppConstants.TEMPERATURE_REPORT, args, false);
                return;
            }
            showFragment(currentReportKey, null, false);
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, currentFragment);
        transaction.commit();
    }

    /**
     * Posts the change to the handler of the calling thread, so it runs after the current work and
     * only if the map exists by then. Stored values 0 to 3 map to normal, hybrid, satellite and
     * terrain; any other value leaves the map type as it is.
     */
    public void applyMapType() {
        new Handler().post(() -> {
            if (googleMap != null) {
                switch (getSessionManager().getMapType()) {
                    case 0:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case 1:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case 2:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 3:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }
            }
        });
    }

    /**
     * Receives the map requested in initMap, applies the traffic setting and the saved map type,
     * and registers this activity for map clicks.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // showVehicle, archiveRoute and addRouteSegment all draw on this field, so they depend on
        // this callback having run.
        this.googleMap = googleMap;
        googleMap.getUiSettings().a(false);
        googleMap.getUiSettings().b(false);
        googleMap.setTrafficEnabled(getSessionManager().isTrafficEnabled());
        applyMapType();
        this.googleMap.setOnMapClickListener(this);
    }

    /**
     * A tap on the small map returns to the live tracking screen with the menu icon and stops the
     * window's 30-second refresh.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        showFragment(AppConstants.LIVE_TRACKING, null, false);
        setBackArrowMode(false);
        setLiveRefresh(false);
    }

    /**
     * Shows the screen for a key, using the key as the fragment tag. When no fragment with that
     * tag is visible, a stale added one is removed and a new fragment is built for the key; when
     * one is visible, vehicle status and live tracking are rebuilt and any other screen is
     * detached and attached again. Keys that open an activity return early, so the drawer is left
     * open for them.
     */
    public void showFragment(String fragmentKey, Bundle bundle, boolean addTBackStack) {
        Fragment lastFragment = fragmentManager.findFragmentByTag(fragmentKey);
        // A tagged fragment that exists but is hidden counts as absent and is replaced by a fresh
        // one.
        if (lastFragment == null || !lastFragment.isVisible()) {
            if (lastFragment != null && lastFragment.isAdded()) {
                FragmentTransaction lastTransaction = fragmentManager.beginTransaction();
                lastTransaction.remove(lastFragment);
                lastTransaction.commit();
            }
            if (fragmentKey.equals(AppConstants.DASHBOARD)) {
                // the branded dashboards belong to other builds; this build always gets the default one
                switch (-1) {
                    case 0:
                        currentFragment = new VehicleDashboard();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        currentFragment = new AditiDashboard();
                        break;
                    case 4:
                        currentFragment = new IndianDashboard();
                        break;
                    case 5:
                        currentFragment = new AmbicaDashboard();
                        break;
                    case 6:
                        currentFragment = new FleetDashboard();
                        break;
                    case 7:
                        currentFragment = new EyeslineDashboard();
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        currentFragment = new MarutiDashboard();
                        break;
                    case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19:
                    case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
                    case 28: case 29: case 30: case 31: case 32: case 33: case 34: case 35:
                    case 36: case 37: case 38: case 39: case 40: case 41: case 42: case 43:
                    case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51:
                    case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59:
                    case 60: case 61: case 62: case 63: case 64: case 65: case 66:
                        currentFragment = new AnsDashboard();
                        break;
                    case 67:
                        currentFragment = new RoutInfoDashboard();
                        break;
                    case 68:
                        currentFragment = new EasySecureDashboard();
                        break;
                    case 69:
                        currentFragment = new SummaryDashboard();
                        break;
                    case 70:
                        currentFragment = new OverviewDashboard();
                        break;
                    default:
                        currentFragment = new DashboardFragment2();
                }

            } else if (fragmentKey.equals(AppConstants.LIVE_TRACKING)) {
                // Live tracking state in the session is cleared before a new LiveTracking is made,
                // here and in the visible case below.
                getSessionManager().clearLiveTrackingState();
                currentFragment = new LiveTracking();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (fragmentKey.equals(AppConstants.VEHICLE_STATUS)) {
                currentFragment = new DashboardDetailFragment();
                // Vehicle status clears the navigation source, unlike the drawer path, which sets
                // it to "From Tree" after navigating.
                getSessionManager().setNavigationSource("");
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (fragmentKey.equals(AppConstants.TRAVEL_SUMMARY)) {
                currentFragment = new TravelSummaryReport();
            } else if (fragmentKey.equals(AppConstants.DAILY_TRAVEL_DETAIL)) {
                currentFragment = new DailyTravelFragment();
            } else if (fragmentKey.equals(AppConstants.STOPPAGE_SUMMARY)) {
                currentFragment = new StoppageSummaryReport();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (fragmentKey.equals(AppConstants.WEAPON_TRACKING)) {
                currentFragment = new WeaponTracking();
            } else if (fragmentKey.equals(AppConstants.DISTANCE_SUMMARY)) {
                // Distance summary, alert and machine summary are activities, so no fragment
                // transaction follows.
                openActivity(DistanceSummary.class);
                return;
            } else if (fragmentKey.equals(AppConstants.ALERT)) {
                openActivity(AlertReport.class);
                return;
            } else if (fragmentKey.equals(AppConstants.RF_ID_REPORT)) {
                currentFragment = new RfIdReport();
            } else if (fragmentKey.equals(AppConstants.GPS_DEVICE)) {
                currentFragment = new GpsDeviceOverview();
            } else if (fragmentKey.equals(AppConstants.FUEL_GRAPH)) {
                currentFragment = new FuelOverviewFragment();
            } else if (fragmentKey.equals(AppConstants.TEMPERATURE_REPORT)) {
                currentFragment = new MasterTemperatureSummary();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (fragmentKey.equals(AppConstants.MACHINE_SUMMARY)) {
                openActivity(MachineSummary.class);
                return;
            } else if (fragmentKey.equals(AppConstants.DIGITAL_PORT_SUMMARY)) {
                currentFragment = new DigitalPortSummary();
            }else if (fragmentKey.equals(AppConstants.DIGITAL_PORT_SUMMARY)) {
                currentFragment = new DigitalPortSummary();
            }else if (fragmentKey.equals(AppConstants.RAILWAY_EMPLOYEE_REPORT)) {
                currentFragment = new MasterRailwayEmployeeSummary();
            }else if (fragmentKey.equals(AppConstants.PETROL_MAN_REPORT)) {
                currentFragment = new MasterPetrolManSummary();
            }

            // A key with no branch above leaves currentFragment as it was, and that fragment is
            // what gets committed.
            if (currentFragment != null) {
                FragmentTransaction transaction;
                if (addTBackStack) {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, fragmentKey);
                    transaction.addToBackStack(null);
                } else {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, fragmentKey);
                }
                // commitAllowingStateLoss does not throw when the activity state is already saved;
                // the fragment state may then be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        } else {
            if (fragmentKey.equals(AppConstants.LIVE_TRACKING)) {
                getSessionManager().clearLiveTrackingState();
            }

            // Vehicle status is always rebuilt even when already visible, so it starts from a
            // fresh fragment.
            if (fragmentKey.equals(AppConstants.VEHICLE_STATUS)) {
                currentFragment = new DashboardDetailFragment();
                getSessionManager().setNavigationSource("");
                FragmentTransaction transaction;
                if (addTBackStack) {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, fragmentKey);
                    transaction.addToBackStack(null);
                } else {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, fragmentKey);
                }
                transaction.commit();
            } else {
                // Detaching and attaching the visible fragment destroys and recreates its view,
                // which reloads the screen in place.
                if (!fragmentKey.equals(AppConstants.LIVE_TRACKING)) {
                    FragmentTransaction lastTransaction = fragmentManager.beginTransaction();
                    lastTransaction.detach(lastFragment);
                    lastTransaction.attach(lastFragment);
                    lastTransaction.commit();
                } else {
                    // Live tracking is rebuilt when visible so that a new bundle, for example one
                    // from the floating window, reaches it.
                    currentFragment = new LiveTracking();
                    if (bundle != null) {
                        currentFragment.setArguments(bundle);
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, fragmentKey);
                    transaction.commit();
                }
            }
        }
        // Closes the drawer after every fragment path; the activity paths returned before this
        // line.
        drawerLayout.closeDrawers();
    }

    /**
     * Stores the mode for the toolbar click listener and swaps the navigation icon to match: back
     * arrow or menu.
     */
    public void setBackArrowMode(boolean backArrowMode) {
        this.backArrowMode = backArrowMode;
        if (backArrowMode) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_navigation);
        }
    }

    /**
     * Turns the tapped label into a screen key or a direct action. Without a network nothing is
     * opened, but the subtitle is still cleared and the version line still closes the drawer.
     */
    @Override
    public void onDrawerItemClick(int position) {
        String item = drawerAdapter.getItem(position);
        if (isNetworkAvailable()) {
            // stays null for entries that open an activity or replace the fragment directly
            String fragmentKey = null;
            if (item.equals(DASHBOARD)) {
                fragmentKey = AppConstants.DASHBOARD;
            } else if (item.equals(LIVE_TRACKING)) {
                fragmentKey = AppConstants.LIVE_TRACKING;
            } else if (item.equals(VEHICLE_STATUS)) {
                fragmentKey = AppConstants.VEHICLE_STATUS;
            } else if (item.equals(TRAVEL_SUMMARY)) {
                fragmentKey = AppConstants.TRAVEL_SUMMARY;
            } else if (item.equals(DAILY_TRAVEL_DETAIL)) {
                fragmentKey = AppConstants.DAILY_TRAVEL_DETAIL;
            } else if (item.equals(STOPPAGE_SUMMARY)) {
                fragmentKey = AppConstants.STOPPAGE_SUMMARY;
            } else if (item.equals(DISTANCE_SUMMARY)) {
                fragmentKey = AppConstants.DISTANCE_SUMMARY;
            }else if (item.equals(ALERT)) {
                // Alert, settings, privacy policy, machine summary and log out open an activity or
                // a dialog and leave fragmentKey null.
                openActivity(AlertReport.class);
            } else if (item.equals(SUPPORT)) {
                fragmentKey = AppConstants.SUPPORT;
            } else if (item.equals(SYSTEM_LOG)) {
                fragmentKey = AppConstants.SYSTEM_LOG;
            } else if (item.equals(GPS_DEVICE)) {
                fragmentKey = AppConstants.GPS_DEVICE;
            } else if (item.equals(FUEL_GRAPH)) {
                fragmentKey = AppConstants.FUEL_GRAPH;
            } else if (item.equals(SETTINGS)) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            } else if (item.equals(PRIVACY_POLICY)) {
                Intent intent = new Intent(context, PrivacyPolicy.class);
                startActivity(intent);
            } else if (item.equals(WEAPON_TRACKING)) {
                // Weapon tracking and RF ID report replace the container directly without a tag,
                // so a later showFragment cannot find them by key.
                currentFragment = new WeaponTracking();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, currentFragment);
                transaction.commit();
            } else if (item.equals(RF_ID_REPORT)) {
                currentFragment = new RfIdReport();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, currentFragment);
                transaction.commit();
            } else if (item.equals(TEMPERATURE_REPORT)) {
                fragmentKey = AppConstants.TEMPERATURE_REPORT;
            } else if (item.equals(REPORT_HOME)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, new ReportsHome());
                transaction.commit();
            } else if (item.equals(NEAR_BY_VEHICLE)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, new FindNearBy());
                transaction.commit();
            }else if (item.equals(MACHINE_SUMMARY)) {
                openActivity(MachineSummary.class);
            } else if (item.equals(LOG_OUT)) {
                showLogoutDialog();
            } else if (item.equals(DIGITAL_PORT_SUMMARY)) {
                fragmentKey = AppConstants.DIGITAL_PORT_SUMMARY;
            }else if (item.equals(PETROL_MAN_REPORT)) {
                fragmentKey = AppConstants.PETROL_MAN_REPORT;
            }else if (item.equals(RAILWAY_EMPLOYEE_REPORT)) {
                fragmentKey = AppConstants.RAILWAY_EMPLOYEE_REPORT;

            }


            // Only keyed entries go through showFragment, which also closes the drawer.
            if (fragmentKey != null) {
                showFragment(fragmentKey, null, false);
            }
            // Set after every click made with a network, including those that opened an activity.
            getSessionManager().setNavigationSource("From Tree");

        }

        // Any subtitle a screen set is removed when the user navigates from the drawer.
        if (actionBar.getSubtitle() != null) {
            actionBar.setSubtitle(null);
        }

        // The version line opens nothing; tapping it only closes the drawer.
        if (item.contains("2.6.13")) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Shows or hides the support action bar; onBackPressed always shows it again first.
     */
    public void setActionBarHidden(boolean hidden) {
        if (hidden) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    /**
     * Changes the marker icon to match a new status; needs both a marker and a selected vehicle,
     * otherwise it does nothing.
     */
    public void updateMarkerIcon(String status) {
        if (vehicleMarker != null && selectedVehicle != null) {
            vehicleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getVehicleIcon(status)));
        }
    }

    /**
     * Loads the icon for the selected vehicle's type and the given status, then scales it to fit
     * inside 70 by 70 pixels keeping its aspect ratio. Example: a 140 by 100 bitmap gives factors
     * 0.5 and 0.7; the smaller one, 0.5, yields 70 by 50. Needs selectedVehicle to be set.
     */
    public Bitmap getVehicleIcon(String status) {
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(vehicleIconHelper.getIconResource(selectedVehicle.getVehicleType(), status))).getBitmap();
        float scaleFactor = Math.min((float) 70 / bmp.getWidth(), (float) 70 / bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scaleFactor),
                Math.round(bmp.getHeight() * scaleFactor), true);
    }

    /**
     * Back is handled in steps: open live tracking overlays close first, then an open drawer
     * closes, then the back stack pops; with an empty stack the first press only warns and a
     * second press within 2 seconds exits.
     */
    @Override
    public void onBackPressed() {
        setActionBarHidden(false);
        try {
            // The tag lookup returns the instance showFragment registered under the live tracking
            // key; skipBackHandling lets that fragment opt out of this step.
            if (currentFragment instanceof LiveTracking) {
                LiveTracking lt = (LiveTracking) fragmentManager.findFragmentByTag(AppConstants.LIVE_TRACKING);
                if (lt != null && !lt.skipBackHandling) {
                    if (lt.isDetailShown || lt.isFilterShown) {
                        lt.closeOverlays();
                        return;
                    }
                }
            }

            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                actionBar.setSubtitle(null);
                // super.onBackPressed pops a back stack entry if there is one, otherwise it
                // finishes the activity.
                if (fragmentManager.getBackStackEntryCount() > 0 || exitPending) {
                    super.onBackPressed();
                } else {
                    exitPending = true;
                    Toast.makeText(this, getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();
                    // Resets the exit flag after 2000 ms, so two presses further apart each show
                    // the warning again.
                    new Handler().postDelayed(() -> exitPending = false, 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close on the floating window stops tracking completely: it hides the collect-data label,
     * ends the route subscription, clears all route state and hides the frame. The logout link
     * opens the dialog only with a network.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                tvCollectData.setVisibility(View.GONE);
                disposeRoute();
                resetTracking();
                setLiveRefresh(false);
                break;
            case R.id.txtLogout:
                if (isNetworkAvailable()) {
                    showLogoutDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            // Cancels the 30-minute session timer started in onCreate.
            refreshTimer.cancel();
        }
        // the window's refresh and route animation end with the screen
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        disposeRoute();
    }

    /**
     * On a drop, moves the dragged view, passed as local state, so its centre lies at the drop
     * point. A drop above y 100 or below the screen height resets y to half the screen height; a
     * drop left of x 20 or beyond the screen width resets x to half the screen width. Example: on
     * a 1080 by 1920 screen a drop at y 50 places the centre at y 960. Returns true for every
     * event.
     */
    @Override
    public boolean onDrag(View layoutview, DragEvent dragevent) {
        switch (dragevent.getAction()) {
            case DragEvent.ACTION_DROP:
                float xx = dragevent.getX();
                float yy = dragevent.getY();
                if (yy > screenHeight || yy < 100) {
                    yy = screenHeight / 2;
                }
                if (xx > screenWidth || xx < 20) {
                    xx = screenWidth / 2;
                }
                View view = (View) dragevent.getLocalState();
                view.setX(xx - view.getWidth() / 2);
                view.setY(yy - view.getHeight() / 2);
                view.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    /**
     * Runs when a new intent reaches this running activity: a notification tap opens the alert
     * report for users with right 1212, and an open drawer is closed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openedFromNotification = intent.getBooleanExtra("openFromNotificationBar", false);
        if (openedFromNotification) {
            if (getSessionManager().getUserRights().contains("1212")) {
                getSessionManager().setNavigationSource("");
                openActivity(AlertReport.class);
            }
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Refreshes the login each time the activity comes back to the foreground with a network.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            refreshLogin();
        }
    }

    /**
     * Passes the move handle's events to DragTouchListener with the left frame as the view, so
     * dragging the handle moves the whole frame.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return dragTouchListener.onTouch(leftFrameView, event);
    }

    /**
     * Draws one blue segment from previousPosition to the selected vehicle's current position and
     * moves previousPosition forward, so each call adds the next piece of the route. Nothing is
     * drawn until showVehicle has set previousPosition; segments are kept in routeLines for later
     * removal.
     */
    public void addRouteSegment() {
        Polyline line = null;
        if (selectedVehicle != null && previousPosition != null) {
            line = googleMap.addPolyline(new PolylineOptions().add(previousPosition, selectedVehicle.getPosition()).width(3.0F).color(Color.BLUE));
            previousPosition = selectedVehicle.getPosition();
        }
        if (line != null) {
            routeLines.add(line);
        }
    }

    /**
     * Drags the floating frame inside the screen and treats a press shorter than clickTimeoutMs as
     * a tap that opens live tracking for the selected vehicle.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private long lastTapTime;
        /**
         * A press released within 100 ms counts as a tap; a longer press counts as a drag.
         */
        private int clickTimeoutMs = 100;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Layout width and height equal to the screen size mark a full-screen frame, which is
            // not moved.
            int width = view.getLayoutParams().width;
            int height = view.getLayoutParams().height;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTapTime = System.currentTimeMillis();
                    // Example: frame at x 300 and finger at raw x 350 give an offset of -50, so at
                    // raw x 500 the frame moves to x 450.
                    touchOffsetX = view.getX() - motionEvent.getRawX();
                    touchOffsetY = view.getY() - motionEvent.getRawY();
                    // The background changes while the finger is down and goes back to the shadow
                    // drawable on release.
                    frameLeft.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.dialog_color));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (width == screenWidth && height == screenHeight) {
                        Log.e("if", "if");
                    } else {
                        view.animate()
                                .x(motionEvent.getRawX() + touchOffsetX)
                                .y(motionEvent.getRawY() + touchOffsetY)
                                .setDuration(0)
                                .start();

                        // Keeps the frame on screen. Example: screen width 1080, frame width 400,
                        // target x 800: 800 + 400 exceeds 1080, so x becomes 680.
                        if (motionEvent.getRawX() + touchOffsetX + width > screenWidth) {
                            view.animate().x(screenWidth - width).setDuration(0).start();
                        }
                        if (motionEvent.getRawX() + touchOffsetX < 0) {
                            view.animate().x(0).setDuration(0).start();
                        }
                        if (motionEvent.getRawY() + touchOffsetY + height > screenHeight) {
                            view.animate().y(screenHeight - height).setDuration(0).start();
                        }
                        if (motionEvent.getRawY() + touchOffsetY < 0) {
                            view.animate().y(0).setDuration(0).start();
                        }
                        return true;
                    }
                    // a full-screen frame cannot be moved, the gesture is handled like a release
                case MotionEvent.ACTION_UP:
                    frameLeft.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shadow_layout));
                    // Time since ACTION_DOWN, used to tell a tap from a drag.
                    long lastTapDuration = System.currentTimeMillis() - lastTapTime;
                    if (lastTapDuration < clickTimeoutMs) {
                        // If the live tracking fragment exists, the vehicle and its collected
                        // points are handed to it; otherwise live tracking is opened with the
                        // vehicle id and a flag saying it came from the window. Either way the
                        // window's refresh and route subscription stop.
                        LiveTracking tracking = (LiveTracking) fragmentManager.findFragmentByTag(AppConstants.LIVE_TRACKING);
                        tvCollectData.setVisibility(View.GONE);
                        if (tracking != null) {
                            tracking.showVehicle(selectedVehicle, selectedVehicle.getVehicleId(), vehicleList, vehicleJsonList);
                        } else {
                            Bundle trackingArgs = new Bundle();
                            trackingArgs.putString("windowId", selectedVehicle.getVehicleId() + "");
                            trackingArgs.putBoolean("openFromWindow", true);
                            showFragment(AppConstants.LIVE_TRACKING, trackingArgs, false);
                        }
                        setLiveRefresh(false);
                        disposeRoute();
                    }
                    // Returns false on release, so the event is not marked as consumed.
                    return false;
                default:
                    return false;
            }
        }
    }
}
