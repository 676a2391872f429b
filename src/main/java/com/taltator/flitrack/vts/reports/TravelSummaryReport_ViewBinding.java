/*
 * Looks up the branch button and the branch list by id in the given view and stores them in the
 * fragment, failing if either is missing or of another type; unbind nulls both fields and throws
 * if it is called again.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;

import com.taltator.radar.vts.R;

public class TravelSummaryReport_ViewBinding implements Unbinder {
  private TravelSummaryReport target;

  public TravelSummaryReport_ViewBinding(TravelSummaryReport target, View source) {
    this.target = target;

    target.btnBranch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_branch, "field 'btnBranch'", Button.class);
    target.lvBranch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_branch, "field 'lvBranch'", ListView.class);
  }

  @Override
  public void unbind() {
    TravelSummaryReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBranch = null;
    target.lvBranch = null;
  }
}
