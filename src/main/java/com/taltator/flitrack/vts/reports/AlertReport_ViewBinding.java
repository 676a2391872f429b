/*
 * Fills AlertReport's panelDateFromTo and edSearch from the inflated layout when ButterKnife binds
 * the activity. It throws if either view is missing or has the wrong type. unbind nulls both
 * fields again.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class AlertReport_ViewBinding implements Unbinder {
  private AlertReport target;

  public AlertReport_ViewBinding(AlertReport target, View source) {
    this.target = target;

    target.panelDateFromTo = Utils.findRequiredViewAsType(source, R.id.panel_date_from_to, "field 'panelDateFromTo'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    AlertReport target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelDateFromTo = null;
    target.edSearch = null;
  }
}
