/*
 * Runs the settings screen, where each row opens a dialog, opens another screen, or writes a
 * stored preference. onCreate builds the port, alert, map-setting and start-up dialogs once. It
 * then shows or hides rows according to the rights codes copied into AppConstants.userRights. The
 * click handler only shows those prebuilt dialogs or opens activities, while the language and
 * change-password dialogs are rebuilt on each use. Switch and checkbox changes go through one
 * onCheckedChanged that writes the preference for that view id, and a start-up choice becomes a
 * rights code sent through saveMobileSetting. A Room LiveData observer copies the parked-vehicle
 * table into preferences and starts or stops ParkingService to match it.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltator.flitrack.vts.adapters.AppLanguageAdapter;
import com.taltator.flitrack.vts.adapters.PortSettingAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.parkingmode.ParkingMapActivity;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.roomdatabase.model.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.model.ParkedVehicle;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.flitrack.vts.widgets.drag.DragStartListener;
import com.taltator.flitrack.vts.widgets.drag.PortItemTouchCallback;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so this one activity receives switch, click, radio-group and
 * drag events. Each handler branches on the view id it is given.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, DragStartListener {


    @BindView(R.id.vg_language)
    ViewGroup vgLanguage;
    /**
     * Set to this activity in onCreate and used to inflate dialog layouts, so it is only usable
     * after onCreate has run.
     */
    Context context;
    @BindView(R.id.line_map_settings)
    View lineMapSettings;
    @BindView(R.id.line_start_up)
    View lineStartUp;
    @BindView(R.id.line_permission)
    View linePermission;
    @BindView(R.id.panelPermission)
    RelativeLayout panelPermission;
    @BindView(R.id.line_support_contact)
    View lineSupportContact;
    @BindView(R.id.panelSupportContact)
    RelativeLayout panelSupportContact;
    String language = "en";
    AppLanguageAdapter languageAdapter;
    PortSettingAdapter portAdapter;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    /**
     * Assigned by showChangePasswordDialog, so it stays null until that dialog is first opened;
     * the chShowPassword branch and submitPasswordChange read it.
     */
    PasswordEditText oldPassword;

    private AppCompatRadioButton dashboardRadio;
    private AppCompatRadioButton liveTrackingRadio;
    private AppCompatRadioButton statusRadio;
    /**
     * Rights code that the start-up dialog's Save button sends. It is updated only by the
     * RadioGroup callback and stays "0" until a radio actually changes.
     */
    String startUpScreen = "0";
    @BindView(R.id.view_change_pwd)
    View viewChangePwd;
    AlertDialog languageDialog, changePasswordDialog, alertDialog, portDialog, startUpDialog;
    AlertDialog deactivateDialog;
    private PasswordEditText newPassword;
    private PasswordEditText retypePassword;
    private AlertDialog mapSettingDialog;
    private SwitchCompat deactivateSwitch, soundSwitch, customNotificationSwitch,
            notificationSwitch, vibrateSwitch;
    private AlertDialog.Builder changePasswordBuilder, portDialogBuilder;
    private ViewGroup mapSettingView, alertButton;
    @BindView(R.id.panel_parking)
    RelativeLayout panelParking;

    /**
     * Created in buildPortDialog and used by startDrag.
     */
    private ItemTouchHelper itemTouchHelper;
    TextView ringtoneText;
    ConstraintLayout changeNotificationLayout;

    /**
     * The switches in the alert dialog, the traffic checkbox and the show-password checkbox all
     * share this listener. A setChecked made here on another shared switch re-enters this method
     * when it changes that switch's state.
     */
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean b) {
        switch (btn.getId()) {
            case R.id.swDeactivate:
                // Only checking the switch opens the confirmation; unchecking does nothing for
                // this id.
                if (b) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.disconnect);
                    builder.setMessage(R.string.are_you_want_to_dicconnect);
                    builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                        showProgressDialog(true);
                        try {
                            // Sends the logout action, and LogoutCallback receives this activity
                            // to handle the response. An exception while building the call is only
                            // printed.
                            getApiService().sendUserAction("doLogout", getAppPreference().getLoginId(), "VTS", getAppPreference().getDeviceToken(), "Logout",
                                    "0", "Overview", 0, getAppPreference().getProjectId()).enqueue(new LogoutCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    builder.setNegativeButton(R.string.no, (dialog, which) -> {
                        dialog.dismiss();
                        // Unchecking re-enters onCheckedChanged with b false, which does nothing
                        // for this id, so the switch simply returns to off without another dialog.
                        deactivateSwitch.setChecked(false);
                    });
                    deactivateDialog = builder.create();
                    deactivateDialog.show();
                }
                break;
            case R.id.swSound:
                if (b) {
                    getAppPreference().setSoundEnabled(true);
                } else {
                    getAppPreference().setSoundEnabled(false);
                }
                break;
            case R.id.swVibrate:
                if (b) {
                    getAppPreference().setVibrateEnabled(true);
                } else {
                    getAppPreference().setVibrateEnabled(false);
                }
                break;
            case R.id.swNotification:
                // Because the child switches share this listener, each setChecked that changes a
                // state also runs their cases. For example, turning notifications off stores false
                // for sound, vibrate and custom notification, and it hides the ringtone row.
                if (b) {
                    soundSwitch.setEnabled(true);
                    vibrateSwitch.setEnabled(true);
                    customNotificationSwitch.setEnabled(true);
                    soundSwitch.setChecked(true);
                    vibrateSwitch.setChecked(true);
                    customNotificationSwitch.setChecked(true);
                } else {
                    soundSwitch.setEnabled(false);
                    vibrateSwitch.setEnabled(false);
                    customNotificationSwitch.setEnabled(false);
                    soundSwitch.setChecked(false);
                    vibrateSwitch.setChecked(false);
                    customNotificationSwitch.setChecked(false);
                }
                getAppPreference().setNotificationEnabled(b);
                break;
            case R.id.swCustomNotification:
                // The ringtone picker row is shown only while custom notification is on.
                getAppPreference().setCustomNotification(b);
                if (b) {
                    changeNotificationLayout.setVisibility(View.VISIBLE);
                } else {
                    changeNotificationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.chk_traffic:
                getAppPreference().setTrafficEnabled(b);
                break;
            // Switches all three fields between masked and plain text. The fields are the ones
            // from the most recently built change-password dialog.
            case R.id.chShowPassword:
                if (!b) {
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    retypePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    retypePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * Reads the selected language code, applies it as the default Locale and the resource
     * configuration, and saves it. It then finishes this activity and MainActivity and opens
     * LoginActivity, so screens are recreated under the new locale. If updating resources fails, a
     * toast is shown but the code is still saved and the restart still happens.
     */
    final void applyLanguage() {
        try {
            Context context = this.context;
            String language = this.languageAdapter.getSelectedLanguage();
            try {
                Resources resources = context.getResources();

                Configuration configuration = resources.getConfiguration();
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(context, "Error in Language Change.");
            }

            getAppPreference().setAppLanguage(languageAdapter.getSelectedLanguage());
            finish();
            // MainActivity.instance is a static reference. Finishing it here means LoginActivity
            // opens in place of both screens.
            MainActivity.instance.finish();
            openActivity(LoginActivity.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a new language dialog and adapter on each call. Apply and Cancel get null listeners
     * here, so their behaviour comes from LanguageDialogShowListener, which receives this
     * activity.
     */
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_language, null);
        builder.setCancelable(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        languageAdapter = new AppLanguageAdapter(this);
        recyclerView.setAdapter(languageAdapter);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.apply, null);
        builder.setView(view);
        languageDialog = builder.create();
        languageDialog.setOnShowListener(new LanguageDialogShowListener(this));
        languageDialog.setTitle(getString(R.string.language));
        languageDialog.show();
    }

    @OnClick(R.id.vg_language)
    public void onClickLanguage() {
        showLanguageDialog();
    }

    /**
     * Builds the port dialog once, around the shared portAdapter, with PortItemTouchCallback
     * handling drag through an ItemTouchHelper. The Apply and Cancel actions are set by
     * PortDialogShowListener when the dialog is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void buildPortDialog() {
        try {
            portDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting, null);
            portDialogBuilder.setPositiveButton(R.string.apply, null);
            portDialogBuilder.setNegativeButton(R.string.cancel, null);
            portDialogBuilder.setView(view);
            portDialogBuilder.setCancelable(false);
            portDialogBuilder.setTitle(getString(R.string.settings));
            RecyclerView recyclerView = view.findViewById(R.id.rv_ports);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(portAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            PortItemTouchCallback callback = new PortItemTouchCallback(portAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            // The port note stays visible only when the rights list contains "1243".
            if (!AppConstants.userRights.contains("1243"))
                view.findViewById(R.id.tv_port_note).setVisibility(View.GONE);
            portDialog = portDialogBuilder.create();
            portDialog.setOnShowListener(new PortDialogShowListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cases that show a dialog, or that bail out offline, return at once. Cases that pick an
     * activity break to the openActivity call at the end. Any id not listed is ignored.
     */
    @Override
    public void onClick(View view) {
        Class intentClass;
        switch (view.getId()) {
            case R.id.vg_map_Setting:
                mapSettingDialog.show();
                return;
            case R.id.lay_change_notification:
                // Preselects the device's current default notification sound in the picker.
                Uri currentRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRingtoneUri);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                // The picked ringtone is handled in onActivityResult
                startActivityForResult(intent, 999);
                return;
            case R.id.panelSupportContact:
                // Support contact needs a connection; offline, only the no-internet message is
                // shown.
                if (isInternetAvailable()) {
                    intentClass = SupportContactActivity.class;
                } else {
                    showNoInternetMessage();
                    return;
                }
                break;
            case R.id.panel_parking:

                if (isInternetAvailable())
                {
                    // The flag is set only on this path, just before ParkingMapActivity is opened.
                    AppConstants.parkingFromSettings=true;
                    intentClass = ParkingMapActivity.class;
                }
                else {
                    showNoInternetMessage();
                    return;
                }
                break;
            case R.id.tvPort:
                // Reloads the adapter from the saved port settings before every show, so the list
                // starts from the stored order each time.
                portAdapter.setPortSettings(getAppPreference().getPortSettings());
                portDialog.show();
                return;
            case R.id.panelPermission:
                intentClass = PermissionActivity.class;
                break;
            case R.id.tvChangePass:
                showChangePasswordDialog();
                return;
            case R.id.tvAlert:
                // Listeners are detached while the switches are set from the saved preferences
                soundSwitch.setOnCheckedChangeListener(null);
                vibrateSwitch.setOnCheckedChangeListener(null);
                notificationSwitch.setOnCheckedChangeListener(null);
                customNotificationSwitch.setOnCheckedChangeListener(null);
                // The dialog is shown first, and the switches are brought into line with the saved
                // preferences while it is visible.
                alertDialog.show();
                // A null stored value falls back to the system default notification URI; otherwise
                // the stored string is parsed.
                Uri ringtoneUri = getAppPreference().getRingtoneUri() == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(getAppPreference().getRingtoneUri());
                Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
                // The label is left empty when no ringtone can be resolved for the URI.
                ringtoneText.setText(ringtone == null ? "" : ringtone.getTitle(this));
                if (getAppPreference().isCustomNotification()) {
                    customNotificationSwitch.setChecked(true);
                    changeNotificationLayout.setVisibility(View.VISIBLE);
                } else {
                    customNotificationSwitch.setChecked(false);
                    changeNotificationLayout.setVisibility(View.GONE);
                }
                if (getAppPreference().isSoundEnabled()) {
                    soundSwitch.setChecked(true);
                } else {
                    soundSwitch.setChecked(false);
                }
                if (getAppPreference().isVibrateEnabled()) {
                    vibrateSwitch.setChecked(true);
                } else {
                    vibrateSwitch.setChecked(false);
                }
                if (getAppPreference().isNotificationEnabled()) {
                    notificationSwitch.setChecked(true);
                } else {
                    // With the listeners detached, these setChecked(false) calls change only what
                    // is displayed. The stored sound, vibrate and custom-notification values are
                    // not overwritten.
                    soundSwitch.setEnabled(false);
                    vibrateSwitch.setEnabled(false);
                    soundSwitch.setChecked(false);
                    vibrateSwitch.setChecked(false);
                    notificationSwitch.setChecked(false);
                    customNotificationSwitch.setChecked(false);
                    customNotificationSwitch.setEnabled(false);
                    changeNotificationLayout.setVisibility(View.GONE);
                }
                // Listeners are reattached only after syncing, so later toggles by the user are
                // saved again.
                soundSwitch.setOnCheckedChangeListener(this);
                vibrateSwitch.setOnCheckedChangeListener(this);
                notificationSwitch.setOnCheckedChangeListener(this);
                customNotificationSwitch.setOnCheckedChangeListener(this);
                // Clicks on the picker row come back into this method through the
                // lay_change_notification case.
                changeNotificationLayout.setOnClickListener(this);
                return;
            case R.id.tvStartUp:
                // Adding "" to the int turns it into a string for the contains check. A saved code
                // that is not in the rights list is reset before the radios are chosen.
                if (!AppConstants.userRights.contains("" + getAppPreference().getStartupScreen())) {
                    getAppPreference().resetStartupScreen();
                }
                // For a stored value of 1, the first radio the rights allow is checked: the
                // dashboard codes come first, then "1243", then "1475" or "2032". For example,
                // rights holding "1243" and "1475" but no dashboard code check the status radio.
                if (getAppPreference().getStartupScreen() == 1) {
                    if (AppConstants.userRights.contains("1258") || AppConstants.userRights.contains("1694") || AppConstants.userRights.contains("1697")
                            || AppConstants.userRights.contains("1749")) {
                        dashboardRadio.setChecked(true);
                    } else if (AppConstants.userRights.contains("1243")) {
                        statusRadio.setChecked(true);
                    } else if (AppConstants.userRights.contains("1475") || AppConstants.userRights.contains("2032")) {
                        liveTrackingRadio.setChecked(true);
                    }
                } else switch ("" + getAppPreference().getStartupScreen()) {
                    // Any other stored code checks the radio that matches it; an unknown code
                    // leaves the radios as they were.
                    case "1694":
                    case "1258":
                    case "1697":
                    case "1749":
                        dashboardRadio.setChecked(true);
                        break;
                    case "1243":
                        statusRadio.setChecked(true);
                        break;
                    case "1475":
                    case "2032":
                        liveTrackingRadio.setChecked(true);
                        break;
                }
                // Each setChecked above fires the RadioGroup listener, which sets startUpScreen,
                // so Save sends the shown choice even if the user changes nothing. A radio that is
                // already checked fires no event, and startUpScreen then keeps its earlier value.
                startUpDialog.show();
                return;
            default:
                return;
        }
        // Reached only by the cases that break out of the switch with intentClass set.
        openActivity(intentClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // context must be set before any build method, because they inflate through it.
        context = SettingActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings);
        }
        // Created before buildPortDialog, which attaches this adapter to the dialog's list.
        portAdapter = new PortSettingAdapter(this, this);
        deactivateSwitch = findViewById(R.id.swDeactivate);
        ViewGroup vgChangePwd = findViewById(R.id.tvChangePass);
        deactivateSwitch.setOnCheckedChangeListener(this);
        vgChangePwd.setOnClickListener(this);
        ViewGroup vgStartUp = findViewById(R.id.tvStartUp);
        mapSettingView = findViewById(R.id.vg_map_Setting);
        vgStartUp.setOnClickListener(this);
        ViewGroup vgPort = findViewById(R.id.tvPort);
        vgPort.setOnClickListener(this);
        // The language row and the map-settings divider start hidden here.
        vgLanguage.setVisibility(View.GONE);
        lineMapSettings.setVisibility(View.GONE);

        alertButton = findViewById(R.id.tvAlert);
        alertButton.setOnClickListener(this);
        panelPermission.setOnClickListener(this);
        // Runtime permissions exist from API 23, so the permission panel is shown only from that
        // level up.
        if (Build.VERSION.SDK_INT < 23) {
            panelPermission.setVisibility(View.GONE);
            linePermission.setVisibility(View.GONE);
        } else {
            panelPermission.setVisibility(View.VISIBLE);
            linePermission.setVisibility(View.VISIBLE);
        }
        // The support contact row appears only when the stored mode equals 2.
        if (getAppPreference().getSupportContactMode() == 2) {
            panelSupportContact.setVisibility(View.VISIBLE);
            lineSupportContact.setVisibility(View.VISIBLE);
        } else {
            panelSupportContact.setVisibility(View.GONE);
            lineSupportContact.setVisibility(View.GONE);
        }
        // This preference sets the starting visibility; the rights check further down can hide the
        // row again.
        if (getAppPreference().isPasswordChangeHidden()) {
            vgChangePwd.setVisibility(View.GONE);
            viewChangePwd.setVisibility(View.GONE);
        } else {
            vgChangePwd.setVisibility(View.VISIBLE);
            viewChangePwd.setVisibility(View.VISIBLE);
        }
        panelSupportContact.setOnClickListener(this);
        panelParking.setOnClickListener(this);
        try {
            // Copies the stored rights into the shared static list. Every later step, including
            // the dialog builders, reads that list, so the copy must come first.
            AppConstants.userRights = new ArrayList<>(getAppPreference().getUserRights());
            findViewById(R.id.vg_map_Setting).setOnClickListener(this);
            // The dialogs are built here once; the click handlers only show them. buildAlertDialog
            // and buildStartUpDialog must run before their handlers and before
            // applyFeatureVisibility, which use the views they assign.
            buildPortDialog();
            buildAlertDialog();
            buildMapSettingDialog();
            buildStartUpDialog();
            // statusRadio exists from here on
            if (getAppPreference().getAppPackage().equalsIgnoreCase("com.taltator.tracknovate.vts") && getAppPreference().getUserGroup() == 100) {
                // When the app package and user group match the checked values, the status option
                // is removed from the start-up dialog.
                statusRadio.setVisibility(View.GONE);
            }
            // Without "1824" the change-password row is hidden, even when the preference above
            // made it visible.
            if (!AppConstants.userRights.contains("1824"))
                vgChangePwd.setVisibility(View.GONE);
            // The start-up row appears when any of these six codes is present.
            if (AppConstants.userRights.contains("1258") || AppConstants.userRights.contains("1694") || AppConstants.userRights.contains("1697") || AppConstants.userRights.contains("1749") || AppConstants.userRights.contains("1475") || AppConstants.userRights.contains("1243")) {
                vgStartUp.setVisibility(View.VISIBLE);
                lineStartUp.setVisibility(View.VISIBLE);
            } else {
                vgStartUp.setVisibility(View.GONE);
                lineStartUp.setVisibility(View.GONE);
            }
            // Runs after the dialogs are built, because it changes the radios and mapSettingView
            // that those builders assign.
            applyFeatureVisibility();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("rrrrrrrrrrrrrr", e.getMessage());
        }


        // The version label is built from a fixed literal.
        tvAppVersion.setText(("V" + " " + "2.6.13"));

        Log.e("setting", savedInstanceState + "\nsize="+AppConstants.userRights.size());
        ParkingDao parkingDao = getDatabase().getParkingDao();
        // The observer is tied to this activity's lifecycle and runs on each change to the
        // parked-vehicle table while the activity is active.
        parkingDao.getParkedVehicles().observe(this, vehicles ->
        {
            // A non-empty list is mirrored into preferences as a list of ids and a JSON array
            // string. Each element has object_id, lat and lon as strings, plus imei_no.
            if (vehicles != null && vehicles.size() > 0) {
                ArrayList<String> ids = new ArrayList<>();
                JSONArray array = new JSONArray();
                try {
                    for (ParkedVehicle vehicle : vehicles) {
                        ids.add(String.valueOf(vehicle.getObjectId()));
                        JSONObject object = new JSONObject();
                        object.put("object_id", String.valueOf(vehicle.getObjectId()));
                        object.put("lat", String.valueOf(vehicle.getLat()));
                        object.put("lon", String.valueOf(vehicle.getLon()));
                        object.put("imei_no", vehicle.getImei());
                        array.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getAppPreference().setParkedObjectIds(ids);
                getAppPreference().setParkedObjects(array.toString());
                getAppPreference().setParkingEnabled(true);
                // Keep the parking service running while vehicles are parked
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, ParkingService.class));
                }else
                {
                    startService(new Intent(this, ParkingService.class));

                }
            }else
            {
                // On a null or empty list, clearing happens only if parking was enabled. When
                // parking is already off, an empty table changes nothing.
                if(getAppPreference().isParkingEnabled())
                {
                    getAppPreference().getParkedObjectIds().clear();
                    getAppPreference().setParkedObjects(null);
                stopService(new Intent(this, ParkingService.class));
                getAppPreference().setParkingEnabled(false);

                }
            }
        });
        getAppPreference().setLastScreen("");
    }

    /**
     * Checks run in order, and the first one that fails sets the message shown at the end. Only
     * the old password is trimmed before its empty check. A new password of only spaces passes its
     * own empty check, matches a retyped blank after trimming, and is then rejected by the space
     * check.
     */
    public void submitPasswordChange() {
        String message = "";
        if (oldPassword.getText().toString().trim().equals("")) {
            message = getString(R.string.please_enter_old_password);
        } else if (newPassword.getText().toString().equals("")) {
            message = getString(R.string.please_enter_new_password);
        } else if (retypePassword.getText().toString().equals("")) {
            message = getString(R.string.please_retype_new_password);
        } else if (!newPassword.getText().toString().trim().equals(retypePassword.getText().toString().trim())) {
            message = getString(R.string.retype_password_doesn_match);
        } else if (newPassword.getText().toString().contains(" ") || retypePassword.getText().toString().contains(" ")) {
            message = getString(R.string.space_not_allowed_in_password);
        } else {
            try {
                AppUtils.hideKeyboard(context, oldPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isInternetAvailable()) {
                String oldPass = oldPassword.getText().toString().trim();
                // The password sent is taken from the retype field, which by now equals the new
                // one after trimming.
                String newPass = retypePassword.getText().toString().trim();
                try {

                    showProgressDialog(true);
                    // The response is handled by PasswordChangeCallback, which receives this
                    // activity.
                    getApiService().changePassword("changePassword", getAppPreference().getUserId(), getAppPreference().getUserName(), oldPass, newPass, "Update", "0", "Detail", getAppPreference().getUserId(), getAppPreference().getProjectId()).enqueue(new PasswordChangeCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showNoInternetMessage();
            }
            // This return skips showMessage, so a message appears only when one of the checks
            // above failed.
            return;
        }
        showMessage(message);
    }

    /**
     * Hides start-up options and rows that the current rights do not allow. It needs the radios
     * and mapSettingView from the build methods.
     */
    private void applyFeatureVisibility() {
        try {
            if (AppConstants.userRights.contains("1258") || AppConstants.userRights.contains("1694") || AppConstants.userRights.contains("1697") || AppConstants.userRights.contains("1749")) {
                dashboardRadio.setVisibility(View.VISIBLE);
            } else {
                dashboardRadio.setVisibility(View.GONE);
            }
            // The port row and view_alert stay visible only with "1243" or "1475".
            if (!AppConstants.userRights.contains("1243") && !AppConstants.userRights.contains("1475")) {
                statusRadio.setVisibility(View.GONE);
                findViewById(R.id.tvPort).setVisibility(View.GONE);
                findViewById(R.id.view_alert).setVisibility(View.GONE);
            }
            // Only "1475" keeps the live-tracking radio and the map-settings row, so rights with
            // "2032" alone hide them.
            if (!AppConstants.userRights.contains("1475")) {
                liveTrackingRadio.setVisibility(View.GONE);
                mapSettingView.setVisibility(View.GONE);
                lineMapSettings.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress, then sends the key and value as a setMobilesetting action, with trackSetting
     * in the sixth argument. MobileSettingCallback receives this activity and settingKey to handle
     * the reply.
     */
    final void saveMobileSetting(String settingKey, String settingValue, String trackSetting) {
        try {
            showProgressDialog(true);
            getApiService().sendUserAction("setMobilesetting", getAppPreference().getUserId(), settingKey, settingValue, "Update",
                    trackSetting, "Detail", getAppPreference().getUserId(), getAppPreference().getProjectId()).enqueue(
                    new MobileSettingCallback(this, settingKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call inflates a new dialog and replaces the three password field references. The
     * in-layout save and cancel buttons get this activity as their click listener, and the
     * dialog's own buttons are set by PasswordDialogShowListener.
     */
    public void showChangePasswordDialog() {
        try {
            changePasswordBuilder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
            changePasswordBuilder.setPositiveButton(R.string.apply, null);
            changePasswordBuilder.setNegativeButton(R.string.cancel, null);
            changePasswordBuilder.setView(view);
            changePasswordBuilder.setCancelable(false);
            oldPassword = view.findViewById(R.id.txtOldPass);
            newPassword = view.findViewById(R.id.txtNewPass);
            retypePassword = view.findViewById(R.id.reyTypeNewPass);
            Button savePassword = view.findViewById(R.id.btnSavePass);
            Button cancelPassword = view.findViewById(R.id.btnCanPass);
            AppCompatCheckBox chShowPassword = view.findViewById(R.id.chShowPassword);
            chShowPassword.setOnCheckedChangeListener(this);
            savePassword.setOnClickListener(this);
            cancelPassword.setOnClickListener(this);
            changePasswordDialog = changePasswordBuilder.create();
            if (oldPassword.length() > 0 || retypePassword.length() > 0 || newPassword.length() > 0) {
                oldPassword.setCursorVisible(true);
                oldPassword.setText("");
                newPassword.setText("");
                retypePassword.setText("");
            }
            changePasswordDialog.setOnShowListener(new PasswordDialogShowListener(this));
            changePasswordDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the alert dialog's switches, ringtone label and picker row in fields. No checked
     * listeners are attached here; the tvAlert case attaches them after syncing from preferences.
     */
    public void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        builder.setCancelable(false);
        soundSwitch = view.findViewById(R.id.swSound);
        customNotificationSwitch = view.findViewById(R.id.swCustomNotification);
        ringtoneText = view.findViewById(R.id.tv_ringtone);
        vibrateSwitch = view.findViewById(R.id.swVibrate);
        notificationSwitch = view.findViewById(R.id.swNotification);
        changeNotificationLayout = view.findViewById(R.id.lay_change_notification);
        builder.setPositiveButton(R.string.close, null);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new AlertDialogShowListener(this));
    }

    /**
     * The traffic preference is read once, when the dialog is built. The checkbox is checked
     * before its listener is attached, so that first setChecked does not write the value back.
     */
    public void buildMapSettingDialog() {
        boolean traffic = getAppPreference().isTrafficEnabled();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_setting, null);
        builder.setCancelable(false);
        AppCompatCheckBox trafficCheck=view.findViewById(R.id.chk_traffic);
        trafficCheck.setChecked(traffic);
        trafficCheck.setOnCheckedChangeListener(this);
        builder.setPositiveButton(R.string.close, null);
        builder.setView(view);
        mapSettingDialog = builder.create();
        // The Close button is wired after show so that tapping it dismisses the dialog.
        mapSettingDialog.setOnShowListener(dialog ->
                mapSettingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                        mapSettingDialog.dismiss()));
    }

    public void buildStartUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_start_up, null);
        builder.setCancelable(false);
        ((RadioGroup) view.findViewById(R.id.rgStartUp)).setOnCheckedChangeListener(this);
        // The RadioGroup listener is attached before these radios are checked, so the checks made
        // in the tvStartUp case report to onCheckedChanged.
        dashboardRadio = view.findViewById(R.id.rbDashboard);
        liveTrackingRadio = view.findViewById(R.id.rbLiveTracking);
        statusRadio = view.findViewById(R.id.rbStatus);
        builder.setNegativeButton(R.string.close, null);
        builder.setPositiveButton(R.string.save, null);
        builder.setView(view);
        startUpDialog = builder.create();
        startUpDialog.setOnShowListener(dialog -> {
            startUpDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> startUpDialog.dismiss());
            // Save sends the chosen code as the startup-screen setting. This listener does not
            // dismiss the dialog itself.
            startUpDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> saveMobileSetting(MobileSettingCallback.STARTUP_SCREEN, startUpScreen, "0"));
        });
    }

    /**
     * Forwards a drag start from the port list to the ItemTouchHelper. That helper exists only
     * after buildPortDialog has run.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 matches the request code the ringtone picker was started with.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI leaves the stored ringtone unchanged.
            if (uri != null) {
                String ringToneUrl = uri.toString();
                getAppPreference().setRingtoneUri(ringToneUrl);
                String title = RingtoneManager.getRingtone(this, uri).getTitle(this);
                ringtoneText.setText(title);
                Log.e("ringtone", ringToneUrl + "\t" + title);
            }
        }
    }

    /**
     * Turns the checked radio into a rights code. For dashboard, the first code present wins in
     * the order 1258, 1694, 1697, 1749; for example, rights holding "1697" and "1749" give "1697".
     * For live tracking, "2032" wins over "1475". When no listed code is present, startUpScreen
     * keeps its previous value.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rbDashboard:
                if (AppConstants.userRights.contains("1258"))
                    startUpScreen = "1258";
                else if (AppConstants.userRights.contains("1694"))
                    startUpScreen = "1694";
                else if (AppConstants.userRights.contains("1697"))
                    startUpScreen = "1697";
                else if (AppConstants.userRights.contains("1749"))
                    startUpScreen = "1749";
                break;
            case R.id.rbStatus:
                startUpScreen = "1243";
                break;
            case R.id.rbLiveTracking:
                if (AppConstants.userRights.contains("2032"))
                    startUpScreen = "2032";
                else if (AppConstants.userRights.contains("1475"))
                    startUpScreen = "1475";
                break;
        }
    }
}
