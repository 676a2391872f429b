package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: messages, keyboard, dates, list selections and build checks.
 */
public class AppUtils {

    /** Reports reach back at most this many months. */
    private static final int REPORT_MONTHS = 3;

    /** Points a route segment between two positions is animated through. */
    private static final int ROUTE_STEPS = 30;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(View view, String message) {
        showSnackbar(view, message);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void closeKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Returns false and shows the message under the field when the field is empty.
     */
    public static boolean validateField(TextView field, String message, View anchor) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.requestFocus();
            showSnackbar(anchor, message);
            return false;
        }
        return true;
    }

    public static Calendar getCalendar(Context context) {
        return Calendar.getInstance();
    }

    public static SimpleDateFormat getDateFormat(Context context, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The earliest date a report may start at. */
    public static Date getMinDate(Context context) {
        Calendar calendar = getCalendar(context);
        calendar.add(Calendar.MONTH, -REPORT_MONTHS);
        return calendar.getTime();
    }

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * Comma-joined texts of the checked rows, row 0 ("All") left out; null when none is checked.
     */
    public static String getCheckedLabels(ListView listView) {
        List<String> labels = new ArrayList<>();
        for (int position : checkedPositions(listView)) {
            labels.add(String.valueOf(listView.getItemAtPosition(position)));
        }
        return labels.isEmpty() ? null : TextUtils.join(",", labels);
    }

    public static String getCheckedItems(ListView listView) {
        return getCheckedLabels(listView);
    }

    /**
     * Comma-joined entries of values at the checked rows, row 0 left out; null when none is checked.
     */
    public static String getCheckedIds(ListView listView, List<String> values) {
        List<String> ids = new ArrayList<>();
        for (int position : checkedPositions(listView)) {
            if (position < values.size()) {
                ids.add(values.get(position));
            }
        }
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    public static String getCheckedValues(ListView listView, List<String> values) {
        return getCheckedIds(listView, values);
    }

    private static List<Integer> checkedPositions(ListView listView) {
        List<Integer> positions = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i) && checked.keyAt(i) > 0) {
                    positions.add(checked.keyAt(i));
                }
            }
        }
        return positions;
    }

    /** Shows text in target with start..end in red. */
    public static void highlightText(String text, int start, int end, TextView target) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), start, Math.min(end, text.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannable);
    }

    public static void setHighlightedText(String text, int start, int end, TextView target) {
        highlightText(text, start, end, target);
    }

    /**
     * ROUTE_STEPS evenly spaced points from just after from up to and including to, never empty.
     */
    public static List<LatLng> getPointsBetween(LatLng from, LatLng to) {
        List<LatLng> points = new ArrayList<>();
        for (int step = 1; step <= ROUTE_STEPS; step++) {
            double fraction = (double) step / ROUTE_STEPS;
            points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                    from.longitude + (to.longitude - from.longitude) * fraction));
        }
        return points;
    }

    /** Arabic is the alternate language the server can send messages in. */
    public static boolean isAlternateLanguage(String language) {
        return "ar".equals(language);
    }

    /** Vehicle types whose icon is always drawn upright. */
    public static boolean isFixedAngleType(String vehicleType) {
        return vehicleType != null && VehicleIconHelper.isUpright(vehicleType);
    }

    public static boolean isNonRotatingVehicle(String vehicleType) {
        return isFixedAngleType(vehicleType);
    }

    // Builds that connect to a preset server instead of asking for its name.

    public static boolean isFirstPresetBuild(String packageName) {
        return "com.taltator.goyo.vts".equals(packageName);
    }

    public static boolean isSecondPresetBuild(String packageName) {
        return "com.taltator.natural.vts".equals(packageName);
    }

    public static boolean isThirdPresetBuild(String packageName) {
        return "com.taltator.starline.vts".equals(packageName);
    }

    public static boolean isFourthPresetBuild(String packageName) {
        return "com.taltator.prosoftek.vts".equals(packageName);
    }

    public static boolean isFifthPresetBuild(String packageName) {
        return "com.taltator.prosoftekgps.vts".equals(packageName);
    }

    public static boolean isSixthPresetBuild(String packageName) {
        return "com.taltator.maruti.vts".equals(packageName);
    }
}
