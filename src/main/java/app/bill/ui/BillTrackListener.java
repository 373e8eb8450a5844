/*
 * Handles the tracked-module list's item clicks, long presses, menu choices, popup actions and
 * activity results in one class, and the kind code given at construction picks the behaviour. A
 * tap opens that module's detail inside the host bill activity. A long press opens a bottom sheet
 * prefilled with today's close price. Menu choices start edit or sort screens or build a
 * thirty-day percentage comparison chart. Screens started through the fragment's result launcher
 * report back to onActivityResult, which reloads the modules on success, and the kind-1 handler
 * passes a kind-13 instance to the more-menu's click consumers.
 */
package app.bill.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data3.AppDatabaseQueries;
import app.sync.dispatch.ActionRunnable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.activity.BillTrackModuleEditActivity;
import com.quasavik.mylibrary.activity.BillTrackModuleSortActivity;
import com.quasavik.mylibrary.activity.BillTrackStageEditActivity;
import com.quasavik.mylibrary.activity.PopupCallbackHandler;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillTrackModuleComparePop;
import com.quasavik.mylibrary.pop.BillTrackModuleMoreConsumer;
import com.quasavik.mylibrary.pop.BillTrackModuleMorePop;
import com.quasavik.mylibrary.pop.GetTextActions;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import io.reactivex.rxjava3.core.Observable;

import app.disposal.HabitUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * kind selects the branch only in onMenuChoice and accept; the click, long-click and
 * activity-result callbacks ignore it.
 */
public final class BillTrackListener implements ActivityResultCallback, ObjectConsumer, OnItemClickListener, OnItemLongClickListener {
    /**
     * Supplies the adapter data, result launcher, binding and selection state that every branch
     * reads; requireContext is called throughout, so the fragment has to be attached when these
     * callbacks run.
     */
    public final BillTrackModuleListFragment fragment;
    public final int kind;

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
        // Position i indexes the adapter's current data list; a null entry returns false so the
        // long press is left unhandled.
        BillTrackSecurityBean billTrackSecurityBean = fragment.adapter.getData().get(i);
        if (billTrackSecurityBean == null) {
            return false;
        }

        // Today's daily record for this module is read once to prefill the price; the helper is
        // closed right after that single query, and dailyBean stays null when today has no row.
        String date = AppUtils.todayDate();
        SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
        BillTrackDailyBean dailyBean = AppDatabaseQueries.loadBillTrackDailyByDate(
                helper.getReadableDatabase(),
                billTrackSecurityBean.getRefCode(), date);
        helper.close();

        // With no record for today the field starts empty rather than showing a price.
        String price = dailyBean == null ? "" : String.valueOf(dailyBean.getClosePrice());
        // The title joins name and ref code, e.g. name Tech and code BK01 give Tech(BK01).
        String title = billTrackSecurityBean.getName() + "(" + billTrackSecurityBean.getRefCode() + ")";
        GetTextBottomPop getTextBottomPop = new GetTextBottomPop(fragment.requireContext());
        getTextBottomPop.isConfirmed = false;
        getTextBottomPop.setContentView(R.layout.pop_get_text_bottom);
        getTextBottomPop.findViewById(R.id.iv_close).setOnClickListener(new GetTextActions(getTextBottomPop, 1));
        ((TextView) getTextBottomPop.findViewById(R.id.tv_title)).setText(title);
        getTextBottomPop.contentEdit = (EditText) getTextBottomPop.findViewById(R.id.et_content);
        getTextBottomPop.contentEdit.setText(price);
        // The keyboard is limited to digits with a decimal point, since the field holds a price.
        getTextBottomPop.contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getTextBottomPop.setOutSideDismiss(true);
        // The caret goes to the end of the prefilled price so typing continues after it.
        getTextBottomPop.contentEdit.setSelection(getTextBottomPop.contentEdit.getText().toString().length());
        getTextBottomPop.setAutoShowKeyboard(getTextBottomPop.contentEdit, true);
        getTextBottomPop.setBackPressEnable(true);
        getTextBottomPop.isConfirmed = true;
        // The confirm handler gets the possibly null record and the same date string used for the
        // lookup.
        getTextBottomPop.bindConfirm(new PopupCallbackHandler(fragment, dailyBean, getTextBottomPop, billTrackSecurityBean, date));
        getTextBottomPop.showPopupWindow();
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * For kind 12, choice 0 creates a module and any other choice creates a stage; for every other
     * kind, 1 opens the sort screen, 0 builds the comparison chart, and other values do nothing.
     * Each screen is started through the fragment's result launcher so onActivityResult can reload
     * on success.
     */
    public final void onMenuChoice(int i) {
        switch(kind){
            case 12:
                if (i == 0) {
                    Intent intent = new Intent(fragment.getActivity(), BillTrackModuleEditActivity.class);
                    intent.putExtra("id", -1L);
                    fragment.resultLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(fragment.requireContext(), BillTrackStageEditActivity.class);
                    intent.putExtra("id", -1L);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; with an activity context the flag is left off.
                    if (!(fragment.requireContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    fragment.resultLauncher.launch(intent);
                }
                break;
            default:
                if (i == 1) {
                    Intent intent = new Intent(fragment.getActivity(), BillTrackModuleSortActivity.class);
                    // The sort screen gets the same archived filter, so it lists the same modules
                    // as this list.
                    intent.putExtra("include_archived", fragment.showArchived);
                    fragment.resultLauncher.launch(intent);
                } else if (i == 0) {
                    // Only the first twelve modules in the returned order are compared; names and
                    // ref codes are kept in parallel lists so index ix means the same module in
                    // both.
                    List<BillTrackSecurityBean> allSecurities = AppDatabaseQueries.loadAllBillTrackSecurities(fragment.requireContext(), fragment.showArchived);
                    int maxTrack = Math.min(allSecurities.size(), 12);
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> refCodes = new ArrayList<>();
                    for (int ix = 0; ix < maxTrack; ix++) {
                        names.add(allSecurities.get(ix).getName());
                        refCodes.add(allSecurities.get(ix).getRefCode());
                    }
                    // With no modules the chart is never built and only a toast is shown.
                    if (names.isEmpty()) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "暂无板块数据");
                        return;
                    }
                    Context context = fragment.requireContext();
                    BasePopupWindow basePopupWindow = new BillTrackModuleComparePop(context);
                    basePopupWindow.setContentView(R.layout.pop_bill_track_module_compare);
                    // names already holds at most twelve, so summary equals its size; it bounds
                    // both loops below and the count shown in the heading.
                    int summary = Math.min(names.size(), 12);
                    ((TextView) basePopupWindow.findViewById(R.id.tv_summary)).setText("展示前 " + summary + " 个板块最近30天的涨跌幅对比");
                    LineChart lineChart = (LineChart) basePopupWindow.findViewById(R.id.line_chart);
                    lineChart.setNoDataText("暂无数据");
                    // The window runs from thirty days before today through today; if parsing
                    // today's date throws, minDate stays equal to maxDate and only today's records
                    // fall inside.
                    String maxDate = AppUtils.todayDate();
                    String minDate = maxDate;
                    try {
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sdf.parse(maxDate));
                        cal.add(Calendar.DAY_OF_YEAR, -30);
                        minDate = sdf.format(cal.getTime());
                    } catch (Exception ignored) {
                    }
                    TreeMap<String, Integer> dates = new TreeMap<>();
                    TreeSet<String> treeSet = new TreeSet<>();
                    for (int ix = 0; ix < summary; ix++) {
                        List<BillTrackDailyBean> itemList = AppDatabaseQueries.loadBillTrackDailyList(context, refCodes.get(ix));
                        for (BillTrackDailyBean dailyBean : itemList) {
                            // Dates are compared as strings, which matches calendar order for
                            // zero-padded yyyy-MM-dd strings like those built here; the TreeSet
                            // keeps each distinct in-window date once across all modules.
                            if (dailyBean.getTradeDate().compareTo(minDate) >= 0 && dailyBean.getTradeDate().compareTo(maxDate) <= 0) {
                                treeSet.add(dailyBean.getTradeDate());
                            }
                        }
                    }
                    // No module has a record in the window, so the chart is cleared and shows its
                    // no-data text.
                    if (treeSet.isEmpty()) {
                        lineChart.clear();
                    } else {
                        // Each date's position in sorted order becomes its x value, so all lines
                        // share one axis; for example, the third distinct date maps to x = 2.
                        ArrayList<String> sortedDates = new ArrayList<>(treeSet);
                        for (int ix = 0; ix < sortedDates.size(); ix++) {
                            dates.put(sortedDates.get(ix), ix);
                        }
                        ArrayList<com.github.mikephil.charting.data.LineDataSet> colors = new ArrayList<>();
                        for (int ix = 0; ix < summary; ix++) {
                            // Each module's daily records are loaded again here rather than kept
                            // from the first pass.
                            List<BillTrackDailyBean> itemList = AppDatabaseQueries.loadBillTrackDailyList(context, refCodes.get(ix));
                            // Base price: first close on or after the start date, else the earliest close.
                            double baseValue = 0.0;
                            for (BillTrackDailyBean dailyBean : itemList) {
                                if (dailyBean.getTradeDate().compareTo(minDate) >= 0) {
                                    baseValue = dailyBean.getClosePrice();
                                    break;
                                }
                            }
                            // A base of zero or below counts as missing, both after the window
                            // search and after the fallback; a module still lacking a positive
                            // base is skipped, which also keeps the division below from using
                            // zero.
                            if (baseValue <= 0.0) {
                                if (!itemList.isEmpty()) {
                                    baseValue = itemList.get(0).getClosePrice();
                                }
                            }
                            if (baseValue <= 0.0) {
                                continue;
                            }
                            ArrayList<Entry> entries = new ArrayList<>();
                            for (BillTrackDailyBean dailyBean : itemList) {
                                // Records outside the window have no x position and are skipped.
                                if (!dates.containsKey(dailyBean.getTradeDate())) {
                                    continue;
                                }
                                // Percentage change from the base: base 10.0 and close 11.5 give
                                // (11.5 - 10.0) / 10.0 * 100 = 15.0.
                                float ratio = (float) ((dailyBean.getClosePrice() - baseValue) / baseValue * 100.0);
                                entries.add(new Entry(dates.get(dailyBean.getTradeDate()).intValue(), ratio));
                            }
                            // A module with no in-window records draws no line and gets no legend
                            // entry.
                            if (entries.isEmpty()) {
                                continue;
                            }

                            com.github.mikephil.charting.data.LineDataSet lineDataSet = new com.github.mikephil.charting.data.LineDataSet(entries, names.get(ix));
                            lineDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.LINEAR);
                            lineDataSet.setLineWidth(1.8f);
                            // ix is always below twelve, so the colour follows the module's list
                            // position even when earlier modules were skipped.
                            lineDataSet.setColor(BillTrackModuleComparePop.colorPalette[ix % 12]);
                            lineDataSet.setDrawValues(false);
                            lineDataSet.setDrawCircles(false);
                            lineDataSet.setDrawVerticalHighlightIndicator(false);
                            lineDataSet.setDrawHorizontalHighlightIndicator(false);
                            colors.add(lineDataSet);
                        }

                        // Every module was skipped for lacking a positive base or in-window
                        // records.
                        if (colors.isEmpty()) {
                            lineChart.clear();
                        } else {
                            lineChart.setData(new com.github.mikephil.charting.data.LineData(new ArrayList(colors)));
                            lineChart.setTouchEnabled(true);
                            lineChart.setDragEnabled(true);
                            lineChart.setScaleEnabled(false);
                            lineChart.setPinchZoom(false);
                            lineChart.setDrawGridBackground(false);
                            lineChart.setExtraTopOffset(8f);
                            lineChart.setExtraBottomOffset(15f);
                            lineChart.getDescription().setEnabled(false);
                            com.github.mikephil.charting.components.Legend legend = lineChart.getLegend();
                            legend.setEnabled(true);
                            legend.setTextSize(10f);
                            legend.setTextColor(context.getColor(R.color.color_title_3));
                            legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
                            legend.setFormSize(12f);
                            legend.setWordWrapEnabled(true);

                            com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
                            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                            xAxis.setGranularity(1f);
                            xAxis.setTextSize(10f);
                            xAxis.setTextColor(context.getColor(R.color.color_title_3));
                            xAxis.setDrawGridLines(false);
                            xAxis.setAxisLineColor(context.getColor(R.color.color_button_border_2));
                            xAxis.setAxisMinimum(0f);
                            // The axis spans x = 0 to the last date index, e.g. 20 dates give 0 to
                            // 19; the forced label count stays between 2 and 6, so 20 dates get 6
                            // labels and a single date gets 2.
                            xAxis.setAxisMaximum(Math.max(sortedDates.size() - 1f, 0f));
                            xAxis.setLabelCount(Math.min(Math.max(sortedDates.size(), 2), 6), true);
                            // The formatter receives the same sorted date list that produced the x
                            // positions.
                            xAxis.setValueFormatter(new ChartAxisLabelFormatter(basePopupWindow, sortedDates, 9));

                            com.github.mikephil.charting.components.YAxis leftAxis = lineChart.getAxisLeft();
                            leftAxis.setTextSize(10f);
                            leftAxis.setTextColor(context.getColor(R.color.color_title_3));
                            leftAxis.setGridColor(context.getColor(R.color.color_button_border_2));
                            leftAxis.setAxisLineColor(context.getColor(R.color.color_button_border_2));
                            // The left axis has five forced labels and the right axis is switched
                            // off, so values are read from one side only.
                            leftAxis.setLabelCount(5, true);
                            leftAxis.setValueFormatter(new BillInvestPercentFormatter(basePopupWindow, 9));
                            lineChart.getAxisRight().setEnabled(false);
                            // Redraws the chart with the new data and settings.
                            lineChart.invalidate();
                        }
                    }
                    // The popup is shown whether or not the chart ended up with data.
                    basePopupWindow.setBackgroundColor(Color.parseColor("#66000000"));
                    basePopupWindow.showPopupWindow();
                }
                break;
        }
    }

    public BillTrackListener(BillTrackModuleListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The launcher delivers the result as Object; only RESULT_OK reloads, so a cancelled
        // editor or sort screen leaves the list as it was.
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            fragment.reloadModules();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        BillTrackSecurityBean item = fragment.adapter.getData().get(i);
        if (item == null) return;
        // Navigation happens only when the host is BillActivity; in any other host the tap does
        // nothing.
        if (fragment.getActivity() instanceof BillActivity) {
            BillActivity billActivity = (BillActivity) fragment.getActivity();
            // The mode flags are set before updateAddButton is called.
            billActivity.investMode = false;
            billActivity.investNested = true;
            billActivity.editMode = false;
            billActivity.updateAddButton();
            // The top tabs are rebuilt as a two-step trail, the module list and then this module
            // by name; the adapter gets a copy, so later edits to tabs don't change the list it
            // shows.
            billActivity.tabs.clear();
            billActivity.tabs.add(new StringPair("track_module", "投资理财"));
            billActivity.tabs.add(new StringPair("track_module_detail", item.getName()));
            billActivity.topTabsAdapter.setNewInstance(new ArrayList<>(billActivity.tabs));
            FragmentManager fm = billActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            Fragment detailFragment = new BillTrackDetailFragment();
            Bundle args = new Bundle();
            // The bean is passed as a Serializable argument, and the detail fragment replaces
            // whatever is in fl_center without an entry on the back stack.
            args.putSerializable("security", item);
            detailFragment.setArguments(args);
            ft.replace(R.id.fl_center, detailFragment);
            ft.commit();
        }
    }

    @Override
    public final void accept(Object obj) {
        // Dispatches on kind. 1 opens the more menu, 2 refreshes all modules and 3 opens the
        // selected stage. 4 to 8 select the periods -1, 0, 5, 15 and 30, and any other kind shows
        // the track stages. The incoming object is not read.
        switch(kind){
            case 1:
                // The menu's consumers get this kind-13 instance with indices 0 and 1, the values
                // that onMenuChoice's default branch treats as the comparison chart and the sort
                // screen.
                BillTrackListener menuListener = new BillTrackListener(fragment, 13);
                BillTrackModuleMorePop basePopupWindow = new BillTrackModuleMorePop(fragment.requireContext());
                int i = BillTrackModuleListFragment.DEFAULT_PERIOD;
                basePopupWindow.setContentView(R.layout.pop_bill_track_module_more);
                basePopupWindow.setPopupGravity(48);
                Observable analysisClicks = HabitUtils.clicks(basePopupWindow.findViewById(R.id.tv_analysis));
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst passes the first click and drops further clicks within 300 ms, so
                // a quick double tap acts once.
                analysisClicks.throttleFirst(300L, unit).subscribe(new BillTrackModuleMoreConsumer(basePopupWindow, menuListener, 0));
                HabitUtils.clicks(basePopupWindow.findViewById(R.id.tv_sort)).throttleFirst(300L, unit).subscribe(new BillTrackModuleMoreConsumer(basePopupWindow, menuListener, 1));
                basePopupWindow.showPopupWindow((ImageView) fragment.binding.frameLayout);
                break;
            case 2:
                int i2 = BillTrackModuleListFragment.DEFAULT_PERIOD;
                List<BillTrackSecurityBean> allSecurities = AppDatabaseQueries.loadAllBillTrackSecurities(fragment.requireContext(), fragment.showArchived);
                ArrayList<String> updateList = new ArrayList<>();
                for (BillTrackSecurityBean item : allSecurities) {
                    // Modules without a search name are left out of the refresh.
                    if (TextUtils.isEmpty(item.getSearchName())) continue;
                    updateList.add(item.getSearchName());
                }
                // When nothing can be refreshed, a toast is shown and the icon is never disabled.
                if (updateList.isEmpty()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "没有可刷新的板块");
                    break;
                }
                ((ImageView) fragment.binding.iconView).setEnabled(false);
                // The refresh runs on a new thread, off the UI thread.
                new Thread(new ActionRunnable(fragment, updateList, 21)).start();
                break;
            case 3:
                // Needs a selected stage with an id above zero and a BillActivity host; otherwise
                // nothing happens.
                if (fragment.selectedStageId > 0 && fragment.getActivity() instanceof BillActivity) {
                    BillActivity billActivity = (BillActivity) fragment.getActivity();
                    long stageId = fragment.selectedStageId;
                    String stageName = fragment.selectedStageName;
                    billActivity.investMode = false;
                    billActivity.investNested = false;
                    // Unlike the module detail, the stage detail turns edit mode on and clears
                    // both search flags before updateAddButton is called.
                    billActivity.editMode = true;
                    billActivity.searchMode = false;
                    billActivity.editFromSearch = false;
                    billActivity.updateAddButton();
                    billActivity.tabs.clear();
                    billActivity.tabs.add(new StringPair("track_module", "投资理财"));
                    billActivity.tabs.add(new StringPair("track_stage_detail", stageName));
                    billActivity.topTabsAdapter.setNewInstance(new ArrayList<>(billActivity.tabs));
                    FragmentManager fm = billActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                    Fragment stageFragment = new BillTrackStageDetailFragment();
                    Bundle args = new Bundle();
                    // The stage is passed only by its id.
                    args.putLong("stage_id", stageId);
                    stageFragment.setArguments(args);
                    ft.replace(R.id.fl_center, stageFragment);
                    ft.commit();
                }
                break;
            case 4:
                fragment.selectPeriod(-1);
                break;
            case 5:
                fragment.selectPeriod(0);
                break;
            case 6:
                fragment.selectPeriod(5);
                break;
            case 7:
                fragment.selectPeriod(15);
                break;
            case 8:
                fragment.selectPeriod(30);
                break;
            default:
                int i3 = BillTrackModuleListFragment.DEFAULT_PERIOD;
                if (fragment.getActivity() instanceof BillActivity) {
                    ((BillActivity) fragment.getActivity()).showTrackStages();
                }
                break;
        }
    }
}
