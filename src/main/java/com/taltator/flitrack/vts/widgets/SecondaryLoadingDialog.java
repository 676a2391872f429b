/*
 * Creates the same modal progress dialog as LoadingDialog, from lay_progress with a
 * caller-supplied theme and a transparent window background. Back presses and outside touches do
 * not close it, so the caller must dismiss it.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.taltator.radar.vts.R;

public class SecondaryLoadingDialog extends AppCompatDialog {

    public SecondaryLoadingDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.lay_progress, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
