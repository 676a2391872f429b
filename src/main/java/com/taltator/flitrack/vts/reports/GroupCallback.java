package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills and opens the stoppage report's group list for the chosen companies and branches.
 */
class GroupCallback implements Callback<c_2> {
    final StoppageSummaryReport report;

    GroupCallback(StoppageSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            FilterListReply.fill(body, "GROUPID", "GROUPNAME", report.groupLabels, report.selectedGroupLabels,
                    report.groupList);
            report.companyList.setVisibility(View.GONE);
            report.lvBranch.setVisibility(View.GONE);
            report.groupList.setVisibility(View.VISIBLE);
            report.groupButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
            report.restoreGroupChecks(report.groupNameFilter, report.groupList);
            report.groupList.setItemChecked(0, report.areAllItemsChecked(report.groupList, report.selectedGroupLabels));
        } else {
            report.showToast(report.getHostActivity().getString(R.string.no_group_available));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        report.showProgress(false);
        report.showServerError();
    }
}
