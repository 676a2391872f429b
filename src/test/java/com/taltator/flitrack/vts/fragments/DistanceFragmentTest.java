/*
 * One Robolectric test drives DistanceSummary, whose DistanceFragment lists the distance per
 * vehicle, through loading, search, the keyboard search action and a refresh. The steps depend on
 * their order: each search runs over the four rows loaded first, and the final refresh must bring
 * both the adapter and the fragment's items back to all four vehicles.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.main.DistanceSummary;
import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceFragmentTest {

    /** MainActivity opens DistanceSummary, which shows the distance each of user 102's vehicles ran. */
    @Test
    public void distancePerVehicleSearchAndRefresh() {
        TestBackend.start();
        // User 102 is signed in before the activity is built, since the fragment starts loading
        // during setup().
        TestBackend.signIn("102", "sharma", "sharma@123");
        DistanceSummary summary = Robolectric.buildActivity(DistanceSummary.class).setup().get();
        DistanceFragment fragment = (DistanceFragment) summary.getSupportFragmentManager().findFragmentById(R.id.report_container);
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 4));
        DistanceSummaryItem truck = (DistanceSummaryItem) fragment.adapter.getItem(0);
        assertEquals("MH12AB1234", truck.getVehicleNumber());
        // Distance and unit are separate strings on the item, so the number is compared as text.
        assertEquals("21.54", truck.getDistanceCovered());
        assertEquals("km", truck.getDistanceUnit());

        fragment.edSearch.setText("MH04");
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 2));
        fragment.edSearch.setText("zzz");
        assertTrue(TestBackend.await(() -> fragment.tvNoData.getVisibility() == View.VISIBLE));
        assertEquals("No match found for zzz", fragment.tvNoData.getText().toString());
        // Hiding the message by hand shows that the keyboard's search action, not the earlier
        // typing, brings it back for the same query.
        fragment.tvNoData.setVisibility(View.GONE);
        fragment.edSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestBackend.await(() -> fragment.tvNoData.getVisibility() == View.VISIBLE));

        fragment.onRefresh();
        // Requiring four in both adapter and items shows that the refresh neither keeps the zzz
        // filter nor adds to the rows already held.
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 4 && fragment.items.size() == 4));
    }
}
