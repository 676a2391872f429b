/*
 * Fetches a temperature summary for the current user and draws it as a hand-built table of
 * TextView lines inside tableTemperature. onCreateView sends the summary call through load. load
 * shows progress and, on a SUCCESS reply, passes the rows to showRows. showRows clears the table
 * and rebuilds it from the title cells and the row data. Clicking a summary line calls load again
 * with that vehicle's detail call, so the same table is cleared and refilled with its readings.
 * The table field is the only state the methods share.
 */
package com.taltator.flitrack.vts.masterreport.temprature;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.api.data.model.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.TemperatureDetailSummaryItem;
import com.taltator.flitrack.vts.models.TemperatureSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.tableRecyclerView.model.TableCell;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Temperature report: one table row per vehicle sensor the server summarises for the status in the
 * arguments ("TOTAL" = every vehicle), under the title cells of TemperatureSummaryItem; a row opens
 * the readings of that vehicle (TemperatureDetailSummaryItem).
 */
public class MasterTemperatureSummary extends BaseFragment {
    /**
     * Set in onCreateView before any call is sent; showRows clears and refills it each time a
     * successful reply arrives.
     */
    private LinearLayout table;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_temperature_summary, container, false);
        ((TextView) view.findViewById(R.id.txtReportTitle)).setText(R.string.TEMPERATURE_REPORT);
        setActionBarTitle(getString(R.string.TEMPERATURE_REPORT));
        table = view.findViewById(R.id.tableTemperature);
        // Missing arguments fall back to an empty Bundle, so the defaults below apply: status
        // "TOTAL" and isTempReport true.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // With no network, no call is made here and the table stays empty.
        if (isNetworkAvailable()) {
            load(getViewModel().getTemperatureSummary("getTemperatureSummary", getDialogHelper().getUserId(),
                    args.getString("status", "TOTAL"), args.getBoolean("isTempReport", true)), false);
        }
        return view;
    }

    /** Shows the table the call answers: the summary, or one vehicle's readings when detail is true. */
    private void load(Call<ApiResponse> call, boolean detail) {
        showProgress(true);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!isAdded()) return; // the user left the report before the reply
                showProgress(false);
                ApiResponse body = response.body();
                // A missing body or any status other than exactly "SUCCESS" shows the server-error
                // toast and leaves the current table as it was. Retrofit returns a null body() for
                // a non-2xx HTTP reply, so that case also ends here.
                if (body == null || !"SUCCESS".equals(body.status)) {
                    showToast(getString(R.string.oops_something_wrong_server));
                    return;
                }
                showRows(body.data, detail);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (!isAdded()) return;
                showProgress(false);
                showToast(getString(R.string.oops_something_wrong_server));
            }
        });
    }

    /** A summary row opens the readings of its vehicle. */
    private void showRows(List<JsonObject> rows, boolean detail) {
        // The detail flag picks which title set heads the table. addRow reads these same titles
        // for each cell's width, so a row's data may not have more entries than there are titles.
        ArrayList<TableCell> titles = detail ? TemperatureDetailSummaryItem.getTitleItems(getActivity())
                : TemperatureSummaryItem.getTitleItems(getActivity());
        String[] titleTexts = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) titleTexts[i] = titles.get(i).getText();
        // Clearing first means a detail reply replaces the summary instead of being appended below
        // it.
        table.removeAllViews();
        addRow(titles, titleTexts, true);
        Gson gson = new Gson();
        // Gson binds each JSON object to the item class by field name. An empty list leaves only
        // the header line.
        for (JsonObject row : rows) {
            if (detail) {
                addRow(titles, gson.fromJson(row, TemperatureDetailSummaryItem.class).getFormatData(), false);
            } else {
                TemperatureSummaryItem item = gson.fromJson(row, TemperatureSummaryItem.class);
                // The lambda captures this row's item, so each click requests the detail for its
                // own object id. Detail lines get no listener, so the drill-down stops after one
                // level.
                addRow(titles, item.getFormatData(), false).setOnClickListener(v -> load(getViewModel().getTemperatureDetail(
                        "getTemperatureDetail", getDialogHelper().getUserId(), item.getObjectId()), true));
            }
        }
    }

    /** One table line; each cell takes the width (dp) of its title cell. */
    private LinearLayout addRow(List<TableCell> titles, String[] texts, boolean header) {
        LinearLayout line = new LinearLayout(getActivity());
        for (int i = 0; i < texts.length; i++) {
            TextView cell = new TextView(getActivity());
            // Title widths are in dp and converted to pixels for this screen's density. For
            // example, 100 dp at a density of 2.0 gives 200 px; the int cast drops any fraction.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titles.get(i).getWidth(), getResources().getDisplayMetrics());
            cell.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is given in raw pixels, unlike the width above.
            cell.setPadding(8, 8, 8, 8);
            cell.setText(texts[i]);
            // Only the header line gets the coloured background and white text; data cells keep
            // the TextView defaults.
            if (header) {
                cell.setBackgroundResource(R.color.drawerText);
                cell.setTextColor(Color.WHITE);
            }
            line.addView(cell);
        }
        table.addView(line);
        // Returned so showRows can attach a click listener to a summary line.
        return line;
    }
}
