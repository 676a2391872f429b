package shared.outline.support.helper;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Small helpers the screens share: messages, text building and colour spans. b.a.a.a.a_2 offers
 * the same under the short names some screens call.
 */
public class OutlineHelper {

    /** Shows the string resource as a toast on the fragment's activity; nothing when detached. */
    public static void showToastRes(Fragment fragment, int resId) {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder joinedBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void setColorSpan(int color, Spannable text, int start, int end, int flags) {
        text.setSpan(new ForegroundColorSpan(color), start, end, flags);
    }

    public static void showDate(Calendar calendar, SimpleDateFormat format, Button button) {
        button.setText(format.format(calendar.getTime()));
    }

    public static boolean hasText(TextView view, String text) {
        return view.getText().toString().equals(text);
    }
}
