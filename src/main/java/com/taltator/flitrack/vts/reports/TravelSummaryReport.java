/*
 * Shows a per-vehicle travel summary for a date range, with a slide-in filter panel for choosing
 * companies, branches and groups. onCreateView wires the views, sets the range to run from
 * 00:00:00 of the from calendar's day to the to calendar's time, and sends an "Open" request. The
 * apply buttons recheck the range with validateDateRange and then send a "Filter" request built
 * from the two calendars and the comma-joined names checked in the three lists. Those lists share
 * one pattern in which row 0 stands for every row, and any company tap resets the group and branch
 * names, so group and branch lists can only be fetched once a company is chosen. Typing in the
 * search box filters the loaded rows locally, and tapping a row opens TravelDetail for that
 * vehicle over the same range.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.TravelSummaryAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePickerDialog;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.SecondaryLoadingDialog;
import com.taltator.flitrack.vts.widgets.WaitDialog;
import com.taltator.radar.vts.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class TravelSummaryReport extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Shown once before the first request and again at the start of every loadTravelSummary call.
     */
    SecondaryLoadingDialog loadingDialog4;

    Button btnBranch;
    Button btnCompany,btnGroup, btnFilterApply;
    Disposable disposable;
    /**
     * groupList, branchItems and companyItems supply the row count that areAllItemsChecked walks,
     * while groupIdList, branchList and companyChecked are handed to AppUtils.getCheckedValues to
     * turn checked rows into names.
     */
    ArrayList<String> groupIdList,groupList, branchList,branchItems,companyItems,companyChecked;
    ViewGroup filterPanel;
    ArrayAdapter arrayAdapter;
    ArrayAdapter<String> branchAdapter;
    private LinearLayout mainLayout;
    ListView lvBranch, lvCompany, lvGroup;
    /**
     * companyIds is later passed to selectCompanies, which splits it on commas to restore the
     * company list's checks when that list is reopened.
     */
    String companyIds = "", groupIds = "",branchIds="";
    /**
     * These names are sent with each summary request; null means nothing is chosen, and a null
     * companyNames also stops the group and branch lists from being fetched.
     */
    private String companyNames, groupNames, branchNames;
    /**
     * Each set is read from its list after a tap and is only tested for null before the ids and
     * names are rebuilt.
     */
    private SparseBooleanArray companyCheckedPositions, groupCheckedPositions, branchCheckedPositions;
    private View rootView;
    Unbinder unbinder;
    private EditText edSearch;
    private ListView travelList;
    Button btnFromDate, btnToDate;
    /**
     * fromCalendar and toCalendar hold the range that is sent with every request and passed to
     * TravelDetail; the pickers open at their current values.
     */
    Calendar fromCalendar, toCalendar;
    private SimpleDateFormat apiDateFormat;
    SimpleDateFormat displayDateFormat;
    private SlideDatePicker fromDateListener, toDateListener;
    TravelSummaryAdapter travelAdapter;
    TextView txtNoData;
    ImageView ivOverlay;

    /**
     * Scratch lists that the select* methods clear and refill each time they match a stored comma
     * string against the list rows.
     */
    private ArrayList<String> selectedCompanies;
    private ArrayList<String> selectedGroups;
    private ArrayList<String> selectedBranches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.travel_summary_fragment, container, false);
        // The binding fills btnBranch and lvBranch from this layout, so the listener calls on
        // those two fields further down depend on this running first.
        unbinder = ButterKnife.bind(this,rootView);
        new WaitDialog(getActivity());

        selectedCompanies = new ArrayList<>();
        selectedGroups = new ArrayList<>();
        selectedBranches = new ArrayList<>();

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.TRAVEL_SUMMARY);
        mainLayout = rootView.findViewById(R.id.travelReportMain);
        filterPanel = rootView.findViewById(R.id.filterPanel);
        companyItems = new ArrayList<>();
        companyChecked = new ArrayList<>();
        groupIdList = new ArrayList<>();
        groupList = new ArrayList<>();

        txtNoData = rootView.findViewById(R.id.txtNoDataAvalable);
        edSearch = rootView.findViewById(R.id.edSearch);
        btnFromDate = rootView.findViewById(R.id.btnFromDate);
        btnToDate = rootView.findViewById(R.id.btnToDate);
        travelList = rootView.findViewById(R.id.travelList);
        Button btnApply = rootView.findViewById(R.id.btnApply);

        edSearch.addTextChangedListener(this);
        btnApply.setOnClickListener(this);
        loadingDialog4 = new SecondaryLoadingDialog(getHostActivity(), R.style.CustomDialogTheme);
        loadingDialog4.show();

        btnCompany = rootView.findViewById(R.id.btnCompany);
        btnGroup = rootView.findViewById(R.id.btnGroup);
        btnFilterApply = rootView.findViewById(R.id.btnFilterApply);
        lvCompany = rootView.findViewById(R.id.lvCompany);
        lvGroup = rootView.findViewById(R.id.lvGroup);
        ivOverlay = rootView.findViewById(R.id.iv_overlay);

        lvCompany.setOnItemClickListener(this);
        lvGroup.setOnItemClickListener(this);

        btnCompany.setOnClickListener(this);
        btnGroup.setOnClickListener(this);
        btnFilterApply.setOnClickListener(this);
        ivOverlay.setOnClickListener(this);

        branchList = new ArrayList<>();
        branchItems = new ArrayList<>();
        // lvBranch and btnBranch are not looked up with findViewById here; they come from the
        // binding made above.
        lvBranch.setOnItemClickListener(this);
        btnBranch.setOnClickListener(this);


        AppPreferences.getInstance(getActivity()).getUserId();

        // Only the from calendar is then moved to 00:00:00 of its day, so a calendar at 14:35
        // gives a range from 00:00 to 14:35 of the same day.
        fromCalendar = AppUtils.getCalendar(getHostActivity());
        toCalendar = AppUtils.getCalendar(getHostActivity());
        // This fixed pattern is used for the request parameters and for the dates passed to
        // TravelDetail, regardless of the user's display settings.
        apiDateFormat = AppUtils.getDateFormat(getHostActivity(),"dd-MM-yyyy HH:mm:ss");
        // The newline puts the date and the time on two lines of each date button.
        displayDateFormat = AppUtils.getDateFormat(getHostActivity(), getDialogHelper().getDateFormatPattern()+"\n"+getDialogHelper().getTimeFormatPattern());

        fromCalendar.set(Calendar.SECOND,0);
        fromCalendar.set(Calendar.MINUTE,0);
        fromCalendar.set(Calendar.HOUR_OF_DAY,0);

        btnFromDate.setText(displayDateFormat.format(fromCalendar.getTime()));
        btnToDate.setText(displayDateFormat.format(toCalendar.getTime()));

        // The two listeners are created once and reused by every picker opened from the date
        // buttons.
        toDateListener = new ToDateListener(this);
        fromDateListener = new FromDateListener(this);

        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);

        travelList.setOnItemClickListener(this);
        travelAdapter = new TravelSummaryAdapter(getActivity());
        travelList.setAdapter(travelAdapter);

        // The first load uses the "Open" module, and no company, branch or group names are set at
        // this point.
        loadTravelSummary("Open");

        return rootView;
    }

    /**
     * Shows a toast and returns false when the end is before the start or the span is more than
     * seven whole days. Both tests use truncating long division: an end 30 seconds before the
     * start gives diffMinutes 0 and passes, and a span of 7 days 23 hours gives diffInDays 7 and
     * passes, while 8 days gives 8 and fails.
     */
    public boolean validateDateRange()
    {
        long fromDate = fromCalendar.getTimeInMillis();
        long toDate = toCalendar.getTimeInMillis();
        long duration  = toDate - fromDate;

        long diffSeconds = duration / 1000;
        long diffMinutes = duration / (60 * 1000);
        long diffHours = duration / (60 * 60 * 1000);
        long diffInDays = duration / (24 * 60 * 1000 * 60) ;
        if(diffMinutes<0) {
            Log.e("dhours","" + diffHours + "\t from millie" + fromDate + "\tto millies" + toDate);
            Toast.makeText(getActivity(),getHostActivity().getString(R.string.to_date_must_be_grater_then_from_date),Toast.LENGTH_LONG).show();
            return  false;

        }
        else if(diffInDays>7){
            Toast.makeText(getActivity(),getHostActivity().getString(R.string.date_difference_not_allow_more_then_seven_day),Toast.LENGTH_LONG).show();
            return  false;
        }
        return  true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item toggles the side panel. Opening it shifts the main layout left by the
        // panel's width and requests companies; closing it shifts the layout back.
        if (item.getItemId() == R.id.menu_filter) {
            AppUtils.closeKeyboard(getHostActivity(), edSearch);
            if (filterPanel.getVisibility() == View.INVISIBLE) {
                filterPanel.setVisibility(View.VISIBLE);
                ivOverlay.setVisibility(View.VISIBLE);
                slideFilterPanel(-(float) filterPanel.getWidth());
                // The company button stays clickable only if companyChecked already holds entries;
                // the group and apply buttons are made unclickable each time the panel opens.
                if (companyChecked.size() == 0) {
                    btnCompany.setClickable(false);
                }
                btnGroup.setClickable(false);
                btnFilterApply.setClickable(false);

                showProgress(true);
                try {
                    getViewModel().requestCompanies("getCompany",getDialogHelper().getUserId(),null)
                            .enqueue(new CompanyResponseListener(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                filterPanel.setVisibility(View.INVISIBLE);
                ivOverlay.setVisibility(View.GONE);
                slideFilterPanel(0);
            }


        }
        // Returns false for every item, so the event still goes on to the other handlers.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Each picker opens at its calendar's value, and its maximum date is a fresh
            // AppUtils.getCalendar() value taken when the picker opens.
            case R.id.btnFromDate:
                SlideDatePickerDialog.SlideDatePickerBuilder fromPicker = new SlideDatePickerDialog.SlideDatePickerBuilder(getActivity().getSupportFragmentManager());
                fromPicker.setListener(fromDateListener);
                fromPicker.setInitialDate(fromCalendar.getTime());
                fromPicker.setTheme(1);
                fromPicker.setIs24HourTime(AppUtils.is24HourFormat(getActivity()));
                fromPicker.setMaxDate(AppUtils.getCalendar(getHostActivity()).getTime());
                fromPicker.setIndicatorColor(Color.parseColor("#1B9FCF"));
                fromPicker.build().show();
                break;
            case R.id.btnToDate:
                SlideDatePickerDialog.SlideDatePickerBuilder toPicker = new SlideDatePickerDialog.SlideDatePickerBuilder(getActivity().getSupportFragmentManager());
                toPicker.setListener(toDateListener);
                toPicker.setInitialDate(toCalendar.getTime());
                toPicker.setTheme(1);
                toPicker.setIs24HourTime(AppUtils.is24HourFormat(getActivity()));
                toPicker.setMaxDate(AppUtils.getCalendar(getHostActivity()).getTime());
                toPicker.setIndicatorColor(Color.parseColor("#1B9FCF"));
                toPicker.build().show();
                break;
            // Applies the range from the main screen with the current filter names, but only once
            // both range checks pass.
            case R.id.btnApply:
                if (validateDateRange()) {
                    AppUtils.closeKeyboard(getHostActivity(), edSearch);
                    loadTravelSummary("Filter");
                }
                break;
            case R.id.btnCompany:
                // Toggles the company list. Opening it collapses the other two lists, swaps the
                // arrows and rechecks the rows that match the stored companyIds.
                if (lvCompany.getVisibility() == View.VISIBLE) {
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    lvCompany.setVisibility(View.VISIBLE);
                    lvGroup.setVisibility(View.GONE);
                    lvBranch.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

                    selectCompanies(companyIds, lvCompany);
                }

                break;

            case R.id.btnGroup:

                if (lvGroup.getVisibility() == View.VISIBLE) {
                    lvGroup.setVisibility(View.GONE);
                    btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    // Groups are requested for the chosen company names together with the branch
                    // names, which may be null. With no company chosen, the user is asked to pick
                    // one and the company list is shown instead.
                    if (companyNames != null) {
                        String companyname=companyNames;
                        String branchName=branchNames;
                        showProgress(true);
                        try{
                            getViewModel().requestGroups("getGroup",getDialogHelper().getUserId(),companyname,branchName
                            ).enqueue( new GroupResponseListener(this));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), getHostActivity().getString(R.string.please_select_company));
                        lvCompany.setVisibility(View.VISIBLE);
                        lvGroup.setVisibility(View.GONE);
                        lvBranch.setVisibility(View.GONE);
                        btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                        btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    }
                }

                break;
            // The view binding ties btnBranch to this id, so that button's clicks arrive here.
            case R.id.btn_branch:
                if (lvBranch.getVisibility() == View.VISIBLE) {
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {

                    // Branches are requested by company names alone; with no company chosen, the
                    // company list is opened instead.
                    if (companyNames != null){
                        String companyname=companyNames;
                        showProgress(true);

                        try{
                            getViewModel().requestBranches("getBranch",getDialogHelper().getUserId(),companyname
                            ).enqueue( new BranchResponseListener(this));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), getHostActivity().getString(R.string.please_select_company));
                        lvCompany.setVisibility(View.VISIBLE);
                        lvBranch.setVisibility(View.GONE);
                        btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    }

                }
                break;
            // Tapping the overlay closes the panel the same way the menu item does.
            case R.id.iv_overlay:
                filterPanel.setVisibility(View.INVISIBLE);
                ivOverlay.setVisibility(View.GONE);
                slideFilterPanel(0);
                break;
            case R.id.btnFilterApply:
                if (!validateDateRange()) break; // a range btnApply refuses: nothing sent, panel stays open
                loadTravelSummary("Filter");
                // loadTravelSummary has already cleared the adapter's items, so this notify
                // removes the old rows before the asynchronous response arrives.
                if (travelAdapter != null)
                    travelAdapter.notifyDataSetChanged();

                filterPanel.setVisibility(View.INVISIBLE);
                ivOverlay.setVisibility(View.GONE);
                slideFilterPanel(0);
                break;
        }
    }

    private void loadTravelSummary(String module)
    {
        // Clears any search text so the new rows are not filtered by an old query.
        edSearch.setText(null);
        // Seconds are zeroed on both ends so the request uses whole minutes; for example, 14:35:42
        // is sent as 14:35:00.
        fromCalendar.set(Calendar.SECOND,0);
        toCalendar.set(Calendar.SECOND,0);
        String fromDate = apiDateFormat.format(fromCalendar.getTime());
        String toDate = apiDateFormat.format(toCalendar.getTime());
        loadingDialog4.show();
        // txtNoData.length() is the length of its text, which is non-zero once onTextChanged has
        // set a no-match message.
        if (txtNoData.length() > 0) {
            edSearch.setText("");
            edSearch.clearFocus();
            txtNoData.setVisibility(View.GONE);
        }

        if(travelAdapter!=null) travelAdapter.clearItems();

        // Null names are sent as they are when nothing is chosen, and module is "Open" on the
        // first load and "Filter" afterwards. The request runs on the IO scheduler, and the
        // listener is called on the main thread.
        getViewModel().requestTravelSummary("getTravelSummary", getDialogHelper().getUserId(),fromDate,toDate,
                companyNames,branchNames,groupNames,module,"1228",
                "Overview",0,getDialogHelper().getExtraParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TravelSummaryResponseListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls btnBranch and lvBranch through the binding; a second unbind would throw.
        unbinder.unbind();
        if(disposable!=null) disposable.dispose();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String speedUnit;
        switch (parent.getId())
        {
            // A tapped summary row reruns the range check first, so a range changed to an invalid
            // one after loading blocks the detail screen. The speed unit passed on is the part
            // before the first slash, so "km/h" becomes "km", and a null unit becomes an empty
            // string.
            case R.id.travelList:
                if(validateDateRange()){
                    if (isNetworkAvailable()) {
                        try {
                        TravelSummaryItem item = (TravelSummaryItem) travelAdapter.getItem(position);

                        getDialogHelper().setSelectedItem("");
                        if(item.getSpeedunit()!=null && item.getSpeedunit().split("/").length>0)
                            speedUnit = item.getSpeedunit().split("/")[0];
                        else speedUnit = "";
                        // The detail screen receives the same range in the API format, along with
                        // the row's vehicle id and number.
                        startActivity(new Intent(getActivity(), TravelDetail.class)
                                .putExtra("fromdate", apiDateFormat.format(fromCalendar.getTime()))
                                .putExtra("todate", apiDateFormat.format(toCalendar.getTime()))
                                .putExtra("vehicle_id", item.getVehicleId())
                                .putExtra("vehicleNo", item.getVehicleNumber())
                                .putExtra(AppConstants.SPEED_UNIT, speedUnit), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    } else hideKeyboard();
                }
                break;

            // Row 0 acts as the "all" row: when it ends up unchecked every row is unchecked, when
            // it ends up checked every row is checked, and a tap on any other row unchecks it.
            // Every company tap also drops the group and branch names and closes an open group
            // list, so the next request has no group or branch filter until those are chosen
            // again.
            case R.id.lvCompany:
                companyIds = "";
                groupIds = "";
                companyNames = null;
                groupNames = null;
                branchNames = null;
                if (position == 0 && !lvCompany.isItemChecked(0)) {
                    for (int i = 0; i < lvCompany.getAdapter().getCount(); i++) {
                        lvCompany.setItemChecked(i, false);
                    }
                } else if (position == 0) {
                    for (int i = 0; i < lvCompany.getAdapter().getCount(); i++) {
                        lvCompany.setItemChecked(i, true);
                    }
                } else {
                    lvCompany.setItemChecked(0, false);
                }
                if (lvGroup.getVisibility() == View.VISIBLE) {
                    lvGroup.setVisibility(View.GONE);

                    groupIdList.clear();
                    groupList.clear();
                }
                // Ids and names are rebuilt from the list's current checks, with companyChecked
                // used as the per-row lookup for names.
                companyCheckedPositions = lvCompany.getCheckedItemPositions();
                if (companyCheckedPositions != null) {
                    companyIds = AppUtils.getCheckedItems(lvCompany);
                    companyNames = AppUtils.getCheckedValues(lvCompany, companyChecked);
                }
                // Row 0 is checked again only when every other row is checked; for example, with
                // three companyItems, rows 1 and 2 must both be checked.
                lvCompany.setItemChecked(0, areAllItemsChecked(lvCompany, companyItems));
                break;

            // The group list follows the same all-row rules, and a group change leaves the company
            // and branch names as they are.
            case R.id.lvGroup:
                groupNames = null;
                if (position == 0 && !lvGroup.isItemChecked(0)) {
                    for (int i = 0; i < lvGroup.getAdapter().getCount(); i++) {
                        lvGroup.setItemChecked(i, false);
                    }
                } else if (position == 0) {
                    for (int i = 0; i < lvGroup.getAdapter().getCount(); i++) {
                        lvGroup.setItemChecked(i, true);
                    }
                } else {
                    lvGroup.setItemChecked(0, false);
                }
                groupCheckedPositions = lvGroup.getCheckedItemPositions();
                if (groupCheckedPositions != null) {
                    groupIds = AppUtils.getCheckedItems(lvGroup);
                    groupNames = AppUtils.getCheckedValues(lvGroup, groupIdList);
                }
                lvGroup.setItemChecked(0, areAllItemsChecked(lvGroup, groupList));
                break;

            // The branch list follows the same all-row rules; a branch change also drops the group
            // names, because groups are requested per company and branch.
            case R.id.lv_branch:
                branchNames = null;
                groupNames = null;
                if (position == 0 && !lvBranch.isItemChecked(0)) {
                    for (int i = 0; i < lvBranch.getAdapter().getCount(); i++) {
                        lvBranch.setItemChecked(i, false);
                    }
                } else if (position == 0) {
                    for (int i = 0; i < lvBranch.getAdapter().getCount(); i++) {
                        lvBranch.setItemChecked(i, true);
                    }
                } else {
                    lvBranch.setItemChecked(0, false);
                }
                branchCheckedPositions = lvBranch.getCheckedItemPositions();
                if (branchCheckedPositions != null) {
                    branchIds = AppUtils.getCheckedItems(lvBranch);
                    branchNames = AppUtils.getCheckedValues(lvBranch, branchList);
                }
                lvBranch.setItemChecked(0, areAllItemsChecked(lvBranch, branchItems));
                break;
        }

    }

    /**
     * Moves only the main layout by f pixels; a negative value shifts it left and 0 puts it back.
     */
    public void slideFilterPanel(float f) {
        mainLayout.setTranslationX(f);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_livetracking, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * Checks each row whose adapter item equals one of the comma-separated names and unchecks
     * every other row; a null string leaves the checks as they are. Matching is exact, so "A,B"
     * against rows "All", "A", "C" checks only row 1, and adapter items must be Strings or the
     * cast throws.
     */
    public void selectBranches(String branches,ListView listView){
        selectedBranches.clear();

        if(branches!=null){
            selectedBranches.addAll(Arrays.asList(branches.split(",")));
            String value="";
            int branchCount = listView.getAdapter().getCount();
            for(int i=0;i<branchCount;i++){
                value = (String) listView.getAdapter().getItem(i);
                if(selectedBranches.contains(value)){
                    listView.setItemChecked(i,true);
                }
                else listView.setItemChecked(i,false);
            }

        }
    }

    /**
     * Uses the same matching as selectBranches, applied to the company list.
     */
    public void selectCompanies(String values,ListView listView){
        selectedCompanies.clear();

        if(values!=null){
            selectedCompanies.addAll(Arrays.asList(values.split(",")));
            String value="";
            int count = listView.getAdapter().getCount();
            for(int i=0;i<count;i++){
                value = (String) listView.getAdapter().getItem(i);
                if(selectedCompanies.contains(value)){
                    listView.setItemChecked(i,true);
                }
                else listView.setItemChecked(i,false);
            }

        }
    }

    /**
     * Uses the same matching as selectBranches, applied to the group list.
     */
    public void selectGroups(String values,ListView listView){
        selectedGroups.clear();

        if(values!=null){
            selectedGroups.addAll(Arrays.asList(values.split(",")));
            String value="";
            int count = listView.getAdapter().getCount();
            for(int i=0;i<count;i++){
                value = (String) listView.getAdapter().getItem(i);
                if(selectedGroups.contains(value)){
                    listView.setItemChecked(i,true);
                }
                else listView.setItemChecked(i,false);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Filters the loaded rows by the query in lowercase. When nothing matches, it shows the
     * message followed by a space and the query, and highlights from that space to the end: a
     * 10-character message and the query "ab" give a 13-character text with a span from 10 to 13.
     * Any exception is printed and otherwise ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            travelList.smoothScrollToPosition(0);

            String text = edSearch.getText().toString().toLowerCase(Locale.ENGLISH);
            travelAdapter.filter(text);

            if (travelAdapter.getCount() == 0) {
                String msg = getHostActivity().getString(R.string.no_match_found_for);
                txtNoData.setText(msg);
                String value = msg + " " + s.toString();
                AppUtils.highlightText(value, msg.length(), s.length() + msg.length() + 1, txtNoData);
                txtNoData.setVisibility(View.VISIBLE);
            } else {
                txtNoData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns true only when rows 1 to itemList.size()-1 are all checked. Row 0, the all row, is
     * skipped, and a list with zero or one item gives false.
     */
    public boolean areAllItemsChecked(ListView listView, ArrayList<String> itemList) {
        boolean allItemsChecked = false;
        if (itemList.size() > 0) {
            for (int i = 1; i < itemList.size(); i++) {
                allItemsChecked = listView.isItemChecked(i);
                if (!allItemsChecked) break;
            }
        }
        return allItemsChecked;
    }

}
