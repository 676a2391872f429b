/*
 * Butter Knife view binding for MainActivity: the constructor looks up seven views in the given
 * root and assigns them to the activity's fields, and unbind clears the same fields. Every lookup
 * is required, so a layout without one of these ids, or with a view of another type, fails at bind
 * time with an exception naming the field.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.containerMain = Utils.findRequiredViewAsType(source, R.id.frameContainerMaster, "field 'containerMain'", ViewGroup.class);
    target.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
    target.tvVehicleSpeed = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_speed, "field 'tvVehicleSpeed'", TextView.class);
    target.tvCollectData = Utils.findRequiredViewAsType(source, R.id.tvCollectData, "field 'tvCollectData'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that the binding no longer references the activity.
    this.target = null;

    target.containerMain = null;
    target.frameLeft = null;
    target.ivClose = null;
    target.tvVehicleNo = null;
    target.tvVehicleSpeed = null;
    target.tvCollectData = null;
    target.imgLogo = null;
  }
}
