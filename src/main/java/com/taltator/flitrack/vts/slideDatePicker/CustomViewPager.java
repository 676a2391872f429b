/*
 * A ViewPager that holds a date picker page and a time picker page. onMeasure sizes the pager to
 * its first child's height and looks up both pickers by id. dispatchTouchEvent lets a clearly
 * horizontal drag go through normal pager dispatch so the pages can be swiped. Otherwise it
 * forwards each event straight to the picker on the current page and then to the pager's own
 * onTouchEvent.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.taltator.radar.vts.R;

public class CustomViewPager extends ViewPager {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private float touchSlop;
    private float downX;
    private float moveX;
    private float downY;
    private float moveY;

    public CustomViewPager(Context context) {
        super(context);
        // Paging slop is the drag distance, scaled for screen density, that counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * Sizes the pager to the height of its first child and looks up the date and time pickers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View tab = getChildAt(0);
            if (tab != null) {
                tab.measure(widthMeasureSpec, heightMeasureSpec);
                int h = tab.getMeasuredHeight();
                setMeasuredDimension(getMeasuredWidth(), h);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Writing the height into the layout params keeps it for later layout passes too.
                layoutParams.height = h;
            }
        }
        // Looked up on every measure pass, so both references are set once the pages have been
        // added.
        datePicker = findViewById(R.id.datePicker);
        timePicker = findViewById(R.id.timePicker);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // With a slop of 16 px, a drag from (100, 100) to (150, 120) moves 50 across and 20
            // down, so the pager takes it. A drag to (110, 160) moves only 10 across and stays
            // with the picker.
            moveX = ev.getX();
            moveY = ev.getY();
            // a mostly horizontal move beyond the paging slop goes to the pager itself
            if (Math.abs(moveX - downX) > touchSlop && Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // For getCurrentItem() of 0 the date picker gets the event, for 1 the time picker. Any other value
        // forwards it to neither.
        switch (getCurrentItem()) {
            case 0:
                if (datePicker != null) {
                    datePicker.dispatchTouchEvent(ev);
                }
                break;
            case 1:
                if (timePicker != null)
                    timePicker.dispatchTouchEvent(ev);
                break;
        }
        // Returns the pager's own onTouchEvent result instead of normal dispatch, so the page
        // views get the event only through the explicit picker call above.
        return super.onTouchEvent(ev);
    }
}
