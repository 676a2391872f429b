package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener a ViewBinding sets on a bound view: it hands the tapped view to the target's
 * handler method, ignoring taps that follow too quickly, as ButterKnife's generated listeners do.
 */
class DebouncedClick extends DebouncingOnClickListener {
    private final View.OnClickListener handler;

    DebouncedClick(View.OnClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void doClick(View view) {
        handler.onClick(view);
    }
}
