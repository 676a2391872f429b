/*
 * Animates a vehicle marker along a tracked route, one step per timer tick. LiveTracking holds the
 * state: trackPoints are recorded positions, routePoints are the interpolated points between the
 * pair at routeStartIndex and routeEndIndex, and routeStep is the index of the next point to show.
 * Each tick draws a blue segment from the previous point, rotates and moves the marker, and moves
 * the camera every 20 ticks. When the points run out, it loads the next pair and reschedules the
 * timer, or stops when no later track point remains.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.taltator.flitrack.vts.extra.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RouteStepObserver implements Observer<Long> {

    final LiveTracking liveTracking;

    @Override
    public void onSubscribe(Disposable d) {
        // Stored as LiveTracking's subscription; the end-of-segment code calls cancelSubscription
        // before scheduling the next timer.
        liveTracking.subscription = d;
    }

    RouteStepObserver(LiveTracking liveTracking) {
        this.liveTracking = liveTracking;
    }

    @Override
    public void onNext(Long aLong) {
        Log.e("TIME", "Call : " + aLong.longValue());

        // A tick does nothing once routeStep has passed the last point, while the list is empty,
        // or before the marker exists, so ticks arriving after a segment ends are ignored.
        if (liveTracking.routePoints.size() > 0 && liveTracking.routeStep < liveTracking.routePoints.size() && liveTracking.vehicleMarker != null) {
            liveTracking.tvCollectData.setVisibility(View.GONE);

            Log.e("TIME", "Marker");

            // The previous point becomes markerPosition and the new one becomes startPosition; if
            // the previous value is null, no segment is drawn on this tick.
            liveTracking.markerPosition = liveTracking.startPosition;

            liveTracking.startPosition = liveTracking.routePoints.get(liveTracking.routeStep);

            if (liveTracking.startPosition != null && liveTracking.markerPosition != null) {
                if (liveTracking.routePolyline != null) {
                    liveTracking.routePolyline.remove();
                    liveTracking.routePolyline = null;
                    liveTracking.redrawRoute();
                }
                if (liveTracking.routeSegments.size() > 50) liveTracking.redrawRoute();

                GoogleMap map = liveTracking.googleMap;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.add(liveTracking.markerPosition, liveTracking.startPosition);
                polylineOptions.width(3.0f);
                polylineOptions.color(Color.BLUE);
                Polyline polyline = map.addPolyline(polylineOptions);
                liveTracking.routeSegments.add(polyline);
                // Both ends are appended, so each step adds two points to trailPoints.
                liveTracking.trailPoints.add(liveTracking.markerPosition);
                liveTracking.trailPoints.add(liveTracking.startPosition);

                if (liveTracking.markerPosition.equals(liveTracking.startPosition) == false) {
                    // The heading is the bearing in degrees from the previous point to the new
                    // one. It is only updated when the two differ, since identical points give no
                    // direction. Vehicle types listed as non-rotating are kept at 0.
                    liveTracking.vehicleAngle = SphericalUtil.computeHeading(liveTracking.markerPosition, liveTracking.startPosition);
                    if (liveTracking.selectedModel != null && AppUtils.isNonRotatingVehicle(liveTracking.selectedModel.getVehicleType()))
                        liveTracking.vehicleAngle = 0.0;
                    liveTracking.vehicleMarker.setRotation((float) liveTracking.vehicleAngle);
                }
            }

            liveTracking.stepsSinceCameraMove = liveTracking.stepsSinceCameraMove + 1;

            // every 20 steps the camera follows the marker
            if (liveTracking.stepsSinceCameraMove == 20) {
                liveTracking.stepsSinceCameraMove = 0;

                // Above 400 points each tick is under 75 ms apart (30000 / 400), and the camera
                // jumps instead of animating.
                if (liveTracking.routePoints.size() > 400)
                    liveTracking.googleMap.moveCamera(CameraUpdateFactory.newLatLng(liveTracking.routePoints.get(liveTracking.routeStep)));
                else
                    liveTracking.googleMap.animateCamera(CameraUpdateFactory.newLatLng(liveTracking.routePoints.get(liveTracking.routeStep)));
            }

            liveTracking.vehicleMarker.setVisible(true);

            liveTracking.vehicleMarker.setPosition(liveTracking.routePoints.get(liveTracking.routeStep));

            // routeStep is advanced only after the marker is placed, so right after the last point
            // is shown it equals the list size.
            liveTracking.routeStep++;

            Log.d("start", "" + new StringBuilder("listsize Timer").append(liveTracking.routePoints.size()).append(" ").append(liveTracking.routeStep).toString());

            // The final point of the segment has been reached. The marker takes the status icon
            // and driver info of the track point at routeEndIndex, and then the next pair is
            // loaded if one exists.
            if (liveTracking.routeStep == liveTracking.routePoints.size()) {
                if (liveTracking.trackPoints.get(liveTracking.routeEndIndex) != null)
                    liveTracking.changeVehicleIcon(liveTracking.trackPoints.get(liveTracking.routeEndIndex).getVehicleStatus());
                if (liveTracking.driverInfoList.size() > liveTracking.routeEndIndex) {
                    if (liveTracking.driverInfoList.get(liveTracking.routeEndIndex) != null)
                        liveTracking.updateVehicleInfo(liveTracking.driverInfoList.get(liveTracking.routeEndIndex));
                }
                liveTracking.routePoints.clear();

                if (liveTracking.trackPoints.size() > (liveTracking.routeEndIndex + 1)) {
                    Log.d("start", "" + new StringBuilder("listsize Timer").append(liveTracking.trackPoints.size()).toString());

                    liveTracking.routeStartIndex = liveTracking.routeEndIndex;
                    liveTracking.routeEndIndex = liveTracking.routeEndIndex + 1;
                    String tstatus = "";
                    // Both branches end with a running status, keeping the original case when the
                    // track point's status already matches, so the moving icon is shown while the
                    // next segment animates.
                    if (liveTracking.trackPoints.get(liveTracking.routeEndIndex).getVehicleStatus().equalsIgnoreCase("RUNNING"))
                        tstatus = liveTracking.trackPoints.get(liveTracking.routeEndIndex).getVehicleStatus();
                    else
                        tstatus = "RUNNING";
                    liveTracking.changeVehicleIcon(tstatus);
                    liveTracking.routePoints = AppUtils.getPointsBetween(liveTracking.trackPoints.get(liveTracking.routeStartIndex).getPosition(), liveTracking.trackPoints.get(liveTracking.routeEndIndex).getPosition());
                    liveTracking.cancelSubscription();
                    liveTracking.routeStep = 0;
                    // spread the animation of one segment over 30 seconds
                    liveTracking.routeStepDelay = 30000 / liveTracking.routePoints.size();
                    liveTracking.scheduleRouteSteps(liveTracking.routeStepDelay);
                } else {
                    // No later track point: routeStopped is set and the indices still advance, so
                    // routeEndIndex now sits one past the last point. The timer stops.
                    Log.d("start", "" + new StringBuilder("isStop").append(liveTracking.routeStopped).toString());
                    liveTracking.routeStopped = true;
                    liveTracking.routeStartIndex = liveTracking.routeEndIndex;
                    liveTracking.routeEndIndex = liveTracking.routeEndIndex + 1;
                    liveTracking.changeVehicleIcon(liveTracking.trackPoints.get(liveTracking.trackPoints.size() - 1).getVehicleStatus());
                    liveTracking.cancelSubscription();
                }
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        // An error ends the Rx stream, so the animation stops; the error is only logged.
        Log.d("start", "" + new StringBuilder("listsize ").append(e.getMessage()).toString());
    }

    @Override
    public void onComplete() {
        Log.e("TIME", "Call : " + "onComplete");
    }
}
