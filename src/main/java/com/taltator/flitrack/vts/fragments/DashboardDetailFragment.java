/*
 * Lists the vehicles for one dashboard status, or a temperature report when isTempReport is set,
 * and lets the user narrow the list by typing and open a vehicle on the tracking screen.
 * onCreateView reads the arguments into status and tempReport, builds the adapter and picks
 * reportId. onResume and onRefresh then call loadData, which clears the old rows and enqueues a
 * request whose DashboardCallback2 is given this fragment. Each edit in the search box runs the
 * adapter's filter, and a SearchFilterListener receives the fragment and the typed text. Item
 * clicks are wired only for users whose rights contain one of two codes.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.DashboardDetailAdapter2;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.flitrack.vts.reports.SearchInputFilter;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

public class DashboardDetailFragment extends BaseFragment
        implements TextWatcher,
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreateView from tempReport, so tempReport must be settled first. Clicks read rows
     * from the adapter rather than from items, so a position always matches the rows currently
     * shown after filtering.
     */
    DashboardDetailAdapter2 adapter;
    /**
     * Rows of the last load. loadData clears this list, the adapter and the search box, but only
     * when the list is non-empty.
     */
    ArrayList<DashboardDetailItem> items;

    private EditText searchBox;

    ProgressBar progressBar;

    TextView tvNoData;

    private ListView listView;

    private String status;
    private boolean tempReport;
    private String reportId = "";

    /**
     * Built with this fragment when the object is created. setFilters in onCreateView makes it the
     * search box's only input filter and replaces any filters the layout declared.
     */
    private InputFilter searchFilter = new SearchInputFilter(this);

    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dashboard_detail, container, false);

        searchBox = (EditText) v.findViewById(R.id.edSearch);
        progressBar = (ProgressBar) v.findViewById(R.id.pbDD);
        items = new ArrayList<>();
        // From here on every edit reaches onTextChanged, which uses the adapter. The adapter is
        // created further down, so nothing may change the search text before then.
        searchBox.addTextChangedListener(this);

        searchBox.setFilters(new InputFilter[] {searchFilter});

        // Only a launch carrying IS_FROM_DASHBOARD turns the back arrow on. onDestroyView() turns it off again
        // under the same flag.
        fromVehicleStatus = getArguments() != null && getArguments().getBoolean(AppConstants.IS_FROM_DASHBOARD, false);
        if (fromVehicleStatus) {
            ((MainActivity) getActivity()).setBackArrowMode(true);
        }

        tvNoData = (TextView) v.findViewById(R.id.txtNoDataAvalable);
        tvNoData.setVisibility(View.GONE);
        listView = (ListView) v.findViewById(R.id.lvDashboardDetail);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(
                    android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }

        // Without either right, taps on rows are ignored because no click listener is set.
        if (AppConstants.USER_RIGHTS.contains("1475") || AppConstants.USER_RIGHTS.contains("2032")) {
            listView.setOnItemClickListener(this);
        }

        try {
            // "TOTAL" is used only when there are no arguments at all. Arguments without "status"
            // leave it null, and loadData then skips the request. If getArguments() returns null, the next
            // line throws inside this try and tempReport stays false.
            status = getArguments() != null ? getArguments().getString("status") : "TOTAL";
            tempReport = getArguments().getBoolean("isTempReport", false);
            Log.d("Status", "" + status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new DashboardDetailAdapter2(activity, tempReport);
        listView.setAdapter(adapter);

        final FragmentActivity fragmentActivity = activity;
        if (fragmentActivity != null) {
            // The host must be an AppCompatActivity, or this cast throws ClassCastException.
            android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) fragmentActivity).getSupportActionBar();
            if (actionBar != null) {
                // reportId is set only when an action bar exists. Otherwise it stays "" and onResume()
                // and onRefresh() send it as the group id.
                if (tempReport) {
                    actionBar.setTitle(R.string.TEMPERATURE_REPORT);
                    reportId = "1611";
                }
                else
                {
                    actionBar.setTitle(R.string.status);
                    reportId = "1243";
                }
                // Clears the subtitle so that only the title set just above shows.
                actionBar.setSubtitle((CharSequence) null);
            }
        }
        return v;
    }

    private boolean fromVehicleStatus;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps do nothing for temperature reports or while offline. position indexes the adapter's
        // current, possibly filtered, rows.
        if (!tempReport && ConnectionUtils.isConnected(activity))
        {
            DashboardDetailItem item = (DashboardDetailItem) adapter.getItem(position);
            // A row whose status contains "NODATA" anywhere stays on this screen and takes the
            // else branch.
            if (!item.getVehicleStatus().contains("NODATA"))
            {
                // Hides the keyboard before the screen changes. Any failure here, such as a null
                // system service, is printed and navigation still goes ahead.
                try {
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager
                            .hideSoftInputFromWindow(searchBox.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getDialogHelper().clearSelection();

                Bundle bundle = new Bundle();
                // The tracking screen receives the vehicle id and openFromVehicleStatus=true in
                // its bundle.
                bundle.putInt("vehicleId", item.getVehicleId());
                bundle.putBoolean("openFromVehicleStatus", true);

                getDialogHelper().setSelectedItem("");
                MainActivity.instance.showFragment(AppConstants.SCREEN_TRACKING, bundle, true);
                // Set after showFragment, so the tracking title is the last title written to the
                // action bar.
                MainActivity.instance.getSupportActionBar().setTitle(getHostActivity().getString(R.string.tracking));
            }
            else
            {
                b.a.a.a.a_2.a(this, R.string.no_data);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke. Filter.filter works asynchronously, and the
        // SearchFilterListener passed here gets the match count together with the text s.
        adapter.getFilter().filter(s.toString(), new SearchFilterListener(this, s));
    }

    /**
     * Puts text into tvNoData with characters from startIndex up to, but not including, endIndex
     * in bold. Both indexes must lie within text. For example, a 10-character prefix followed by a
     * 3-character query gives 10 and 13, which styles only the query.
     */
    void highlightText(String text, int startIndex, int endIndex)
    {
        Spannable wordToSpan = Spannable.Factory.getInstance().newSpannable(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        b.a.a.a.a_2.a(Color.RED, wordToSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(boldSpan, startIndex, endIndex , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvNoData.setText(wordToSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Clears the previous rows, shows progressBar and enqueues the detail request. The five
     * arguments go to the view model unchanged. Nothing in this method hides progressBar again.
     */
    private void loadData(String alertType, String groupId, String filterType, int selectImei, String secGroup )
    {
        if(items.size() > 0){
            items.clear();
            adapter.clearItems();
            // Emptying the box fires onTextChanged, which filters the now-empty adapter with an
            // empty query.
            searchBox.setText("");
        }

        progressBar.setVisibility(View.VISIBLE);

        try {

            // Throws when no status was passed, which skips the request
            status.equalsIgnoreCase("INACTIVE");

            // enqueue returns at once. DashboardCallback2, built with this fragment, handles the
            // reply later.
            getViewModel().getDashboardDetail("getDashboardData",
                        getDialogHelper().getUserId(), status, tempReport, null, alertType, groupId, filterType, selectImei, secGroup)
                    .enqueue(new DashboardCallback2(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the back arrow set during view creation before handing on to super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        if (fromVehicleStatus) {
            ((MainActivity) getActivity()).setBackArrowMode(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so the list is fetched
        // again each time the screen returns. Nothing in this class sets firstLoad to false, so
        // the first branch is the one taken. When offline, only the keyboard is hidden.
        if (isNetworkAvailable()) {
            if (firstLoad) {
                // Sends "Open" with reportId ("1611" for a temperature report, "1243" otherwise,
                // or "" without an action bar) as the group id.
                loadData("Open", reportId, "Overview", 0, getDialogHelper().getSecGroup());
            } else {
                loadData(null, null, null, 0, null);
            }
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    boolean firstLoad = true;

    @Override
    public void onRefresh() {
        // Sends the same request as onResume but with "Reset". swipeRefresh is non-null here,
        // because this listener is registered only when the layout has it.
        AppUtils.hideKeyboard(getActivity(), searchBox);
        if(isNetworkAvailable()) {
           loadData("Reset", reportId, "Overview", 0, getDialogHelper().getSecGroup());
        }else {
            hideKeyboard();
        }
        // Stops the swipe spinner straight away in both branches, so progressBar is the only load
        // indicator left.
        swipeRefresh.setRefreshing(false);
    }
}
