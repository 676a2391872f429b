/*
 * Binds the dashboard layout for ButterKnife by requiring a view with id vg_dashboard, which fails
 * if the layout lacks it, and keeps no reference to that view.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class AditiDashboard_ViewBinding implements Unbinder {
  private AditiDashboard target;

  public AditiDashboard_ViewBinding(AditiDashboard target, View source) {
    this.target = target;

    ViewGroup vgDashboard = Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
