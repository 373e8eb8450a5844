/*
 * Builds a screen listing tracked securities, with period chips, a footer for showing archived
 * rows and a card for the current stage. onCreateView null-checks every required view before it
 * builds the binding. onViewCreated then wires clicks into listener objects that differ only by an
 * integer kind. Each onResume calls reloadModules, which reads the database and fills the list,
 * the archive footer and the stage card. periodDays is shared by selectPeriod and reloadModules,
 * and both copy it into adapter.period. binding is null after onDestroyView, and reloadModules
 * returns early while it is null.
 */
package app.bill.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillDetailAdapter;
import app.adapter.BillTrackAdapter;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.holder.ItemCardBinding;
import app.trackselection.ClickDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillTrackModuleListFragment extends Fragment {
    public static final int DEFAULT_PERIOD = 0;

    /**
     * Set only once every view lookup in onCreateView succeeds, and cleared in onDestroyView; code
     * reached after the view is destroyed must check it for null.
     */
    public ItemCardBinding binding;
    public BillTrackAdapter adapter;
    /**
     * Period in days that the chips select; selectPeriod styles the chips for -1, 0, 5, 15 and 30,
     * and onViewCreated applies the current value on each view creation.
     */
    public int periodDays = 0;

    /**
     * Passed to the securities query in reloadModules and flipped elsewhere; it also picks which
     * label the archive footer shows.
     */
    public boolean showArchived = false;
    public android.widget.TextView archiveToggle;

    /**
     * Holds -1 whenever reloadModules finds no enabled stage with a start date, or no stages at
     * all; otherwise it holds the id of the stage shown on the card.
     */
    public long selectedStageId = -1;
    public String selectedStageName = "";
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the STARTED state.
     */
    public final androidx.activity.result.ActivityResultLauncher resultLauncher =
            registerForActivityResult(new StartActivityForResult(), new BillTrackListener(this, 0));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_track_module_list, container, false);
        // missingId is advanced before each lookup, so when the chain stops it still holds the id
        // of the first view that was not found.
        int missingId = R.id.iv_refresh;
        ImageView refreshView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_refresh);
        if (refreshView != null) {
            missingId = R.id.iv_sort;
            ImageView sortView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_sort);
            if (sortView != null) {
                missingId = R.id.ll_stage;
                LinearLayout stageLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_stage);
                if (stageLayout != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_favorite;
                        TextView favoriteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_favorite);
                        if (favoriteView != null) {
                            missingId = R.id.tv_fifteen_day;
                            TextView fifteenDayView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_fifteen_day);
                            if (fifteenDayView != null) {
                                missingId = R.id.tv_five_day;
                                TextView fiveDayView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_five_day);
                                if (fiveDayView != null) {
                                    missingId = R.id.tv_show_all_stages;
                                    TextView showAllStagesView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                            R.id.tv_show_all_stages);
                                    if (showAllStagesView != null) {
                                        missingId = R.id.tv_stage_date;
                                        TextView stageDateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                R.id.tv_stage_date);
                                        if (stageDateView != null) {
                                            missingId = R.id.tv_stage_name;
                                            TextView stageNameView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                    R.id.tv_stage_name);
                                            if (stageNameView != null) {
                                                missingId = R.id.tv_stage_scenario;
                                                TextView stageScenarioView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                        R.id.tv_stage_scenario);
                                                if (stageScenarioView != null) {
                                                    missingId = R.id.tv_thirty_day;
                                                    TextView thirtyDayView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                            R.id.tv_thirty_day);
                                                    if (thirtyDayView != null) {
                                                        missingId = R.id.tv_today;
                                                        TextView todayView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                R.id.tv_today);
                                                        if (todayView != null) {
                                                            missingId = R.id.view_space;
                                                            View spaceView = org.slf4j.helpers.g_2.findDescendantById(root,
                                                                    R.id.view_space);
                                                            if (spaceView != null) {
                                                                // The root is cast to LinearLayout, so the layout's
                                                                // top element must be one.
                                                                binding = new ItemCardBinding((LinearLayout) root,
                                                                        refreshView, sortView, stageLayout,
                                                                        recyclerView, stageNameView, stageScenarioView,
                                                                        showAllStagesView, thirtyDayView, favoriteView,
                                                                        fifteenDayView, fiveDayView,
                                                                        stageDateView, todayView, spaceView);
                                                                return binding.getRootLayout();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of missingId appears in the
        // exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes reloadModules a no-op until the next onCreateView.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so data changed on other screens shows up when the user returns.
        reloadModules();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireContext();
        ((RecyclerView) binding.headerLayout).setLayoutManager(new GridLayoutManager(context, 3));

        adapter = new BillTrackAdapter();
        // Shown by the adapter when the list is empty.
        adapter.setEmptyView(R.layout.empty_bill_invest);

        archiveToggle = new android.widget.TextView(context);
        // Converts 12dp to pixels, for example a density of 2.0 gives 24px of top and bottom
        // padding.
        int dp12 = (int) (12 * getResources().getDisplayMetrics().density);
        archiveToggle.setPadding(0, dp12, 0, dp12);
        archiveToggle.setGravity(android.view.Gravity.CENTER);
        archiveToggle.setTextSize(14);
        archiveToggle.setTextColor(getResources().getColor(R.color.color_title_3));
        archiveToggle.setPaintFlags(archiveToggle.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        archiveToggle.setOnClickListener(new ClickDispatcher(this, 24));
        // Added as an adapter footer, so it scrolls after the last row; reloadModules sets its
        // visibility and text.
        adapter.addFooterView(archiveToggle);

        ((RecyclerView) binding.headerLayout).setAdapter(adapter);

        adapter.setOnItemClickListener(new BillTrackListener(this, 10));

        adapter.setOnItemLongClickListener(new BillTrackListener(this, 11));

        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms, so a double tap does not fire the listener twice.
        HabitUtils.clicksOf((ImageView) binding.frameLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 1));

        HabitUtils.clicksOf((ImageView) binding.iconView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 2));

        HabitUtils.clicksOf((LinearLayout) binding.cardView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 3));

        HabitUtils.clicksOf(binding.titleView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 4));

        HabitUtils.clicksOf((TextView) binding.leftView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 5));

        HabitUtils.clicksOf((TextView) binding.valueView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 6));

        HabitUtils.clicksOf((TextView) binding.subtitleView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 7));

        HabitUtils.clicksOf((TextView) binding.switchView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 8));

        // Must run after the adapter is created, because selectPeriod reads and writes
        // adapter.period.
        selectPeriod(periodDays);

        ((TextView) binding.footerView).setPaintFlags(((TextView) binding.footerView).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        HabitUtils.clicksOf((TextView) binding.footerView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackListener(this, 9));
    }

    public final void reloadModules() {
        // Guards calls made after onDestroyView, when the views no longer exist.
        if (binding == null) return;
        Context context = requireContext();
        ArrayList<BillTrackSecurityBean> securities = AppDatabaseQueries.loadAllBillTrackSecurities(context, showArchived);
        adapter.setList(securities);
        // notifyDataSetChanged is called only when the period actually changes, so rows are not
        // redrawn again for the same period.
        if (adapter.period != periodDays) {
            adapter.period = periodDays;
            adapter.notifyDataSetChanged();
        }

        // The archive toggle is only offered when at least one archived security exists.
        boolean hasArchived = false;
        // Fetches at most one archived row, ordered by id descending; the query only needs to know
        // whether any such row exists.
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.query("bill_track_security", new String[]{"id"},
                "is_archived = 1", null, null, null, "id DESC", "1")) {
            // moveToFirst is true only when the cursor has a row, so an empty table or no archived
            // rows hides the toggle.
            hasArchived = c.moveToFirst();
        }
        // The helper is closed after the try block has closed the cursor.
        helper.close();
        if (archiveToggle != null) {
            archiveToggle.setVisibility(hasArchived ? android.view.View.VISIBLE : android.view.View.GONE);
            if (hasArchived) {
                archiveToggle.setText(showArchived ? "不显示归档数据" : "显示全部数据");
            }
        }

        ArrayList<BillTrackStageBean> stages = AppDatabaseQueries.loadAllBillTrackStages(context);

        // With no stages at all, the card and the footer link are both hidden and no stage is
        // selected.
        if (stages.isEmpty()) {
            selectedStageId = -1;
            ((LinearLayout) binding.cardView).setVisibility(android.view.View.GONE);
            ((TextView) binding.footerView).setVisibility(android.view.View.GONE);
        } else {
            // Skips disabled stages and stages without a start date, then keeps the one whose
            // start date string compares greatest; a later stage with an equal start date does not
            // replace the earlier one.
            BillTrackStageBean topStage = null;
            for (BillTrackStageBean st : stages) {
                if (!st.isEnabled()) continue;
                if (TextUtils.isEmpty(st.getStartDate())) continue;
                // String compareTo is lexicographic, so this picks the latest date only when all
                // start dates use the same fixed-width format.
                if (topStage == null || st.getStartDate().compareTo(topStage.getStartDate()) > 0) {
                    topStage = st;
                }
            }

            if (topStage != null) {
                selectedStageId = topStage.getId();
                selectedStageName = topStage.getName();
                binding.actionView.setText(topStage.getName());
                // An empty end date leaves the range open-ended, and the label gets a fixed suffix
                // in place of an end date.
                String timeRange = topStage.getStartDate() + (TextUtils.isEmpty(topStage.getEndDate()) ? " ~ 至今" : " ~ " + topStage.getEndDate());
                ((TextView) binding.extraView).setText(timeRange);

                ArrayList<BillTrackScenarioBean> scenarios = AppDatabaseQueries.queryBillTrackScenariosByStage(context, selectedStageId);
                // A stage with no scenarios hides the scenario label.
                if (scenarios.isEmpty()) {
                    ((TextView) binding.buttonView).setVisibility(android.view.View.GONE);
                } else {
                    ArrayList<BillTrackSecurityBean> allSecs = AppDatabaseQueries.loadAllBillTrackSecurities(context, false);
                    java.util.Map<String, BillTrackSecurityBean> refMap = new HashMap<>();
                    for (BillTrackSecurityBean sec : allSecs) refMap.put(sec.getRefCode(), sec);
                    // Pick the scenario with the highest share of type-1 entries; ties go to the higher share of type-3 entries.
                    BillTrackScenarioBean best = null;
                    // Both start below any possible rate (rates lie in 0..1), so the first
                    // scenario that can be scored always becomes best.
                    double bestBuyRate = -1, bestWinRateTie = -1;
                    for (BillTrackScenarioBean sc : scenarios) {
                        JSONArray arr;
                        // A scenario whose data is not a valid JSON array is skipped, and it can
                        // never be chosen.
                        try { arr = new JSONArray(sc.getData()); } catch (Exception e) { continue; }
                        int total = arr.length();
                        // An empty array is skipped, which also prevents a division by zero
                        // further down.
                        if (total == 0) continue;
                        int buy = 0, win = 0;
                        for (int j = 0; j < total; j++) {
                            JSONObject obj;
                            // An element that is not an object is skipped but still counts in
                            // total, so it lowers both rates.
                            try {
                                obj = arr.getJSONObject(j);
                                String searchName = obj.optString("search_name", "");
                            } catch (Exception e) {
                                continue;
                            }
                            try {
                                double initial = obj.optDouble("initial_price", 0);
                                double start = obj.optDouble("start_price", 0);
                                double end = obj.optDouble("end_price", 0);
                                double cur = obj.optDouble("current_price", 0);
                                // Each entry's four prices are classified by the detail adapter;
                                // only results 1 and 3 are counted here.
                                int pos = BillDetailAdapter.classifyPosition(initial, start, end, cur);
                                if (pos == 1) buy++;
                                else if (pos == 3) win++;
                            } catch (Exception e) {}
                        }
                        // For example, 4 entries with 2 classified as 1 and 1 classified as 3 give
                        // a buyRate of 0.5 and a winRate of 0.25.
                        double buyRate = (double) buy / total;
                        double winRate = (double) win / total;
                        // The higher buyRate wins, and winRate only breaks exact ties; a full tie
                        // keeps the scenario that came first.
                        if (buyRate > bestBuyRate || (buyRate == bestBuyRate && winRate > bestWinRateTie)) {
                            bestBuyRate = buyRate; bestWinRateTie = winRate; best = sc;
                        }
                    }
                    if (best != null) {
                        ((TextView) binding.buttonView).setText(best.getName());
                        // A buyRate of 1 picks green, 0.5 up to 1 picks yellow, and anything below
                        // 0.5 picks red, so the 0.5 example above is yellow.
                        int col = bestBuyRate >= 1 ? R.color.color_green : bestBuyRate >= 0.5 ? R.color.color_yellow : R.color.color_red;
                        ((TextView) binding.buttonView).setTextColor(requireContext().getColor(col));
                        ((TextView) binding.buttonView).setVisibility(android.view.View.VISIBLE);
                    } else {
                        ((TextView) binding.buttonView).setVisibility(android.view.View.GONE);
                    }
                }
                ((LinearLayout) binding.cardView).setVisibility(android.view.View.VISIBLE);
            } else {
                // Stages exist but none is both enabled and dated, so the card shows placeholder
                // text and no stage id.
                selectedStageId = -1;
                binding.actionView.setText("阶段");
                ((TextView) binding.extraView).setText("暂无启用的阶段");
                ((TextView) binding.buttonView).setVisibility(android.view.View.GONE);
                ((LinearLayout) binding.cardView).setVisibility(android.view.View.VISIBLE);
            }

            // The footer link shows when there are several stages or none could be picked;
            // rightView shows in exactly the opposite case.
            boolean showFooter = stages.size() > 1 || topStage == null;
            ((TextView) binding.footerView).setVisibility(showFooter ? android.view.View.VISIBLE : android.view.View.GONE);
            binding.rightView.setVisibility(showFooter ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    public final void selectPeriod(int period) {
        periodDays = period;
        // Same change check as reloadModules, so tapping the chip that is already selected does
        // not redraw the list.
        if (adapter.period != period) {
            adapter.period = period;
            adapter.notifyDataSetChanged();
        }
        // Exactly one chip is highlighted when the period is one of -1, 0, 5, 15 or 30; any other
        // value leaves every chip unhighlighted.
        updateChipStyle((TextView) binding.titleView, periodDays == -1);
        updateChipStyle((TextView) binding.leftView, periodDays == 0);
        updateChipStyle((TextView) binding.valueView, periodDays == 5);
        updateChipStyle((TextView) binding.subtitleView, periodDays == 15);
        updateChipStyle((TextView) binding.switchView, periodDays == 30);
        ((ImageView) binding.frameLayout).setVisibility(periodDays == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    /**
     * A selected chip gets the rounded background and white text; an unselected chip has its
     * background removed and uses the title color.
     */
    public final void updateChipStyle(TextView tv, boolean selected) {
        tv.setBackground(selected ? requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
        tv.setTextColor(requireContext().getColor(selected ? R.color.white : R.color.color_title_3));
    }

    /**
     * Returns the first argument that is exactly 14 digits, reformatted from its first 8 digits;
     * for example 12345678901234 becomes 1234-56-78.
     */
    public static String extractDate(String[] args) {
        for (String a : args) {
            // Null elements and strings of any other length or with non-digits are passed over; a
            // null array itself would throw.
            if (a != null && a.length() == 14 && TextUtils.isDigitsOnly(a)) {
                return a.substring(0, 4) + "-" + a.substring(4, 6) + "-" + a.substring(6, 8);
            }
        }
        // Returned when no argument matches, including when args is empty.
        return "";
    }

}
