package app.reflection;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.adapter.ItemTypeAdapter;
import app.family.CallbackDispatcher;
import app.data2.WeekStore;
import app.emotion.remote.EmotionRepository;
import app.localdata.LocalDataUtils;
import callback.IntCallback;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.net.AppUtils;

public class ReflectionMonthHomeFragment extends Fragment {
    public static final int DEFAULT_TAB = 0;

    public int year;

    public int month;

    public RecyclerView recyclerView;
    public ItemTypeAdapter adapter;
    public WeekStore repository;
    public EmotionRepository threadPool;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year", 0);
            month = args.getInt("month", 0);
        }
        // Invalid arguments are not rejected here, unlike in setYearMonth. They are replaced by
        // the current year and month from a default-locale calendar.
        if (year <= 0 || month < 1 || month > 12) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reflection_month_home, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The repository, emotion client and adapter are created before refreshCounts is called at
        // the end of this method, because refreshCounts uses them.
        repository = LocalDataUtils.createRemoteClient(requireContext().getApplicationContext(), false);
        threadPool = com.bumptech.glide.d_2.createEmotionProvider(requireContext().getApplicationContext());
        recyclerView = view.findViewById(R.id.recycler_view_month_event_color);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext().getApplicationContext(),
                10));
        recyclerView.setNestedScrollingEnabled(false);
        // The decoration is added only when none is present, so the 8dp gaps do not pile up if
        // this runs again on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(
                    AppUtils.dpToPx(requireContext().getApplicationContext(), 8.0F),
                    AppUtils.dpToPx(requireContext().getApplicationContext(), 8.0F)));
        }
        adapter = new ItemTypeAdapter(26);
        recyclerView.setAdapter(adapter);
        // 设置点击事件，跳转到对应的二级页面
        view.findViewById(R.id.ll_calendar_count).setOnClickListener(new HomeNavClickListener(this, 0));
        view.findViewById(R.id.ll_todo_day_count).setOnClickListener(new HomeNavClickListener(this, 1));
        view.findViewById(R.id.ll_bill_count).setOnClickListener(new HomeNavClickListener(this, 2));
        view.findViewById(R.id.ll_blogger_count).setOnClickListener(new HomeNavClickListener(this, 3));
        view.findViewById(R.id.ll_habit_count).setOnClickListener(new HomeNavClickListener(this, 4));
        refreshCounts();
    }

    public final void setYearMonth(int year, int month) {
        // Invalid values are ignored and the current month is kept. Valid values are also written
        // into the arguments bundle, if one exists, so that a recreated fragment's onCreate reads
        // the new month.
        if (year <= 0 || month < 1 || month > 12) return;
        this.year = year;
        this.month = month;
        Bundle args = getArguments();
        if (args != null) {
            args.putInt("year", year);
            args.putInt("month", month);
        }
        refreshCounts();
    }

    public final void refreshCounts() {
        // Requires an attached fragment with a view, because the results are written into
        // TextViews found through getView.
        if (!isAdded() || getContext() == null || getView() == null) return;
        String yearMonth = String.format(Locale.getDefault(), "%04d-%02d", year, month);
        // The week request is given copies of year and month, so its callback sees the month that
        // was requested even if setYearMonth changes the fields in the meantime.
        int y = year;
        int m = month;
        callback.TaggedCallback weekCallback = new callback.TaggedCallback(this, 17);
        if (repository == null) {
            // Without a repository, the week callback is completed at once with 0 instead of
            // waiting for a query.
            weekCallback.onSuccess(0);
        } else {
            repository.getWeeksByYearMonth(y, m, new androidx.activity.result.h_2(this, y, m, weekCallback, 16));
        }
        // These three counts are the sizes of lists returned directly by the queries. The week,
        // emotion and habit results arrive later through callbacks.
        long todoDayCount = LocalDataUtils.queryTodoDaysBasicByDate(requireContext().getApplicationContext(), yearMonth).size();
        long todoCount = kotlin.reflect.w_2.searchTodosByDate(requireContext().getApplicationContext(), yearMonth).size();
        long billCount = LocalDataUtils.queryBillPaysByMonth(requireContext().getApplicationContext(), yearMonth).size();
        setCountText(R.id.tv_todo_day_count, String.valueOf(todoDayCount));
        setCountText(R.id.tv_todo_count, String.valueOf(todoCount));
        setCountText(R.id.tv_bill_count, String.valueOf(billCount));
        threadPool.queryEmotionsByUser(new CallbackDispatcher(
                this, 19), yearMonth);
        setCountText(R.id.tv_blogger_count, String.valueOf(LocalDataUtils.queryBloggerStats(requireContext().getApplicationContext(), year, month).visitCount));
        CloudRepository cloudClient = com.bumptech.glide.c_2.t(requireContext().getApplicationContext());
        cloudClient.loadAllHabits(new TaggedCallback(this, cloudClient, 18));
        // 更新彩色日期网格
        if (adapter != null) {
            String ym = String.format(Locale.getDefault(), "%04d-%02d", year, month);
            IntCallback dayCallback = new IntCallback(year, this, month, 5);
            threadPool.queryEmotionsByUser(new app.holder.TaggedCallback(this, ym, dayCallback, 18), ym);
        }
    }

    /**
     * Sets the text only when the view still exists and the id resolves to a TextView; otherwise
     * the call does nothing, so callbacks arriving after the view is gone write nothing.
     */
    public final void setCountText(int textViewId, String text) {
        View root = getView();
        if (root == null) return;
        View view = root.findViewById(textViewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * 构建当月每一天的事件颜色码映射
     */
    public static ArrayList<int[]> buildMonthColors(ReflectionMonthHomeFragment fragment, int year, int month, Set<Integer> planDays) {
        ArrayList<int[]> map = new ArrayList<>();
        String yearMonth = String.format(Locale.getDefault(), "%04d-%02d", year, month);
        Context appContext = fragment.requireContext().getApplicationContext();
        Calendar monthCal = Calendar.getInstance();
        monthCal.set(Calendar.YEAR, year);
        monthCal.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 keeps the calendar inside the target month. If today's day were
        // left in place, a 31st applied to a 30-day month would roll into the next month and give
        // the wrong length.
        monthCal.set(Calendar.DAY_OF_MONTH, 1);
        int maxDay = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 构建各事件类型的日期集合
        Set<Integer> calendarDays = new HashSet<>();
        for (TodoDayBean bean : LocalDataUtils.queryTodoDaysBasicByDate(appContext, yearMonth)) {
            int day = parseDayOfMonth(yearMonth, bean.getCreateTime());
            if (day > 0) calendarDays.add(day);
        }
        Set<Integer> todoDays = new HashSet<>();
        for (TodoBean bean : (ArrayList<TodoBean>) kotlin.reflect.w_2.searchTodosByDate(appContext, yearMonth)) {
            int day = parseDayOfMonth(yearMonth, bean.getUpdateTime());
            if (day <= 0) day = parseDayOfMonth(yearMonth, bean.getCreateTime());
            if (day > 0) todoDays.add(day);
        }
        Set<Integer> billDays = new HashSet<>();
        for (BillPayBean bean : LocalDataUtils.queryBillPaysByMonth(appContext, yearMonth)) {
            int day = parseDayOfMonth(yearMonth, bean.getDate());
            if (day > 0) billDays.add(day);
        }

        // 生成每日颜色数组
        for (int d = 1; d <= maxDay; d++) {
            ArrayList<Integer> colors = new ArrayList<>(4);
            if (calendarDays.contains(d)) colors.add(fragment.parseColorOrDefault("#5673ff"));
            if (todoDays.contains(d)) colors.add(fragment.parseColorOrDefault("#ED8789"));
            if (billDays.contains(d)) colors.add(fragment.parseColorOrDefault("#C6A7FB"));
            if (planDays.contains(d)) colors.add(fragment.parseColorOrDefault("#F3B8C8"));
            int bgFallback = fragment.requireContext().getColor(R.color.color_bg_2);
            int[] pair;
            // An empty day gets the background color twice and a single-color day repeats its
            // color, so every entry is a two-element array, with index 0 for day 1.
            if (colors.isEmpty()) {
                pair = new int[]{bgFallback, bgFallback};
            } else if (colors.size() == 1) {
                pair = new int[]{colors.get(0), colors.get(0)};
            } else {
                pair = new int[]{colors.get(0), StringUtils.elementAt(colors, 1)};
            }
            map.add(pair);
        }
        return map;
    }

    public final int parseColorOrDefault(String color) {
        // Empty and unparsable colors both fall back to the color_bg_2 resource instead of
        // throwing.
        if (TextUtils.isEmpty(color)) {
            return requireContext().getColor(R.color.color_bg_2);
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return requireContext().getColor(R.color.color_bg_2);
        }
    }

    public static int parseDayOfMonth(String yearMonth, String dateString) {
        // Returns -1 when either string is empty, when the date is shorter than ten characters, or
        // when its first ten characters do not start with the month prefix plus a dash. Otherwise
        // characters 8 and 9 give the day, so the month prefix, a dash and 17 return 17, and
        // non-digits there return -1.
        if (TextUtils.isEmpty(yearMonth) || TextUtils.isEmpty(dateString) || dateString.length() < 10) return -1;
        String prefix = dateString.substring(0, 10);
        if (!prefix.startsWith(yearMonth + "-")) return -1;
        try {
            return Integer.parseInt(prefix.substring(8, 10));
        } catch (Exception e) {
            return -1;
        }
    }

    public final void navigate(int target) {
        // Does nothing unless the host activity is a ReviewActivity. Targets 0 to 5 map to its
        // screens, and other values are ignored.
        if (getActivity() instanceof ReviewActivity) {
            ReviewActivity activity = (ReviewActivity) getActivity();
            if (target == 4) {
                activity.showMonthSummary();
            } else if (target == 0) {
                activity.showMonth();
            } else if (target == 1) {
                activity.showTodo();
            } else if (target == 2) {
                activity.showBlogger();
            } else if (target == 3) {
                activity.showSchedule();
            } else if (target == 5) {
                activity.showLedger();
            }
        }
    }
}
