/*
 * Handles the group reply of the stoppage summary report: show passes the body to the shared fill
 * step with the GROUPID and GROUPNAME keys, then swaps the visible list from companies and
 * branches to groups.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

/**
 * Fills and opens the stoppage report's group list for the chosen companies and branches.
 */
class GroupCallback extends FilterListReply {
    final StoppageSummaryReport report;

    GroupCallback(StoppageSummaryReport report) {
        super(report, R.string.no_group_available);
        this.report = report;
    }

    @Override
    void show(c_2 body) {
        FilterListReply.fill(body, "GROUPID", "GROUPNAME", report.groupIds, report.selectedGroupLabels,
                report.groupList);
        report.companyList.setVisibility(View.GONE);
        report.lvBranch.setVisibility(View.GONE);
        report.groupList.setVisibility(View.VISIBLE);
        report.groupButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
        report.restoreGroupChecks(report.groupNameFilter, report.groupList);
        // Row 0's check is set from areAllItemsChecked, so it is cleared again whenever not every
        // label is checked.
        report.groupList.setItemChecked(0, report.areAllItemsChecked(report.groupList, report.selectedGroupLabels));
    }
}
