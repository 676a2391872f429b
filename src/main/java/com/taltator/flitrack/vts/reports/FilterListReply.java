package com.taltator.flitrack.vts.reports;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the company, branch and group replies of the report screens share: the rows' ids and labels
 * go into the screen's two lists, "0"/"All" first, and the filter list shows the labels with
 * multiple choice. As the callback of such a reply it ends the progress, shows rows through
 * {@link #show}, a toast where there are none and the server error on a failed reply.
 */
abstract class FilterListReply implements Callback<c_2> {
    private final BaseFragment screen;
    private final int noRowsMessage;

    /** noRowsMessage: the toast for a reply without rows, 0 for none. */
    FilterListReply(BaseFragment screen, int noRowsMessage) {
        this.screen = screen;
        this.noRowsMessage = noRowsMessage;
    }

    /** Puts the reply's rows (at least one) into the screen. */
    abstract void show(c_2 body);

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        screen.showProgress(false);
        c_2 body = response.body();
        if (!isSuccess(body)) {
            screen.showServerError();
        } else if (body.b.size() > 0) {
            show(body);
        } else if (noRowsMessage != 0) {
            screen.showToast(screen.getHostActivity().getString(noRowsMessage));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        screen.showProgress(false);
        screen.showServerError();
    }

    static boolean isSuccess(c_2 body) {
        return body != null && "SUCCESS".equals(body.a);
    }

    /** Refills ids and labels from the reply's rows and shows the labels in listView. */
    static ArrayAdapter<String> fill(c_2 body, String idKey, String labelKey, ArrayList<String> ids,
                                     ArrayList<String> labels, ListView listView) {
        ids.clear();
        labels.clear();
        ids.add("0");
        labels.add("All");
        for (JsonObject row : body.b) {
            ids.add(row.get(idKey).getAsString());
            labels.add(row.get(labelKey).getAsString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(listView.getContext(), R.layout.lay_live_track_filter,
                android.R.id.text1, labels);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        return adapter;
    }
}
