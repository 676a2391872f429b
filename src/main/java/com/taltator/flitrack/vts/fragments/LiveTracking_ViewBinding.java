/*
 * Looks up LiveTracking's views under source, stores them in the target's fields, and attaches
 * click listeners, each constructed with this binding and the target. Construction stops with an
 * exception as soon as a required view is missing or of the wrong type, so the layout must contain
 * every id used here. unbind() reverses the work once: it drops the target reference, nulls the
 * target's view fields, then detaches and forgets the six listener views. A second call throws
 * IllegalStateException.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.taltator.radar.vts.R;

/**
 * Binds LiveTracking's fields and click handlers to views found under source. unbind() releases them.
 */
public class LiveTracking_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). A null value marks the binding as already cleared.
   */
  private LiveTracking target;

  /**
   * Views that carry click listeners are kept here so that unbind() can detach the listeners after the
   * target's fields have been cleared.
   */
  private View imgSettingView;

  private View tvDriverNo1View;

  private View tvDriverNo2View;

  private View ivStoppageView;

  private View ivCloseDriverView;

  private View panelLocationView;

  public LiveTracking_ViewBinding(final LiveTracking target, View source) {
    this.target = target;

    View view;
    target.nsvTooltip = Utils.findRequiredViewAsType(source, R.id.nsv_tooltip, "field 'nsvTooltip'", NestedScrollView.class);
    Utils.findRequiredViewAsType(source, R.id.panel_play_back, "field 'panelPlayBack'", RelativeLayout.class);
    target.panelAlert = Utils.findRequiredViewAsType(source, R.id.panel_alert, "field 'panelAlert'", RelativeLayout.class);
    // For views with listeners, findRequiredView and castView are separate steps, so the untyped
    // View can be kept for unbind().
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onSettingClick'");
    Utils.castView(view, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    imgSettingView = view;
    view.setOnClickListener(new SettingClickListener(this, target));
    target.viewVtsTooltip = Utils.findRequiredViewAsType(source, R.id.view_vts_tooltip, "field 'viewVtsTooltip'", ViewGroup.class);
    target.viewPersonalTooltip = Utils.findRequiredViewAsType(source, R.id.view_personal_tooltip, "field 'viewPersonalTooltip'", ViewGroup.class);
    target.tvBatteryPercentPersonal = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent_personal, "field 'tvBatteryPercentPersonal'", TextView.class);
    target.tvDeviceTypePersonal = Utils.findRequiredViewAsType(source, R.id.tv_device_type_personal, "field 'tvDeviceTypePersonal'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.panel_main_map, "field 'panelMainMap'", ViewGroup.class);
    target.ivAddTrip = Utils.findRequiredViewAsType(source, R.id.iv_add_trip, "field 'ivAddTrip'", ImageView.class);
    target.driverDataPanel = Utils.findRequiredViewAsType(source, R.id.driver_data_panel, "field 'driverDataPanel'", ViewGroup.class);
    target.toolTipDataPanel = Utils.findRequiredViewAsType(source, R.id.tooltip_data_panel, "field 'toolTipDataPanel'", ViewGroup.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    // The two driver-number views get separate listener classes, both tied to the same target.
    view = Utils.findRequiredView(source, R.id.tv_driver_no_1, "field 'tvDriverNo1' and method 'onClickMobile'");
    target.tvDriverNo1 = Utils.castView(view, R.id.tv_driver_no_1, "field 'tvDriverNo1'", TextView.class);
    tvDriverNo1View = view;
    view.setOnClickListener(new DriverNo1ClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_driver_no_2, "field 'tvDriverNo2' and method 'onClickMobile'");
    target.tvDriverNo2 = Utils.castView(view, R.id.tv_driver_no_2, "field 'tvDriverNo2'", TextView.class);
    tvDriverNo2View = view;
    view.setOnClickListener(new DriverNo2ClickListener(this, target));
    target.imgDriver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'imgDriver'", ImageView.class);
    target.tvVehicleLicenceExpire = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_licence_expire, "field 'tvVehicleLicenceExpire'", TextView.class);
    target.mapScaleView = Utils.findRequiredViewAsType(source, R.id.map_scale_view, "field 'mapScaleView'", MapScaleView.class);
    target.btnBranch = Utils.findRequiredViewAsType(source, R.id.btn_branch, "field 'btnBranch'", Button.class);
    target.lvBranch = Utils.findRequiredViewAsType(source, R.id.lv_branch, "field 'lvBranch'", ListView.class);
    target.tvCollectData = Utils.findRequiredViewAsType(source, R.id.tv_collect_data, "field 'tvCollectData'", TextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvPercentagePersonal = Utils.findRequiredViewAsType(source, R.id.tv_percentage_personal, "field 'tvPercentagePersonal'", TextView.class);
    target.tvVoltagePersonal = Utils.findRequiredViewAsType(source, R.id.tv_voltage_personal, "field 'tvVoltagePersonal'", TextView.class);
    target.panelLicenseDate = Utils.findRequiredViewAsType(source, R.id.panel_license_date, "field 'panelLicenseDate'", ViewGroup.class);
    // These three views are looked up only to attach listeners. No target field holds them, so
    // unbind() has nothing to null for them on the target.
    view = Utils.findRequiredView(source, R.id.iv_stoppage, "method 'onClickStoppage'");
    ivStoppageView = view;
    view.setOnClickListener(new StoppageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_close_driver, "method 'onCLicCloseDriverTooltip'");
    ivCloseDriverView = view;
    view.setOnClickListener(new CloseDriverClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.panelLocation, "method 'onClickPanelLocation'");
    panelLocationView = view;
    view.setOnClickListener(new PanelLocationClickListener(this, target));
  }

  @Override
  public void unbind() {
    LiveTracking target = this.target;
    // Copying target into a local first lets the field be nulled before the cleanup below. A
    // second unbind() hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each target field assigned in the constructor is nulled here. A field added to the
    // constructor needs a matching line, or the target keeps holding the view.
    target.nsvTooltip = null;
    target.panelAlert = null;
    target.viewVtsTooltip = null;
    target.viewPersonalTooltip = null;
    target.tvBatteryPercentPersonal = null;
    target.tvDeviceTypePersonal = null;
    target.ivAddTrip = null;
    target.driverDataPanel = null;
    target.toolTipDataPanel = null;
    target.tvDriverName = null;
    target.tvDriverNo1 = null;
    target.tvDriverNo2 = null;
    target.imgDriver = null;
    target.tvVehicleLicenceExpire = null;
    target.mapScaleView = null;
    target.btnBranch = null;
    target.lvBranch = null;
    target.tvCollectData = null;
    target.tvPercentage = null;
    target.tvVoltage = null;
    target.tvPercentagePersonal = null;
    target.tvVoltagePersonal = null;
    target.panelLicenseDate = null;

    // A completed constructor has set each listener view, so these calls need no null checks.
    // Detaching the listener comes before dropping the reference, since afterwards the view can no
    // longer be reached.
    imgSettingView.setOnClickListener(null);
    imgSettingView = null;
    tvDriverNo1View.setOnClickListener(null);
    tvDriverNo1View = null;
    tvDriverNo2View.setOnClickListener(null);
    tvDriverNo2View = null;
    ivStoppageView.setOnClickListener(null);
    ivStoppageView = null;
    ivCloseDriverView.setOnClickListener(null);
    ivCloseDriverView = null;
    panelLocationView.setOnClickListener(null);
    panelLocationView = null;
  }
}
