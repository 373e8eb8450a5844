/*
 * Shows habits as a vertical list of heat maps, with a footer toggle for archived habits and a
 * clickable weekly check-in total. loadHabits picks the source: with the habit feature switch on,
 * it queries the Supabase REST API through requestHabits, or posts a login prompt when there is no
 * access token; otherwise it goes through CloudRepository. handleHabitList takes a loaded list and
 * either applies it at once or, after a date change, first gathers month records for the shown
 * month and for the neighbouring months that fill its first and last weeks. year, month and
 * currentUserId are shared by the query builders and counters.
 */
package app.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HabitAdapter;
import app.disposal.HabitUtils;
import app.network.SupabaseClients;
import app.contact.CallbackDispatcher;
import app.store.ControllerRegistry;
import app.sync.CloudRepository;
import text.IntentBuilder;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.DeferredActionRunnable;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.ApiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class HabitCalendarFragment extends Fragment {
    /** Read by its listeners as a class-init marker. */
    public static final int DEFAULT_VALUE = 0;


    /**
     * second, third and fourth are cast in onViewCreated to RecyclerView, TextView and
     * RoundedCornerFrameLayout.
     */
    public ControllerRegistry viewBinding;
    public HabitAdapter heatMapAdapter;
    /**
     * month is 1-based, from LocalDate; calendar code subtracts 1 where java.util.Calendar expects
     * 0-based months.
     */
    public int year, month;
    /**
     * Zero-padded day of month, such as 07, set once at view creation.
     */
    public String todayDay;
    public List<HabitMonthBean> allHabits = new ArrayList<>();
    /**
     * Read by applyHabits: false hides archived habits from the list.
     */
    public boolean showArchived = false;
    public TextView archivedToggle;
    /**
     * Refreshed from the stored session on each loadHabits; while empty, the neq user filters are
     * left out of the queries.
     */
    public String currentUserId = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final com.google.common.reflect.r_2
            limiter = new com.google.common.reflect.r_2(10);
    public boolean loading = false;
    /** Refreshes the cloud session when the habit list answers 401 (HabitListCallback): r_2.N. */
    public final com.google.common.reflect.r_2 authHelper = new com.google.common.reflect.r_2(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = ControllerRegistry.inflate(inflater, container);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NavigationRequest request) {
        // refresh and refreshNotWidget reload without gathering month records, changeDate reloads
        // with them, and any other action is ignored.
        if ("refresh".equals(request.action)) loadHabits(false);
        if ("changeDate".equals(request.action)) loadHabits(true);
        if ("refreshNotWidget".equals(request.action)) loadHabits(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so a recreated view registers only once.
        EventBus.getDefault().register(this);
        LocalDate ld = LocalDate.now();
        year = ld.getYear();
        month = ld.getMonthValue();
        
        // 设置RecyclerView布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) viewBinding.second).setLayoutManager(layoutManager);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        todayDay = sdf.format(date);
        // The adapter receives today's day together with year and month.
        heatMapAdapter = new HabitAdapter(todayDay, year, month);
        
        // 添加子项点击监听
        heatMapAdapter.addChildClickViewIds(R.id.fl_check, R.id.iv_up, R.id.iv_down, R.id.heat_map, R.id.ll_count);
        
        // Child clicks on the five registered ids go through one AdapterItemListener, and row
        // clicks go through CallbackDispatcher.
        heatMapAdapter.setOnItemChildClickListener(new AdapterItemListener(this, 28));

        heatMapAdapter.setOnItemClickListener(new CallbackDispatcher(this, 7));

        // 添加归档显示切换按钮作为footer
        android.content.Context context = requireContext();
        archivedToggle = new TextView(context);
        // 12 dp in pixels, for example 36 px at density 3.0.
        int padding = (int)(12 * getResources().getDisplayMetrics().density);
        archivedToggle.setPadding(0, padding, 0, padding);
        archivedToggle.setGravity(android.view.Gravity.CENTER);
        // The single-argument setTextSize is in sp.
        archivedToggle.setTextSize(14);
        archivedToggle.setTextColor(getResources().getColor(R.color.color_title_3));
        archivedToggle.setOnClickListener(new SwitchClickListener(this, 0));
        // 下划线
        android.graphics.Paint paint = archivedToggle.getPaint();
        // setFlags keeps the existing flag set of this paint and adds the underline bit.
        paint.setFlags(paint.getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        // As a footer it sits after the last habit row; applyHabits later shows or hides it.
        heatMapAdapter.addFooterView(archivedToggle);
        
        ((RecyclerView) viewBinding.second).setAdapter(heatMapAdapter);
        // The first load always gathers month records, the same as after a date change.
        loadHabits(true);

        // This is the TextView that updateTotalCheckCount fills; throttleFirst lets only the first
        // click in each 300 ms window reach the consumer.
        HabitUtils.clicks((TextView) viewBinding.third)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAnalysisConsumer(this, 0));

        // The same throttling applies to the rounded frame, whose consumer gets 1 instead of 0.
        HabitUtils.clicks((RoundedCornerFrameLayout) viewBinding.fourth)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAnalysisConsumer(this, 1));
    }

    /**
     * Reads the session from preferences on every call, so a login or clearSession takes effect on
     * the next load.
     */
    public final void loadHabits(boolean isChangeDate) {
        final android.content.Context appCtx = requireContext().getApplicationContext();
        final UserSession s = AppPreferences.getCloudSupabaseConfig(appCtx);
        currentUserId = s.userId;
        // Only a non-empty access token enables the cloud path.
        boolean canSupabase = !TextUtils.isEmpty(s.accessToken);
        boolean isSwitchOn = AppPreferences.isHabitFeatureEnabled(appCtx);
        final Handler mainHandler = this.mainHandler;

        if (isSwitchOn) {
            if (!canSupabase) {
                // Returns after posting the prompt, so no request is sent without a token.
                mainHandler.post(new DeferredActionRunnable(this, true,"请先登录云端账号", 2));
                return;
            }
            mainHandler.post(new DeferredActionRunnable(this, false,null, 2));
            // 查询云端习惯
            requestHabits(s, false, isChangeDate, new ArrayList<>());

        } else {
            mainHandler.post(new DeferredActionRunnable(this, false,null, 2));
            // With the switch off, habits load through CloudRepository, and the callback gets the
            // session and isChangeDate.
            new CloudRepository(this.requireContext().getApplicationContext(), 14).loadAllHabits(new androidx.media3.exoplayer.b_2(this, s, isChangeDate, 10));
        }
    }

    public final void updateTotalCheckCount(List<HabitV2Bean> data) {
        // The week's days are computed once and shared across all habits.
        final HashSet<String> currentWeekDays = getCurrentWeekDays();
        int totalCheckCount = 0;
        for (HabitV2Bean h : data) {
            totalCheckCount += countWeekCheckIns(h, currentWeekDays);
        }

        String countStr = String.valueOf(totalCheckCount);
        final SpannableString ss = 
            new SpannableString(
                IntentBuilder
                    .concat("本周习惯总次数：", countStr)
            );
        // The label literal is 8 characters, so span 0..8 colors it and the count starts at 8; 12
        // check-ins give a digit span of 8..10.
        ss.setSpan(
            new android.text.style.ForegroundColorSpan(
                getResources().getColor(R.color.color_title_3)
            ),
            0,
            8,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        int start =  8;
        int end = start + countStr.length();

        ss.setSpan(
            new android.text.style.ForegroundColorSpan(
                getResources().getColor(R.color.color_title_2)
            ),
            start,
            end,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ((TextView) viewBinding.third).setText(ss);
    }

    /**
     * Counts only month records for the fragment's year and month, and only dates whose first two
     * characters are in weekDays. Shorter dates are skipped and a repeated date counts each time;
     * with weekDays 03 to 09, dates 05 and 12 give 1.
     */
    public final int countWeekCheckIns(HabitV2Bean habit, HashSet<String> weekDays) {
        int count = 0;

        for (HabitMonthBean m : habit
                .getMonths()) {
            if (m.getYear() != year || m.getMonth() != month) continue;
            for (String day : m.getDates()) {
                if (day.length() >= 2 && weekDays.contains(day.substring(0, 2))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取本周中属于当前月份的日期（格式：dd）
     */
    public final HashSet<String> getCurrentWeekDays() {
        HashSet<String> weekDays = new HashSet<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, this moves the calendar back to the Monday of
        // the week that contains today.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        for (int i = 0; i < 7; i++) {
            int currentMonth = Integer.parseInt(sdfMonth.format(calendar.getTime()));
            // Days outside the fragment's month are dropped: a week running from the 29th into the
            // next month, viewed in that next month, yields only 01 onward.
            if (currentMonth == month) {
                weekDays.add(sdf.format(calendar.getTime()));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weekDays;
    }

    /**
     * 习惯无归属用户、当前用户未知或属于当前用户时返回true
     */
    public final boolean matchesUserFilter(HabitV2Bean habit) {
        String uid = habit.getUserId();
        return TextUtils.isEmpty(uid) || TextUtils.isEmpty(currentUserId) || currentUserId.equals(uid);
    }

    public final void applyHabits(List<HabitV2Bean> data) {
        // Called with the full list, before archived habits are filtered out.
        HabitActivity2.attachMonths(data, allHabits);

        boolean hasArchivedHabits = false;
        for (HabitV2Bean h : data) {
            if (h.isArchived()) {
                // Checked on the unfiltered list, so the toggle stays visible while archived
                // habits are hidden.
                hasArchivedHabits = true;
                break;
            }
        }
        
        List<HabitV2Bean> filteredData = (showArchived) ? data : filterArchivedHabits(data);
        
        HabitAdapter adapter = this.heatMapAdapter;
        // 提取用户名并设置到adapter
        java.util.HashMap<String, String> uids = new java.util.HashMap<>();
        for (HabitV2Bean h : filteredData) {
            String uid = h.getUserId();
            // Each non-empty user id is labelled only once. The current user gets 我 and any other
            // user gets 用户 plus at most six characters, so abcdef123 gives 用户 abcdef and ab stays
            // whole.
            if (!TextUtils.isEmpty(uid) && !uids.containsKey(uid)) {
                if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(uid)) {
                    uids.put(uid, "我");
                } else {
                    // 截取用户ID前6位作为显示名
                    String displayName = "用户 " + uid.substring(0, Math.min(6, uid.length()));
                    uids.put(uid, displayName);
                }
            }
        }
        // Names are replaced, not merged, so users who are no longer in the list drop out.
        adapter.userNames.clear();
        adapter.userNames.putAll(uids);
        adapter.userAvatars = AppDataUtils.getContactCloudIdMap(requireContext());
        adapter.defaultName = currentUserId == null ? "" : currentUserId;
        // The adapter and the weekly total both use the filtered list.
        this.heatMapAdapter.setList(filteredData);
        updateTotalCheckCount(filteredData);
        
        // 控制归档切换按钮的显示
        if (archivedToggle != null) {
            archivedToggle.setVisibility(hasArchivedHabits ? View.VISIBLE : View.GONE);
            if (hasArchivedHabits) {
                // The label names what a tap would do: while archived habits are shown it offers
                // to hide them, otherwise it offers to show all.
                archivedToggle.setText(showArchived ? "不显示归档数据" : "显示全部数据");
            }
        }
    }
    
    /**
     * Returns a new list in the original order and leaves data unchanged.
     */
    private List<HabitV2Bean> filterArchivedHabits(List<HabitV2Bean> data) {
        List<HabitV2Bean> filtered = new ArrayList<>();
        for (HabitV2Bean h : data) {
            if (!h.isArchived()) {
                filtered.add(h);
            }
        }
        return filtered;
    }

    /**
     * Rows are ordered by position ascending. With byUser set and a known user, the PostgREST
     * filter user_id=neq.<id> keeps only other users' habits.
     */
    public final void requestHabits(UserSession s, boolean byUser, boolean isChangeDate, List<HabitV2Bean> data) {
        LinkedHashMap<String, String> habitQuery = new LinkedHashMap<>();
        habitQuery.put("order", "position.asc");
        if (byUser) {
            if (!TextUtils.isEmpty(currentUserId)) {
                StringBuilder userFilter = new StringBuilder();
                userFilter.append("neq.");

                userFilter.append(currentUserId);

                String filterValue = userFilter.toString();

                habitQuery.put("user_id", filterValue);
            }
        }

        SupabaseApi api = SupabaseClients.getApi(s.url);
        String auth = "Bearer " + s.accessToken;
        // Sent asynchronously; HabitListCallback carries the session, both flags and the data list
        // into the response handling.
        api.getHabitV2(s.apiKey, auth, habitQuery).enqueue(new HabitListCallback(this, s, byUser, isChangeDate, data));
    }

    public final void loadHeatMap(HabitMonthBean data) {
        com.bumptech.glide.c_2.t(requireContext().getApplicationContext())
                .saveHabitMonth(data, new CallbackDispatcher2(this, 0));

    }

    /**
     * Builds an or filter over year/month pairs. With withPrev in month 1 the previous pair is
     * year-1 and 12, and with withNext in month 12 the next pair is year+1 and 1. Month 3 with
     * both flags gives
     * (and(year.eq.Y,month.eq.3),and(year.eq.Y,month.eq.2),and(year.eq.Y,month.eq.4)).
     */
    public final void requestMonthData(boolean byUser, boolean withPrev, boolean withNext, app.habit.task.ResultListener callback) {
        // Reads the session again instead of reusing the one from loadHabits.
        final UserSession s = AppPreferences
                    .getCloudSupabaseConfig(requireContext().getApplicationContext());
        LinkedHashMap<String, String> monthQuery = new LinkedHashMap<>();
        List<String> orFilters = new ArrayList<>();
        orFilters.add("and(year.eq." + year + ",month.eq." + month + ")");

        if (withPrev) {
            int[] prev = month == 1 ? new int[]{year - 1, 12} : new int[]{year, month - 1};
            orFilters.add("and(year.eq." + prev[0] + ",month.eq." + prev[1] + ")");
        }
        if (withNext) {
            int[] next = month == 12 ? new int[]{year + 1, 1} : new int[]{year, month + 1};
            orFilters.add("and(year.eq." + next[0] + ",month.eq." + next[1] + ")");
        }

        String orValue = "(" + TextUtils.join(",", orFilters) + ")";
        monthQuery.put("or", orValue);

        // Applies the same user exclusion as requestHabits.
        if (byUser) {
            if (!TextUtils.isEmpty(currentUserId)) {
                StringBuilder userFilter = new StringBuilder();

                userFilter.append("neq.");
                userFilter.append(currentUserId);

                String filterValue = userFilter.toString();
                monthQuery.put("user_id", filterValue);
            }
        }

        SupabaseApi api = SupabaseClients.getApi(s.url);
        String auth = "Bearer " + s.accessToken;
        api.getHabitMonth(s.apiKey, auth, monthQuery).enqueue(new ApiCallback(this, callback, 5));
    }

    /**
     * A missing key and JSON null both give an empty string.
     */
    public static String getStringOrEmpty(com.google.gson.JsonObject o, String key) {
        com.google.gson.JsonElement e = o.get(key);
        return (e == null || e.isJsonNull()) ? "" : e.getAsString();
    }

    /**
     * A missing, null or unconvertible value gives 0: the string 12 converts to 12, while abc
     * throws, is caught and gives 0.
     */
    public static int getIntOrZero(com.google.gson.JsonObject o, String key) {
        com.google.gson.JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Empties both tokens and the expiry and saves them, so the next loadHabits with the switch on
     * takes the login-prompt branch; the follow-up step runs on the main thread.
     */
    public final void clearSession() {
        android.content.Context appCtx = requireContext().getApplicationContext();
        UserSession s = AppPreferences.getCloudSupabaseConfig(appCtx);
        s.accessToken = "";
        s.refreshToken = "";
        s.expiresAt = 0L;
        AppPreferences.saveCloudSupabase(appCtx, s);
        // 切回主线程处理
        mainHandler.post(
            new TaskRunnable(this, 0)
        );
    }

    /**
     * Builds multi-line text from the parts that exist: the request line, then the HTTP status,
     * message and body only when there is a response, then the exception type and message.
     */
    public static String buildErrorReport(HabitCalendarFragment f, Call<?> call, Response<?> resp, Throwable t, String responseBody) {
        StringBuilder sb = new StringBuilder();
        sb.append("云端读取失败\n");
        if (call != null && call.request() != null) {
            sb.append("请求: ").append(call.request().method()).append(" ").append(call.request().url()).append("\n");
        }
        if (resp != null) {
            sb.append("HTTP状态码: ").append(resp.code()).append("\n");
            if (resp.message() != null && !resp.message().isEmpty()) {
                sb.append("HTTP消息: ").append(resp.message()).append("\n");
            }
            if (!TextUtils.isEmpty(responseBody)) {
                sb.append("响应体: ").append(responseBody).append("\n");
            }
        }
        if (t != null) {
            sb.append("异常: ").append(t.getClass().getName()).append("\n");
            sb.append("消息: ").append(t.getMessage()).append("\n");
        }
        return sb.toString();
    }

    /**
     * With isChangeDate false, the list is applied at once; otherwise month records are gathered
     * first, from both sources, from the cloud only, or from CloudRepository only, depending on
     * the two flags.
     */
    public static void handleHabitList(HabitCalendarFragment fragment, List list, boolean isChangeDate, boolean withCloud, boolean withLocal) {
        if (!isChangeDate) {
            fragment.applyHabits(list);
        } else {
            // 当月首日不是周一时需要上月数据，末日不是周日时需要下月数据
            Calendar firstDay = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1; a month that starts on a Monday needs
            // no previous-month records.
            firstDay.set(fragment.year, fragment.month - 1, 1);
            boolean withPrev = firstDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY;
            Calendar lastDay = Calendar.getInstance();
            lastDay.set(fragment.year, fragment.month - 1, 1);
            // getActualMaximum returns 28 to 31, so lastDay becomes the month's last day; a month
            // ending on a Sunday needs no next-month records.
            lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
            boolean withNext = lastDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
            if (withCloud && withLocal) {
                ArrayList monthList = new ArrayList<>();
                AtomicInteger finishedCount = new AtomicInteger(0);
                // Both loads add into the same monthList and share one TravelTaskRunnable and a
                // counter that starts at 0.
                TravelTaskRunnable mergeCallback = new TravelTaskRunnable(fragment, finishedCount, monthList, list, 0);
                new CloudRepository(fragment.requireContext().getApplicationContext(), 14)
                        .loadMonthRecords(fragment.year, fragment.month, withPrev, withNext, new AddAllCallback(monthList, mergeCallback, 1));
                // The cloud request passes byUser true, which leaves out the current user's rows.
                fragment.requestMonthData(true, withPrev, withNext, new AddAllCallback(monthList, mergeCallback, 0));
            } else if (withCloud) {
                // The cloud-only path requests rows for all users (byUser false) and hands the
                // results to ReplaceListCallback with the habit list.
                fragment.requestMonthData(false, withPrev, withNext, new ReplaceListCallback(fragment, list, 0));
            } else {
                new CloudRepository(fragment.requireContext().getApplicationContext(), 14)
                        .loadMonthRecords(fragment.year, fragment.month, withPrev, withNext, new ReplaceListCallback(fragment, list, 1));
            }
        }
    }
}
