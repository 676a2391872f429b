/*
 * Builds the Activation screen and types into its key field: spaces and the tab are removed so the
 * text becomes demo1, and 60 characters are cut to 50.
 */
package com.taltator.flitrack.vts.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.main.Activation;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activation key field, a PasswordEditText from the layout: no blanks, at most 50 characters. */
@RunWith(RobolectricTestRunner.class)
public class PasswordEditTextTest {

    @Test
    public void blanksAreDroppedAndTheLengthIsCapped() {
        TestBackend.start();
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        EditText key = activation.findViewById(R.id.edActivationKey);
        key.setText("de mo\t1 ");
        assertEquals("demo1", key.getText().toString());
        // Sixty x characters, made by replacing the NUL characters of a new 60-char array.
        key.setText(new String(new char[60]).replace('\0', 'x'));
        assertEquals(50, key.length());
    }
}
