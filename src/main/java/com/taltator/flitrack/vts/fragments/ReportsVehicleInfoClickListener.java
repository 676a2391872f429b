package com.taltator.flitrack.vts.fragments;

/** Click on ReportsHome's card of the same name (see ReportsDistanceSummaryClickListener). */
class ReportsVehicleInfoClickListener extends ReportsDistanceSummaryClickListener {
    ReportsVehicleInfoClickListener(ReportsHome_ViewBinding binding, ReportsHome target) {
        super(binding, target);
    }
}
