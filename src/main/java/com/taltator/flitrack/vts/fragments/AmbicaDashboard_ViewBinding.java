package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class AmbicaDashboard_ViewBinding implements Unbinder {
  private AmbicaDashboard target;

  public AmbicaDashboard_ViewBinding(AmbicaDashboard target, View source) {
    this.target = target;

    Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A null target marks the bindings as cleared, so a second unbind() throws instead of passing
    // silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
