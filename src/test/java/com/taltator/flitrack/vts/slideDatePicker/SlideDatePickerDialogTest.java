/*
 * Signs in through MainActivityTest.launchAs and shows the travel summary fragment. It presses the
 * fragment's from-date button and waits for the picker dialog by its tag. It sets the date and
 * time on the dialog's pickers, confirms, and checks the button's text, whose format depends on
 * the signed-in user's date and time settings.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date-time picker as the travel summary report opens it from its date button. */
@RunWith(RobolectricTestRunner.class)
public class SlideDatePickerDialogTest {

    @Test
    public void thePickedDayAndTimeReachTheReportsDateButton() {
        TestBackend.start();
        MainActivity main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        main.showFragment(AppConstants.TRAVEL_SUMMARY, null, false);
        // executePendingTransactions attaches the fragment at once, so its date button can be
        // found on the next line.
        main.getSupportFragmentManager().executePendingTransactions();
        Button from = main.findViewById(R.id.btnFromDate);
        from.performClick();
        TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag("SlideDatePickerDialog") != null);
        SlideDatePickerDialog picker = (SlideDatePickerDialog) main.getSupportFragmentManager()
                .findFragmentByTag("SlideDatePickerDialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2026, 11, 15);
        TimePicker time = dialog.findViewById(R.id.timePicker);
        // The month 11 set above is December, because DatePicker counts months from zero; 8:05
        // should then read 08:05 AM.
        time.setCurrentHour(8);
        time.setCurrentMinute(5);
        // sharma shows dates as dd-MM-yyyy and times as hh:mm a
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(() -> !dialog.isShowing()));
        // toUpperCase keeps the check independent of the letter case the formatter uses for AM.
        assertEquals("15-12-2026\n08:05 AM", from.getText().toString().toUpperCase());
    }
}
