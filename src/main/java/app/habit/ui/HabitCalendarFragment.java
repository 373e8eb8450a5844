/*
 * Shows this month's habits in a vertical list with a tappable footer and a weekly check-in total.
 * onCreateView inflates the binding, and onViewCreated must follow: it fixes year, month and day,
 * sizes the adapter's cells, wires the click listeners and starts the first load. Loads go out
 * through loadAllHabits, and applyHabits filters archived habits and refreshes the adapter, footer
 * and total. Weekly counts compare each habit's stored dates for the shown month with the days of
 * the current Monday-based week. The fragment listens on the default EventBus while its view
 * exists and reloads on navigation requests.
 */
package app.habit.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ScreenResultCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HabitShowAdapter;
import app.family.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.store.ControllerRegistry;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import text.IntentBuilder;

public class HabitCalendarFragment extends Fragment {

    /**
     * Set from today's date in onViewCreated; month runs 1 to 12 and is matched against
     * HabitMonthBean months when counting.
     */
    public int year;
    public int month;
    /**
     * Today's day of month as two digits, such as 07, given to the adapter.
     */
    public String day;
    /**
     * Created in onViewCreated; applyHabits and AcceptDispatcher both read it.
     */
    public HabitShowAdapter adapter;
    public TextView summaryView;
    public ControllerRegistry binding;
    public static final int DEFAULT_POSITION;
    static {
        DEFAULT_POSITION=0;
    }

    public List habits = new ArrayList<>();
    /**
     * Flipped by the footer click (ClickDispatcher type 0); when false, applyHabits hides archived
     * habits.
     */
    public boolean showArchived = false;

    /**
     * The usable width is the screen width less 56dp, split into cellCount cells with 5dp gaps. At
     * 1080px wide and density 3, totalW is 912 and spacing 15, so 17 cells get (912 - 16*15) / 17
     * = 39px. A cellCount of 0 divides by zero.
     */
    public final int computeCellWidth(int cellCount) {
        int spacing = dpToPx(5);
        int totalW = getResources().getDisplayMetrics().widthPixels - dpToPx(56);
        return (totalW - (cellCount - 1) * spacing) / cellCount;
    }

    /**
     * Spreads the width left over by cellCount cells of cellW across the cellCount - 1 gaps, never
     * below 5dp; a cellCount of 1 divides by zero. With the numbers above, 16 cells of 39px give
     * (912 - 624) / 15 = 19px, above the 15px floor.
     */
    public final int computeSpacing(int cellCount, int cellW) {
        int totalW = getResources().getDisplayMetrics().widthPixels - dpToPx(56);
        int spacing = (totalW - cellCount * cellW) / (cellCount - 1);
        return Math.max(dpToPx(5), spacing);
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Only month entries matching the fragment's year and month count; each stored date adds one
     * when its first two characters are in the set, strings shorter than two are skipped, and a
     * date listed twice counts twice.
     */
    public final int countCheckedDays(HabitV2Bean habit, HashSet<String> thisWeekDays) {
        int count = 0;
        for (HabitMonthBean month : habit.getMonths()) {
            if (month.getYear() == year && month.getMonth() == this.month) {
                for (String date : month.getDates()) {
                    if (date.length() >= 2 && thisWeekDays.contains(date.substring(0, 2))) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    // 本周（周一开始）中属于当前月份的日期（dd）
    public final HashSet<String> currentWeekDays() {
        // Stays empty when no day of this week falls in the shown month, which includes the case
        // where month is still 0 before onViewCreated.
        HashSet<String> set = new HashSet<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first weekday, this moves the calendar to the current week's Monday,
        // and the loop walks seven days. If Monday is the 29th of a 31-day month and the shown
        // month is the next one, the set holds 01 to 04.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        java.text.DateFormat df = new java.text.SimpleDateFormat("dd");
        java.text.DateFormat monthFormat = new java.text.SimpleDateFormat("MM");
        for (int i = 0; i < 7; i++) {
            int curMonth = Integer.parseInt(monthFormat.format(calendar.getTime()));
            if (curMonth == this.month) {
                set.add(df.format(calendar.getTime()));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return set;
    }

    public final void loadHabits(boolean reloadMonth) {
        // reloadMonth travels inside ScreenResultCallback index 11 together with this fragment.
        com.bumptech.glide.c_2.t(requireContext().getApplicationContext()).loadAllHabits(new ScreenResultCallback(11, this, reloadMonth));
    }

    /** Saves one month's records of a habit (the grid's tap toggles and deletions). */
    public final void saveMonth(HabitMonthBean month) {
        com.bumptech.glide.c_2.t(requireContext().getApplicationContext()).saveHabitMonth(month, new CallbackDispatcher2(this, 7));
    }

    /** The range that a show type 4 (weekly) habit counts over: this week's days of the shown month. */
    public final HashSet<String> getRange() {
        return currentWeekDays();
    }

    /** The habit's records within range: countCheckedDays. */
    public final int countRecords(HabitV2Bean habit, HashSet<String> range) {
        return countCheckedDays(habit, range);
    }

    public final void loadMonth(HabitMonthBean month) {
        // Like saveMonth, this goes through saveHabitMonth, but with CallbackDispatcher index 9
        // instead of CallbackDispatcher2 index 7, so the two differ only in the callback.
        com.bumptech.glide.c_2.t(requireContext().getApplicationContext()).saveHabitMonth(month, new CallbackDispatcher(this, 9));
    }

    /** The name the sync callbacks (app.sync.dispatch.MultiCallback) call applyHabits by. */
    public static void applyHabitList(HabitCalendarFragment fragment, List<HabitV2Bean> list) {
        applyHabits(fragment, list);
    }

    public static void applyHabits(HabitCalendarFragment aContext, List<HabitV2Bean> list) {
        HabitActivity2.attachMonths(list, aContext.habits);
        // Computed over the full list, so the footer toggle stays visible even while archived
        // habits are hidden.
        boolean hasArchived = false;
        for (HabitV2Bean b : list) {
            if (b.isArchived()) { hasArchived = true; break; }
        }
        List<HabitV2Bean> displayList = list;
        if (!aContext.showArchived) {
            displayList = new java.util.ArrayList<>();
            for (HabitV2Bean b : list) {
                if (!b.isArchived()) {
                    displayList.add(b);
                }
            }
        }
        aContext.adapter.setList(displayList);
        // The weekly total covers only the shown habits, so hidden archived habits add nothing to
        // it.
        aContext.updateSummary(displayList);
        if (aContext.summaryView != null) {
            aContext.summaryView.setVisibility(hasArchived ? View.VISIBLE : View.GONE);
            if (hasArchived) {
                aContext.summaryView.setText(aContext.showArchived
                        ? "不显示归档数据" : "显示全部数据");
            }
        }
    }

    public final void updateSummary(List<HabitV2Bean> data) {
        HashSet<String> thisWeekDays = currentWeekDays();
        int checkedDays = 0;
        for (HabitV2Bean habit : data) {
            checkedDays += countCheckedDays(habit, thisWeekDays);
        }
        String checkedDaysStr = String.valueOf(checkedDays);
        // The label before the number is 8 characters, so the first span colours characters 0 to 8
        // and the second colours the digits; a total of 12 gets the second colour on 8 to 10.
        SpannableString ss = new SpannableString(IntentBuilder.concat("本周习惯总次数：", checkedDaysStr));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_title_3)),
                0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_title_2)),
                8, 8 + checkedDaysStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) binding.third).setText(ss);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ControllerRegistry.inflate(inflater, container);

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated; unregistering here lets the next
        // onViewCreated register again, which EventBus refuses for a subscriber that is already
        // registered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NavigationRequest event) {
        // 检查动作以确定要执行的操作
        if (event.action.equals("refresh")) {
            loadHabits(false);
        }

        if (event.action.equals("changeDate")) {
            loadHabits(true);
        }

        if (event.action.equals("refreshNotWidget")) {
            loadHabits(false);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // year and month must be set before the adapter is built and before loadHabits, since both
        // the adapter and the weekly counts use them.
        LocalDate date = LocalDate.now();
        year = date.getYear();
        month = date.getMonthValue();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) binding.second).setLayoutManager(manager);
        Date myDate = new Date();
        day = new SimpleDateFormat("dd").format(myDate);
        adapter = new HabitShowAdapter(day, year, month);
        // Cell sizes go to the adapter before it is attached: size7 is a 17-cell width and
        // spacing7 spreads 16 such cells; cellWidth8 and spacing8 fit 30 cells, and cellHeight8 is
        // a 16-cell width.
        int cellW7 = computeCellWidth(17);
        int cellW8 = computeCellWidth(30);
        int spacing16 = computeSpacing(16, cellW7);
        int spacing30 = computeSpacing(30, cellW8);
        int cellW16 = computeCellWidth(16);
        adapter.spacing7 = spacing16;
        adapter.size7 = cellW7;
        adapter.spacing8 = spacing30;
        adapter.cellWidth8 = cellW8;
        adapter.cellHeight8 = cellW16;
        adapter.addChildClickViewIds(R.id.fl_check, R.id.iv_up, R.id.iv_down, R.id.heat_map, R.id.ll_count);
        adapter.setOnItemChildClickListener(new CallbackDispatcher2(this, 8));
        adapter.setOnItemClickListener(new TaggedCallback(this, 7));


        Context context = requireContext();
        summaryView = new TextView(context);

        int padding = (int)(12 * getResources().getDisplayMetrics().density);
        summaryView.setPadding(0, padding, 0, padding);
        summaryView.setGravity(android.view.Gravity.CENTER);
        summaryView.setTextSize(14);
        summaryView.setTextColor(getResources().getColor(R.color.color_title_3));
        summaryView.setOnClickListener(new ClickDispatcher(this, 0));
        summaryView.getPaint().setFlags(summaryView.getPaint().getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        adapter.addFooterView(summaryView);
        // Hidden until the habits load: applyHabits shows it when archived habits exist.
        summaryView.setVisibility(View.GONE);

        ((RecyclerView) binding.second).setAdapter(adapter);
        // Runs after the adapter and footer exist, since applyHabits writes to both.
        loadHabits(true);

        // throttleFirst keeps only the first click in each 300ms window, so a double tap opens one
        // analysis popup or starts one reload.
        HabitUtils.clicks((TextView) binding.third)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new AcceptDispatcher(this, 0));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.fourth)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new AcceptDispatcher(this, 1));
    }

}
