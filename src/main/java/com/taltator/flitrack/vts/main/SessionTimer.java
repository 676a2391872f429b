package com.taltator.flitrack.vts.main;

import android.os.CountDownTimer;

/**
 * Renews the login of the main screen on every tick (once at start, then every interval), so the
 * session stays valid while the screen is open.
 */
class SessionTimer extends CountDownTimer {
    private final MainActivity activity;

    SessionTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isNetworkAvailable()) {
            activity.refreshLogin();
        }
    }

    @Override
    public void onFinish() {
    }
}
