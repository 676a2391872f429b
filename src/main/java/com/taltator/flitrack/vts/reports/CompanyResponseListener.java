package com.taltator.flitrack.vts.reports;

import b.h.a.a.c.c_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the travel report's company list and enables the filter buttons the panel disabled while
 * the companies loaded.
 */
class CompanyResponseListener implements Callback<c_2> {
    final TravelSummaryReport report;

    CompanyResponseListener(TravelSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        report.btnCompany.setClickable(true);
        report.btnGroup.setClickable(true);
        report.btnFilterApply.setClickable(true);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            report.arrayAdapter = FilterListReply.fill(body, "COMPANYID", "COMPANYNAME", report.companyChecked,
                    report.companyItems, report.lvCompany);
            report.selectCompanies(report.companyIds, report.lvCompany);
            report.lvCompany.setItemChecked(0, report.areAllItemsChecked(report.lvCompany, report.companyItems));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        report.showProgress(false);
        report.showServerError();
    }
}
