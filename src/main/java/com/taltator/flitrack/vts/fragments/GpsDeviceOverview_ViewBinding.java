/*
 * Connects GpsDeviceOverview's fields to views in the inflated layout and wires the add-device
 * button. The constructor looks up four required views by id and stores them in the target's
 * fields. It also attaches an AddDeviceClickListener to the floating button. unbind works once: it
 * nulls the target's view fields, detaches the click listener, and throws on a second call.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class GpsDeviceOverview_ViewBinding implements Unbinder {
  private GpsDeviceOverview target;

  private View fabAddDeviceView;

  public GpsDeviceOverview_ViewBinding(final GpsDeviceOverview target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.exLvGpsDevice = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'exLvGpsDevice'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_device, "field 'fabAddDevice' and method 'onCLickAddDevice'");
    // The cast only checks the view type; the button is never stored on the target.
    FloatingActionButton fabAddDevice = Utils.castView(view, R.id.fab_add_device, "field 'fabAddDevice'", FloatingActionButton.class);
    // Kept here so unbind can detach the click listener.
    fabAddDeviceView = view;
    view.setOnClickListener(new AddDeviceClickListener(this, target));
    target.edSearchVehicle = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearchVehicle'", EditText.class);
    target.tvNoDataAvailableDevice = Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailableDevice, "field 'tvNoDataAvailableDevice'", TextView.class);
    target.pbReport = Utils.findRequiredViewAsType(source, R.id.pb_report, "field 'pbReport'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GpsDeviceOverview target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvGpsDevice = null;
    target.edSearchVehicle = null;
    target.tvNoDataAvailableDevice = null;
    target.pbReport = null;

    // Detaching the listener releases the AddDeviceClickListener that holds this binding and the
    // target.
    fabAddDeviceView.setOnClickListener(null);
    fabAddDeviceView = null;
  }
}
