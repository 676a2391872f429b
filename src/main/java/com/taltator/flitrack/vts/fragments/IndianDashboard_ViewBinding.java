/*
 * Checks at bind time that the dashboard layout contains R.id.vg_dashboard; it assigns no fields
 * on the target. unbind clears the target reference and throws if called twice.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class IndianDashboard_ViewBinding implements Unbinder {
  private IndianDashboard target;

  public IndianDashboard_ViewBinding(IndianDashboard target, View source) {
    this.target = target;

    // The lookup throws when the view is missing; the result stays in a local variable.
    ViewGroup vgDashboard = Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
