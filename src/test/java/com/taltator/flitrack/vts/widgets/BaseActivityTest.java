/*
 * Builds a bare BaseActivity subclass and checks network status before and after Robolectric
 * clears the active network. It then shows the loading dialog through both of its show methods,
 * checks that only one dialog appears, and checks that showProgress(false) hides it.
 */
package com.taltator.flitrack.vts.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * An empty subclass, so BaseActivity can be built and run as an activity on its own.
     */
    public static class Screen extends BaseActivity {
    }

    /** Offline the screens report it; the one loading dialog is shown and hidden under both names. */
    @Test
    public void networkCheckAndLoadingDialog() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.isNetworkAvailable());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, isInternetAvailable must return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(screen.isInternetAvailable());
        screen.showNoInternetMessage();
        assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        screen.showProgressDialog(true);
        screen.showProgress(true);
        // The main looper is idled so that any posted show has run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two show calls but one shown dialog: the second call must not open another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        screen.showProgress(false);
        assertFalse(dialog.isShowing());
    }
}
