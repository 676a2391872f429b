/*
 * Reply handler for the stoppage summary report's branch list, built on FilterListReply with the
 * no-branch message. show reads the branch_id and branch_name keys into the report's branch lists
 * and ListView, then makes the branch list the visible one.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

/**
 * Fills and opens the stoppage report's branch list for the chosen companies.
 */
class BranchCallback extends FilterListReply {
    final StoppageSummaryReport report;

    BranchCallback(StoppageSummaryReport report) {
        super(report, R.string.no_branch_available);
        this.report = report;
    }

    @Override
    void show(c_2 body) {
        FilterListReply.fill(body, "branch_id", "branch_name", report.branchIds, report.selectedBranchLabels,
                report.lvBranch);
        // Hiding the company and group lists leaves the branch list as the only one shown.
        report.companyList.setVisibility(View.GONE);
        report.groupList.setVisibility(View.GONE);
        report.lvBranch.setVisibility(View.VISIBLE);
        report.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
        report.restoreBranchChecks(report.branchNameFilter, report.lvBranch);
        // Runs after restoreBranchChecks, so any check state it reads from lvBranch is the
        // restored one.
        report.lvBranch.setItemChecked(0, report.areAllItemsChecked(report.lvBranch, report.selectedBranchLabels));
    }
}
