/*
 * Reads and writes the user's session and app settings as typed entries in one private
 * SharedPreferences file, opened through the application context. Strings go through get and put,
 * so a missing string reads as "" rather than null, while each boolean and int getter has its own
 * default. Lists of ids are stored as one comma-joined string and split back on read. Most alias
 * methods forward to one getter or setter, so each value lives under a single key. Every write
 * uses apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Session and settings of the app, kept in one SharedPreferences file. Screens reach it under
 * several accessor names (getSessionManager, getAppPreference, getPrefHelper, getSession,
 * getDialogHelper, getHelper); where they read one value under several names, those names share
 * one key. The file is separate from the default preferences, so clear() keeps the server address.
 */
public class AppPreferences {

    /**
     * Renaming the file starts every user with an empty session and default settings, because the
     * new file is empty.
     */
    private static final String PREFS_NAME = "app_preferences";

    /**
     * These strings are the stored names, so changing one loses the value saved under the old name
     * on installed copies.
     */
    private static final String KEY_PACKAGE = "app_package";
    private static final String KEY_ACTIVATED = "activated";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_PROJECT_ID = "project_id";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_RESELLER_ID = "reseller_id";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_BRANCH_ID = "branch_id";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_USER_GROUP = "user_group";
    private static final String KEY_USER_RIGHTS = "user_rights";
    private static final String KEY_DEFAULT_SCREEN = "default_screen";
    private static final String KEY_DATE_FORMAT = "date_format";
    private static final String KEY_TIME_FORMAT = "time_format";
    private static final String KEY_MAP_TYPE = "map_type";
    private static final String KEY_TRAFFIC = "traffic";
    private static final String KEY_COLLECT_DATA = "collect_data";
    private static final String KEY_LANGUAGE = "app_language";
    private static final String KEY_PORT_SETTINGS = "port_settings";
    private static final String KEY_SUPPORT_CONTACT_MODE = "support_contact_mode";
    private static final String KEY_HIDE_PASSWORD_CHANGE = "hide_password_change";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_CUSTOM_TONE = "custom_tone";
    private static final String KEY_RINGTONE = "ringtone_uri";
    private static final String KEY_PARKING = "parking_mode";
    private static final String KEY_PARKED_IDS = "parked_ids";
    private static final String KEY_PARKED_JSON = "parked_json";
    private static final String KEY_NAVIGATION_SOURCE = "navigation_source";
    private static final String KEY_VEHICLE_COUNT = "vehicle_count";
    private static final String KEY_GEOFENCE = "geofence_data";
    private static final String KEY_GEOFENCE_VISIBLE = "geofence_visible";

    /** Stored startup screen meaning "none chosen": the first screen the rights allow. */
    public static final int FIRST_ALLOWED_SCREEN = 1;

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Because the application context is used, this object does not hold on to a passed
        // activity; Android caches the preferences object per file name, so every AppPreferences
        // sees the same values.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // Builds a new object on each call; the preferences it opens are shared, so all instances
        // agree.
        return new AppPreferences(context);
    }

    private String get(String key) {
        // A missing key reads as "", which callers get instead of null.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // Each call opens its own editor, so two puts in a row are two separate saves;
        // setSessionIds instead puts its values into one editor.
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Ends the session; the device token stays, as the push service hands it out only when it changes. */
    public void clear() {
        // getDeviceToken reads the stored value before apply runs, and an editor's clear always
        // takes effect before its puts, so the token survives while every other key, including
        // rights and settings, is removed.
        prefs.edit().clear().putString(KEY_DEVICE_TOKEN, getDeviceToken()).apply();
    }

    // ---- build and activation ----

    public void savePackageName(String packageName) {
        put(KEY_PACKAGE, packageName);
    }

    public String getAppPackage() {
        return get(KEY_PACKAGE);
    }

    public String getAppPackageName() {
        return getAppPackage();
    }

    public boolean isActivated() {
        // Stays false until setActivated(true) is stored, and returns to false after clear().
        return prefs.getBoolean(KEY_ACTIVATED, false);
    }

    public void setActivated(boolean activated) {
        put(KEY_ACTIVATED, activated);
    }

    // ---- session ----

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    /** The user key sent as the second request argument, as getUserId is elsewhere. */
    public String getUserToken() {
        return getUserId();
    }

    public String getLoginId() {
        return get(KEY_LOGIN_ID);
    }

    public void setLoginId(String loginId) {
        put(KEY_LOGIN_ID, loginId);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public void setUserName(String userName) {
        put(KEY_USER_NAME, userName);
    }

    public String getPassword() {
        return get(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        put(KEY_PASSWORD, password);
    }

    public String getDisplayName() {
        return get(KEY_DISPLAY_NAME);
    }

    public void setDisplayName(String displayName) {
        put(KEY_DISPLAY_NAME, displayName);
    }

    public String getDeviceToken() {
        return get(KEY_DEVICE_TOKEN);
    }

    public void setDeviceToken(String token) {
        put(KEY_DEVICE_TOKEN, token);
    }

    public String getAuthToken() {
        return get(KEY_AUTH_TOKEN);
    }

    public void setAuthToken(String token) {
        put(KEY_AUTH_TOKEN, token);
    }

    public String getAccessToken() {
        return getAuthToken();
    }

    public String getToken() {
        return getAuthToken();
    }

    public String getProjectId() {
        return get(KEY_PROJECT_ID);
    }

    public void setProjectId(String projectId) {
        put(KEY_PROJECT_ID, projectId);
    }

    public String getAccountId() {
        return get(KEY_ACCOUNT_ID);
    }

    public String getResellerId() {
        return get(KEY_RESELLER_ID);
    }

    public String getCompanyId() {
        return get(KEY_COMPANY_ID);
    }

    public String getBranchId() {
        return get(KEY_BRANCH_ID);
    }

    public String getGroupId() {
        return get(KEY_GROUP_ID);
    }

    public void setSessionIds(String accountId, String resellerId, String companyId, String branchId, String groupId) {
        // One editor carries all five ids, so they are saved together and a reader never sees a
        // mix of old and new ids from this call.
        prefs.edit().putString(KEY_ACCOUNT_ID, accountId).putString(KEY_RESELLER_ID, resellerId)
                .putString(KEY_COMPANY_ID, companyId).putString(KEY_BRANCH_ID, branchId)
                .putString(KEY_GROUP_ID, groupId).apply();
    }

    /** The user group; group 100 is the vendor special group. */
    public int getUserGroup() {
        // Reads 0 when no group was stored, so a fresh or cleared session is never taken for group
        // 100.
        return prefs.getInt(KEY_USER_GROUP, 0);
    }

    public void setUserGroup(int userGroup) {
        prefs.edit().putInt(KEY_USER_GROUP, userGroup).apply();
    }

    /** Right ids of the user; empty when none were stored. */
    public ArrayList<String> getUserRights() {
        String rights = get(KEY_USER_RIGHTS);
        ArrayList<String> list = new ArrayList<>();
        // An empty or missing value gives an empty list, never null.
        if (!TextUtils.isEmpty(rights)) {
            // Splits on commas, so "1258,1475" gives [1258, 1475]; split drops trailing empty
            // pieces, so "1258," gives [1258].
            list.addAll(Arrays.asList(rights.split(",")));
        }
        return list;
    }

    public List<String> getPermissions() {
        return getUserRights();
    }

    public void setUserRights(Collection<String> rights) {
        // Joins with commas, the format getUserRights splits on; an empty collection stores "",
        // which reads back as an empty list, and an id containing a comma comes back as two ids.
        put(KEY_USER_RIGHTS, TextUtils.join(",", rights));
    }

    /** The right id of the screen opened after login, or FIRST_ALLOWED_SCREEN. */
    public int getDefaultScreen() {
        try {
            // The value is stored as a string and parsed here, so this key must be written with
            // putString, as setDefaultScreen does, because reading it with getInt would throw
            // ClassCastException. A missing key parses the default "1".
            return Integer.parseInt(prefs.getString(KEY_DEFAULT_SCREEN, "" + FIRST_ALLOWED_SCREEN));
        } catch (NumberFormatException e) {
            // Any text that is not a whole number, including "", falls back to this value, so
            // after setDefaultScreen("") this method returns 1.
            return FIRST_ALLOWED_SCREEN;
        }
    }

    public void setDefaultScreen(String rightId) {
        put(KEY_DEFAULT_SCREEN, rightId);
    }

    public int getStartupScreen() {
        return getDefaultScreen();
    }

    public void resetStartupScreen() {
        // Writes "1", which getDefaultScreen reads back as FIRST_ALLOWED_SCREEN.
        setDefaultScreen("" + FIRST_ALLOWED_SCREEN);
    }

    public String getDateFormat() {
        // These defaults, day-month-year and 24-hour time, apply until setDateTimeFormat stores a
        // pair; both patterns follow SimpleDateFormat letters.
        return prefs.getString(KEY_DATE_FORMAT, "dd-MM-yyyy");
    }

    public String getDateFormatPattern() {
        return getDateFormat();
    }

    public String getTimeFormat() {
        return prefs.getString(KEY_TIME_FORMAT, "HH:mm:ss");
    }

    public String getTimeFormatPattern() {
        return getTimeFormat();
    }

    public void setDateTimeFormat(String dateFormat, String timeFormat) {
        // Both patterns go into one editor, so the date and time formats change together.
        prefs.edit().putString(KEY_DATE_FORMAT, dateFormat).putString(KEY_TIME_FORMAT, timeFormat).apply();
    }

    // ---- request values the dashboards and reports send as they are ----

    public String getUnitId() {
        // No method of this class writes these keys, so each of them reads "" until something else
        // stores it.
        return get("unit_id");
    }

    public String getId() {
        return get("id");
    }

    public String getRequestValue() {
        return get("request_value");
    }

    public String getSubUserId() {
        return get("sub_user_id");
    }

    public String getServiceType() {
        return get("service_type");
    }

    public String getTimeDuration() {
        return get("time_duration");
    }

    public String getStartDate() {
        return get("start_date");
    }

    public String getSecGroup() {
        return get("sec_group");
    }

    public String getCompanyName() {
        return get("company_name");
    }

    public String getCustomDate() {
        return get("custom_date");
    }

    public String getColumnName() {
        return get("column_name");
    }

    public String getMappingUserId() {
        return get("mapping_user_id");
    }

    public String getExtraParam() {
        return get("extra_param");
    }

    // ---- settings ----

    /** 0 normal, 1 hybrid, 2 satellite, 3 terrain. */
    public int getMapType() {
        return prefs.getInt(KEY_MAP_TYPE, 0);
    }

    public void setMapType(int mapType) {
        prefs.edit().putInt(KEY_MAP_TYPE, mapType).apply();
    }

    public boolean isTrafficEnabled() {
        return prefs.getBoolean(KEY_TRAFFIC, false);
    }

    public void setTrafficEnabled(boolean enabled) {
        put(KEY_TRAFFIC, enabled);
    }

    public boolean isCollectDataEnabled() {
        return prefs.getBoolean(KEY_COLLECT_DATA, false);
    }

    public void setAppLanguage(String language) {
        put(KEY_LANGUAGE, language);
    }

    public String getPortSettings() {
        // Returned exactly as stored, or "" when unset; this class does not parse it.
        return get(KEY_PORT_SETTINGS);
    }

    public void setPortSettings(String portSettings) {
        put(KEY_PORT_SETTINGS, portSettings);
    }

    public int getSupportContactMode() {
        return prefs.getInt(KEY_SUPPORT_CONTACT_MODE, 0);
    }

    public void setSupportContactMode(int mode) {
        prefs.edit().putInt(KEY_SUPPORT_CONTACT_MODE, mode).apply();
    }

    public boolean isPasswordChangeHidden() {
        return prefs.getBoolean(KEY_HIDE_PASSWORD_CHANGE, false);
    }

    // ---- notifications ----

    public boolean isNotificationEnabled() {
        // Notifications, sound and vibration default to on, so a new or cleared session starts
        // with them enabled until the user turns them off.
        return prefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        put(KEY_NOTIFICATION, enabled);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        put(KEY_SOUND, enabled);
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean(KEY_VIBRATE, true);
    }

    public boolean isVibrationEnabled() {
        return isVibrateEnabled();
    }

    public void setVibrateEnabled(boolean enabled) {
        put(KEY_VIBRATE, enabled);
    }

    public boolean isCustomNotification() {
        // Off by default and again after clear().
        return prefs.getBoolean(KEY_CUSTOM_TONE, false);
    }

    public boolean isCustomToneSelected() {
        return isCustomNotification();
    }

    public void setCustomNotification(boolean enabled) {
        put(KEY_CUSTOM_TONE, enabled);
    }

    public String getRingtoneUri() {
        // Unlike the other strings, this reads null rather than "" when no tone was stored, so
        // callers must check for null.
        return prefs.getString(KEY_RINGTONE, null);
    }

    public String getNotificationTone() {
        return getRingtoneUri();
    }

    public void setRingtoneUri(String uri) {
        put(KEY_RINGTONE, uri);
    }

    // ---- parking mode ----

    public boolean isParkingModeOn() {
        // Off by default; turning the mode off writes only this flag and leaves the parked ids and
        // their JSON in place.
        return prefs.getBoolean(KEY_PARKING, false);
    }

    public boolean isParkingEnabled() {
        return isParkingModeOn();
    }

    public void setParkingModeOn(boolean on) {
        put(KEY_PARKING, on);
    }

    public void setParkingEnabled(boolean on) {
        setParkingModeOn(on);
    }

    public List<String> getParkedVehicleIds() {
        String ids = get(KEY_PARKED_IDS);
        // Uses the same comma format as the rights: "12,40" gives [12, 40] and an empty value
        // gives a new empty list. The result is a mutable list that does not change the stored
        // string.
        return TextUtils.isEmpty(ids) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public List<String> getParkedObjectIds() {
        return getParkedVehicleIds();
    }

    public void setParkedVehicleIds(List<String> ids) {
        // Saved as one comma-joined string, so passing an empty list stores "" and reads back as
        // no ids.
        put(KEY_PARKED_IDS, TextUtils.join(",", ids));
    }

    public void setParkedObjectIds(List<String> ids) {
        setParkedVehicleIds(ids);
    }

    public void setParkedVehicleJson(String json) {
        // Stored as given; nothing here checks that it is JSON or that it matches the id list.
        put(KEY_PARKED_JSON, json);
    }

    public void setParkedObjects(String json) {
        setParkedVehicleJson(json);
    }

    // ---- screen state ----

    /** Where the current screen was opened from ("From Tree" for the drawer, "" otherwise). */
    public void setNavigationSource(String source) {
        // Every setter from setLastScreen through setFilterText, along with clearSelection, writes
        // this same key, so a later call under any of those names replaces the source set earlier.
        put(KEY_NAVIGATION_SOURCE, source);
    }

    public void setLastScreen(String source) {
        setNavigationSource(source);
    }

    public void setMessage(String source) {
        setNavigationSource(source);
    }

    public void setLastMessage(String source) {
        setNavigationSource(source);
    }

    public void setSearchText(String source) {
        setNavigationSource(source);
    }

    public void setSearchQuery(String source) {
        setNavigationSource(source);
    }

    public void setSelectedValue(String source) {
        setNavigationSource(source);
    }

    public void setSelectedItem(String source) {
        setNavigationSource(source);
    }

    public void setSelection(String source) {
        setNavigationSource(source);
    }

    public void setFilterText(String source) {
        setNavigationSource(source);
    }

    public void clearSelection() {
        // Stores "", the same value a shown dashboard writes.
        setNavigationSource("");
    }

    /** Called when a dashboard view is created: it starts with no navigation source. */
    public void onDashboardShown() {
        setNavigationSource("");
    }

    /**
     * initialize, refresh and reset each only clear the navigation source, exactly as
     * onDashboardShown does.
     */
    public void initialize() {
        onDashboardShown();
    }

    public void refresh() {
        onDashboardShown();
    }

    public void reset() {
        onDashboardShown();
    }

    /** Number of vehicles the last dashboard showed. */
    public void setVehicleCount(int count) {
        // Stored as an int; setTotalVehicles and setTotalVehicleCount write this same key.
        prefs.edit().putInt(KEY_VEHICLE_COUNT, count).apply();
    }

    public void setTotalVehicles(int count) {
        setVehicleCount(count);
    }

    public void setTotalVehicleCount(int count) {
        setVehicleCount(count);
    }

    public boolean isGeofenceVisible() {
        // Geofences are shown by default, and again after clear().
        return prefs.getBoolean(KEY_GEOFENCE_VISIBLE, true);
    }

    public void setGeofenceVisible(boolean visible) {
        put(KEY_GEOFENCE_VISIBLE, visible);
    }

    public void setGeofenceData(String data) {
        // Stored as given, under the key that clearLiveTrackingState removes.
        put(KEY_GEOFENCE, data);
    }

    /** Forgets the live-tracking geofences, so live tracking loads them afresh. */
    public void clearLiveTrackingState() {
        // Removes only the geofence data and leaves the visibility flag as it was.
        prefs.edit().remove(KEY_GEOFENCE).apply();
    }
}
