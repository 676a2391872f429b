/*
 * Butter Knife binding for AddDeviceActivity. The constructor looks up each form view by id,
 * stores it in the activity's field and then attaches the activity, or lambdas that call into it,
 * as listeners. Views that only receive click listeners are kept in clickViews so that unbind can
 * detach exactly that set. unbind detaches every listener first and then nulls every field. A
 * second unbind throws.
 */
package com.taltator.flitrack.vts.main;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.radar.vts.R;

/**
 * Assigns the add-device form's views and wires its spinners, device-model field, licence box,
 * port sheet buttons, expire date and cancel to the activity. Unbinding reverses both.
 */
public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind clears it, which makes unbinding single-use.
   */
  private AddDeviceActivity target;

  /**
   * The five views given click listeners below. imgSelectPort and cancel are kept nowhere else, so
   * unbind can reach them only through this array.
   */
  private View[] clickViews;

  /**
   * Uses the window's decor view as the search root, so the whole content of the activity is
   * searched. It must run after setContentView, or the required lookups fail.
   */
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws IllegalStateException if the id is missing or the view
    // has another type. The quoted description names the field in that message.
    target.spReseller = Utils.findRequiredViewAsType(source, R.id.sp_reseller, "field 'spReseller'", AppCompatSpinner.class);
    target.spCompany = Utils.findRequiredViewAsType(source, R.id.sp_company, "field 'spCompany'", AppCompatSpinner.class);
    target.spBranch = Utils.findRequiredViewAsType(source, R.id.sp_branch, "field 'spBranch'", AppCompatSpinner.class);
    target.spTheme = Utils.findRequiredViewAsType(source, R.id.sp_theme, "field 'spTheme'", AppCompatSpinner.class);
    target.spUser = Utils.findRequiredViewAsType(source, R.id.sp_user, "field 'spUser'", AppCompatSpinner.class);
    target.spUserGroup = Utils.findRequiredViewAsType(source, R.id.sp_user_group, "field 'spUserGroup'", AppCompatSpinner.class);
    target.spTimeZone = Utils.findRequiredViewAsType(source, R.id.sp_time_zone, "field 'spTimeZone'", AppCompatSpinner.class);
    target.spVehicleModel = Utils.findRequiredViewAsType(source, R.id.sp_vehicle_model, "field 'spVehicleModel'", AppCompatSpinner.class);
    target.edCompany = Utils.findRequiredViewAsType(source, R.id.ed_company, "field 'edCompany'", PasswordEditText.class);
    target.edBranch = Utils.findRequiredViewAsType(source, R.id.ed_branch, "field 'edBranch'", PasswordEditText.class);
    target.edLoginId = Utils.findRequiredViewAsType(source, R.id.ed_login_id, "field 'edLoginId'", PasswordEditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", PasswordEditText.class);
    target.edVehicleNumber = Utils.findRequiredViewAsType(source, R.id.ed_vehicle_number, "field 'edVehicleNumber'", PasswordEditText.class);
    target.edExpireDate = Utils.findRequiredViewAsType(source, R.id.ed_expire_date, "field 'edExpireDate'", PasswordEditText.class);
    target.panelReseller = Utils.findRequiredViewAsType(source, R.id.panel_reseller, "field 'panelReseller'", ViewGroup.class);
    target.panelCompany = Utils.findRequiredViewAsType(source, R.id.panel_company, "field 'panelCompany'", ViewGroup.class);
    target.panelCompanyName = Utils.findRequiredViewAsType(source, R.id.panel_company_name, "field 'panelCompanyName'", ViewGroup.class);
    target.panelBranchName = Utils.findRequiredViewAsType(source, R.id.panel_branch_name, "field 'panelBranchName'", ViewGroup.class);
    target.panelExpireDate = Utils.findRequiredViewAsType(source, R.id.panel_expire_date, "field 'panelExpireDate'", ViewGroup.class);
    target.edMobileNumber = Utils.findRequiredViewAsType(source, R.id.ed_mobile_number, "field 'edMobileNumber'", AppCompatEditText.class);
    target.edSimNumber = Utils.findRequiredViewAsType(source, R.id.ed_sim_number, "field 'edSimNumber'", AppCompatEditText.class);
    target.edImei = Utils.findRequiredViewAsType(source, R.id.ed_imei, "field 'edImei'", AppCompatEditText.class);
    target.btnPort = Utils.findRequiredViewAsType(source, R.id.btn_port_allocation, "field 'btnPort'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgBlur = Utils.findRequiredViewAsType(source, R.id.img_blur, "field 'imgBlur'", ImageView.class);
    target.tbPortAllocation = Utils.findRequiredViewAsType(source, R.id.tb_port_allocation, "field 'tbPortAllocation'", Toolbar.class);
    target.rvPortAllocation = Utils.findRequiredViewAsType(source, R.id.rv_port_allocation, "field 'rvPortAllocation'", RecyclerView.class);
    target.actDeviceModel = Utils.findRequiredViewAsType(source, R.id.act_device_model, "field 'actDeviceModel'", AppCompatAutoCompleteTextView.class);
    target.chVehicleLicence = Utils.findRequiredViewAsType(source, R.id.ch_vehicle_licence, "field 'chVehicleLicence'", AppCompatCheckBox.class);
    // Every spinner except spTimeZone reports its selection to the same activity method, which has
    // to tell them apart by the adapter view it is passed.
    target.spReseller.setOnItemSelectedListener(target);
    target.spCompany.setOnItemSelectedListener(target);
    target.spBranch.setOnItemSelectedListener(target);
    target.spTheme.setOnItemSelectedListener(target);
    target.spUser.setOnItemSelectedListener(target);
    target.spUserGroup.setOnItemSelectedListener(target);
    target.spVehicleModel.setOnItemSelectedListener(target);
    // Item clicks in the device-model suggestions go to the activity's onItemClick.
    target.actDeviceModel.setOnItemClickListener(target);
    // The listener returns whatever onTouchDeviceModel returns; returning true consumes the touch
    // and skips the field's own touch handling.
    target.actDeviceModel.setOnTouchListener((view, event) -> target.onTouchDeviceModel());
    // Method reference to the activity's onChekedVehicleLicence, which receives the checkbox and
    // its new checked state.
    target.chVehicleLicence.setOnCheckedChangeListener(target::onChekedVehicleLicence);
    // One debouncing listener is shared by three views. Butter Knife's debouncing ignores further
    // clicks on any debounced view until a re-enable posted to the main thread runs.
    DebouncingOnClickListener portClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMyButtonClick(view);
      }
    };
    // Looked up as a plain View because the activity keeps no field for it; the description names
    // the method it triggers.
    View imgSelectPort = Utils.findRequiredView(source, R.id.img_select_port, "method 'onMyButtonClick'");
    // The expire-date field is reused as a click target instead of being looked up a second time.
    View expireDate = target.edExpireDate;
    View cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    // btnPort, imgSelectPort and imgBlur all call onMyButtonClick with the clicked view, so the
    // activity tells them apart by the view's id.
    target.btnPort.setOnClickListener(portClick);
    imgSelectPort.setOnClickListener(portClick);
    target.imgBlur.setOnClickListener(portClick);
    expireDate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickExpireDate(view);
      }
    });
    // Cancel calls onClickCancel, which takes no view argument.
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCancel();
      }
    });
    // This must list every view given a click listener above, or unbind would leave that listener
    // attached.
    clickViews = new View[]{target.btnPort, imgSelectPort, target.imgBlur, expireDate, cancel};
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    // Reading target into a local and nulling the field first means a second call fails here
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are detached while the view fields are still set; nulling the fields first would
    // make these calls throw NullPointerException.
    target.spReseller.setOnItemSelectedListener(null);
    target.spCompany.setOnItemSelectedListener(null);
    target.spBranch.setOnItemSelectedListener(null);
    target.spTheme.setOnItemSelectedListener(null);
    target.spUser.setOnItemSelectedListener(null);
    target.spUserGroup.setOnItemSelectedListener(null);
    target.spVehicleModel.setOnItemSelectedListener(null);
    target.actDeviceModel.setOnItemClickListener(null);
    target.actDeviceModel.setOnTouchListener(null);
    target.chVehicleLicence.setOnCheckedChangeListener(null);
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // From here on the activity's view fields are null, so any code in the activity that reads
    // them after unbind gets null.
    target.spReseller = null;
    target.spCompany = null;
    target.spBranch = null;
    target.spTheme = null;
    target.spUser = null;
    target.spUserGroup = null;
    target.spTimeZone = null;
    target.spVehicleModel = null;
    target.edCompany = null;
    target.edBranch = null;
    target.edLoginId = null;
    target.edPassword = null;
    target.edVehicleNumber = null;
    target.edExpireDate = null;
    target.panelReseller = null;
    target.panelCompany = null;
    target.panelCompanyName = null;
    target.panelBranchName = null;
    target.panelExpireDate = null;
    target.edMobileNumber = null;
    target.edSimNumber = null;
    target.edImei = null;
    target.btnPort = null;
    target.toolbar = null;
    target.imgBlur = null;
    target.tbPortAllocation = null;
    target.rvPortAllocation = null;
    target.actDeviceModel = null;
    target.chVehicleLicence = null;
  }
}
