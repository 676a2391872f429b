/*
 * Handles the stoppage summary response for a StoppageSummaryReport and writes straight into that
 * report's fields. It dismisses loadingDialog3, turns each JSON row into a StopReportItem, appends
 * it to filteredItems, hands the list to stopReportAdapter and toggles emptyText. Whenever a body
 * arrives, a visible filter panel is hidden and its offset reset, whether or not the result is a
 * success.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.a.a.a.a_2;
import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.StopReportItem;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class StoppageSummaryCallback implements Callback<c_2> {
    final StoppageSummaryReport report;

    StoppageSummaryCallback(StoppageSummaryReport stoppageSummaryReport) {
        this.report = stoppageSummaryReport;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {

        try {
            report.getSession().setLastMessage("");
            // Dismissed before parsing, so a later exception still leaves the dialog closed.
            report.loadingDialog3.dismiss();
            int i;
            c_2 responseParent = response.body();
            if (responseParent != null) {
                // Rows are read only when the body's field a equals "SUCCESS".
                if (responseParent.a.equals("SUCCESS")) {
                    if (responseParent.b.size() > 0) {
                        report.emptyText.setVisibility(View.GONE);

                        // Appends to report.filteredItems; this callback does not clear it, so
                        // anything it already held stays ahead of the new rows.
                        for (i = 0; i < responseParent.b.size(); i++) {
                            JsonObject object = responseParent.b.get(i);

                            // Every key read here must be present and non-null. Otherwise the
                            // conversion throws, the catch shows the server error, and the rows
                            // added so far remain in filteredItems without setItems being called.
                            String company = object.get("COMPANY").getAsString();
                            String vehicleNo = object.get("VEHICLE_NUMBER").getAsString();
                            String runningDistance = object.get("RUNNINGDISTANCE").getAsString();
                            String runningTime = object.get("RUNNINGTIME").getAsString();
                            String idleTime = object.get("IDELTIME").getAsString();
                            String stopTime = object.get("STOPTIME").getAsString();
                            String avgSpeed = object.get("AVGSPEED").getAsString();
                            String maxSpeed = object.get("MAXSPEED").getAsString();
                            String alert = object.get("ALERT").getAsString();
                            String totalStop = object.get("TOTALSTOP").getAsString();

                            // An empty string fills the argument slot just before the vehicle
                            // type.
                            StopReportItem reportItem = new StopReportItem(
                                    object.get("VEHICLE_ID").getAsInt(),
                                    company,
                                    vehicleNo,
                                    runningDistance,
                                    runningTime,
                                    idleTime,
                                    stopTime,
                                    avgSpeed,
                                    maxSpeed,
                                    alert,
                                    totalStop,
                                    "",
                                    object.get("VEHICLE_TYPE").getAsString()
                            );
                            report.filteredItems.add(reportItem);
                        }

                        // The adapter receives the whole filteredItems list, not just the rows
                        // from this response.
                        report.stopReportAdapter.setItems(report.filteredItems);

                    } else {
                        report.emptyText.setText(report.getAppContext().getString(R.string.no_data));
                        report.emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    report.showError(report.getAppContext().getString(R.string.oops_something_wrong_server));
                }

                // Runs for both success and non-success bodies, closing the filter panel and
                // resetting its offset to 0.
                if (report.filterPanel.getVisibility() == View.VISIBLE) {
                    report.filterPanel.setVisibility(View.INVISIBLE);
                    report.overlayImage.setVisibility(View.GONE);
                    report.setFilterPanelOffset(0.0F);
                }
            } else {
                report.showError(report.getAppContext().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
            report.showError(report.getAppContext().getString(R.string.oops_something_wrong_server));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        report.loadingDialog3.dismiss();
        // Unlike onResponse's error paths, which call showError, failure passes the report and the
        // message resource id to a_2.a.
        a_2.a(report, R.string.oops_something_wrong_server);
    }
}
