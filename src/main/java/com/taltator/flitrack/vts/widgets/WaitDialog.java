/*
 * A ProgressDialog that the user cannot cancel, showing the localized please_wait message until
 * code dismisses it.
 */
package com.taltator.flitrack.vts.widgets;

import android.app.ProgressDialog;
import android.content.Context;

import com.taltator.radar.vts.R;

public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        setCancelable(false);
        setMessage(context.getString(R.string.please_wait));
    }

}
