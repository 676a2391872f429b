/*
 * A small RelativeLayout that inflates lay_port_live_tracking into itself and shows one port's
 * icon and localized name. setPort maps the port name, ignoring case, to a string resource and
 * sets the drawable. The two child views come from the ButterKnife binding done in the
 * constructor.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltator.radar.vts.R;

public class TooltipPortView extends RelativeLayout {

    ImageView imgPort;
    TextView tvPortName;
    private Context context;

    public TooltipPortView(Context context) {
        super(context);

        this.context = context;
        View view = inflate(context, R.layout.lay_port_live_tracking, this);
        // imgPort and tvPortName stay null until this bind assigns them.
        ButterKnife.bind(this, view);
    }

    private String translatePort(String portName) {
        String result = "";
        // Matches a fixed set of keys using default-locale lowercasing, so "GPS" and "gps" both
        // match; any other name, such as "temp", yields an empty label.
        switch (portName.toLowerCase()) {
            case "ac":
                result = context.getString(R.string.ac);
                break;
            case "ignition":
                result = context.getString(R.string.ignition);
                break;
            case "power":
                result = context.getString(R.string.power);
                break;
            case "gps":
                result = context.getString(R.string.gps);
                break;
            case "door":
                result = context.getString(R.string.door);
                break;
            case "fuel":
                result = context.getString(R.string.fuel_port);
                break;
            case "seatbelt":
                result = context.getString(R.string.seatbelt);
                break;
        }
        return result;
    }

    public void setPort(String portName, Drawable drawable) {
        // A null portName throws inside translatePort; the catch prints the error and leaves both
        // views unchanged.
        try {
            tvPortName.setText(translatePort(portName));
            imgPort.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
