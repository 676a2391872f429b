/*
 * Observer of the travel summary request. onNext dismisses the loading dialog, then shows a server
 * error for a missing or non-SUCCESS body, fills travelAdapter with one TravelSummaryItem per row,
 * or shows the no_data text. After that, an open filter panel is closed in every case. onError
 * dismisses the dialog and shows the server error. onSubscribe stores the Disposable on the
 * report.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fills the travel summary from the reply and closes the filter panel, as the stoppage report's
 * callback does. The subscription is kept so the screen can dispose it when its view goes.
 */
class TravelSummaryResponseListener implements Observer<c_2> {
    final TravelSummaryReport report;

    TravelSummaryResponseListener(TravelSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onSubscribe(Disposable d) {
        report.disposable = d;
    }

    @Override
    public void onNext(c_2 body) {
        // Dismissed before any branch, so the dialog closes on error and empty replies as well.
        report.loadingDialog4.dismiss();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            report.txtNoData.setVisibility(View.GONE);
            ArrayList<TravelSummaryItem> items = new ArrayList<>();
            for (JsonObject row : body.b) {
                // VEHICLE_ID is read with getAsInt, so a non-numeric value throws here. The other
                // fields are kept as text.
                items.add(new TravelSummaryItem(row.get("VEHICLE_ID").getAsInt(), row.get("VEHICLE_NUMBER").getAsString(),
                        row.get("COMPANY").getAsString(), row.get("RUNNINGDISTANCE").getAsString(),
                        row.get("RUNNINGTIME").getAsString(), row.get("AVGSPEED").getAsString(),
                        row.get("MAXSPEED").getAsString(), row.get("SPEEDUNIT").getAsString()));
            }
            report.travelAdapter.setItems(items);
        } else {
            report.txtNoData.setText(report.getHostActivity().getString(R.string.no_data));
            report.txtNoData.setVisibility(View.VISIBLE);
        }
        // The panel closes only if still visible: it becomes invisible, the overlay goes and
        // slideFilterPanel(0) is called, and this happens even after a server error.
        if (report.filterPanel.getVisibility() == View.VISIBLE) {
            report.filterPanel.setVisibility(View.INVISIBLE);
            report.ivOverlay.setVisibility(View.GONE);
            report.slideFilterPanel(0);
        }
    }

    @Override
    public void onError(Throwable e) {
        report.loadingDialog4.dismiss();
        report.showServerError();
    }

    @Override
    public void onComplete() {
    }
}
