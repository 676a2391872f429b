/*
 * Draws a live-tracking reply on WeaponTracking's map. Each vehicle becomes a marker tied to its
 * LiveTrackingModel, the camera is fitted or moved, and a followed vehicle leaves a blue trail. On
 * a SUCCESS reply the map is reset first. Every item is then turned into a model, added to the
 * bounds builder and given either a follow marker or an ordinary one. Follow state lives on the
 * fragment across replies: followedVehicleId, isFollowing and lastLatLng let each new position
 * join the previous one. While boundsFitted is false the camera is fitted to all vehicles;
 * otherwise, when following, it recenters on the latest followed position.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;

import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class VehicleTrackingCallback implements Callback<c_2> {

            final WeaponTracking tracking;

            VehicleTrackingCallback(WeaponTracking tracking) {
                  this.tracking = tracking;
            }

            @Override
            public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
                  try {
                        c_2 body = response.body();
                        if (body != null) {
                              if (body.a.equals("SUCCESS")) {
                                    // resetMap runs for every SUCCESS reply, even one with no
                                    // vehicles, before anything is drawn.
                                    tracking.resetMap();
                                    if (body.b.size() > 0) {
                                          int size = body.b.size();
                                          // The counter is set to the number of items in the
                                          // reply.
                                          tracking.vehicleCounter.setCount(size);
                                          JsonObject items;
                                          for (int i = 0; i < size; i++) {
                                                items = body.b.get(i);
                                                int vehicleId = items.get("VEHICLE_ID").getAsInt();
                                                String vehicleStatus = items.get("VEHICLESTATUS").getAsString();
                                                String vehicleType = items.get("VEHICLETYPE").getAsString();
                                                // vehicleNumber is a fragment field, so after the
                                                // loop it holds the last item's number.
                                                tracking.vehicleNumber = items.get("VEHICLE_NUMBER").getAsString();
                                                LatLng latLng = new LatLng(items.get("LAT").getAsDouble(), items.get("LON").getAsDouble());
                                                LiveTrackingModel liveTrackingModel = new LiveTrackingModel(vehicleId, tracking.vehicleNumber, vehicleStatus, vehicleType, latLng);
                                                // Every vehicle widens the shared boundsBuilder that
                                                // is used for the camera fit after the loop.
                                                tracking.boundsBuilder.include(latLng);
                                                // markerModels maps each new marker back to its
                                                // model; only the followed vehicle gets a follow
                                                // marker.
                                                if (tracking.isFollowing && tracking.followedVehicleId == vehicleId) {
                                                      tracking.markerModels.put(tracking.createFollowMarker(liveTrackingModel), liveTrackingModel);
                                                } else {
                                                      tracking.markerModels.put(tracking.createMarker(liveTrackingModel), liveTrackingModel);
                                                }
                                                // A single vehicle is followed automatically.
                                                if (size == 1) {
                                                      tracking.followedVehicleId = vehicleId;
                                                      tracking.isFollowing = true;
                                                }
                                                if (tracking.isFollowing) {
                                                      // A followed id of 0 never draws a trail, even while
                                                      // isFollowing is true.
                                                      if (tracking.followedVehicleId != 0) {
                                                            if (tracking.followedVehicleId == vehicleId) {
                                                                  // The first followed position only sets lastLatLng.
                                                                  // From the next reply on, a 5 pixel blue segment
                                                                  // joins the previous point to the current one and is
                                                                  // kept in trailLines.
                                                                  if (tracking.lastLatLng != null) {
                                                                        tracking.setTrailVisible(true);
                                                                        PolylineOptions trailOptions = new PolylineOptions();
                                                                        trailOptions.add(tracking.lastLatLng, latLng);
                                                                        trailOptions.width(5.0f);
                                                                        trailOptions.color(Color.BLUE);
                                                                        Polyline shortestPath = tracking.googleMap.addPolyline(trailOptions);
                                                                        tracking.trailLines.add(shortestPath);
                                                                  }
                                                                  tracking.lastLatLng = latLng;
                                                            }
                                                      }
                                                }
                                          }
                                          // Reached only when at least one point was included,
                                          // since the size check guards this block and an empty
                                          // builder cannot be built.
                                          LatLngBounds bounds = tracking.boundsBuilder.build();
                                          if (!tracking.boundsFitted) {
                                                // 50 is the padding in pixels around the bounds;
                                                // returning here skips the follow recentering for
                                                // this reply.
                                                tracking.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50), new TrackingBoundsCallback(this));
                                                return;
                                          }
                                          if (tracking.isFollowing) {
                                                // Keeps the current zoom, so only the centre moves
                                                // to the newest followed position.
                                                tracking.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tracking.lastLatLng, tracking.googleMap.getCameraPosition().zoom));
                                          }
                                    }
                              } else {
                                    tracking.showToast(tracking.getHostActivity().getString(R.string.oops_something_wrong_server));

                              }
                        } else {
                              tracking.showToast(tracking.getHostActivity().getString(R.string.oops_something_wrong_server));

                        }
                  } catch (Exception ex) {
                        // Reached on parsing errors such as a missing key or a non-numeric
                        // VEHICLE_ID, after any markers added so far.
                        AppUtils.showToast(tracking.getActivity(), "error");
                        ex.printStackTrace();
                  }
            }

            @Override
            public void onFailure(Call<c_2> call, Throwable t) {
                  // A failed call leaves the markers, trail and follow state unchanged.
                  tracking.showToast(tracking.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
      }
