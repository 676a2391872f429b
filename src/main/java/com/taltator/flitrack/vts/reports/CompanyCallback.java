package com.taltator.flitrack.vts.reports;

import b.h.a.a.c.c_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the stoppage report's company list and enables the filter buttons the panel disabled while
 * the companies loaded.
 */
class CompanyCallback implements Callback<c_2> {
    final StoppageSummaryReport report;

    CompanyCallback(StoppageSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        report.applyButton.setClickable(true);
        report.companyButton.setClickable(true);
        report.groupButton.setClickable(true);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            FilterListReply.fill(body, "COMPANYID", "COMPANYNAME", report.companyNames, report.selectedCompanyLabels,
                    report.companyList);
            report.restoreCompanyChecks(report.companyNameFilter, report.companyList);
            report.companyList.setItemChecked(0, report.areAllItemsChecked(report.companyList, report.selectedCompanyLabels));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        report.showProgress(false);
        report.showServerError();
    }
}
