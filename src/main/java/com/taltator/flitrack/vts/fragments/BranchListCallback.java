/*
 * Handles the reply to a branch-list request for LiveTracking, rebuilding its paired branchIds and
 * branchNames lists and the multi-choice list view that shows them. When a equals SUCCESS and
 * there are items, both lists restart with an All entry of id 0 and then get one entry per item in
 * reply order. The adapter is then recreated over the name list, a stored label selection is
 * reapplied, and row 0 is checked according to allItemsChecked. A successful reply with no items
 * empties the lists instead. A null body, a non-SUCCESS reply or a failed call shows a server
 * error toast.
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

class BranchListCallback implements Callback<c_2> {

            /**
             * The fragment whose lists, views and adapter this callback writes to directly.
             */
            final LiveTracking tracking;

            BranchListCallback(LiveTracking tracking) {
                  this.tracking = tracking;
            }

            @Override
            public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
                  try {
                        // Hidden before anything else, so the filter progress bar disappears on
                        // every reply path, including the error toasts below.
                        tracking.pbFilter.setVisibility(View.INVISIBLE);
                        c_2 body = response.body();
                        if (body != null) {
                              // A null a would throw here and land in the catch, which shows the
                              // generic error toast.
                              if (body.a.equals("SUCCESS")) {
                                    if (body.b.size() > 0) {
                                          tracking.branchIds.clear();
                                          tracking.branchNames.clear();
                                          // Row 0 is the synthetic All entry with id 0, so the
                                          // k-th branch of the reply ends up at row k+1 in both
                                          // lists.
                                          tracking.branchIds.add("0");
                                          tracking.branchNames.add("All");
                                          for (int i = 0; i < body.b.size(); i++) {
                                                JsonObject items = body.b.get(i);
                                                // A missing branch_id or branch_name makes get
                                                // return null, and the call throws into the catch
                                                // after the lists have already been reset.
                                                String branchId = items.get("branch_id").getAsString();
                                                String branchName = items.get("branch_name").getAsString();
                                                // These view changes repeat for every item, but only
                                                // the end state shows: company and group lists
                                                // hidden, branch list visible, arrow rotated.
                                                tracking.lvCompany.setVisibility(View.GONE);
                                                tracking.lvGroup.setVisibility(View.GONE);
                                                while (tracking.branchNames.contains(branchName)) {
                                                      // Duplicate branch names get trailing spaces until
                                                      // the entries differ.
                                                      branchName = branchName + " ";
                                                }
                                                tracking.branchNames.add(branchName);
                                                tracking.branchIds.add(branchId);
                                                tracking.lvBranch.setVisibility(View.VISIBLE);
                                                tracking.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                                          }
                                          // The adapter wraps the branchNames list itself, so
                                          // later changes to that list show through it once it is
                                          // notified.
                                          tracking.branchAdapter = new ArrayAdapter<>(tracking.activity2, R.layout.lay_live_track_filter, android.R.id.text1,
                                                  tracking.branchNames);
                                          tracking.lvBranch.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                                          tracking.lvBranch.setAdapter(tracking.branchAdapter);
                                          String selectedItems = tracking.branchLabel;
                                          // The earlier branch selection is restored only when a
                                          // branch label is set. Otherwise every branch starts
                                          // unchecked.
                                          if (tracking.branchLabel != null) {
                                                tracking.restoreCompanySelection(selectedItems, tracking.lvBranch);
                                          }
                                          // Row 0 takes the result of allItemsChecked over the
                                          // list view and names, so the All row matches the
                                          // selection just restored.
                                          boolean isChecked = tracking.allItemsChecked(tracking.lvBranch, tracking.branchNames);
                                          tracking.lvBranch.setItemChecked(0, isChecked);
                                    } else {
                                          // An empty reply clears both branch lists and resets the
                                          // arrow. Any existing adapter keeps wrapping the same,
                                          // now empty, lists. It is told so, and its checked rows
                                          // are cleared with them.
                                          Toast noData = Toast.makeText(tracking.activity2, tracking.activity2.getString(R.string.no_branch_available), Toast.LENGTH_SHORT);
                                          noData.setGravity(Gravity.END, 50, 0);
                                          noData.show();
                                          tracking.branchIds.clear();
                                          tracking.branchNames.clear();
                                          tracking.lvBranch.clearChoices();
                                          if (tracking.branchAdapter != null) tracking.branchAdapter.notifyDataSetChanged();
                                          tracking.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                                    }
                              } else {
                                    // Any a other than SUCCESS leaves the existing lists and views
                                    // untouched.
                                    tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                              }
                        } else {
                              tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                        }
                  } catch (Exception ex) {
                        ex.printStackTrace();
                        // An exception part way through can leave the lists partly rebuilt, with
                        // the adapter not yet replaced.
                        tracking.showToast("error");
                  }
            }

            @Override
            public void onFailure(Call<c_2> call, Throwable t) {
                  // A transport failure only hides the progress bar and reports; lists, choices
                  // and the arrow stay as they were.
                  tracking.pbFilter.setVisibility(View.INVISIBLE);
                  tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
            }
      }
