package b.a.a.a;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import shared.outline.support.helper.OutlineHelper;

/**
 * The OutlineHelper methods under the short names some screens call them by.
 */
public class a_2 {

    /** Shows the string resource as a toast. */
    public static void a(Fragment fragment, int resId) {
        OutlineHelper.showToastRes(fragment, resId);
    }

    public static StringBuilder a(String text) {
        return OutlineHelper.builderOf(text);
    }

    public static void a(int color, Spannable text, int start, int end, int flags) {
        OutlineHelper.setColorSpan(color, text, start, end, flags);
    }

    /** Shows the calendar's date on the button. */
    public static void a(Calendar calendar, SimpleDateFormat format, Button button) {
        OutlineHelper.showDate(calendar, format, button);
    }

    /** Whether the view shows exactly this text. */
    public static boolean a(TextView view, String text) {
        return OutlineHelper.hasText(view, text);
    }
}
