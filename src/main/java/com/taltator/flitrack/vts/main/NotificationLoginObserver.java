package com.taltator.flitrack.vts.main;

/**
 * Answer of the login made when the app is opened from a notification: as the repeated login, and
 * once the session is stored the main screen is set up as on a normal start.
 */
class NotificationLoginObserver extends LoginRefreshObserver {

    NotificationLoginObserver(MainActivity activity) {
        super(activity);
    }

    @Override
    void onSessionRenewed() {
        activity.loadDrawerLabels();
        activity.setupViews();
        activity.setupDrawerItems();
        activity.loadInitialFragment();
    }

    @Override
    public void onError(Throwable e) {
        activity.showMessage(e.getMessage());
    }
}
