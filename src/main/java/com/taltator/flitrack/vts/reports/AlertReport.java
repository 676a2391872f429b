/*
 * Shows a list of alerts for a date range, optionally for one vehicle whose id arrives in the
 * intent. onResume, the Apply button and pull-to-refresh all go through loadAlerts. It reads the
 * shared fromCalendar, toCalendar and vehicleId fields, empties the adapter and search box, and
 * enqueues a request. AlertReportCallback then turns each JSON row into an AlertDetailItem for the
 * adapter. Typing in the search box filters the rows already loaded, and tapping a row opens
 * AlertMap with that alert's details. initDateFields must run before any load because loadAlerts
 * formats both calendars with dateFormat.
 */
package com.taltator.flitrack.vts.reports;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.adapters.AlertListAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.AlertMap;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePickerDialog.SlideDatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.SecondaryLoadingDialog;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AlertReport extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True until the first response arrives. While it is true, onResume sends the "Open" request
     * with the session token.
     */
    private boolean firstLoad = true;
    /**
     * Read from the "openFromNotificationBar" extra. It decides whether onResume resets the dates
     * and whether Home also starts MainActivity.
     */
    private boolean openedFromNotification;

    private SlideDatePicker fromDateListener;
    private SlideDatePicker toDateListener;

    /**
     * The range sent with every request. initDateFields sets it; loadAlerts and validateDateRange
     * read it; the date pickers are seeded from it.
     */
    Calendar fromCalendar;
    Calendar toCalendar;
    /**
     * Fixed dd-MM-yyyy HH:mm:ss pattern used only for the dates sent to the server, independent of
     * the user's display format held in dateTimeFormat.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The session's date format and time format joined by a newline. initDateFields passes it
     * along with each calendar and its button.
     */
    SimpleDateFormat dateTimeFormat;
    private SecondaryLoadingDialog loadingDialog;
    private AlertListAdapter alertAdapter;

    Button fromDateButton;
    Button toDateButton;
    TextView noDataText;
    LinearLayout panelDateFromTo; // hidden when a vehicle id is passed in
    EditText edSearch; // text search over the alert list

    private ListView alertList;
    /**
     * Taken from the "vehicleId" intent extra on every resume and sent with each request as it is,
     * including when null.
     */
    private String vehicleId;
    private String vehicleNo;


    /**
     * Per-row scratch values rewritten for each row in AlertReportCallback; after a load they hold
     * the last row's values.
     */
    private String alertDate;
    private String alertType;
    private String location;
    private String category;
    private String connectedEntity;


    @Override
    public void onRefresh() {
        try {
            AppUtils.hideKeyboard(getApplicationContext(),edSearch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-to-refresh sends the request with view id "Reset". setRefreshing(false) runs right
        // after enqueueing, so progress shows through the loading dialog that loadAlerts opens,
        // not the swipe spinner.
        String accessToken = getSession().getAccessToken();
        if (isConnected()) {
            loadAlerts("Reset", "1212", "Overview", 0, accessToken);
        } else
            showNoConnection();
        swipeRefresh.setRefreshing(false);
    }


    //search
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Filters with the whole current text on every keystroke. When loadAlerts empties the
        // search box, that also arrives here as an empty sequence.
        alertAdapter.getFilter().filter(sequence.toString(), new AlertSearchFilterListener(this, sequence));

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_report);
        // Binding fills panelDateFromTo and edSearch; both are used later in this method and in
        // onResume, so it must come first.
        ButterKnife.bind(this);
        setupToolbar();
        setupViews();
        setToolbarTitle(getString(R.string.alerts));
        fromDateButton = findViewById(R.id.btnFromDate);
        toDateButton = findViewById(R.id.btnToDate);
        alertList = findViewById(R.id.alertListview);
        alertAdapter = new AlertListAdapter(this);
        alertList.setOnItemClickListener(this);
        noDataText = (TextView) findViewById(R.id.txtNodata);
        noDataText.setVisibility(View.GONE);
        alertList.setAdapter(alertAdapter);

        // A "Filter" request is sent only when validateDateRange accepts the range; a rejected
        // range shows its message and sends nothing.
        findViewById(R.id.btnApply).setOnClickListener(view -> {
            if (validateDateRange()) {
                try {
                    String accessToken = getSession().getAccessToken();
                    if (isConnected()) {
                        loadAlerts("Filter", "1212", "Overview", 0, accessToken);
                    } else
                        showNoConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // Shown here and dismissed by AlertReportCallback, or by onResume when there is no
        // connection.
        loadingDialog = new SecondaryLoadingDialog(this, R.style.CustomDialogTheme);
        loadingDialog.show();
        // Runs after the date buttons are looked up because both buttons are passed along with the
        // calendars. It also has to run before onResume's first loadAlerts.
        initDateFields();
        edSearch.addTextChangedListener(this);
        toDateListener = new ToDateSelectListener(this);
        fromDateListener = new FromDateSelectListener(this);

        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }

        // The screen closes when the session has a non-empty permission list that lacks "1212". A
        // null or empty list lets the user in. A user who came from a notification is sent to
        // MainActivity with the same flag set.
        openedFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);
        if (getSession().getPermissions() != null) {
            if (getSession().getPermissions().size() > 0 && !getSession().getPermissions().contains("1212")) {
                loadingDialog.dismiss();
                finish();
                if (openedFromNotification)
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("openFromNotificationBar", true));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both extras are read again on each resume, so a new intent's values take effect here.
        openedFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);
        vehicleId=getIntent().getStringExtra("vehicleId");
        if (vehicleId != null)
        {
            panelDateFromTo.setVisibility(View.GONE);
        }

        // Coming from a notification resets the range to the defaults that initDateFields builds.
        if (openedFromNotification)
            initDateFields();
        if (isConnected()) {
            if (firstLoad) {
                String accessToken = getSession().getAccessToken();
                if (isConnected()) {
                    loadAlerts("Open", "1212", "Overview", 0, accessToken);
                } else
                    showNoConnection();
            } else {
                // After the first response, later resumes reload with null view id, alert id,
                // alert mode and access token.
                loadAlerts(null, null, null, 0, null);
            }
        } else {
            // No request starts, so nothing else would dismiss the dialog shown in onCreate.
            loadingDialog.dismiss();
            showNoConnection();
        }

        try {
            // Clears all of this app's notifications on each resume; any exception is only logged.
            NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The from-calendar is moved to 00:00:00 of the day that AppUtils.getCalendar returned. The
     * to-calendar keeps the time getCalendar gave it.
     */
    private void initDateFields() {
        fromCalendar = AppUtils.getCalendar(this);
        toCalendar = AppUtils.getCalendar(this);
        dateFormat = AppUtils.getDateFormat(this, "dd-MM-yyyy HH:mm:ss");
        dateTimeFormat = AppUtils.getDateFormat(this, getSession().getDateFormat() + "\n" + getSession().getTimeFormat());
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);

        b.a.a.a.a_2.a(fromCalendar, dateTimeFormat, fromDateButton);
        b.a.a.a.a_2.a(toCalendar, dateTimeFormat, toDateButton);
    }

    /**
     * Bold is applied from start to end and the result replaces noDataText's text. start and end
     * must lie within data, or setSpan throws IndexOutOfBoundsException.
     */
    final void highlightText(String data, final int start, final int end) {
        final Spannable text = Spannable.Factory.getInstance().newSpannable(data);
        final StyleSpan style = new StyleSpan(Typeface.BOLD);
        b.a.a.a.a_2.a(Color.RED, text, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(style, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noDataText.setText(text, TextView.BufferType.SPANNABLE);
    }

    /** The toolbar's back arrow; Home is handled in onOptionsItemSelected. */
    void setupViews() {
        showBackButton();
    }


    /**
     * Every load shows the dialog, empties the adapter and clears the search box before the
     * request, so earlier rows and an earlier filter do not stay on screen. All callers here pass
     * page 0. fromCalendar, toCalendar and dateFormat must already be set by initDateFields.
     */
    private void loadAlerts(String viewId, String alertId, String alertMode, int pageNo, String accessToken) {
        loadingDialog.show();
        if (alertAdapter != null)
            alertAdapter.clearAlerts();

        String strFromDate = dateFormat.format(fromCalendar.getTime());
        String strToDate = dateFormat.format(toCalendar.getTime());
        edSearch.setText("");  // clear search field on submitting
        getApiService().getAlertReport("getAlertDashBoardData", getSession().getUserId(), strFromDate, strToDate
                , vehicleId, viewId, alertId, alertMode, pageNo, accessToken).enqueue(new AlertReportCallback());
    }


    @Override
    public void onClick(View v) {
        // Any view id other than the two date buttons returns before the builder or calendar is
        // touched, so their null starting values are never used.
        SlideDatePickerBuilder builder = null;
        Calendar calendar = null;

        switch (v.getId()) {
            case R.id.btnFromDate:
                builder = new SlideDatePickerBuilder(getSupportFragmentManager());
                builder.setListener(fromDateListener);
                calendar = fromCalendar;
                break;

            case R.id.btnToDate:
                builder = new SlideDatePickerBuilder(getSupportFragmentManager());
                builder.setListener(toDateListener);
                calendar = toCalendar;
                break;

            default:
                return;
        }
        // The picker opens on the chosen calendar's current value and is limited to the range from
        // AppUtils.getMinDate up to the time that getCalendar returns.
        builder.setInitialDate(calendar.getTime());
        builder.setTheme(1);
        builder.setMinDate(AppUtils.getMinDate(this));
        builder.setMaxDate(AppUtils.getCalendar(this).getTime());
        builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
        builder.build().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current, possibly filtered, items. The item's ignition
        // type is sent under the "alerttype" key.
        AlertDetailItem itemObject = (AlertDetailItem) alertAdapter.getItem(position);
        Intent i = new Intent(getApplicationContext(), AlertMap.class);
        i.putExtra("Lat", itemObject.getLAT());
        i.putExtra("Lon", itemObject.getLON());
        i.putExtra("VehicleNo", itemObject.getVehicle_number());
        i.putExtra("alerttype", itemObject.getIgnition_type());
        i.putExtra("Location", itemObject.getLocation());
        i.putExtra("alertdatetime", itemObject.getAlert_datetime());
        i.putExtra("connectedentity",itemObject.getConnected_entity());
        startActivity(i);
    }


    private class AlertReportCallback implements Callback<c_2> {
        @Override
        public void onResponse(Call<c_2> call, Response<c_2> response) {
            try {
                // Cleared on any response, including an error body, so onResume will not send
                // "Open" again after this.
                firstLoad = false;
                getSession().setLastMessage("");
                loadingDialog.dismiss();
                int i;
                c_2 responseParent = response.body();
                // Restores the default text each time, since highlightText can replace it.
                noDataText.setText(getString(R.string.no_data));
                try {
                    AppUtils.hideKeyboard(getApplicationContext(),edSearch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseParent != null) {
                    // Rows are rebuilt only when the body's field a equals "SUCCESS"; any other
                    // value shows the server error.
                    if (responseParent.a.equals("SUCCESS")) {
                        alertAdapter.clearAlerts();
                        if (responseParent.b.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                            ArrayList<AlertDetailItem> arlOpenAlerts = new ArrayList<>();

                            for (i = 0; i < responseParent.b.size(); i++) {
                                JsonObject object = responseParent.b.get(i);
                                // Each row must contain every key read here. A missing key makes
                                // get return null, and the next call throws. The outer catch then
                                // shows the server error, and the adapter stays empty because it
                                // was already cleared.
                                vehicleNo = object.get("VEHICLENO").getAsString();
                                alertDate = object.get("ALERTDATE").getAsString();
                                alertType = object.get("ALERT").getAsString();
                                location = object.get("LOCATION").getAsString();
                                category = object.get("CATEGORY").getAsString();
                                connectedEntity = object.get("CONNECTEDENTITY").getAsString();
                                double lattitude=object.get("LAT").getAsDouble();
                                double longitude=object.get("LON").getAsDouble();
                                AlertDetailItem alertItem = new AlertDetailItem(vehicleNo, alertDate, alertType, location, category,lattitude,longitude,connectedEntity);
                                arlOpenAlerts.add(alertItem);
                            }
                            alertAdapter.setAlerts(arlOpenAlerts);

                        } else
                            noDataText.setVisibility(View.VISIBLE);

                    } else {
                        showError(getString(R.string.oops_something_wrong_server));
                    }
                } else {
                    showError(getString(R.string.oops_something_wrong_server));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError(getString(R.string.oops_something_wrong_server));
            }
        }

        @Override
        public void onFailure(Call<c_2> call, Throwable t) {
            // firstLoad stays true on failure, so the next resume repeats the "Open" request.
            loadingDialog.dismiss();
            showError(getString(R.string.oops_something_wrong_server));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home always goes on to super. Only for a screen opened from a notification does it also
        // start MainActivity with the flag.
        if (item.getItemId() == android.R.id.home && openedFromNotification) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("openFromNotificationBar", true));
            AppUtils.hideKeyboard(this, edSearch);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The checks use integer division, which truncates toward zero. A to-date 30 seconds before
     * the from-date gives diffMinutes 0 and passes. An 8-day-1-hour span gives diffInDays 8 and is
     * rejected. A 7-day-23-hour span gives 7 and passes.
     */
    public boolean validateDateRange() {
        long fromDateMillis = fromCalendar.getTimeInMillis();
        long toDateMillis = toCalendar.getTimeInMillis();

        long diff = toDateMillis - fromDateMillis;
        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffInDays = diff / (1000 * 60 * 60 * 24);

        // -1 means no error. Otherwise it holds the string resource shown to the user.
        int msg = -1;

        if (diffMinutes < 0) {
            msg = R.string.to_date_must_be_grater_then_from_date;
        } else if (diffInDays > 7) {
            msg = R.string.date_difference_not_allow_more_then_seven_day;
        }

        if (msg != -1) {
            showMessage(getString(msg));
            return false;
        }

        return true;
    }


}
