/*
 * Static helpers that report whether the active network is connected and tell the user when it is
 * not, either by a short toast or by a dialog with one OK button. isConnected only forwards to
 * isNetworkAvailable. hideKeyboard passes the focused view to AppUtils.hideKeyboard, or the
 * window's decor view when nothing has focus.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.taltator.radar.vts.R;

/**
 * Network state checks and the no-connection messages.
 */
public class ConnectionUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the check reports offline instead of throwing.
        if (manager == null) {
            return false;
        }
        // No active network gives null here, which also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showNoConnection(Context context) {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

    public static void showNoConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.please_turn_on_internet)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        AppUtils.hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }
}
