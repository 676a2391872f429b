/*
 * Shows the reports menu as a set of cards and opens the matching report activity when a card is
 * tapped. onCreateView inflates the layout, binds the card fields through ButterKnife, and hides
 * or shows each card by looking up rights codes in AppConstants.userRights. onViewClicked then
 * maps the tapped card's id to an Intent, and RoutInfoReportsActivity is told which screen to show
 * through the "ScreenName" extra. onDestroyView releases the binding made in onCreateView.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.DistanceSummary;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

public class ReportsHome extends BaseFragment {

    CardView cvDistanceSummary;
    CardView cvStoppageSummary;
    CardView cvVehicleInfo;
    Unbinder unbinder;
    CardView cvDriverInfo;
    CardView cvAlertReport;
    CardView cvPlaybackReport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reports_home, container, false);
        // The card fields stay null until this bind runs, so every visibility change below must
        // come after it. The returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setActionBarTitle(getHostActivity().getString(R.string.reports));
        // Playback starts hidden and is shown again only when the user holds right 1475 or 2032.
        // The other cards start visible and are hidden when their right is absent.
        cvPlaybackReport.setVisibility(View.GONE);
        if (!AppConstants.userRights.contains("1228"))
            cvDistanceSummary.setVisibility(View.GONE);
        if (!AppConstants.userRights.contains("1217"))
            cvStoppageSummary.setVisibility(View.GONE);
        if (AppConstants.userRights.contains("1475") || AppConstants.userRights.contains("2032"))
            cvPlaybackReport.setVisibility(View.VISIBLE);
        if (!AppConstants.userRights.contains("1212"))
            cvAlertReport.setVisibility(View.GONE);
        // Right 1243 alone gates both the vehicle info and driver info cards.
        if (!AppConstants.userRights.contains("1243")) {
            cvVehicleInfo.setVisibility(View.GONE);
            cvDriverInfo.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        // Without a network no activity starts, and the tap only hides the keyboard.
        if (isNetworkAvailable()) {
            Intent intent;
            switch (view.getId()) {
                case R.id.cv_distance_summary:
                    intent = new Intent(getHostActivity(), DistanceSummary.class);
                    startActivity(intent);
                    break;
                case R.id.cv_stoppage_summary:
                    // The stoppage, vehicle, driver and playback cards all open
                    // RoutInfoReportsActivity and differ only in the ScreenName extra value.
                    intent = new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "stoppageSummary");
                    startActivity(intent);
                    break;
                case R.id.cv_vehicle_info:
                    intent = new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "vehicleInfo");
                    startActivity(intent);
                    break;
                case R.id.cv_driver_info:
                    intent = new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "driverInfo");
                    startActivity(intent);
                    break;
                case R.id.cv_alert_report:
                    intent = new Intent(getHostActivity(), AlertReport.class);
                    startActivity(intent);
                    break;
                case R.id.cv_playback_report:
                    intent = new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "playback");
                    startActivity(intent);
                    break;
            }
        } else
            hideKeyboard();
    }
}
