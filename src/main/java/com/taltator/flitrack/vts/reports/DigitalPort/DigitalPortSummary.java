package com.taltator.flitrack.vts.reports.DigitalPort;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.radar.vts.R;

/**
 * Digital port summary screen opened from the drawer; it shows its title.
 */
public class DigitalPortSummary extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_title, container, false);
        ((TextView) view.findViewById(R.id.txtReportTitle)).setText(R.string.DIGITAL_PORT_SUMMARY);
        return view;
    }
}
