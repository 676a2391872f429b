/*
 * Collects what is needed to register a tracking device (reseller, company, branch, user, theme,
 * user group, vehicle, SIM, IMEI, device model, optional licence expiry, time zone and port
 * allocation) and sends it to the API as one insert request. onCreate wires the spinner adapters
 * and requests the form data and time zones. Spinner choices cascade: a reseller choice clears
 * companies, branches, users and groups, then refetches companies, device models and themes; a
 * real company choice clears branches and users, then fetches locations and users. The load
 * methods turn JSON array strings into spinner items. The ids picked along the way stay in fields
 * until onClick reads them once every save check passes.
 */
package com.taltator.flitrack.vts.main;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.adapters.PortAllocationAdapter;
import com.taltator.flitrack.vts.adapters.DeviceModelAdapter;
import com.taltator.flitrack.vts.adapters.SpinnerItemAdapter;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.LockableBottomSheetBehavior;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.radar.vts.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves as the listener for spinner selection, button clicks, device model suggestion
 * clicks, text changes and focus changes, so each handler has to tell its sources apart by view id
 * where it has more than one.
 */
public class AddDeviceActivity extends BaseActivity implements AdapterView
        .OnItemSelectedListener, View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, View.OnFocusChangeListener {

    AppCompatSpinner spReseller;

    AppCompatSpinner spCompany;

    AppCompatSpinner spBranch;

    AppCompatSpinner spTheme;

    AppCompatSpinner spUser;

    AppCompatSpinner spUserGroup;

    AppCompatSpinner spTimeZone;

    /**
     * The company and branch name boxes are read only when their spinner shows the Add New row,
     * which makes their panels visible.
     */
    PasswordEditText edCompany;

    PasswordEditText edBranch;

    PasswordEditText edLoginId;

    PasswordEditText edPassword;

    PasswordEditText edVehicleNumber;

    /**
     * Filled only when the vehicle licence box is checked. The save check reads its text, not the
     * expireDate field.
     */
    PasswordEditText edExpireDate;

    ViewGroup panelReseller;

    ViewGroup panelCompany;

    ViewGroup panelCompanyName;

    ViewGroup panelBranchName;

    ViewGroup panelExpireDate;

    AppCompatEditText edMobileNumber;

    AppCompatEditText edSimNumber;

    AppCompatEditText edImei;

    Button btnPort;

    Toolbar toolbar;

    ImageView imgBlur;

    /**
     * Toolbar and list inside the port specification bottom sheet.
     */
    Toolbar tbPortAllocation;

    RecyclerView rvPortAllocation;

    /**
     * Free-text box with suggestions. A typed value counts only if it matches a name picked from
     * the list, which onItemClick stores in deviceModelName.
     */
    AppCompatAutoCompleteTextView actDeviceModel;

    AppCompatCheckBox chVehicleLicence;

    AppCompatSpinner spVehicleModel;

    SpinnerItemAdapter timeZoneAdapter;
    DeviceModelAdapter deviceModelAdapter;
    PortAllocationAdapter portAllocationAdapter;
    /**
     * Starting date for the expiry picker. A new calendar replaces it when the licence box is
     * unchecked.
     */
    Calendar calendar;
    BottomSheetBehavior bottomSheetBehavior;
    SpinnerItemAdapter resellerAdapter, companyAdapter, userGroupAdapter;
    SpinnerItemAdapter branchAdapter, userAdapter, vehicleModelAdapter, themeAdapter;
    SimpleDateFormat dateFormat, dateTimeFormat;
    /**
     * Starts as the session's reseller and is replaced by the spinner choice, built as a string
     * from the int id. Picking Select therefore makes it "0". The company, device model, theme,
     * user and save requests all send it.
     */
    String resellerId;
    /**
     * The Select and Add New rows both carry id 0, so this is 0 unless a real company is chosen.
     */
    int companyId;
    /**
     * Int ids default to 0 until a spinner selection or a suggestion click sets them. Save sends
     * them as they stand.
     */
    private int branchId, userId, userGroupId, themeId, vehicleModelId,
            deviceModelId;
    /**
     * Reset to null when the licence box is unchecked and sent unchanged with the save request.
     */
    String expireDate;
    /**
     * Name of the last picked device model suggestion. Save and the port button both require the
     * typed text to equal it, so "GT0" typed after picking "GT06" is rejected.
     */
    private String deviceModelName = "";
    private Context context;
    String language = "en";
    /**
     * The port button refuses to open the sheet while this is empty. Emptying the device model
     * text clears it.
     */
    ArrayList<PortAllocationItem> portAllocationItems;

    /**
     * Sets up formats, the hidden bottom sheet, adapters and listeners, then starts the two
     * network loads. With no connection it closes right away, because the form cannot be filled
     * without that data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_activity);
        context = this;
        ButterKnife.bind(this);
        calendar = AppUtils.getCalendar(this);
        calendar = AppUtils.getCalendar(this);
        // Fixed pattern whose time part is always midnight, apart from the session-based display
        // format on the next line.
        dateTimeFormat = AppUtils.getDateFormat(this, "yyyy-MM-dd 00:00:00");
        dateFormat = AppUtils.getDateFormat(this, getSession().getDateFormat());
        // A peek height of 0 means a collapsed sheet is fully hidden, not shown as a strip.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id
                .view_port_specification));
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setBottomSheetCallback(new
                SheetStateCallback());
        tbPortAllocation.setTitle(getString(R.string.port_specification));
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.add_device));
        resellerAdapter = new SpinnerItemAdapter(this);
        branchAdapter = new SpinnerItemAdapter(this);
        companyAdapter = new SpinnerItemAdapter(this);
        themeAdapter = new SpinnerItemAdapter(this);
        userAdapter = new SpinnerItemAdapter(this);
        userGroupAdapter = new SpinnerItemAdapter(this);
        vehicleModelAdapter = new SpinnerItemAdapter(this);
        timeZoneAdapter = new SpinnerItemAdapter(this);
        deviceModelAdapter = new DeviceModelAdapter(this);
        portAllocationAdapter = new PortAllocationAdapter(this, false);
        portAllocationItems = new ArrayList<>();
        spReseller.setAdapter(resellerAdapter);
        spCompany.setAdapter(companyAdapter);
        spBranch.setAdapter(branchAdapter);
        spUser.setAdapter(userAdapter);
        spTheme.setAdapter(themeAdapter);
        spTimeZone.setAdapter(timeZoneAdapter);
        spUserGroup.setAdapter(userGroupAdapter);
        spVehicleModel.setAdapter(vehicleModelAdapter);
        // Suggestions appear after a single typed character.
        actDeviceModel.setThreshold(1);
        actDeviceModel.setAdapter(deviceModelAdapter);
        rvPortAllocation.setAdapter(portAllocationAdapter);
        // In this class only the save button is wired to onClick, so onClick only acts on that id.
        findViewById(R.id.btn_save).setOnClickListener(this);
        actDeviceModel.addTextChangedListener(this);
        actDeviceModel.setOnFocusChangeListener(this);
        Log.e("AddDevice", getSession().getResellerId() + "  : ResellerId");
        resellerId = getSession().getResellerId();
        // Shows a port count of 0 until ports are picked.
        updatePortButtonText(0);
        if (isInternetAvailable()) {
            showProgressDialog(true);
            // Fixed action and detail arguments request the initial form data. The result is
            // handled by DeviceFormDataCallback, which receives this activity.
            getApiService().getDeviceFormData("getGpsDeviceResellerDeviceModelVehicleModel", getSession().getUserId(),
                    getSession().getResellerId(), "Open", "1131", "Detail",
                    0, getSession().getProjectId()).enqueue(new
                    DeviceFormDataCallback(this));
            // Runs alongside the form data request and checks connectivity again on its own.
            loadTimeZones();
        } else {
            showToast(getString(R.string.no_internet));
            finish();
        }
    }

    /**
     * Sends the same location request that a real company choice makes in onItemSelected, keyed by
     * the current companyId.
     */
    private void loadLocations() {
        getApiService().getLocation("getLocation", companyId).enqueue(new LocationCallback(this));
    }

    /**
     * Replaces the suggestion list with the models in the JSON array. Unlike the spinners it adds
     * no Select row, because the user picks from typed suggestions.
     */
    void loadDeviceModels(String deviceModelsJson) {
        deviceModelAdapter.clearItems();
        ArrayList<AddDeviceSpinnerItem> spinnerItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(deviceModelsJson);
            // Clearing any typed text fires onTextChanged with an empty string, which also empties
            // the port list and resets the button count to 0. A name from the old model list
            // therefore cannot carry over.
            spinnerItems.clear();
            if (actDeviceModel.getText().length() > 0) {
                actDeviceModel.setText(null);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                spinnerItems.add(new AddDeviceSpinnerItem(object.getInt("DEVICEMODELID"),
                        object.getString("DEVICEMODEL")));
            }
            // Items are added only after the whole array parses. If parsing fails, the adapter
            // stays empty because it was cleared first.
            deviceModelAdapter.addItems(spinnerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the vehicle model spinner with a leading Select row (id 0), which save refuses. A
     * parse failure leaves the adapter empty, without even that row.
     */
    void loadVehicleModels(String vehicleModelsJson) {
        vehicleModelAdapter.clearItems();
        ArrayList<AddDeviceSpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new AddDeviceSpinnerItem(0, getResources().getString(R.string
                .select)));
        try {
            JSONArray jsonArray = new JSONArray(vehicleModelsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                spinnerItems.add(new AddDeviceSpinnerItem(object.getInt("VEHICLEMODELID"),
                        object.getString("VEHICLEMODEL")));
            }
            vehicleModelAdapter.addItems(spinnerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same theme request that a reseller choice makes, using the current resellerId.
     */
    private void loadThemes() {
        getApiService().getTheme("getVTSTheme", resellerId).enqueue(new ThemeCallback(this));
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1,
                                  int arg2, int arg3) {
    }

    /**
     * Back first collapses an open port sheet. Only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checking the box only reveals the date panel. Unchecking also wipes the chosen date and
     * replaces the calendar, so the next picker does not open on the old date.
     */
    void onChekedVehicleLicence(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            panelExpireDate.setVisibility(View.VISIBLE);
        } else {
            expireDate = null;
            edExpireDate.setText(null);
            panelExpireDate.setVisibility(View.GONE);
            calendar = AppUtils.getCalendar(this);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The checks run in form order inside one else-if chain, so only the first failing
            // check shows a message. Reseller and company are checked only while their panels are
            // visible. Branch, vehicle number, vehicle model, SIM, IMEI and device model are
            // always checked.
            if (view.getId() == R.id.btn_save) {
                // validateField reports its own error, so a failed check just stops here
                if (panelReseller.getVisibility() == View.VISIBLE && getSpinnerItemName(spReseller, spReseller.getSelectedItemPosition()).equals(getResources().getString(R.string.select))) {
                    AppUtils.showSnackbar(view, getString(R.string.select_reseller));
                } else if (panelCompany.getVisibility() == View.VISIBLE && getSpinnerItemName(spCompany, spCompany.getSelectedItemPosition()).equals(getResources().getString(R.string.select))) {
                    AppUtils.showSnackbar(view, getString(R.string.select_company));
                } else if (panelCompany.getVisibility() == View.VISIBLE && getSpinnerItemName(spCompany, spCompany.getSelectedItemPosition()).equals(getResources().getString(R.string.add_new)) && !AppUtils.validateField(edCompany, getString(R.string.enter_company_name), view)) {
                    // Example: company set to Add New with an empty name box; validateField fails
                    // and save stops here.
                    return;
                } else if (getSpinnerItemName(spBranch, spBranch.getSelectedItemPosition()).equals(getResources().getString(R.string.select))) {
                    AppUtils.showSnackbar(view, getString(R.string.select_branch));
                } else if (getSpinnerItemName(spBranch, spBranch.getSelectedItemPosition()).equals(getResources().getString(R.string.add_new)) && !AppUtils.validateField(edBranch, getString(R.string.enter_branch_name), view)) {
                    return;
                } else if (!AppUtils.validateField(edVehicleNumber, getString(R.string.enter_vehicle_number), view)) {
                    return;
                } else if (getSpinnerItemName(spVehicleModel, spVehicleModel.getSelectedItemPosition()).equals(getResources().getString(R.string.select))) {
                    AppUtils.showSnackbar(view, getString(R.string.select_vehicle_model));
                } else if (!AppUtils.validateField(edSimNumber, getString(R.string
                        .enter_valid_sim_number), view)) {
                    return;
                } else if (!AppUtils.validateField(edImei, getString(R.string
                        .enter_imei_number), view)) {
                    return;
                } else if (!AppUtils.validateField(actDeviceModel, getString(R.string
                        .select_device_model), view)) {
                    return;
                } else if (!deviceModelName.equals(actDeviceModel.getText().toString().trim())) {
                    AppUtils.showToast(context, getString(R.string.select_device_model));
                } else if (chVehicleLicence.isChecked() && edExpireDate.getText()
                        .toString().trim()
                        .equals("")) {
                    // With the licence box checked, an empty date box blocks save. When it is
                    // unchecked, expireDate is null and is sent that way.
                    showToast(getString(R.string.select_expire_date));
                } else {
                    // Names are read even when an existing company or branch was chosen, so they
                    // may be empty. The ids identify the existing entries.
                    String branchName = edBranch.getText().toString().trim(), companyName = edCompany.getText().toString().trim();
                    String loginId = edLoginId.getText().toString().trim();
                    String password = edPassword.getText().toString().trim();
                    String mobile = edMobileNumber.getText().toString().trim();
                    String vehicleNumber = edVehicleNumber.getText().toString().trim();
                    String simNumber = edSimNumber.getText().toString().trim();
                    String imeiNo = edImei.getText().toString().trim();
                    // The time zone is sent as the id of the selected adapter item, turned into a
                    // string.
                    String offSetId = String.valueOf(timeZoneAdapter.getItem(spTimeZone.getSelectedItemPosition()).getId());
                    if (isInternetAvailable()) {
                        showProgressDialog(true);
                        // Every id collected by onItemSelected and onItemClick goes out in one
                        // insert request, along with the selected ports. SaveDeviceCallback gets
                        // the result.
                        getApiService().addDevice("setAddDeviceData", resellerId, companyId, companyName, branchId, branchName,
                                userId, loginId, password, mobile,
                                themeId, userGroupId, vehicleNumber, vehicleModelId, simNumber
                                        , imeiNo
                                , deviceModelId, getSession().getAccountId(), expireDate,
                                portAllocationAdapter.getSelectedPorts(), offSetId,
                                "Insert", "1131", "Detail", 0, getSession().getProjectId())
                                .enqueue(new SaveDeviceCallback(this));
                    } else {
                        showNoInternetMessage();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the checks or request building is logged and swallowed, so the
            // screen stays open.
            e.printStackTrace();
            Log.e("e", e.getLocalizedMessage(), e);
        }
    }

    public void onClickCancel() {
        finish();
    }

    /**
     * Opens the date picker on the calendar's stored date. Calendar.MONTH is zero-based, as
     * DatePickerDialog expects, so it is passed without change.
     */
    void onClickExpireDate(View view) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new
                ExpireDateListener(
                this),
                year, month, day);
        // The dialog is its own listener for OK, so OK goes through the dialog's normal date-set
        // handling to ExpireDateListener. Cancel has no listener and only closes the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                datePickerDialog);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                (DialogInterface.OnClickListener) null);
        datePickerDialog.show();
    }

    /**
     * Dispatches by spinner id. Each case stores the chosen id and handles the Select and Add New
     * rows by name, because both carry id 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int
            position, long id) {
        switch (spinner.getId()) {
            case R.id.sp_branch:
                String spBranchName = branchAdapter.getItem(position).getName();
                branchId = branchAdapter.getItem(position).getId();
                // Select hides the new branch name box and Add New shows it.
                if (spBranchName.equalsIgnoreCase(getResources().getString(R.string.select))) {
                    panelBranchName.setVisibility(View.GONE);
                } else if (spBranchName.equalsIgnoreCase(getResources().getString(R.string
                        .add_new))) {
                    panelBranchName.setVisibility(View.VISIBLE);
                } else {
                    // A real branch loads its users, as a real company does; offline it is reset.
                    if (ConnectionUtils.isConnected(context)) {
                        loadUsers();
                    } else {
                    AppUtils.showToast(context, getString(R.string
                            .internet_connection_not_available));
                    spBranch.setSelection(0);
                    }
                }
                break;

            // Branches and users are reset before the choice is examined, so any company change
            // drops the stale branch and user lists.
            case R.id.sp_company:
                String companyName = companyAdapter.getItem(position).getName();
                companyId = companyAdapter.getItem(position).getId();
                branchAdapter.clearItems();
                userAdapter.resetItems();
                spBranch.setSelection(0);
                spUser.setSelection(0);

                if (companyName.equalsIgnoreCase(getResources().getString(R.string.select))) {
                    panelCompanyName.setVisibility(View.GONE);
                } else if (companyName.equalsIgnoreCase(getResources().getString(R.string
                        .add_new))) {
                    panelCompanyName.setVisibility(View.VISIBLE);
                } else {
                    panelCompanyName.setVisibility(View.GONE);
                    // A real company fetches its locations and users. Offline, the spinner falls
                    // back to position 0.
                    if (ConnectionUtils.isConnected(context)) {
                        getApiService().getLocation("getLocation", companyId).enqueue(new
                                LocationCallback(this));
                        loadUsers();
                    } else {
                        AppUtils.showToast(context, getString(R.string
                                .internet_connection_not_available));
                        spCompany.setSelection(0);
                    }
                }
                break;

            // A reseller change invalidates everything below it: companies, branches, users and
            // user groups are cleared first.
            case R.id.sp_reseller:
                resellerId = "" + resellerAdapter.getItem(position).getId();
                String resellerName = resellerAdapter.getItem(position).getName();
                branchAdapter.clearItems();
                userAdapter.resetItems();
                companyAdapter.clearItems();
                spBranch.setSelection(0);
                spUser.setSelection(0);
                spCompany.setSelection(0);
                userGroupAdapter.clearAll();
                // Any choice but Select triggers three requests: companies, device models and
                // themes.
                if (!resellerName.equals(getResources().getString(R.string.select))) {
                    if (ConnectionUtils.isConnected(context)) {
                        showProgressDialog(true);
                        getApiService().getCompany("getCompany", getSession().getUserId(), resellerId).enqueue(new
                                CompanyCallback(this));
                        showProgressDialog(true);
                        getApiService().getDeviceModels("getGPSDeviceModel", resellerId).enqueue(new
                                DeviceModelListCallback(this));
                        getApiService().getTheme("getVTSTheme", resellerId).enqueue(new
                                ThemeCallback(this));
                    } else {
                        AppUtils.showToast(context, getString(R.string
                                .internet_connection_not_available));
                        // Resetting to position 0 fires this handler again with Select, so
                        // resellerId becomes "0" and the dependent lists stay cleared.
                        spReseller.setSelection(0);
                    }
                }
                break;

            case R.id.sp_theme:
                themeId = themeAdapter.getItem(position).getId();
                break;

            case R.id.sp_user:
                String userName = userAdapter.getItem(position).getName();
                // The Select row maps to userId 0.
                if (userName.equalsIgnoreCase(getResources().getString(R.string.select))) {
                    userId = 0;
                } else {
                    userId = userAdapter.getItem(position).getId();
                }
                break;

            case R.id.sp_user_group:
                userGroupId = userGroupAdapter.getItem(position).getId();
                break;

            case R.id.sp_vehicle_model:
                vehicleModelId = vehicleModelAdapter.getItem(position).getId();
                break;
        }
    }

    /**
     * Reads resellerId, companyId and branchId at call time, so callers set those fields before
     * calling. Request errors thrown here are only logged.
     */
    final void loadUsers() {
        try {
            getApiService().getUsers("getUsers", resellerId, companyId,
                    branchId).enqueue(new
                    UsersCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Looks up the row name in the adapter that belongs to the spinner. Any spinner not listed
     * falls back to the vehicle model adapter, which is how save's vehicle model check gets its
     * name.
     */
    private String getSpinnerItemName(Spinner spinner, int position) {
        SpinnerItemAdapter adapter;
        switch (spinner.getId()) {
            case R.id.sp_branch:
                adapter = branchAdapter;
                break;
            case R.id.sp_company:
                adapter = companyAdapter;
                break;
            case R.id.sp_reseller:
                adapter = resellerAdapter;
                break;
            case R.id.sp_user:
                adapter = userAdapter;
                break;
            default:
                adapter = vehicleModelAdapter;
                break;
        }
        return adapter.getItem(position).getName();
    }

    /**
     * Selects the first item whose id is 0. In the company list that is Select, not Add New,
     * because Select is added first. If no item has id 0, the selection is left as it is.
     */
    void selectDefaultItem(Spinner spinner) {
        ArrayList<AddDeviceSpinnerItem> dataList = ((SpinnerItemAdapter) spinner.getAdapter()).getItems();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() == 0) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Adds Select and Add New rows, both with id 0, ahead of the parsed companies. The two are
     * told apart by name. Items go to the adapter only if the whole array parses.
     */
    void loadCompanies(String companiesJson) {
        ArrayList<AddDeviceSpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new AddDeviceSpinnerItem(0, getResources().getString(R.string
                .select)));
        spinnerItems.add(new AddDeviceSpinnerItem(0, getResources().getString(R.string
                .add_new)));
        try {
            JSONArray jsonArray = new JSONArray(companiesJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                spinnerItems.add(new AddDeviceSpinnerItem(object.getInt("COMPANYID"),
                        object.getString("COMPANYNAME")));
            }
            companyAdapter.addItems(spinnerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a count of 3 shows the port specification label followed by "(3)".
     */
    private void updatePortButtonText(int size) {
        btnPort.setText(getString(R.string.port_specification) + "(" + size + ")");
    }

    /**
     * Adds a Select row and the parsed resellers to the adapter. On a parse failure nothing is
     * added.
     */
    void loadResellers(String resellersJson) {
        ArrayList<AddDeviceSpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new AddDeviceSpinnerItem(0, getResources().getString(R.string
                .select)));
        try {
            JSONArray jsonArray = new JSONArray(resellersJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                spinnerItems.add(new AddDeviceSpinnerItem(object.getInt("RESELLERID"),
                        object.getString("RESELLERNAME")));
            }
            resellerAdapter.addItems(spinnerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The port button opens the sheet only after a valid model pick and once port data exists. The
     * two close controls collapse it and refresh the count shown on the button.
     */
    void onMyButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_port_allocation:
                if (!deviceModelName.equals(actDeviceModel.getText().toString().trim())) {
                    AppUtils.showToast(context, getString(R.string.select_device_model));
                } else if (portAllocationItems.size() == 0) {
                    AppUtils.showToast(context, getString(R.string.device_model_data_not_available));
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.img_select_port:
            case R.id.img_blur:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                updatePortButtonText(portAllocationAdapter.getSelectedPortCount());
                break;
            default:
                break;
        }
    }

    /**
     * Only an emptied box clears the port data. Partial edits keep it, but save and the port
     * button then reject the text mismatch.
     */
    @Override
    public void onTextChanged(CharSequence arg0, int arg1,
                              int arg2, int arg3) {
        if (arg0.toString().equals("")) {
            portAllocationAdapter.clearItems();
            portAllocationItems.clear();
            updatePortButtonText(0);
        }
    }

    /**
     * Posting defers the drop-down task until the view has finished handling the current event.
     */
    public boolean onTouchDeviceModel() {
        actDeviceModel.post(new ShowDropDownTask(this));
        return false;
    }

    /**
     * Fetches time zones on an IO thread and delivers them on the main thread to TimeZoneObserver.
     * Offline it only shows a message, unlike onCreate, which closes the screen.
     */
    public void loadTimeZones() {
        if (isInternetAvailable()) {
            getApiService().getTimeZones("getTimeZoneData").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                    TimeZoneObserver(this));
        } else showMessage(getString(R.string.no_internet));
    }

    /**
     * A suggestion pick records its id and name, hides the keyboard and requests that model's port
     * specification. The model id, as a string, is sent as the request value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isInternetAvailable()) {
            AddDeviceSpinnerItem item = deviceModelAdapter.getItem(position);
            deviceModelId = item.getId();
            actDeviceModel.setText(item.getName());
            // deviceModelName is set right after the text, so both hold the same name. Setting
            // non-empty text does not clear the port data in onTextChanged.
            deviceModelName = item.getName();
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(actDeviceModel.getWindowToken(), 0);
            String key = "GETPORTSPECIFICAION|" + deviceModelId + "|";
            String value = String.valueOf(deviceModelId);
            showProgressDialog(true);
            getApiService().getPortSpecification("getPortSpecification", value).enqueue(new
                    AddDevicePortSpecCallback
                    (this));
        } else {
            // Offline, the pick is undone. Clearing the text also clears any port data through
            // onTextChanged.
            actDeviceModel.setText(null);
            showNoInternetMessage();
        }
    }

    /**
     * Focus opens the suggestion list, even before the one-character threshold is reached.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            actDeviceModel.showDropDown();
        }
    }

    /**
     * Keeps the screen in step with the port sheet: collapsed restores the toolbar, hides the
     * overlay and refreshes the count; expanded hides the toolbar and shows the overlay. A drag
     * snaps back to expanded, so the sheet is closed only through back or the close controls.
     */
    private class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(View view, int state) {
            switch (state) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    toolbar.setVisibility(View.VISIBLE);
                    imgBlur.animate().alpha(0.4f).setDuration(250).start();
                    imgBlur.setVisibility(View.GONE);
                    updatePortButtonText(portAllocationAdapter.getSelectedPortCount());
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    toolbar.setVisibility(View.GONE);
                    imgBlur.animate().alpha(0.4f).setDuration(250).start();
                    imgBlur.setVisibility(View.VISIBLE);
                    // Locking is applied only when the layout supplied the lockable behaviour
                    // subclass.
                    if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
                        ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
                    }
                    break;
                case BottomSheetBehavior.STATE_DRAGGING:
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

    }
}
