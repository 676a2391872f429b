/*
 * Callback for the travel report's company request. It re-enables the company, group and apply
 * buttons, then lets FilterListReply end the progress and pass a reply with rows to show, which
 * refills the lists, keeps the adapter and restores earlier checks.
 */
package com.taltator.flitrack.vts.reports;

import b.h.a.a.c.c_2;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fills the travel report's company list and enables the filter buttons the panel disabled while
 * the companies loaded.
 */
class CompanyResponseListener extends FilterListReply {
    final TravelSummaryReport report;

    CompanyResponseListener(TravelSummaryReport report) {
        super(report, 0);
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        // Runs before super.onResponse, so a failed or empty reply still leaves the buttons
        // usable.
        report.btnCompany.setClickable(true);
        report.btnGroup.setClickable(true);
        report.btnFilterApply.setClickable(true);
        super.onResponse(call, response);
    }

    @Override
    void show(c_2 body) {
        report.arrayAdapter = FilterListReply.fill(body, "COMPANYID", "COMPANYNAME", report.companyChecked,
                report.companyItems, report.lvCompany);
        // Row 0 is the "All" row that fill inserts, so it is set only after the restored checks.
        report.selectCompanies(report.companyIds, report.lvCompany);
        report.lvCompany.setItemChecked(0, report.areAllItemsChecked(report.lvCompany, report.companyItems));
    }
}
