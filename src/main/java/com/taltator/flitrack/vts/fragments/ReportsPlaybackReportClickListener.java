package com.taltator.flitrack.vts.fragments;

/** Click on ReportsHome's card of the same name (see ReportsDistanceSummaryClickListener). */
class ReportsPlaybackReportClickListener extends ReportsDistanceSummaryClickListener {
    ReportsPlaybackReportClickListener(ReportsHome_ViewBinding binding, ReportsHome target) {
        super(binding, target);
    }
}
