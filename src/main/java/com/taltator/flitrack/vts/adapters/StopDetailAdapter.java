/*
 * Fills the shared report list with stop rows. Each row's title is the start-to-end time range and
 * its detail is the duration and location. A search matches the location only.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.StopItem;
import com.taltator.radar.vts.R;

/**
 * Stops of one vehicle, one row each.
 */
public class StopDetailAdapter extends ReportListAdapter<StopItem> {

    public StopDetailAdapter(Context context) {
        super(context, R.layout.row_report_item);
    }

    @Override
    public String searchText(StopItem item) {
        return item.getLocation();
    }

    @Override
    void bindRow(View row, StopItem item) {
        setText(row, R.id.tvRowTitle, context.getString(R.string.time_range, item.getStartTime(), item.getEndTime()));
        setText(row, R.id.tvRowDetail, context.getString(R.string.stop_detail_row, item.getDuration(), item.getLocation()));
    }
}
