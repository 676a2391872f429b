/*
 * Callback for the stoppage report's company request. It re-enables the apply, company and group
 * buttons, then lets FilterListReply end the progress and pass a reply with rows to show, which
 * refills the lists and restores earlier checks.
 */
package com.taltator.flitrack.vts.reports;

import b.h.a.a.c.c_2;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fills the stoppage report's company list and enables the filter buttons the panel disabled while
 * the companies loaded.
 */
class CompanyCallback extends FilterListReply {
    final StoppageSummaryReport report;

    CompanyCallback(StoppageSummaryReport report) {
        // 0 means an empty company reply shows no toast.
        super(report, 0);
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        // The buttons are enabled before super.onResponse, so they come back after error and empty
        // replies too.
        report.applyButton.setClickable(true);
        report.companyButton.setClickable(true);
        report.groupButton.setClickable(true);
        super.onResponse(call, response);
    }

    @Override
    void show(c_2 body) {
        FilterListReply.fill(body, "COMPANYID", "COMPANYNAME", report.companyIds, report.selectedCompanyLabels,
                report.companyList);
        report.restoreCompanyChecks(report.companyNameFilter, report.companyList);
        report.companyList.setItemChecked(0, report.areAllItemsChecked(report.companyList, report.selectedCompanyLabels));
    }
}
