/*
 * Rebuilds LiveTracking's group filter from a group-list reply. The result is paired groupIds and
 * groupNames lists headed by an All entry with id 0, a fresh multi-choice adapter on lvGroup, and
 * a restored earlier selection. A SUCCESS reply with no items empties both lists and the choices
 * and resets the group arrow. A null body, a non-SUCCESS reply or a failed call shows a server
 * error toast. The filter progress bar is hidden on every path.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class GroupListCallback implements Callback<c_2> {

            final LiveTracking tracking;

            GroupListCallback(LiveTracking tracking) {
                  this.tracking = tracking;
            }

            @Override
            public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
                  try {
                        tracking.pbFilter.setVisibility(View.INVISIBLE);
                        c_2 body = response.body();
                        if (body != null) {
                              if (body.a.equals("SUCCESS")) {
                                    if (body.b.size() > 0) {
                                          tracking.groupIds.clear();
                                          tracking.groupNames.clear();
                                          // All sits at row 0 with id 0, so the k-th group from
                                          // the reply lands at row k+1 in both lists.
                                          tracking.groupIds.add("0");
                                          tracking.groupNames.add("All");
                                          for (int i = 0; i < body.b.size(); i++) {
                                                JsonObject items = body.b.get(i);
                                                // GROUPID and GROUPNAME are required in every item;
                                                // a missing key throws into the catch after the
                                                // lists were already reset.
                                                String groupId = items.get("GROUPID").getAsString();
                                                String groupName = items.get("GROUPNAME").getAsString();
                                                // Each pass hides the company list and shows the
                                                // group list; the branch list is left as it is.
                                                tracking.lvCompany.setVisibility(View.GONE);
                                                // Equal names are made distinct with trailing
                                                // spaces; two groups named North become "North" and
                                                // "North ".
                                                while (tracking.groupNames.contains(groupName)) {
                                                      groupName = groupName + " ";
                                                }
                                                tracking.groupNames.add(groupName);
                                                tracking.groupIds.add(groupId);
                                                tracking.lvGroup.setVisibility(View.VISIBLE);
                                                tracking.btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                                          }
                                          // The adapter wraps groupNames itself, so after the
                                          // empty-reply clear and notifyDataSetChanged it shows no
                                          // rows.
                                          tracking.groupAdapter = new ArrayAdapter<>(tracking.activity2, R.layout.lay_live_track_filter, android.R.id.text1,
                                                  tracking.groupNames);
                                          tracking.lvGroup.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                                          tracking.lvGroup.setAdapter(tracking.groupAdapter);
                                          String selectedItems = tracking.groupLabel;
                                          // Both branches make the same call, so the previous
                                          // selection is restored whenever a group label is set,
                                          // with or without a company or branch label.
                                          if (tracking.companyLabel != null && tracking.branchLabel != null) {
                                                tracking.restoreBranchSelection(selectedItems, tracking.lvGroup);
                                          } else if (tracking.groupLabel != null) {
                                                tracking.restoreBranchSelection(selectedItems, tracking.lvGroup);
                                          }
                                          boolean isChecked = tracking.allItemsChecked(tracking.lvGroup, tracking.groupNames);
                                          // The All row is set after restoring, from
                                          // allItemsChecked over lvGroup and groupNames.
                                          tracking.lvGroup.setItemChecked(0, isChecked);
                                    } else {
                                          Toast noData = Toast.makeText(tracking.activity2, tracking.activity2.getString(R.string.no_group_available), Toast.LENGTH_SHORT);
                                          noData.setGravity(Gravity.END, 50, 0);
                                          noData.show();
                                          tracking.groupIds.clear();
                                          tracking.groupNames.clear();
                                          tracking.lvGroup.clearChoices();
                                          // Null when no group list has been built yet, in which
                                          // case the notify is skipped.
                                          if (tracking.groupAdapter != null) tracking.groupAdapter.notifyDataSetChanged();
                                          tracking.btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                                    }
                              } else {
                                    tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));

                              }
                        } else {
                              tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));

                        }
                  } catch (Exception ex) {
                        ex.printStackTrace();
                        tracking.showToast("error");
                  }
            }

            @Override
            public void onFailure(Call<c_2> call, Throwable t) {
                  // A failed call only hides the progress bar and reports; existing lists and the
                  // selection remain.
                  tracking.pbFilter.setVisibility(View.INVISIBLE);
                  tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
            }
      }
