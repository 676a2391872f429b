/*
 * Keeps the soft keyboard hidden while the navigation drawer is dragged or once it is open;
 * closing and state changes are ignored.
 */
package com.taltator.flitrack.vts.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Hides the keyboard as soon as the drawer starts to open.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    private final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // This runs for every slide step, so the keyboard goes away as soon as the drawer moves.
        activity.hideKeyboard();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.hideKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
