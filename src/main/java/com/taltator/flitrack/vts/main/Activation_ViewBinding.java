/*
 * ButterKnife binding for Activation. The constructor finds the server-name panel and logo views
 * in source and assigns them to the activity's fields, throwing if either is missing or of the
 * wrong type. unbind clears both fields, and a second call throws IllegalStateException.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class Activation_ViewBinding implements Unbinder {
  private Activation activation;

  public Activation_ViewBinding(Activation target, View source) {
    this.activation = target;

    target.panelServerName = Utils.findRequiredViewAsType(source, R.id.panel_server_name, "field 'panelServerName'", RelativeLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    Activation target = activation;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activation = null;

    target.panelServerName = null;
    target.imgLogo = null;
  }
}
