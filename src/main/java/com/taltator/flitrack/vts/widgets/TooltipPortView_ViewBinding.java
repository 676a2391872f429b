/*
 * Connects TooltipPortView's imgPort and tvPortName fields to views found by id in the source
 * view, and unbind later clears them.
 */
package com.taltator.flitrack.vts.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class TooltipPortView_ViewBinding implements Unbinder {
    private TooltipPortView target;

    public TooltipPortView_ViewBinding(TooltipPortView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.imgPort = Utils.findRequiredViewAsType(source, R.id.img_port, "field 'imgPort'", ImageView.class);
        target.tvPortName = Utils.findRequiredViewAsType(source, R.id.tv_port_name, "field 'tvPortName'", TextView.class);
    }

    @Override
    public void unbind() {
        TooltipPortView target = this.target;
        // A second unbind call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPort = null;
        target.tvPortName = null;
    }
}
