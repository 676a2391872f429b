/*
 * Draws section headers over a RecyclerView using one shared header view inflated from
 * lay_sticky_header_trip_detail. getItemOffsets reserves headerOffset pixels above the items the
 * callbacks mark as headers. onDrawOver rebinds the shared view's text for each visible child and
 * draws it above that child when the title differs from the last one drawn or the child is a
 * header. The callbacks make both decisions, so the adapter decides where sections start.
 */
package com.taltator.flitrack.vts.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltator.radar.vts.R;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderCallbacks callbacks;
    private final int headerOffset;
    /**
     * When true, headers are clamped so they never draw above the list's top edge.
     */
    private final boolean reversed;
    private View headerView;
    private AppCompatTextView headerText;
    private int layoutRes;

    public StickyHeaderDecoration(int headerOffset, boolean reversed, StickyHeaderCallbacks callbacks) {
        this.headerOffset = headerOffset;
        this.reversed = reversed;
        this.callbacks = callbacks;
        layoutRes = R.layout.lay_sticky_header_trip_detail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Reset on every call because RecyclerView reuses the Rect across items; only header
        // positions get a non-zero top.
        outRect.set(0, 0, 0, 0);
        // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed, and that
        // value reaches isHeader unchanged.
        int headerViewPosition = parent.getChildAdapterPosition(view);
        if (callbacks.isHeader(headerViewPosition)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The header view is inflated and measured once, against the parent's size at the first
        // draw, and then reused for every header.
        if (headerView == null) {
            headerView = inflateHeaderView(parent);
            headerText = (AppCompatTextView) headerView.findViewById(R.id.list_item_section_text);
        }
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            CharSequence title = callbacks.getHeaderTitle(position);
            // Text is set for every child, whether drawn or not, so after the loop the shared view
            // holds the last child's title.
            headerText.setText(title);
            // Example: visible titles Mon, Mon, Tue with no header flags draw a header above
            // children 0 and 2; a child flagged as a header draws even if its title repeats.
            if (!previousHeader.equals(title) || callbacks.isHeader(position)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (reversed) {
            // Reversed: a child at top 10 with a 40px header gives max(0, -30) = 0, so the header
            // pins to the top; the other branch would translate to -30 and draw partly off the
            // top.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private View inflateHeaderView(RecyclerView parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        measureHeaderView(headerView, parent);
        return headerView;
    }

    private void measureHeaderView(View headerView, RecyclerView parent) {
        // The header gets the parent's exact width minus padding and any height it requests,
        // through the standard child measure-spec rules.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width
        );
        int childHeight = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height
        );
        headerView.measure(childWidth, childHeight);
        // Laid out at the origin; drawHeader places it by translating the canvas rather than by
        // moving the view.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    public interface StickyHeaderCallbacks {
        /**
         * Is this view a header?
         *
         * @param itemPosition The position.
         * @return Whether or not this view is a header.
         */
        boolean isHeader(int itemPosition);

        /**
         * Get the text to be drawn for the header at the given position.
         *
         * @param itemPosition The header's position.
         * @return The CharSequence to render as the header's title.
         */
        CharSequence getHeaderTitle(int itemPosition);
    }
}
