/*
 * Connects StoppageSummaryReport's lvBranch and btnBranch fields to their views by id, and both
 * views must exist in the layout. unbind clears the two fields and the stored target, and a second
 * unbind throws IllegalStateException.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;

import com.taltator.radar.vts.R;

public class StoppageSummaryReport_ViewBinding implements Unbinder {
  private StoppageSummaryReport target;

  public StoppageSummaryReport_ViewBinding(StoppageSummaryReport target, View source) {
    this.target = target;

    target.lvBranch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_branch, "field 'lvBranch'", ListView.class);
    target.btnBranch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_branch, "field 'btnBranch'", Button.class);
  }

  @Override
  public void unbind() {
    StoppageSummaryReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBranch = null;
    target.btnBranch = null;
  }
}
