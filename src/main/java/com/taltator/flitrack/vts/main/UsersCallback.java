/*
 * Fills two of the add-device form's choices from one reply: the users of the chosen company and
 * branch, and the user groups. Both lists come from the first element of the reply's data, which
 * holds a USERDATA array and a USERGROUPDATA array. On any failure only a toast is shown and
 * neither adapter is touched.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Answer of the users of the chosen company and branch, and the user groups of the reseller.
 */
class UsersCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    UsersCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        // Only the first data element is read; any further elements are ignored.
        JsonObject lists = body.data.get(0);
        ArrayList<AddDeviceSpinnerItem> users = new ArrayList<>();
        // Each user entry must be an object with an integer USERID and a string USERNAME; an empty
        // array gives an empty list.
        for (JsonElement user : lists.get("USERDATA").getAsJsonArray()) {
            users.add(new AddDeviceSpinnerItem(user.getAsJsonObject().get("USERID").getAsInt(), user.getAsJsonObject().get("USERNAME").getAsString()));
        }
        // The reset runs before addItems, so the freshly built list is added last and is what the
        // adapter ends up with.
        activity.userAdapter.resetItems();
        activity.userAdapter.addItems(users);
        ArrayList<AddDeviceSpinnerItem> groups = new ArrayList<>();
        // Groups are read the same way with USERGROUPID and USERGROUPNAME; both arrays must be
        // present in the object, or the read fails before any group is added.
        for (JsonElement group : lists.get("USERGROUPDATA").getAsJsonArray()) {
            groups.add(new AddDeviceSpinnerItem(group.getAsJsonObject().get("USERGROUPID").getAsInt(), group.getAsJsonObject().get("USERGROUPNAME").getAsString()));
        }
        activity.userGroupAdapter.clearAll();
        activity.userGroupAdapter.addItems(groups);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
