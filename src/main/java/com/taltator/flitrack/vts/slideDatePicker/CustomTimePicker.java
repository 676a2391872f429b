/*
 * Replaces the selection divider on the time picker's hour, minute and AM/PM wheels with the app's
 * selection_divider drawable. It finds the three NumberPicker children through framework resource
 * ids read by reflection, then writes the private mSelectionDivider field on each one. A
 * reflection failure is logged, and wheels not yet changed keep their stock dividers.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.taltator.radar.vts.R;

import java.lang.reflect.Field;

public class CustomTimePicker extends TimePicker {

    /**
     * Instantiates a new custom time picker.
     *
     * @param context the current context.
     * @param attrs   current attributes.
     */
    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The ids are static int fields of the framework's internal R.id class, which is why
            // getInt(null) below needs no instance.
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            java.lang.reflect.Field timePickerField = idClass.getField("hour");
            java.lang.reflect.Field timePickerMinuteField = idClass.getField("minute");
            java.lang.reflect.Field ampmField = idClass.getField("amPm");

            NumberPicker tPickerField = findViewById(timePickerField.getInt(null));
            NumberPicker minuteField = findViewById(timePickerMinuteField.getInt(null));
            NumberPicker ampm = findViewById(ampmField.getInt(null));

            Field field = Class.forName("android.widget.NumberPicker").getDeclaredField("mSelectionDivider");
            // The field is private to NumberPicker, so access has to be opened before it can be
            // written.
            field.setAccessible(true);
            field.set(tPickerField, android.support.v4.content.ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.selection_divider));
            field.set(minuteField, android.support.v4.content.ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.selection_divider));
            field.set(ampm, android.support.v4.content.ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.selection_divider));
        } catch (ClassNotFoundException e) {
            Log.e("CustomTimePicker", "ClassNotFoundException in CustomTimePicker", e);
        } catch (NoSuchFieldException e) {
            Log.e("CustomTimePicker", "NoSuchFieldException in CustomTimePicker", e);
        } catch (IllegalAccessException e) {
            Log.e("CustomTimePicker", "IllegalAccessException in CustomTimePicker", e);
        } catch (IllegalArgumentException e) {
            Log.e("CustomTimePicker", "IllegalArgumentException in CustomTimePicker", e);
        }
    }
}
