package com.taltator.flitrack.vts.extra;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen keys, bundle and intent keys, and the rights of the logged-in user.
 * A screen key is also the drawer label of that screen: menuMap maps a right id to it.
 */
public class AppConstants {

    public static final String DASHBOARD = "Dashboard";
    public static final String LIVE_TRACKING = "Live Tracking";
    public static final String VEHICLE_STATUS = "Vehicle Status";
    public static final String TRAVEL_SUMMARY = "Travel Summary";
    public static final String DAILY_TRAVEL_DETAIL = "Daily Travel Detail";
    public static final String STOPPAGE_SUMMARY = "Stoppage Summary";
    public static final String DISTANCE_SUMMARY = "Distance Summary";
    public static final String ALERT = "Alert";
    public static final String SUPPORT = "Support";
    public static final String SYSTEM_LOG = "System Log";
    public static final String GPS_DEVICE = "GPS Device";
    public static final String FUEL_GRAPH = "Fuel Graph";
    public static final String WEAPON_TRACKING = "Weapon Tracking";
    public static final String RF_ID_REPORT = "RFID Report";
    public static final String TEMPERATURE_REPORT = "Temperature Report";
    public static final String MACHINE_SUMMARY = "Machine Summary";
    public static final String DIGITAL_PORT_SUMMARY = "Digital Port Summary";
    public static final String PETROL_MAN_REPORT = "Petrol Man Report";
    public static final String RAILWAY_EMPLOYEE_REPORT = "Railway Employee Report";

    // The vehicle status list is opened from the dashboards under these names.
    public static final String VEHICLE_LIST = VEHICLE_STATUS;
    public static final String STATUS_SCREEN = VEHICLE_STATUS;
    public static final String VEHICLE_STATUS_SCREEN = VEHICLE_STATUS;
    public static final String DASHBOARD_DETAIL = VEHICLE_STATUS;
    public static final String TAG_DASHBOARD_DETAIL = VEHICLE_STATUS;
    public static final String detailFragment = VEHICLE_STATUS;
    public static final String SCREEN_TRACKING = LIVE_TRACKING;

    // Bundle flag of a vehicle list opened from a dashboard, under the names its writers use.
    public static final String IS_FROM_DASHBOARD = "fromDashboard";
    public static final String FROM_DASHBOARD = IS_FROM_DASHBOARD;
    public static final String KEY_FROM_DASHBOARD = IS_FROM_DASHBOARD;
    public static final String fromDashboard = IS_FROM_DASHBOARD;
    public static final String KEY_IS_FILTERED = IS_FROM_DASHBOARD;

    // Travel summary hands the speed unit to the travel detail.
    public static final String SPEED_UNIT = "speed_unit";

    /** Right ids of the logged-in user, copied from the preferences after login. */
    public static List<String> userRights = new ArrayList<>();

    /** The same rights under the names other screens read them by; they follow userRights. */
    public static final List<String> USER_RIGHTS = new AbstractList<String>() {
        @Override
        public String get(int index) {
            return userRights.get(index);
        }

        @Override
        public int size() {
            return userRights.size();
        }
    };
    public static final List<String> permissions = USER_RIGHTS;
    public static final List<String> permissionIds = USER_RIGHTS;
    public static final List<String> enabledFeatures = USER_RIGHTS;

    /** Set when parking mode is switched from the settings screen. */
    public static boolean parkingFromSettings = false;

    /** Right id to screen key, in drawer order. */
    public static final Map<String, String> menuMap = new LinkedHashMap<>();

    static {
        menuMap.put("1258", DASHBOARD);
        menuMap.put("1694", DASHBOARD);
        menuMap.put("1697", DASHBOARD);
        menuMap.put("1749", DASHBOARD);
        menuMap.put("1475", LIVE_TRACKING);
        menuMap.put("2032", LIVE_TRACKING);
        menuMap.put("1243", VEHICLE_STATUS);
        menuMap.put("1228", TRAVEL_SUMMARY);
        menuMap.put("1279", DAILY_TRAVEL_DETAIL);
        menuMap.put("1217", STOPPAGE_SUMMARY);
        menuMap.put("1212", ALERT);
        menuMap.put("1137", GPS_DEVICE);
        menuMap.put("1453", FUEL_GRAPH);
        menuMap.put("1780", TEMPERATURE_REPORT);
        // right ids of the screens issue 13 brings in; no first-commit line names them
        menuMap.put("1811", RF_ID_REPORT);
        menuMap.put("1812", DIGITAL_PORT_SUMMARY);
        menuMap.put("1813", PETROL_MAN_REPORT);
        menuMap.put("1814", RAILWAY_EMPLOYEE_REPORT);
        // right id of Machine Summary (issue 19); no first-commit line names it
        menuMap.put("1815", MACHINE_SUMMARY);
    }
}
