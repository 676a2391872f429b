/*
 * Gives fragments a shared base. On attach it keeps the host activity, builds a preferences helper
 * and a non-cancelable loading dialog, and later methods reuse those three objects for toasts, the
 * progress overlay, action-bar titles, network checks and API access. Many public methods only
 * delegate to another method here, so several names reach the same object or behaviour. Everything
 * that reads the activity, helper or dialog expects onAttach to have run first, and before that
 * they are null.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.network.api.data.model.ApiClient;
import app.network.api.data.model.ApiService;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.radar.vts.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Read by toasts, keyboard hiding, network checks and the API client lookup; it is null until
     * onAttach assigns it.
     */
    public FragmentActivity activity;
    private LoadingDialog loadingDialog;
    private AppPreferences dialogHelper;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        activity = (FragmentActivity) context;
        dialogHelper = new AppPreferences(getActivity());
        new WaitDialog(getActivity());
        loadingDialog = new LoadingDialog(getHostActivity(), R.style.CustomDialogTheme);
        super.onAttach(context);
    }

    /**
     * Any exception thrown while building or showing the toast, such as one from a null activity,
     * is printed rather than propagated.
     */
    public void showToast(String msg) {
        try {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when detached or when the host has no support action bar; the cast assumes an
     * AppCompatActivity host.
     */
    public void setActionBarTitle(String title) {
        if (getActivity() != null) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(title);
            }
        }
    }

    public AppPreferences getDialogHelper() {
        return dialogHelper;
    }

    /**
     * Checking isShowing makes repeated calls with the same flag no-ops; an exception, such as a
     * NullPointerException before onAttach has built the dialog, is printed and swallowed.
     */
    public void showProgress(boolean isShow) {
        try {
            if (isShow) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }

    public b.h.a.a.c.e_2 getViewModel() {
        return android.arch.lifecycle.ViewModelProviders.of(getActivity()).get(b.h.a.a.c.e_2.class);
    }

    public boolean isNetworkAvailable() {
        return ConnectionUtils.isNetworkAvailable(activity);
    }

    public void showServerError() {
        b.a.a.a.a_2.a(this, R.string.oops_something_wrong_server);
    }

    public void hideKeyboard() {
        ConnectionUtils.hideKeyboard(activity);
    }

    public FragmentActivity getActivityContext() {
        return getHostActivity();
    }

    public Context getAppContext() {
        return getHostActivity();
    }

    public AppPreferences getHelper() {
        return getDialogHelper();
    }

    public AppPreferences getSession() {
        return getDialogHelper();
    }

    /**
     * Asks ApiClient for a service on every call using the host activity; nothing is cached in
     * this class.
     */
    public ApiService getApiService() {
        return ApiClient.getApiService(activity);
    }

    public boolean isInternetAvailable() {
        return isNetworkAvailable();
    }

    public void showNoInternet() {
        ConnectionUtils.showNoConnection(activity);
    }

    public void showNetworkError() {
        showNoInternet();
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }
}
