package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills and opens the travel report's group list. The screen keeps the group ids in companyList and
 * the group labels in groupList.
 */
class GroupResponseListener implements Callback<c_2> {
    final TravelSummaryReport report;

    GroupResponseListener(TravelSummaryReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        report.showProgress(false);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            report.showServerError();
        } else if (body.b.size() > 0) {
            FilterListReply.fill(body, "GROUPID", "GROUPNAME", report.companyList, report.groupList, report.lvGroup);
            report.lvCompany.setVisibility(View.GONE);
            report.lvBranch.setVisibility(View.GONE);
            report.lvGroup.setVisibility(View.VISIBLE);
            report.btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
            report.selectGroups(report.groupIds, report.lvGroup);
            report.lvGroup.setItemChecked(0, report.areAllItemsChecked(report.lvGroup, report.groupList));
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
