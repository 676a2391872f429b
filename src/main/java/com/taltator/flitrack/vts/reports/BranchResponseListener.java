package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills and opens the travel report's branch list for the chosen companies.
 */
class BranchResponseListener implements Callback<c_2> {
    final TravelSummaryReport report;

    BranchResponseListener(TravelSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            report.branchAdapter = FilterListReply.fill(body, "branch_id", "branch_name", report.branchList,
                    report.branchItems, report.lvBranch);
            report.lvCompany.setVisibility(View.GONE);
            report.lvGroup.setVisibility(View.GONE);
            report.lvBranch.setVisibility(View.VISIBLE);
            report.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
            report.selectBranches(report.branchIds, report.lvBranch);
            report.lvBranch.setItemChecked(0, report.areAllItemsChecked(report.lvBranch, report.branchItems));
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
