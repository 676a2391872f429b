/*
 * Handles a tap on one of the dashboard's five status items. The item's view id picks a status
 * name and the matching count string held on DashboardFragment. A nonzero count opens the vehicle
 * status screen through MainActivity, with the status and the from-dashboard flag in its
 * arguments.
 */
package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.view.View;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.widgets.circleMenu.CircleMenuView;
import com.taltator.radar.vts.R;

/**
 * Opens the vehicle list for the status count tapped on DashboardFragment's circle menu. Like the
 * other dashboards it needs right "1243", and a count of "0" shows a snackbar instead.
 */
class CircleMenuCallback implements CircleMenuView.MenuListener {
    final DashboardFragment dashboard;

    CircleMenuCallback(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onMenuItemClick(View item) {
        // Without right 1243 the tap does nothing at all, not even a message.
        if (!AppConstants.userRights.contains("1243")) {
            return;
        }
        String status;
        String count;
        switch (item.getId()) {
            case R.id.txtRunning:
                status = "RUNNING";
                count = dashboard.runningCount;
                break;
            case R.id.txtIdle:
                status = "IDLE";
                count = dashboard.idleCount;
                break;
            case R.id.txtStop:
                status = "STOP";
                count = dashboard.stopCount;
                break;
            case R.id.txtInactive:
                status = "INACTIVE";
                count = dashboard.inactiveCount;
                break;
            case R.id.txtNodata:
                status = "NODATA";
                count = dashboard.noDataCount;
                break;
            // Any other view id is ignored, which also keeps status and count assigned on every
            // path that reaches the code below.
            default:
                return;
        }
        // The count is compared as text, so only exactly "0" blocks the tap. The dashboard's count
        // fields must be non-null by now, or equals throws.
        if (count.equals("0")) {
            AppUtils.showSnackbar(item, dashboard.getHostActivity().getString(R.string.nodata_available));
            return;
        }
        Bundle bundle = new Bundle();
        // The status is the upper-case name, so a tap on txtIdle sends "IDLE".
        bundle.putString("status", status);
        bundle.putBoolean(AppConstants.IS_FROM_DASHBOARD, true);
        MainActivity.instance.showFragment(AppConstants.VEHICLE_STATUS, bundle, true);
    }
}
