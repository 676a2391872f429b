/*
 * Shows a WaitDialog over a plain activity and presses back on it. It then checks that the dialog
 * is still showing, is the latest dialog, and carries the please-wait message.
 */
package com.taltator.flitrack.vts.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitDialogTest {

    @Test
    public void showsPleaseWaitAndIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaitDialog dialog = new WaitDialog(activity);
        dialog.show();
        // The main looper is idled so the show has finished before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.please_wait), shadowOf(dialog).getMessage().toString());
    }
}
