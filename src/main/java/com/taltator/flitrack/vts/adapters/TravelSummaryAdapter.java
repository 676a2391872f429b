package com.taltator.flitrack.vts.adapters;

import android.content.Context;

import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.radar.vts.R;

/**
 * Rows of the travel summary, searched by vehicle number and company.
 */
public class TravelSummaryAdapter extends ReportListAdapter<TravelSummaryItem> {

    public TravelSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    String searchText(TravelSummaryItem item) {
        return item.getVehicleNumber() + " " + item.getCompany();
    }

    @Override
    String title(TravelSummaryItem item) {
        return item.getVehicleNumber();
    }

    @Override
    String detail(TravelSummaryItem item) {
        return context.getString(R.string.travel_summary_row, item.getCompany(), item.getDistance(),
                item.getRunningTime(), item.getAvgSpeed(), item.getMaxSpeed(), item.getSpeedunit());
    }
}
