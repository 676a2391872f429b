/*
 * Same flow for the travel summary report: the reply body fills groupIdList and groupList through
 * the shared fill step, then only lvGroup stays visible and its earlier selection from groupIds is
 * applied again.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

/**
 * Fills and opens the travel report's group list: the group ids go into groupIdList, the labels
 * into groupList.
 */
class GroupResponseListener extends FilterListReply {
    final TravelSummaryReport report;

    GroupResponseListener(TravelSummaryReport report) {
        super(report, R.string.no_group_available);
        this.report = report;
    }

    @Override
    void show(c_2 body) {
        FilterListReply.fill(body, "GROUPID", "GROUPNAME", report.groupIdList, report.groupList, report.lvGroup);
        report.lvCompany.setVisibility(View.GONE);
        report.lvBranch.setVisibility(View.GONE);
        report.lvGroup.setVisibility(View.VISIBLE);
        // Puts the rotated arrow on the button's right side and clears any left, top or bottom
        // drawable.
        report.btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
        report.selectGroups(report.groupIds, report.lvGroup);
        report.lvGroup.setItemChecked(0, report.areAllItemsChecked(report.lvGroup, report.groupList));
    }
}
