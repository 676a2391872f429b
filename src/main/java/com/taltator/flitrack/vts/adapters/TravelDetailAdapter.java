package com.taltator.flitrack.vts.adapters;

import android.content.Context;

import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.radar.vts.R;

/**
 * Reported points of one vehicle, one row each.
 */
public class TravelDetailAdapter extends ReportListAdapter<TravelItem> {

    public TravelDetailAdapter(Context context) {
        super(context);
    }

    @Override
    String searchText(TravelItem item) {
        return item.getLocation();
    }

    @Override
    String title(TravelItem item) {
        return item.getDateTime();
    }

    @Override
    String detail(TravelItem item) {
        return context.getString(R.string.travel_detail_row, item.getLocation(), item.getIgnition(), item.getSpeed(),
                item.getDistance(), item.getDistanceUnit());
    }
}
