package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills and opens the stoppage report's branch list for the chosen companies.
 */
class BranchCallback implements Callback<c_2> {
    final StoppageSummaryReport report;

    BranchCallback(StoppageSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            FilterListReply.fill(body, "branch_id", "branch_name", report.branchNames, report.selectedBranchLabels,
                    report.lvBranch);
            report.companyList.setVisibility(View.GONE);
            report.groupList.setVisibility(View.GONE);
            report.lvBranch.setVisibility(View.VISIBLE);
            report.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
            report.restoreBranchChecks(report.branchNameFilter, report.lvBranch);
            report.lvBranch.setItemChecked(0, report.areAllItemsChecked(report.lvBranch, report.selectedBranchLabels));
        } else {
            report.showToast(report.getHostActivity().getString(R.string.no_branch_available));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        report.showProgress(false);
        report.showServerError();
    }
}
