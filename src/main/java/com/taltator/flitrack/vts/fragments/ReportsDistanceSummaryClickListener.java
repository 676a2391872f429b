package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on a ReportsHome card, handed to ReportsHome.onViewClicked with the card clicked. The other
 * cards' listeners are this one under their own names.
 */
class ReportsDistanceSummaryClickListener extends DebouncingOnClickListener {
    final ReportsHome target;

    ReportsDistanceSummaryClickListener(ReportsHome_ViewBinding binding, ReportsHome target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
