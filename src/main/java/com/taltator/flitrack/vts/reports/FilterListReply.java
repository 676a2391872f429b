package com.taltator.flitrack.vts.reports;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

/**
 * What the company, branch and group replies of the report screens share: the rows' ids and labels
 * go into the screen's two lists, "0"/"All" first, and the filter list shows the labels with
 * multiple choice.
 */
final class FilterListReply {

    private FilterListReply() {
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
