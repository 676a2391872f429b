/*
 * Turns the machine summary reply into MachineReportItem rows. A missing or non-SUCCESS body shows
 * the server error. Otherwise each row's START_TIME is parsed to epoch milliseconds and kept
 * beside its text, vehicle number, end time and duration. The rows are passed to the adapter in
 * the order received, and the no-data text is shown only when there are none.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.MachineReportItem;
import com.taltator.radar.vts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the machine report with the runs the server sends, in its (date) order.
 */
class MachineReportCallback implements Callback<ApiResponse> {
    final MachineReport report;

    MachineReportCallback(MachineReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Hidden first, so every path below leaves the progress bar gone.
        report.progressBar.setVisibility(View.GONE);
        ApiResponse body = response.body();
        if (body == null || !"SUCCESS".equals(body.status)) {
            report.showServerError();
            return;
        }
        // The pattern is day-month-year, then 24-hour time with seconds, and it must match
        // START_TIME exactly for parse to succeed.
        SimpleDateFormat format = AppUtils.getDateFormat(report.getHostActivity(), "dd-MM-yyyy HH:mm:ss");
        ArrayList<MachineReportItem> runs = new ArrayList<>();
        // One unparsable START_TIME abandons the whole reply with an "error" toast. The adapter
        // keeps its previous items and tvNoData is left as it was.
        try {
            for (JsonObject row : body.data) {
                String start = row.get("START_TIME").getAsString();
                runs.add(new MachineReportItem(row.get("VEHICLE_NUMBER").getAsString(), format.parse(start).getTime(), start,
                        row.get("END_TIME").getAsString(), row.get("DURATION").getAsString()));
            }
        } catch (ParseException e) {
            report.showToast("error");
            return;
        }
        report.reportAdapter.setItems(runs);
        // The text is set on each success, so the view always says no_data when it becomes visible
        // for an empty list.
        report.tvNoData.setText(report.getHostActivity().getString(R.string.no_data));
        report.tvNoData.setVisibility(runs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        report.progressBar.setVisibility(View.GONE);
        report.showServerError();
    }
}
