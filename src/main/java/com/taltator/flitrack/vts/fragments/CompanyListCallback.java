/*
 * Fills LiveTracking's companyIds and companyNames lists from a company-list reply and reveals the
 * filter panel. The progress bar is hidden and the filter panel and back button are shown before
 * the body is examined. They therefore appear even when the reply is empty or faulty. On SUCCESS
 * with items, both lists restart with an All entry of id 0 and receive each company in reply
 * order, keeping equal indexes paired. No adapter or list view is touched here.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class CompanyListCallback implements Callback<c_2> {

            final LiveTracking tracking;

            CompanyListCallback(LiveTracking tracking) {
                  this.tracking = tracking;
            }

            @Override
            public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
                  try {
                        tracking.pbFilter.setVisibility(View.INVISIBLE);
                        tracking.filterPanel.setVisibility(View.VISIBLE);
                        tracking.imgBack.setVisibility(View.VISIBLE);
                        c_2 body = response.body();
                        if (body != null) {
                              if (body.a.equals("SUCCESS")) {
                                    // A successful reply with no items does nothing: the previous
                                    // company lists stay as they were and no message is shown.
                                    if (body.b.size() > 0) {
                                          tracking.companyNames.clear();
                                          tracking.companyIds.clear();
                                          tracking.companyIds.add("0");
                                          tracking.companyNames.add("All");
                                          JsonObject items;
                                          for (int i = 0; i < body.b.size(); i++) {
                                                items = body.b.get(i);
                                                // COMPANYID and COMPANYNAME are read as strings; a
                                                // missing key throws, and the catch below reports
                                                // it.
                                                String companyId = items.get("COMPANYID").getAsString();
                                                String companyName = items.get("COMPANYNAME").getAsString();
                                                // Suffix duplicate names so the list entries stay distinct.
                                                while (tracking.companyNames.contains(companyName)) {
                                                      // A space is added until the name is new, so a
                                                      // third copy differs too: "X", "X ", "X  ".
                                                      companyName = companyName + " ";
                                                }
                                                tracking.companyNames.add(companyName);
                                                tracking.companyIds.add(companyId);

                                          }
                                    }
                              } else {
                                    tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                              }
                        } else {
                              tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                        }
                  } catch (Exception ex) {
                        tracking.showToast("error");
                        ex.printStackTrace();
                  }
            }

            @Override
            public void onFailure(Call<c_2> call, Throwable t) {
                  // A failed request hides only the progress bar; the filter panel and back button
                  // keep their current visibility.
                  tracking.pbFilter.setVisibility(View.INVISIBLE);
                  tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
            }
      }
