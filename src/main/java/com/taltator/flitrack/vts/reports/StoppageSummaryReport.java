/*
 * Shows a stoppage summary report in a fragment. The user picks a from/to date range and, when no
 * vehicleId argument was given, company, branch and group filters from a filter panel. Filter
 * lists load through view-model requests whose callbacks receive this fragment. List clicks turn
 * checked rows into comma-separated name and id filters held in fields. pa() validates the range
 * before each load, d() clears the list and requests the summary with the current dates and
 * filters, the search box narrows the loaded rows through the adapter, and tapping a row opens
 * StopDetail for that vehicle and period.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.adapters.StopReportAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.StopReportItem;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePickerDialog;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.SecondaryLoadingDialog;
import com.taltator.radar.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own listener for buttons, list rows, search text changes and pull-to-refresh, so
 * onClick and onItemClick dispatch on view ids.
 */
public class StoppageSummaryReport extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Read from the "vehicleId" argument. When set, the filter menu is not inflated and the value
     * goes with each summary request; otherwise it stays null.
     */
    private String vehicleId;
    /**
     * Report range. fromCalendar starts at midnight today and toCalendar at the current time.
     */
    Calendar fromCalendar, toCalendar;
    //ListViews
    private ListView stopReportList;
    ListView companyList,groupList;
    // Buttons
    Button applyButton,companyButton,groupButton,fromDateButton,toDateButton,btnBranch;

    private SwipeRefreshLayout swipeRefresh;
    //String Variable
    String companyNameFilter = "";
    /**
     * Comma-separated labels of the checked group rows, like companyNameFilter; restoreGroupChecks
     * splits it to re-check rows.
     */
    String groupNameFilter = "";
    /**
     * Id filters stay null until rows are checked in their list and are sent as-is with the
     * summary request. A null companyIdFilter blocks the branch and group requests.
     */
    private String companyIdFilter = null ;
    private String groupIdFilter = null ;
    private String branchIdFilter = null ;
    String branchNameFilter = "";




    //Edit Text
    private EditText searchEdit;

    //Text View
    TextView emptyText;

    //Adapter
    ArrayAdapter arrayAdapter;
    /**
     * Holds the loaded rows and does the search filtering; d() empties it before each request.
     */
    StopReportAdapter stopReportAdapter;
    //progress dialog
    SecondaryLoadingDialog loadingDialog3;
    /**
     * Emptied along with the adapter before each load and when the panel's apply button runs.
     */
    ArrayList<StopReportItem> filteredItems;
    // All String Array
    ArrayList<String> companyIds,groupIds,selectedCompanyLabels,
            selectedGroupLabels,branchIds,selectedBranchLabels;

    // Date variable
    SimpleDateFormat dateFormat;
    //Layout variable
    ViewGroup filterPanel;
    /**
     * Shown together with the filter panel; tapping it closes the panel.
     */
    ImageView overlayImage;
    /**
     * Moved left by the panel width while the panel is open, and back to 0 when it closes.
     */
    private LinearLayout reportMainLayout;
    private View rootView;

    /**
     * Receive the dates picked in the slide date picker dialogs opened by the two date buttons.
     */
    private SlideDatePicker fromDateListener,toDateListener;
    /**
     * Hold the labels split from the name filters while the restore methods compare them with row
     * labels.
     */
    private ArrayList<String> checkedCompanyIds,checkedGroupIds,checkedBranchNames;
    ArrayAdapter<String> labelAdapter;
    /**
     * Fixed dd-MM-yyyy HH:mm:ss pattern used for request dates and for the dates passed to
     * StopDetail. dateFormat, by contrast, only labels the date buttons.
     */
    private SimpleDateFormat dateTimeFormat;
    /**
     * Branch list, bound by ButterKnife from R.id.lv_branch rather than found by id here.
     */
    ListView lvBranch;

    /**
     * Inflates the layout, wires every view to this fragment and sets the default range before the
     * first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.stop_report_fragment, container, false);
        // Fills lvBranch and btnBranch, so this must run before listeners are set on them below.
        ButterKnife.bind(this,rootView);

        // Precondition: the host is an AppCompatActivity whose support action bar is set.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.STOPPAGE_SUMMARY);
        companyIds = new ArrayList<>();
        selectedCompanyLabels = new ArrayList<>();
        groupIds = new ArrayList<>();
        selectedGroupLabels = new ArrayList<>();
        checkedBranchNames = new ArrayList<>();
        branchIds = new ArrayList<>();
        selectedBranchLabels = new ArrayList<>();
        lvBranch.setOnItemClickListener(this);
        btnBranch.setOnClickListener(this);

        companyButton = (Button) rootView.findViewById(R.id.btnCompany);
        groupButton = (Button) rootView.findViewById(R.id.btnGroup);
        Button filterApplyButton = (Button) rootView.findViewById(R.id.btnFilterApply);
        companyList = (ListView) rootView.findViewById(R.id.lvCompany);
        groupList = (ListView) rootView.findViewById(R.id.lvGroup);
        overlayImage = (ImageView) rootView.findViewById(R.id.iv_overlay);
        companyList.setOnItemClickListener(this);
        groupList.setOnItemClickListener(this);
        companyButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        filterApplyButton.setOnClickListener(this);
        overlayImage.setOnClickListener(this);
        filterPanel = (ViewGroup) rootView.findViewById(R.id.filterPanel);
        reportMainLayout = (LinearLayout) rootView.findViewById(R.id.relativeStoppageMain);
        searchEdit = (EditText) rootView.findViewById(R.id.edSearch);
        filteredItems = new ArrayList<>();
        emptyText = (TextView) rootView.findViewById(R.id.txtNoDataAvalable);

        /**
         * Initialize Date Pickers
         */
        fromDateButton = (Button) rootView.findViewById(R.id.btnFromDate);
        toDateButton = (Button) rootView.findViewById(R.id.btnToDate);

        //Calendar by default Device date
        fromCalendar = AppUtils.getCalendar(getHostActivity());
        toCalendar = AppUtils.getCalendar(getHostActivity());

        //SimpleDateFormat for date format set according to api
        dateTimeFormat = AppUtils.getDateFormat(getHostActivity(), "dd-MM-yyyy HH:mm:ss");
        // The display pattern joins the user's date and time formats with a newline, so each date
        // button shows the date above the time.
        dateFormat = AppUtils.getDateFormat(getHostActivity(), getDialogHelper().getDateFormat() + "\n" + getDialogHelper().getTimeFormat());

        //Set the from time to 00:00:00
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromDateButton.setText(dateFormat.format(fromCalendar.getTime()));
        toDateButton.setText(dateFormat.format(toCalendar.getTime()));

        toDateListener = new ToDateListener(this);

        fromDateListener = new FromDateListener(this);

        stopReportList = rootView.findViewById(R.id.lv_Stopreportlist);
        stopReportAdapter = new StopReportAdapter(getActivity());
        stopReportList.setAdapter(stopReportAdapter);

        applyButton = (Button) rootView.findViewById(R.id.btnApply);

        searchEdit.addTextChangedListener(this);
        applyButton.setOnClickListener(this);
        stopReportList.setOnItemClickListener(this);
        // loading dialog assign
        loadingDialog3 = new SecondaryLoadingDialog(getHostActivity(),R.style.CustomDialogTheme);
        checkedCompanyIds = new ArrayList<>();
        checkedGroupIds = new ArrayList<>();
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        /**
         * getData from Arguments
         */

        if (getArguments() != null){
            // A missing argument leaves vehicleId null, which enables the filter menu.
            vehicleId = getArguments().getString("vehicleId");
        }

        // The first load uses action type Open and runs only when a connection is available;
        // otherwise the list stays empty until apply or refresh.
        if (isInternetAvailable()){
            d("Open");
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // hide or show hiding filterpanel
        switch (item.getItemId()){
            case R.id.menu_filter:
                AppUtils.hideKeyboard(getHostActivity(), searchEdit);

                // Opening the panel shows the overlay, shifts the report left by the panel width
                // and starts a company request through qa(). Apply is blocked while no company ids
                // exist, and the company and group buttons are made unclickable here; nothing in
                // this method restores them.
                if (filterPanel.getVisibility() == (View.INVISIBLE)) {
                    filterPanel.setVisibility(View.VISIBLE);
                    overlayImage.setVisibility(View.VISIBLE);

                    float offset = -filterPanel.getWidth();
                    reportMainLayout.setTranslationX(offset);
                    if (companyIds.size() == 0) {
                        applyButton.setClickable(false);
                    }
                    companyButton.setClickable(false);
                    groupButton.setClickable(false);

                    qa();
                } else {
                    // Closing reverses all three view changes.
                    filterPanel.setVisibility(View.INVISIBLE);
                    overlayImage.setVisibility(View.GONE);
                    reportMainLayout.setTranslationX(0.0f);
                }break;

        }

        // Always returns false, even for the filter item.
        return false;
    }

    /**
     * Shifts the report layout sideways by offset pixels. A negative value such as minus the panel
     * width moves it left, as when the panel opens.
     */
    public void setFilterPanelOffset(float offset) {
        reportMainLayout.setTranslationX(offset);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The filter menu is offered only when no vehicleId argument was given.
        if(vehicleId == null){
            inflater.inflate(R.menu.menu_livetracking, menu);
        }
    }

    @Override
    public void onClick(View v) {
        // One builder variable serves both date buttons.
        SlideDatePickerDialog.DatePickerBuilder _builder;
        switch (v.getId()){
            case R.id.btn_branch:
                // A second tap on the branch button just collapses the open branch list.
                if (lvBranch.getVisibility() == View.VISIBLE){
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                    return;
                }
                // Branches depend on the company, so with no company chosen the company list is
                // opened instead and its arrow is rotated.
                if (companyIdFilter == null) {
                    AppUtils.showMessage(getActivity(),getHostActivity().getString(R.string.please_select_company));
                    companyList.setVisibility(View.VISIBLE);
                    groupList.setVisibility(View.GONE);
                    lvBranch.setVisibility(View.GONE);
                    groupButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                    companyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.rotatedrawable,0);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                    return;
                }
                // Progress is shown before the request, and BranchCallback gets the response. An
                // exception while building the request is only printed.
                showProgress(true);
                try {
                    getViewModel().getBranch("getBranch", getDialogHelper().getUserToken(),
                            companyIdFilter).enqueue(new BranchCallback(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnApply:
                // Validates the range, then reloads with action type Filter; the panel is left as
                // it is.
                if (pa())
                    d("Filter");
                break;

            case R.id.btnCompany:

                // Starts loading companies the first time, while the list toggle below runs at
                // once.
                if (companyIds.size() == 0) {
                    qa();
                }

                if (companyList.getVisibility() == View.VISIBLE) {
                    companyList.setVisibility(View.GONE);
                    companyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                } else {
                    companyList.setVisibility(View.VISIBLE);
                    groupList.setVisibility(View.GONE);
                    lvBranch.setVisibility(View.GONE);
                    companyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.rotatedrawable,0);
                    groupButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                    // Re-checks rows from companyNameFilter, so reopening the list keeps the
                    // previous selection.
                    restoreCompanyChecks(companyNameFilter, companyList);
                }
                break;

            case R.id.btnFilterApply:
                // Besides reloading, this clears the current rows and closes the panel. An invalid
                // range keeps the panel open and shows a toast from pa().
                if (pa()) {
                    d("Filter");
                    filteredItems.clear();
                    if (stopReportAdapter != null)
                        stopReportAdapter.notifyDataSetChanged();

                    filterPanel.setVisibility(View.INVISIBLE);
                    overlayImage.setVisibility(View.GONE);
                    reportMainLayout.setTranslationX(0.0f);
                }
                break;

            case R.id.btnGroup:

                if (groupList.getVisibility() == View.VISIBLE) {
                    groupList.setVisibility(View.GONE);
                } else {
                    // Groups are fetched fresh on every opening, scoped by company and by branch;
                    // the branch may be null.
                    if (companyIdFilter != null){
                        String companyId = this.companyIdFilter;
                        String branchId = this.branchIdFilter;
                        showProgress(true);
                        try {
                            getViewModel().getGroup("getGroup", getDialogHelper().getUserToken(), companyId, branchId)
                                    .enqueue(new GroupCallback(this));
                            // Returning here skips the arrow reset at the end of this case.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    else {
                        // Without a company, the company list is shown instead of the groups.
                        AppUtils.showMessage(getHostActivity(),getHostActivity().getString(R.string.please_select_company));
                        companyList.setVisibility(View.VISIBLE);
                        groupList.setVisibility(View.INVISIBLE);
                        companyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.rotatedrawable,0);

                    }

                }

                groupButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
                break;
            // Tapping the overlay closes an open panel the same way as the menu item.
            case R.id.iv_overlay: // display
                if (filterPanel.getVisibility() == (View.VISIBLE)) {
                    filterPanel.setVisibility(View.INVISIBLE);
                    overlayImage.setVisibility(View.GONE);
                    reportMainLayout.setTranslationX(0.0f);
                }

                break;

            case R.id.btnFromDate:
                // The picker starts at the current calendar value and cannot go past the present
                // moment. Its 12/24-hour mode follows the device setting.
                _builder = new SlideDatePickerDialog.DatePickerBuilder(getActivity().getSupportFragmentManager());
                _builder.setListener(fromDateListener);
                _builder.setInitialDate(fromCalendar.getTime());
                _builder.setTheme(1);
                _builder.setIs24HourTime(AppUtils.is24HourFormat(getActivity()));
                _builder.setMaxDate(AppUtils.getCalendar(getHostActivity()).getTime());
                _builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
                _builder.build().show();
                break;

            case R.id.btnToDate:
                // Same dialog for the end date, reporting to toDateListener.
                _builder = new SlideDatePickerDialog.DatePickerBuilder(getActivity().getSupportFragmentManager());
                _builder.setListener(toDateListener);
                _builder.setInitialDate(toCalendar.getTime());
                _builder.setTheme(1);
                _builder.setIs24HourTime(AppUtils.is24HourFormat(getActivity()));
                _builder.setMaxDate(AppUtils.getCalendar(getHostActivity()).getTime());
                _builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
                _builder.build().show();
                break;

        }
    }


    /*--- Checks the company list items whose labels appear in the comma-separated filter text ---*/
    public void restoreCompanyChecks(String companyNameFilter, ListView company_list) {
        // The old labels are dropped first; a null filter leaves every row as it was.
        checkedCompanyIds.clear();
        if (companyNameFilter != null) {
            // Example: "North,South" checks the rows labelled North and South and unchecks every
            // other row, including row 0 unless its label is also listed.
            checkedCompanyIds.addAll(Arrays.asList(companyNameFilter.split(",")));
            int count = company_list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                // Adapter items must be String labels for this cast.
                String item = (String) company_list.getAdapter().getItem(i);
                if (checkedCompanyIds.contains(item)) {
                    company_list.setItemChecked(i, true);
                } else {
                    company_list.setItemChecked(i, false);
                }
            }
        }
    }

    /*--- Checks the group list items whose labels appear in the comma-separated filter text ---*/
    public void restoreGroupChecks(String groupNameFilter, ListView group_list) {
        // Same procedure as restoreCompanyChecks, over checkedGroupIds and the group list.
        checkedGroupIds.clear();
        if (groupNameFilter != null) {
            checkedGroupIds.addAll(Arrays.asList(groupNameFilter.split(",")));
            int count = group_list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                String item = (String) group_list.getAdapter().getItem(i);
                if (checkedGroupIds.contains(item)) {
                    group_list.setItemChecked(i, true);
                } else {
                    group_list.setItemChecked(i, false);
                }

            }
        }
    }

    /*--- Checks the branch list items whose labels appear in the comma-separated filter text ---*/
    public void restoreBranchChecks(String branchNameFilter, ListView list) {
        // Same procedure again, for the branch list.
        checkedBranchNames.clear();
        if (branchNameFilter != null) {
            checkedBranchNames.addAll(Arrays.asList(branchNameFilter.split(",")));
            int count = list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                String item = (String) list.getAdapter().getItem(i);
                if (checkedBranchNames.contains(item)) {
                    list.setItemChecked(i, true);
                } else {
                    list.setItemChecked(i, false);
                }

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The three filter lists share a select-all row at position 0, while the report list opens
        // a detail screen.
        switch (parent.getId()){
            case R.id.lv_branch:
                // Choosing branches clears the branch and group id filters first, so groups must
                // be picked again for the new branch set.
                branchIdFilter = null;
                groupIdFilter = null;
                // ListView has already flipped the tapped row's check. So an unchecked row 0
                // clears every row, a checked row 0 checks every row, and any other row unchecks
                // row 0.
                if (position == 0 && !lvBranch.isItemChecked(0)){
                    for (int i  = 0; i < lvBranch.getAdapter().getCount(); i++){
                        lvBranch.setItemChecked(i,false);
                    }
                }
                else if (position==0){
                    for (int i  = 0; i < lvBranch.getAdapter().getCount(); i++){
                        lvBranch.setItemChecked(i,true);
                    }
                }else{
                    lvBranch.setItemChecked(0,false);
                }
                if (lvBranch.getCheckedItemPositions() != null){
                    // Rebuilds the name and id filters from the rows now checked, with
                    // AppUtils.getCheckedIds pairing rows with branchIds.
                    branchNameFilter = AppUtils.getCheckedLabels(lvBranch);
                    branchIdFilter = AppUtils.getCheckedIds(lvBranch,branchIds);
                }
                // Row 0 is re-checked only when every other row is checked; for example, checking
                // the last unchecked branch also checks row 0.
                lvBranch.setItemChecked(0,areAllItemsChecked(lvBranch,selectedBranchLabels));
                break;


            case R.id.lvCompany:

                // A company change resets every filter below it, since groups and branches are
                // requested per company.
                companyNameFilter = "";
                groupNameFilter = "";
                companyIdFilter = null;
                groupIdFilter = null;
                branchIdFilter = null;

                if (position == 0 && !companyList.isItemChecked(0)) {
                    for (int i = 0; i < companyList.getAdapter().getCount(); i++) {
                        companyList.setItemChecked(i,false);
                    }
                }
                else if (position == 0){
                    for (int i = 0; i < companyList.getAdapter().getCount(); i++) {
                        companyList.setItemChecked(i,true);
                    }
                }else {
                    companyList.setItemChecked(0,false);
                }


                // An open group list is closed and its ids and labels are cleared, so the next
                // group request uses the new companies.
                if (groupList.getVisibility() ==View.VISIBLE){
                    groupList.setVisibility(View.GONE);
                    groupIds.clear();
                    selectedGroupLabels.clear();
                }

                if (companyList.getCheckedItemPositions() != null) {
                    companyNameFilter = AppUtils.getCheckedLabels(companyList);
                    companyIdFilter = AppUtils.getCheckedIds(companyList, companyIds);
                }
                // Same all-checked rule as the branch list, counted with selectedCompanyLabels.
                companyList.setItemChecked(0,areAllItemsChecked(companyList,selectedCompanyLabels));
                break;

            case R.id.lvGroup:
                // Group changes reset only the group filters; company and branch choices stay.
                groupNameFilter = "";
                groupIdFilter = null;
                if (position == 0 && !groupList.isItemChecked(0)) {
                    for (int i = 0; i < groupList.getAdapter().getCount(); i++)
                        groupList.setItemChecked(i,false);
                }else if (position == 0){
                    for (int i = 0; i < groupList.getAdapter().getCount(); i++)
                        groupList.setItemChecked(i,true);
                }else {
                    groupList.setItemChecked(0,false);
                }

                if (groupList.getCheckedItemPositions() != null){
                    groupNameFilter = AppUtils.getCheckedLabels(groupList);
                    groupIdFilter = AppUtils.getCheckedIds(groupList,groupIds);

                }
                groupList.setItemChecked(0,areAllItemsChecked(groupList,selectedGroupLabels));
                break;

            case R.id.lv_Stopreportlist:

                // Rows open only for a valid range and with a connection. The range sent is the
                // one in the calendars now, which may differ from the range the rows were loaded
                // with.
                if (pa()) {
                    if (isInternetAvailable()) {
                        try {
                            StopReportItem item = (StopReportItem) stopReportAdapter.getItem(position);

                            Intent intentStopPage = new Intent(getActivity(), StopDetail.class);
                            // Clears the helper's filter text before StopDetail starts.
                            getDialogHelper().setFilterText("");

                            // Dates travel as dd-MM-yyyy HH:mm:ss strings, together with the
                            // vehicle id and number, under fixed extra keys.
                            intentStopPage.putExtra("fromdate",
                                    dateTimeFormat.format(fromCalendar.getTime()));
                            intentStopPage.putExtra("todate",
                                    dateTimeFormat.format(toCalendar.getTime()));
                            intentStopPage.putExtra("vehicle_id",item.getVehicleId());
                            intentStopPage.putExtra("vehicleNo",item.getVehicle());
                            startActivity(intentStopPage,null);
                            return;

                        } catch (Exception e) {

                            e.printStackTrace();
                            return;
                        }
                    } else
                        showNoInternet();
                }
                break;

        }

    }

    /*--- Returns true when every item after the "all" entry is checked ---*/
    public boolean areAllItemsChecked(ListView listView, ArrayList<String> selectedArrayLabels) {
        // Starts false, so an empty list or one holding only row 0 returns false.
        boolean flag = false;
        if (selectedArrayLabels.size() > 0) {
            // Index 0 is skipped, and the size of selectedArrayLabels, not of the list, sets how
            // many rows are checked; the first unchecked row ends the loop with false. Example:
            // size 3 with rows 1 and 2 checked gives true.
            for (int j = 1; j < selectedArrayLabels.size(); j++) {
                flag = listView.isItemChecked(j);
                if (flag == false) {
                    break;
                }

            }
        }
        return flag;
    }

    /*-------------------------------- TextWatcher methods -----------------------------*/

    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {

        try {
            stopReportList.smoothScrollToPosition(0);
            // Filtering uses the lowercased box text, while the highlight below uses the raw
            // query.
            String queryText = searchEdit.getText().toString().toLowerCase(Locale.ENGLISH);
            stopReportAdapter.filter(queryText);


            if (stopReportAdapter.getCount() == 0) {
                String text = getHostActivity().getString(R.string.no_match_found_for);
                emptyText.setText(text);
                // The span covers the space and the query. A 12-character message with query "bus"
                // gives start 12 and end 16, in a 16-character string.
                int end = query.length() + text.length() + 1;
                AppUtils.highlightText(text + " " + query.toString(), text.length(), end, emptyText);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

    }

    //Loads the stoppage summary for the selected dates and filters
    private void d(String actionType) {

        AppUtils.hideKeyboard(getHostActivity(), searchEdit);

        // setText(null) also fires onTextChanged, which refilters with an empty query.
        searchEdit.setText(null);
        // Seconds are zeroed on both ends, so requests cover whole minutes.
        fromCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.SECOND, 0);

        String fromDate = dateTimeFormat.format(fromCalendar.getTime());
        String toDate = dateTimeFormat.format(toCalendar.getTime());

        loadingDialog3.show();

        // If emptyText holds any text, such as a no-match message set by that refilter, the search
        // is cleared and the message hidden.
        if (emptyText.length() > 0) {
            searchEdit.setText("");
            searchEdit.clearFocus();
            emptyText.setVisibility(View.GONE);
        }

        // Rows are removed before the request, so the list is empty until StoppageSummaryCallback
        // handles the response.
        if (stopReportAdapter != null) {
            filteredItems.clear();
            stopReportAdapter.clearItems();
        }

        try {
            // actionType is Open, Filter or Reset from the callers; the null and fixed arguments
            // are sent unchanged.
            getViewModel().getStopPageSummary("getStopPageSummary", getDialogHelper().getUserToken(),
                                          fromDate, toDate,vehicleId, companyIdFilter,
                            groupIdFilter, null, branchIdFilter, actionType, "1217", "Overview", 0, getDialogHelper().getUserId())
                    .enqueue(new StoppageSummaryCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*---- GET Company API Call ----*/
    private void qa() {
        // Requests the company list with a null third argument; CompanyCallback receives the
        // result.
        showProgress(true);
        try {

            getViewModel().getCompany("getCompany", getDialogHelper().getUserToken(), null)
                    .enqueue(new CompanyCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rejects an end before the start and a range over seven days, showing a toast with the reason
     * and returning false.
     */
    public boolean pa() {
        long startTime = fromCalendar.getTimeInMillis();
        long endTime = toCalendar.getTimeInMillis();
        long diff = endTime - startTime;
        long diffSeconds = diff / 1000;
        // Integer division truncates toward zero, so an end up to 59 seconds before the start
        // gives 0 minutes and passes.
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffMinutes < 0l){
            Toast.makeText(getActivity(), getHostActivity().getString(R.string.to_date_must_be_grater_then_from_date), Toast.LENGTH_LONG).show();
            return false;

        }

        // Whole days are counted, so 7 days and 23 hours gives 7 and passes, while exactly 8 days
        // fails.
        if (diffDays > 7) {
            Toast.makeText(getActivity(), getHostActivity().getString(R.string.date_difference_not_allow_more_then_seven_day), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads with action type Reset.
        if (pa()){
            d("Reset");
        }
        // The swipe spinner stops at once; the loading dialog shows the progress instead.
        swipeRefresh.setRefreshing(false);
    }
}
