package com.taltator.flitrack.vts.fragments;

/** Click on ReportsHome's card of the same name (see ReportsDistanceSummaryClickListener). */
class ReportsStoppageSummaryClickListener extends ReportsDistanceSummaryClickListener {
    ReportsStoppageSummaryClickListener(ReportsHome_ViewBinding binding, ReportsHome target) {
        super(binding, target);
    }
}
