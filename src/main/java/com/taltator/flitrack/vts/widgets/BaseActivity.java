/*
 * Gives every activity shared helpers: one lazily made AppPreferences, the local database and API
 * service, a network check, short toasts, a single reusable loading dialog and toolbar setup. Many
 * methods are plain aliases that forward to another, so the behaviour lives in getAppPreference,
 * isNetworkAvailable, showToast, showNoInternet, showProgress and initToolbar. The toolbar calls
 * expect the layout to be set first: initToolbar looks up R.id.toolbar, and showBackButton and
 * setToolbarTitle do nothing while there is no support action bar.
 */
package com.taltator.flitrack.vts.widgets;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import app.network.api.data.model.ApiClient;
import app.network.api.data.model.ApiService;
import b.h.a.a.c.e_2;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.radar.vts.R;

/**
 * Base for activities: the preferences, the API, network checks, messages, one loading dialog and
 * the toolbar. Subclasses call several of these under more than one name.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private AppPreferences preferences;
    private LoadingDialog loadingDialog;

    /**
     * Made on first use and kept for this activity, so every alias returns the same object.
     */
    public AppPreferences getAppPreference() {
        if (preferences == null) {
            preferences = new AppPreferences(this);
        }
        return preferences;
    }

    public AppPreferences getSessionManager() {
        return getAppPreference();
    }

    public AppPreferences getPrefHelper() {
        return getAppPreference();
    }

    public AppPreferences getSession() {
        return getAppPreference();
    }

    public AppPreferences getDialogHelper() {
        return getAppPreference();
    }

    /** The local database (parked vehicles). */
    public com.taltator.flitrack.vts.roomdatabase.AppDatabase getDatabase() {
        // Passes this activity; getInstance reduces it to the application context.
        return com.taltator.flitrack.vts.roomdatabase.AppDatabase.getInstance(this);
    }

    public ApiService getApiService() {
        return ApiClient.getApiService(this);
    }

    /** The same requests through the screens' API model, as the fragments reach them. */
    public e_2 getViewModel() {
        // ViewModelProviders keys the model to this activity, so repeated calls return the same
        // instance while the activity lives.
        return ViewModelProviders.of(this).get(e_2.class);
    }

    public boolean isNetworkAvailable() {
        return ConnectionUtils.isNetworkAvailable(this);
    }

    public boolean isInternetAvailable() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showNoInternet() {
        showMessage(getString(R.string.no_internet));
    }

    public void showNoInternetMessage() {
        showNoInternet();
    }

    public void showNoConnection() {
        showNoInternet();
    }

    /**
     * Shows or hides the one loading dialog; repeated calls neither show it twice nor dismiss a
     * hidden one.
     */
    public void showProgress(boolean isShow) {
        if (loadingDialog == null) {
            // Made on the first call and reused afterwards.
            loadingDialog = new LoadingDialog(this, R.style.CustomDialogTheme);
        }
        // A finishing activity is skipped, so no dialog is opened for an activity that is going
        // away.
        if (isShow && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        } else if (!isShow && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog(boolean isShow) {
        showProgress(isShow);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void setupToolbar() {
        initToolbar();
    }

    public void showBackButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as Back; returning true marks the event handled.
        onBackPressed();
        return true;
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
