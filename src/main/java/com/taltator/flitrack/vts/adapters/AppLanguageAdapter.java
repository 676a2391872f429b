/*
 * Shows one radio row per entry in CODES, labelled from the matching entry in NAMES, and tracks a
 * single selected index that starts at 0. A tap stores that row's position and redraws every row
 * so only it stays checked. getSelectedLanguage maps the index back to its code.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltator.radar.vts.R;

/**
 * The languages the app offers, one radio row each; remembers the one picked.
 */
public class AppLanguageAdapter extends RecyclerView.Adapter<AppLanguageAdapter.LanguageViewHolder> {
    /**
     * CODES and NAMES are parallel, index for index. getItemCount uses the length of CODES, so
     * both arrays must grow together.
     */
    private static final String[] CODES = {"en", "ar"};
    private static final int[] NAMES = {R.string.english, R.string.arabic};

    private final Context context;
    private int selected = 0;

    public AppLanguageAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedLanguage() {
        return CODES[selected];
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder((AppCompatRadioButton) LayoutInflater.from(context)
                .inflate(R.layout.row_app_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.radio.setText(NAMES[position]);
        holder.radio.setChecked(position == selected);
        holder.radio.setOnClickListener(v -> {
            // The position is read at tap time, not taken from the bind, because the holder may
            // since have been rebound to another row.
            selected = holder.getAdapterPosition();
            // A full refresh unchecks the row that was selected before, since each row is its own
            // button and not part of one group.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return CODES.length;
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final AppCompatRadioButton radio;

        LanguageViewHolder(AppCompatRadioButton radio) {
            super(radio);
            this.radio = radio;
        }
    }
}
