/*
 * Lays its children out on a circle around its centre and forwards taps on them to one
 * MenuListener.
 */
package com.taltator.flitrack.vts.widgets.circleMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A menu whose items, its child views, sit evenly spaced on a circle. A tap on an item goes to the
 * menu listener with the tapped item.
 */
public class CircleMenuView extends ViewGroup {

    public interface MenuListener {
        void onMenuItemClick(View item);
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuListener(final MenuListener listener) {
        // Only children present now get a click listener; a null listener clears them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View item) {
                    listener.onMenuItemClick(item);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs so their sizes are known in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // Example: 300 by 300 with four children gives centre (150, 150), radius 100 and item
        // centres at (150, 50), (250, 150), (150, 250) and (50, 150), starting at the top and
        // going clockwise.
        int centerX = (right - left) / 2;
        int centerY = (bottom - top) / 2;
        int radius = Math.min(centerX, centerY) * 2 / 3;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The -π/2 offset puts item 0 at the top; with zero children the loop body, and its
            // division by count, never runs.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int x = centerX + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
            int y = centerY + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
