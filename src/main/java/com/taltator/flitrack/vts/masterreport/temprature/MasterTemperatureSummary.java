package com.taltator.flitrack.vts.masterreport.temprature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.radar.vts.R;

/**
 * Temperature report opened from the drawer or as the first screen.
 */
public class MasterTemperatureSummary extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_title, container, false);
        ((TextView) view.findViewById(R.id.txtReportTitle)).setText(R.string.TEMPERATURE_REPORT);
        return view;
    }
}
