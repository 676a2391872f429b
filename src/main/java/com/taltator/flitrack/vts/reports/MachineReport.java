/*
 * Shows the machines' runs in a RecyclerView with sticky section headers. The header height comes
 * from machine_header_height, and MachineReportSectionCallback decides the sections. onCreateView
 * builds the list and sets the action bar title. When the network is up, it starts loadRuns, whose
 * reply MachineReportCallback turns into reportAdapter's items and the no-data text.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.MachineReportAdapter;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.StickyHeaderDecoration;
import com.taltator.radar.vts.R;

/**
 * The machines' runs (ignition on to off), under one header per day.
 */
public class MachineReport extends BaseFragment {
    MachineReportAdapter reportAdapter;
    ProgressBar progressBar;
    TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.machine_report, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        tvNoData = view.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.rv_view);
        reportAdapter = new MachineReportAdapter(getHostActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The decoration gets this fragment through MachineReportSectionCallback, so headers
        // follow whatever items reportAdapter holds.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.machine_header_height),
                false, new MachineReportSectionCallback(this)));
        recyclerView.setAdapter(reportAdapter);
        setActionBarTitle(getHostActivity().getString(R.string.MACHINE_SUMMARY));
        // Offline nothing is requested and no notice appears; only the keyboard is hidden, and the
        // list stays empty.
        if (isNetworkAvailable()) {
            loadRuns();
        } else {
            hideKeyboard();
        }
        return view;
    }

    private void loadRuns() {
        // MachineReportCallback hides this again on success, on error and on failure alike.
        progressBar.setVisibility(View.VISIBLE);
        // The auth token goes in as the last argument. The reply's fields are read straight from
        // progressBar, tvNoData and reportAdapter.
        getViewModel().getMachineSummary("getMachineSummary", getDialogHelper().getUserId(), "Open", "1815",
                "Overview", 0, getDialogHelper().getAuthToken())
                .enqueue(new MachineReportCallback(this));
    }
}
