/*
 * Fills the shared report list with travel detail rows. Each row is titled by its report time, and
 * its detail holds the location, ignition, speed and distance with its unit. A search matches the
 * location only.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.radar.vts.R;

/**
 * Reported points of one vehicle, one row each.
 */
public class TravelDetailAdapter extends ReportListAdapter<TravelItem> {

    public TravelDetailAdapter(Context context) {
        super(context, R.layout.row_report_item);
    }

    @Override
    public String searchText(TravelItem item) {
        return item.getLocation();
    }

    @Override
    void bindRow(View row, TravelItem item) {
        setText(row, R.id.tvRowTitle, item.getDateTime());
        setText(row, R.id.tvRowDetail, context.getString(R.string.travel_detail_row, item.getLocation(), item.getIgnition(), item.getSpeed(),
                item.getDistance(), item.getDistanceUnit()));
    }
}
