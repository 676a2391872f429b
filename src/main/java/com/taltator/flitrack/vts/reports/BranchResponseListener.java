/*
 * Fills the travel report's branch list from a branch reply and shows it in place of the company
 * and group lists. FilterListReply calls show only for a SUCCESS reply with rows, and toasts
 * no_branch_available for an empty one.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

/**
 * Fills and opens the travel report's branch list for the chosen companies.
 */
class BranchResponseListener extends FilterListReply {
    final TravelSummaryReport report;

    BranchResponseListener(TravelSummaryReport report) {
        super(report, R.string.no_branch_available);
        this.report = report;
    }

    @Override
    void show(c_2 body) {
        report.branchAdapter = FilterListReply.fill(body, "branch_id", "branch_name", report.branchList,
                report.branchItems, report.lvBranch);
        report.lvCompany.setVisibility(View.GONE);
        report.lvGroup.setVisibility(View.GONE);
        report.lvBranch.setVisibility(View.VISIBLE);
        report.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
        // Earlier picks are restored before row 0 is set, so the "All" row reflects the restored
        // checks.
        report.selectBranches(report.branchIds, report.lvBranch);
        report.lvBranch.setItemChecked(0, report.areAllItemsChecked(report.lvBranch, report.branchItems));
    }
}
