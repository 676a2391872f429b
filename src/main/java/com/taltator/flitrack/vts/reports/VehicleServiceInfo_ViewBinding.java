/*
 * Binds a VehicleServiceInfo screen's views to its fields in the constructor and undoes that in
 * unbind. The search box gets a VehicleServiceSearchWatcher as its text listener. The watcher and
 * the view are kept here so that unbind can remove exactly that listener.
 */
package com.taltator.flitrack.vts.reports;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class VehicleServiceInfo_ViewBinding implements Unbinder {
  private VehicleServiceInfo target;

  private View view;
  private TextWatcher editSearch;

  public VehicleServiceInfo_ViewBinding(VehicleServiceInfo vehicleServiceInfo, View view) {
    this.target = vehicleServiceInfo;

    vehicleServiceInfo.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // findRequiredView throws when the id is missing, with a message naming the field and the
    // method.
    View searchView = Utils.findRequiredView(view, R.id.edSearch, "field 'edSearch' and method 'onSearch'");
    vehicleServiceInfo.edSearch = Utils.castView(searchView, R.id.edSearch, "field 'edSearch'", EditText.class);
    this.view = searchView;
    editSearch = new VehicleServiceSearchWatcher(this, vehicleServiceInfo);
    ((TextView) searchView).addTextChangedListener(editSearch);
    vehicleServiceInfo.tvNoData = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    vehicleServiceInfo.rvView = Utils.findRequiredViewAsType(view, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    vehicleServiceInfo.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VehicleServiceInfo target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.edSearch = null;
    target.tvNoData = null;
    target.rvView = null;
    target.swipeRefresh = null;

    ((TextView) view).removeTextChangedListener(editSearch);
    editSearch = null;
    view = null;
  }
}
