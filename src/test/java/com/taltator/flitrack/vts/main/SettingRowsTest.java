/*
 * Robolectric tests for three settings rows: support contact, language and custom ringtone. setUp
 * signs user 102 in through TestBackend, sets MainActivity.instance to a built but not started
 * MainActivity, and builds one fully set-up SettingActivity that the test uses. tearDown puts back
 * the JVM default locale saved when the test instance was made, because the language test changes
 * the app's locale.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.radar.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;

/** The settings rows that stay on the device: the app language and the notification ringtone. */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {
    /**
     * JUnit makes a new instance for each test, so this holds the default from before the test;
     * restoring it keeps a language change from reaching later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();
    private AppPreferences prefs;
    private SettingActivity settings;

    @Before
    public void setUp() {
        TestBackend.start();
        // signIn returns the preferences it wrote; they are used below to read the kept ringtone.
        prefs = TestBackend.signIn("102", "sharma", "sharma@123");
        // Set before the settings screen is built; the language test checks that this instance is
        // finished too.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The support contact row shows for a user whose login answer gives contact mode 2 and opens the contact screen. */
    @Test
    public void supportContactRowForModeTwo() {
        // User 102 does not get the row.
        assertEquals(View.GONE, settings.findViewById(R.id.panelSupportContact).getVisibility());
        // Switches to the second account before a new screen is built, so that screen sees the new
        // account; the one from setUp is left as it was.
        MainActivityTest.launchAs("metro", "metro@123", null);
        SettingActivity metro = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = metro.findViewById(R.id.panelSupportContact);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals(SupportContactActivity.class.getName(), shadowOf(metro).getNextStartedActivity().getComponent().getClassName());
    }

    /** A language picked and applied becomes the app's locale; the screens close and login opens. */
    @Test
    public void languageIsAppliedAndLoginOpens() {
        settings.findViewById(R.id.vg_language).performClick();
        TestBackend.await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView languages = dialog.findViewById(R.id.rv_language);
        // The second row of the language list, the one the locale check below shows to be ar.
        languages.getChildAt(1).performClick();
        // No waiting after the positive button: the locale change, the finishing and the start of
        // login all happen within the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Read from the screen's resources, so the change reached the configuration strings come
        // from, not only Locale.getDefault().
        assertEquals("ar", settings.getResources().getConfiguration().locale.getLanguage());
        assertTrue(settings.isFinishing());
        // The MainActivity.instance set in setUp is closed as well, so no screen in the old
        // language is left under login.
        assertTrue(MainActivity.instance.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** With custom notification on, the ringtone row opens the picker; the picked tone is kept. */
    @Test
    public void pickedRingtoneIsKept() {
        settings.findViewById(R.id.tvAlert).performClick();
        TestBackend.await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SwitchCompat) dialog.findViewById(R.id.swCustomNotification)).setChecked(true);
        View row = dialog.findViewById(R.id.lay_change_notification);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // The row starts the system ringtone picker for a result, and the test plays the picker's
        // part.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers media info for the URI, with a 500 ms duration and no preparation delay;
        // Robolectric's MediaPlayer fails on a data source it has no info for, so this covers the
        // screen playing the tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Delivers the picker's answer to the screen with RESULT_OK and the URI in the extra the
        // picker uses.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The tone is kept as its URI string.
        assertEquals(tone.toString(), prefs.getRingtoneUri());
        assertTrue(prefs.isCustomNotification());
    }
}
