package com.taltator.flitrack.vts.masterreport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.radar.vts.R;

/**
 * A report screen the drawer opens that shows only its title.
 */
public abstract class TitleReport extends Fragment {
    private final int titleRes;

    protected TitleReport(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_title, container, false);
        ((TextView) view.findViewById(R.id.txtReportTitle)).setText(titleRes);
        return view;
    }
}
