package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppPreferences;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Answer of doLogout: a logged-out user's session is forgotten and the login screen opens;
 * otherwise the server's message is shown.
 */
class LogoutObserver implements Observer<ApiResponse> {
    private final MainActivity activity;

    LogoutObserver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forgets the session and opens login; the install stays activated for the same build.
     */
    static void endSession(MainActivity activity) {
        AppPreferences prefs = activity.getSessionManager();
        String appPackage = prefs.getAppPackage();
        prefs.clear();
        prefs.setActivated(true);
        prefs.savePackageName(appPackage);
        activity.finish();
        activity.openActivity(LoginActivity.class);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        activity.showProgress(false);
        if ("SUCCESS".equals(response.status)) {
            endSession(activity);
        } else {
            activity.showMessage(response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.showProgress(false);
        activity.showMessage(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
