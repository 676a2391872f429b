package com.taltator.flitrack.vts.adapters;

import android.content.Context;

import com.taltator.flitrack.vts.models.StopItem;
import com.taltator.radar.vts.R;

/**
 * Stops of one vehicle, one row each.
 */
public class StopDetailAdapter extends ReportListAdapter<StopItem> {

    public StopDetailAdapter(Context context) {
        super(context);
    }

    @Override
    String searchText(StopItem item) {
        return item.getLocation();
    }

    @Override
    String title(StopItem item) {
        return context.getString(R.string.time_range, item.getStartTime(), item.getEndTime());
    }

    @Override
    String detail(StopItem item) {
        return context.getString(R.string.stop_detail_row, item.getDuration(), item.getLocation());
    }
}
