package app.family;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FamilyHomeEventBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.HomeMenuItem;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.ApiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.FamilyHomeAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.network.SupabaseClients;
import app.sync.CloudRepository;
import app.sync.dispatch.TodoDayQueryTask;
import app.bill.cloud.CountdownLoadCallback;
import app.bill.cloud.TaskRunnable;
import app.localdata.LocalDataUtils;
import app.data3.AppDatabaseQueries;
import app.emotion.remote.CloudEmotionRepository;
import cloud.melsatia.CloudSyncCallback;
import remote.RemoteCallback;
import model.FlagState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registration with EventBus is tied to onCreate and onDestroy rather than to the view, so
 * cache-clearing events still arrive while the view is torn down and the fragment is kept.
 */
public class FamilyHomeFragment extends Fragment {

    /**
     * Zero-valued constant with no reader in this class.
     */
    public static final int NONE = 0;
    /** The dead class-init read data.ActionDispatcher makes (R8 left it); 0. */
    public static final int DEFAULT_MODE = 0;

    /**
     * The view references stay null until onViewCreated assigns them, which is why setEmptyVisible
     * checks each one before using it.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView emptyText, emptySubText;
    public FamilyHomeAdapter adapter;

    // 缓存：已加载的事件及其对应的日期
    public ArrayList<FamilyHomeEventBean> cachedEvents;
    /**
     * Holds the date window that cachedEvents was built for; onViewCreated reuses the cache only
     * when this list equals a fresh getRecentDates(), so a cache from before midnight is
     * discarded.
     */
    public ArrayList<String> cachedDates;

    /**
     * Bound to the main looper, so any runnable posted through it runs on the UI thread, whichever
     * thread the network callbacks use.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy; registering twice without unregistering
        // makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_home, container, false);
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy stops a late event from touching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any navigation request drops both caches unconditionally, so the next onViewCreated falls
     * through to loadEvents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NavigationRequest event) {
        // 清除缓存
        cachedEvents = null;
        cachedDates = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        // Only an enabled flag invalidates the cache; a disabled flag leaves the cached rows in
        // use.
        if (event.enabled) {
            cachedEvents = null;
            cachedDates = null;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        emptySubText = view.findViewById(R.id.tv_empty_sub);

        // The layout manager must be set before the adapter is attached, or RecyclerView lays out
        // nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Each entry pairs a string key with a label and an icon. The fourteen entries appear in
        // the menu in this order, and the keys are what ActionDispatcher receives through the menu
        // adapter.
        List<HomeMenuItem> menuItems = Arrays.asList(
                new HomeMenuItem("todo_day", "日待办", R.drawable.icon_todo_day),
                new HomeMenuItem("todo", "待办", R.drawable.icon_todo),
                new HomeMenuItem("schedule", "日程", R.drawable.icon_calendar),
                new HomeMenuItem("countdown_day", "倒数日", R.drawable.icon_date),
                new HomeMenuItem("contact", "联系人", R.drawable.icon_contact),
                new HomeMenuItem("bill", "账本", R.drawable.icon_wallet),
                new HomeMenuItem("goods", "物品", R.drawable.icon_goods),
                new HomeMenuItem("habit", "习惯", R.drawable.icon_habit_small),
                new HomeMenuItem("emotion", "动态", R.drawable.icon_emotion),
                new HomeMenuItem("link", "链接", R.drawable.icon_link),
                new HomeMenuItem("blogger", "博主管理", R.mipmap.bg_default_avatar),
                new HomeMenuItem("water", "饮水", R.drawable.icon_water),
                new HomeMenuItem("movie", "观影", R.drawable.icon_movie),
                new HomeMenuItem("supplement", "保健品", R.drawable.icon_med)
        );

        MultiTypeItemAdapter multiTypeAdapter = new MultiTypeItemAdapter(menuItems);
        // The menu adapter is nested inside FamilyHomeAdapter, so clicks on menu cells go to
        // ActionDispatcher, while clicks on event rows use the listeners set below.
        multiTypeAdapter.setOnItemClickListener(new ActionDispatcher(this, multiTypeAdapter, 13));
        adapter = new FamilyHomeAdapter(multiTypeAdapter);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        // Only the iv_extra child view is registered, so only taps on a row's trailing icon or
        // text reach the child-click listener.
        adapter.addChildClickViewIds(R.id.iv_extra);
        adapter.setOnItemChildClickListener(new ConnectionInfo(this));
        recyclerView.setAdapter(adapter);

        // The same ConnectionInfo type serves both as the child-click listener and as the
        // pull-to-refresh listener; both get this fragment so they can reach loadEvents and the
        // adapter.
        refreshLayout.setOnRefreshListener(new ConnectionInfo(this));

        // 检查缓存是否可用
        if (cachedEvents != null && !cachedEvents.isEmpty()
                && cachedDates != null && cachedDates.equals(getRecentDates())) {
            // Guards against the fragment being detached between view creation and this check,
            // since the code below touches views and the adapter.
            if (!isAdded()) return;
            setEmptyVisible(false);
            // Rebuilds the row list from the cached events and dates without any I/O, and finishes
            // a refresh indicator that may still be spinning.
            adapter.setList(SectionCompletion.toRows(cachedEvents, cachedDates));
            if (refreshLayout != null) refreshLayout.finishRefresh();
            return;
        }

        // 无可用缓存时重新加载
        loadEvents();
    }

    /**
     * Returns exactly three yyyy-MM-dd strings, newest first: today, yesterday and the day before,
     * using the default time zone and locale. Going back by DAY_OF_YEAR crosses month and year
     * boundaries, so on the first of a month the last two entries fall in the previous month.
     */
    public static ArrayList<String> getRecentDates() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i < 3; i++) {
            dates.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return dates;
    }

    /**
     * Starts all seven section loads and returns at once. Local sections report synchronously
     * through onLoaded, while cloud sections report later from their callbacks. Section indices 0
     * to 6 are passed to each SectionResultCollector, and all of them share sectionCompletion,
     * which owns the completed counter and the combined list.
     */
    public final void loadEvents() {
        setEmptyVisible(false);

        // The application context is captured up front so that async callbacks do not hold the
        // fragment's context; requireContext throws if the fragment is not attached.
        Context appContext = requireContext().getApplicationContext();
        UserSession userSession = AppPreferences.getCloudSupabaseConfig(appContext);
        String userId = userSession.userId;
        // Cloud mode depends only on a non-empty access token. An empty or null token means every
        // section below takes its purely local path.
        boolean isCloud = !TextUtils.isEmpty(userSession.accessToken);

        ArrayList<String> recentDates = getRecentDates();
        // Sections may finish on different callback threads in cloud mode, so the combined list is
        // synchronized and the finished-section count is atomic.
        List<FamilyHomeEventBean> allEvents = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger completed = new AtomicInteger(0);

        SectionCompletion sectionCompletion = new SectionCompletion(this, completed, allEvents, recentDates, 1);

        // 1. 日待办
        SectionResultCollector todayTodoDayCollector = new SectionResultCollector(0, sectionCompletion, allEvents);
        boolean isTodoDayEnabled = AppPreferences.isTodoDayFeatureEnabled(appContext);
        ArrayList<FamilyHomeEventBean> todoDayEvents = new ArrayList<>();

        // Local rows are read both in local mode and when the feature is off in cloud mode. In the
        // second case they are later merged with cloud rows, so one user's own data comes from the
        // device.
        if (!isCloud || !isTodoDayEnabled) {
            for (String date : recentDates) {
                List<TodoDayBean> todoDays = LocalDataUtils.queryTodoDaysWithTimes(appContext, date);
                todoDayEvents.addAll(buildTodoDayEvents(date, todoDays));
            }
        }

        // In local mode the section completes synchronously, before any later section has even
        // started.
        if (!isCloud) {
            todayTodoDayCollector.onLoaded(todoDayEvents);
        } else {
            CloudRepository cloudRepository = new CloudRepository(appContext, 22);
            // One pending counter is shared by the three per-date callbacks of this section, so
            // each callback can tell when all dates have answered before reporting to the section
            // collector.
            AtomicInteger todayTodoDayPending = new AtomicInteger(0);
            for (String date : recentDates) {
                ResultCollector loadCallback = new ResultCollector(
                        this, todoDayEvents, date, todayTodoDayPending, recentDates,
                        todayTodoDayCollector, 0);
                RemoteCallback remoteCallback = new RemoteCallback(this, isTodoDayEnabled, loadCallback, userId, 8);
                cloudRepository.runWithFreshTokenForCalendar(
                        remoteCallback,
                        new TodoDayQueryTask(cloudRepository, date, remoteCallback, 3)
                );
            }
        }

        // 2. 待办
        SectionResultCollector todoSectionCollector = new SectionResultCollector(1, sectionCompletion, allEvents);
        boolean isTodoEnabled = AppPreferences.isTodoFeatureEnabled(appContext);
        ArrayList<FamilyHomeEventBean> todoEvents = new ArrayList<>();

        if (!isCloud || !isTodoEnabled) {
            ArrayList<TodoBean> todos = kotlin.reflect.w_2.getAllTodos(appContext);
            todoEvents.addAll(buildTodoEvents(userId, todos, recentDates));
        }

        if (!isCloud) {
            todoSectionCollector.onLoaded(todoEvents);
        } else {
            UserSession session = AppPreferences.getCloudSupabaseConfig(appContext);
            LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
            queryMap.put("order", "priority.desc,create_time.desc");
            // Uses PostgREST filter syntax: "neq." plus the user id asks the server for other
            // users' rows only, because this user's rows were already read locally above.
            if (!isTodoEnabled && !TextUtils.isEmpty(userId)) {
                queryMap.put("user_id", "neq." + userId);
            }

            SupabaseApi api = SupabaseClients.getApi(session.url);
            String token = "Bearer " + session.accessToken;
            api.getTodo(session.apiKey, token, queryMap).enqueue(new CloudSyncCallback(
                    this, todoEvents, recentDates, userId, todoSectionCollector, 1));
        }

        // 3. 日程
        SectionResultCollector scheduleSectionCollector = new SectionResultCollector(2, sectionCompletion, allEvents);
        boolean isCalendarEnabled = AppPreferences.isCalendarFeatureEnabled(appContext);
        ArrayList<FamilyHomeEventBean> calendarEvents = new ArrayList<>();

        if (!isCloud || !isCalendarEnabled) {
            for (String date : recentDates) {
                // Schedule data is stored per week, so each date is mapped to the start of its
                // week and the weekday slot is picked out later in buildHabitEvents.
                String weekStart = ScheduleUtils.getWeekStartDate(date);
                List<CalendarWeekBean> weeks = AppDatabaseQueries.queryCalendarWeeksByDate(appContext, weekStart);
                calendarEvents.addAll(buildHabitEvents(date, userId, weeks));
            }
        }

        if (!isCloud) {
            scheduleSectionCollector.onLoaded(calendarEvents);
        } else {
            CloudRepository cloudRepository = new CloudRepository(appContext, 6);
            AtomicInteger cloudCalendarPending = new AtomicInteger(0);
            for (String date : recentDates) {
                String weekStart = ScheduleUtils.getWeekStartDate(date);
                ListMergeCallback callback = new ListMergeCallback(
                        this, calendarEvents, date, userId,
                        cloudCalendarPending, recentDates, scheduleSectionCollector, 0);
                // One remote fetch per date, keyed by that date's week start; two dates in the
                // same week still issue two requests.
                cloudRepository.queueRemoteFetch(
                        new RemoteCallback(this, isCalendarEnabled, callback, userId, 10),
                        weekStart
                );
            }
        }

        // 4. 账本
        SectionResultCollector billSectionCollector = new SectionResultCollector(3, sectionCompletion, allEvents);
        boolean isBillEnabled = AppPreferences.isBillFeatureEnabled(appContext);
        ArrayList<FamilyHomeEventBean> billEvents = new ArrayList<>();

        if (!isCloud || !isBillEnabled) {
            for (String date : recentDates) {
                List<BillPayBean> bills = LocalDataUtils.queryBillPaysByDatePrefix(appContext, date);
                billEvents.addAll(buildBillEvents(date, userId, bills));
            }
        }

        if (!isCloud) {
            billSectionCollector.onLoaded(billEvents);
        } else {
            CloudRepository cloudRepository = new CloudRepository(appContext, 3);
            // The two cloud bill branches differ in how the request is issued: with the feature
            // on, pays are fetched directly; with it off, the fetch runs inside ensureCloudSession
            // through a TaskRunnable. Both branches share one pending counter across the three
            // dates.
            if (isBillEnabled) {
                AtomicInteger cloudBillPending = new AtomicInteger(0);
                for (String date : recentDates) {
                    ListMergeCallback mergeCallback = new ListMergeCallback(
                            this, billEvents, date, userId,
                            cloudBillPending, recentDates, billSectionCollector, 1);
                    // The trailing "%" makes the date a LIKE prefix, so every pay whose timestamp
                    // starts with that day matches.
                    cloudRepository.fetchPaysByBook("", date + "%", mergeCallback);
                }
            } else {
                AtomicInteger cloudBillPending2 = new AtomicInteger(0);
                for (String date : recentDates) {
                    String param = date + "%";
                    ListMergeCallback mergeCallback = new ListMergeCallback(
                            this, userId, billEvents, date, cloudBillPending2, recentDates, billSectionCollector);
                    cloudRepository.ensureCloudSession(
                            mergeCallback,
                            new TaskRunnable(cloudRepository, 0, param, mergeCallback)
                    );
                }
            }
        }

        // 5. 倒数日
        SectionResultCollector countdownSectionCollector = new SectionResultCollector(4, sectionCompletion, allEvents);
        boolean isCountdownDayEnabled = AppPreferences.isCountdownDayFeatureEnabled(appContext);
        ArrayList<FamilyHomeEventBean> countdownEvents = new ArrayList<>();

        if (!isCloud || !isCountdownDayEnabled) {
            for (String date : recentDates) {
                ArrayList<CountdownDayBean> countdowns = LocalDataUtils.queryCountdownDaysByDate(appContext, date);
                countdownEvents.addAll(buildCountdownDayEvents(date, countdowns));
            }
        }

        if (!isCloud) {
            countdownSectionCollector.onLoaded(countdownEvents);
        } else {
            UserSession session = AppPreferences.getCloudSupabaseConfig(appContext);
            LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
            // Countdown days are fetched in one request, sorted by position, and the callback
            // receives the date window to pick out matching rows.
            queryMap.put("order", "position.asc");
            if (!isCountdownDayEnabled && !TextUtils.isEmpty(userId)) {
                queryMap.put("user_id", "neq." + userId);
            }

            SupabaseApi api = SupabaseClients.getApi(session.url);
            String token = "Bearer " + session.accessToken;
            api.getCountdownDay(session.apiKey, token, queryMap).enqueue(new CountdownLoadCallback(
                    this, countdownEvents, recentDates, countdownSectionCollector, 2));
        }

        // 6. 习惯
        SectionResultCollector habitSectionCollector = new SectionResultCollector(5, sectionCompletion, allEvents);
        boolean isHabitEnabled = AppPreferences.isHabitFeatureEnabled(appContext);

        // 最近日期涉及的年月（去重）
        ArrayList<int[]> allYearMonths = new ArrayList<>();
        // Collects the distinct year and month pairs of the three dates. Three consecutive days
        // span one month, or two when the window crosses a month start, so the list ends up with
        // one or two entries.
        for (String date : recentDates) {
            String[] parts = date.split("-");
            int[] ym = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
            boolean exists = false;
            for (int[] item : allYearMonths) {
                if (item[0] == ym[0] && item[1] == ym[1]) { exists = true; break; }
            }
            if (!exists) allYearMonths.add(ym);
        }

        // Habit completion needs the month list as well as the habit list, so the ItemLoader is
        // built before the habits are read and then receives them through onLoaded.
        ItemLoader habitCompletion = new ItemLoader(
                this, appContext, isCloud, isHabitEnabled, userId, allYearMonths,
                habitSectionCollector, recentDates);

        ArrayList<HabitV2Bean> habits = new ArrayList<>();

        // Reads every habit_v2 row in position order, including archived ones, because is_archive
        // is copied into the bean rather than filtered in the query.
        if (!isCloud || !isHabitEnabled) {
            SQLiteOpenHelper dbHelper = new AppDatabaseHelper(appContext);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "habit_v2",
                    new String[]{"id", "title", "description", "multiple", "show_type", "temp_type", "temp_value", "position", "color", "is_archive"},
                    null, null, null, null,
                    "position ASC"
            );
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                int multiple = cursor.getInt(cursor.getColumnIndexOrThrow("multiple"));
                int showType = cursor.getInt(cursor.getColumnIndexOrThrow("show_type"));
                int tempType = cursor.getInt(cursor.getColumnIndexOrThrow("temp_type"));
                String tempValue = cursor.getString(cursor.getColumnIndexOrThrow("temp_value"));
                int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                int isArchive = cursor.getInt(cursor.getColumnIndexOrThrow("is_archive"));
                HabitV2Bean bean = new HabitV2Bean(id, title, description, multiple, showType, tempType, tempValue, position, color, isArchive);
                habits.add(bean);
            }
            // The cursor is closed before the helper so that the database connection it depends on
            // is still open while it is released.
            cursor.close();
            dbHelper.close();
        }

        if (!isCloud) {
            habitCompletion.onLoaded(habits);
        } else {
            UserSession session = AppPreferences.getCloudSupabaseConfig(appContext);
            LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
            queryMap.put("order", "position.asc");
            if (!isHabitEnabled && !TextUtils.isEmpty(userId)) {
                queryMap.put("user_id", "neq." + userId);
            }

            SupabaseApi api = SupabaseClients.getApi(session.url);
            String token = "Bearer " + session.accessToken;
            // The local habits list is passed along so that rows from the server can be added to
            // the ones read from the device before habitCompletion runs.
            api.getHabitV2(session.apiKey, token, queryMap).enqueue(new HabitFetchCallback(
                    this, isHabitEnabled, userId, habits, habitCompletion));
        }

        // 7. 动态
        SectionResultCollector emotionSectionCollector = new SectionResultCollector(6, sectionCompletion, allEvents);
        // Unlike the other sections, the emotion flag comes from the cloud feature config object
        // rather than from a dedicated preference getter.
        boolean isEmotionEnabled = AppPreferences.getCloudFeatureConfig(appContext).isEmotionEnabled();
        ArrayList<FamilyHomeEventBean> emotionEvents = new ArrayList<>();

        if (!isCloud || !isEmotionEnabled) {
            for (String date : recentDates) {
                // Matches emotions whose date column starts with the day, using the same prefix
                // pattern as the bill query.
                List<EmotionBean> emotions = AppDatabaseQueries.queryEmotions(appContext, "date like ?", new String[]{date + "%"}, null, null);
                emotionEvents.addAll(buildEmotionEvents(date, emotions));
            }
        }

        if (!isCloud) {
            emotionSectionCollector.onLoaded(emotionEvents);
        } else {
            CloudEmotionRepository cloudEmotionRepository = new CloudEmotionRepository(appContext);
            AtomicInteger cloudEmotionPending = new AtomicInteger(0);
            for (String date : recentDates) {
                ResultCollector callback = new ResultCollector(
                        this, emotionEvents, date, cloudEmotionPending,
                        recentDates, emotionSectionCollector, 1);
                cloudEmotionRepository.queryEmotionByName(
                        new RemoteCallback(this, isEmotionEnabled, callback, userId, 9),
                        date
                );
            }
        }
    }

    // ==================== 静态 Builder 方法 ====================

    public static ArrayList<FamilyHomeEventBean> buildTodoDayEvents(String date, List<TodoDayBean> todoDays) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        for (TodoDayBean todoDay : todoDays) {
            FamilyHomeEventBean event = new FamilyHomeEventBean(1, todoDay.getName(), date);
            event.setSourceBean(todoDay);
            event.setExtraIconRes(todoDay.getStatus() == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
            events.add(event);
        }
        return events;
    }

    public static ArrayList<FamilyHomeEventBean> buildTodoEvents(String defaultUserId, ArrayList<TodoBean> todos, List<String> recentDates) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        for (TodoBean todo : todos) {
            String created = todo.getCreateTime();
            String updated = todo.getUpdateTime();
            String matchedDate = null;
            for (String date : recentDates) {
                if ((created != null && created.startsWith(date)) || (updated != null && updated.startsWith(date))) {
                    matchedDate = date;
                    break;
                }
            }
            if (matchedDate == null) continue;

            if (TextUtils.isEmpty(todo.getUserId()) && !TextUtils.isEmpty(defaultUserId)) {
                todo.setUserId(defaultUserId);
            }

            FamilyHomeEventBean event = new FamilyHomeEventBean(2, todo.getTitle(), matchedDate);
            event.setSourceBean(todo);
            event.setExtraIconRes(todo.getStatusIcon());
            events.add(event);
        }
        return events;
    }

    /**
     * Turns schedule weeks into type-3 rows for one date, using only the first position whose
     * weekday index equals that date's index. For example, an hourPosition of 9.5 with an hour of
     * 1.25 gives "09:30~10:45". Weeks with no slot on that weekday produce no row.
     */
    public static ArrayList<FamilyHomeEventBean> buildHabitEvents(String originalDate, String defaultUserId, List<CalendarWeekBean> weeks) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        int weekDay = ScheduleUtils.getWeekdayIndex(originalDate);

        for (CalendarWeekBean week : weeks) {
            String timeStr = null;
            for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
                if (pos.getWeek() == weekDay) {
                    double start = pos.getHourPosition();
                    double end = start + pos.getHour();
                    timeStr = formatHour(start) + "~" + formatHour(end);
                    break;
                }
            }
            // The time string stays null when no position matched, so this skip removes weeks with
            // nothing scheduled that day.
            if (TextUtils.isEmpty(timeStr)) continue;

            if (TextUtils.isEmpty(week.getUserId()) && !TextUtils.isEmpty(defaultUserId)) {
                week.setUserId(defaultUserId);
            }

            FamilyHomeEventBean event = new FamilyHomeEventBean(3, week.getName(), originalDate);
            event.setSourceBean(week);
            event.setExtraText(timeStr);
            events.add(event);
        }
        return events;
    }

    /**
     * Builds type-5 rows whose label depends on how far originalDate is from today. The difference
     * is computed from the date alone, so every countdown for the same date gets the same text.
     */
    private static ArrayList<FamilyHomeEventBean> buildCountdownDayEvents(String originalDate, ArrayList<CountdownDayBean> countdowns) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        String today = AppUtils.todayDate();
        for (CountdownDayBean countdown : countdowns) {
            FamilyHomeEventBean event = new FamilyHomeEventBean(5, countdown.getName(), originalDate);
            event.setSourceBean(countdown);
            int diffDays = daysBetween(today, originalDate);
            // For a window date of yesterday, daysBetween gives -1, so the last branch runs and
            // shows "已过 1 天" in the title-4 color; today gives 0 and shows "今天" in red.
            if (diffDays == 0) {
                event.setExtraText("今天");
                event.setExtraTextColorRes(R.color.color_red);
            } else if (diffDays > 0) {
                event.setExtraText("剩余 " + diffDays + " 天");
            } else {
                event.setExtraText("已过 " + Math.abs(diffDays) + " 天");
                event.setExtraTextColorRes(R.color.color_title_4);
            }
            events.add(event);
        }
        return events;
    }

    /**
     * Builds type-4 rows, filling in a missing user id from defaultUserId on the caller's bean
     * before using it.
     */
    public static ArrayList<FamilyHomeEventBean> buildBillEvents(String originalDate, String defaultUserId, List<BillPayBean> bills) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        for (BillPayBean bill : bills) {
            if (TextUtils.isEmpty(bill.getUserId()) && !TextUtils.isEmpty(defaultUserId)) {
                bill.setUserId(defaultUserId);
            }
            // The ternary binds looser than the concatenation, so the remark wins whenever it is
            // non-empty. Otherwise the title is the class plus " - subclass", or the class alone
            // when the subclass is empty; for example, class A with subclass B gives "A - B".
            String title = !bill.getRemark().isEmpty() ? bill.getRemark() : bill.getMyClass()
                    + (bill.getSubclass().isEmpty() ? "" : " - " + bill.getSubclass());

            FamilyHomeEventBean event = new FamilyHomeEventBean(4, title, originalDate);
            event.setSourceBean(bill);
            double amount = bill.getFinalPrice();
            // Only a type of exactly "1" counts as income and gets a "+" prefix in green; every
            // other type, including null, is shown as "-" in red.
            boolean isIncome = "1".equals(bill.getType());
            event.setExtraText((isIncome ? "+" : "-") + AppUtils.formatPrice(amount));
            event.setExtraTextColorRes(isIncome ? R.color.color_green : R.color.color_red);
            events.add(event);
        }
        return events;
    }

    /**
     * Builds type-7 rows from emotion posts. Posts of type "1" are skipped, and an empty content
     * falls back to the label "动态".
     */
    public static ArrayList<FamilyHomeEventBean> buildEmotionEvents(String originalDate, List<EmotionBean> emotions) {
        ArrayList<FamilyHomeEventBean> events = new ArrayList<>();
        for (EmotionBean emotion : emotions) {
            if ("1".equals(emotion.getType())) continue;

            String title = emotion.getContent();
            if (TextUtils.isEmpty(title)) title = "动态";

            FamilyHomeEventBean event = new FamilyHomeEventBean(7, title, originalDate);
            event.setSourceBean(emotion);
            // A post with images shows an image icon instead of a time. Otherwise characters 11 to
            // 16 of a "yyyy-MM-dd HH:mm..." date give the HH:mm text, and shorter dates get no
            // extra text.
            if (!emotion.getImages().isEmpty()) {
                event.setExtraIconRes(R.drawable.icon_image);
            } else {
                String dateStr = emotion.getDate();
                if (dateStr.length() >= 16) {
                    event.setExtraText(dateStr.substring(11, 16));
                }
            }
            events.add(event);
        }
        return events;
    }

    // 按年月查询云端习惯月度数据
    public final void fetchHabitMonthEvents(Context appContext, String currentUserId,
                                            List<int[]> allYearMonths, boolean isHabitEnabled,
                                            ListCallback callback) {
        // Requests habit month records for all given year and month pairs in one call and delivers
        // them to callback through ApiCallback. The or filter is a PostgREST group; for months 2
        // and 3 of year Y it reads (and(year.eq.Y,month.eq.2),and(year.eq.Y,month.eq.3)).
        UserSession session = AppPreferences.getCloudSupabaseConfig(appContext);
        LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();

        List<String> orClauses = new ArrayList<>();
        for (int[] ym : allYearMonths) {
            orClauses.add("and(year.eq." + ym[0] + ",month.eq." + ym[1] + ")");
        }
        queryMap.put("or", "(" + TextUtils.join(",", orClauses) + ")");

        // Adds an exclusion of the current user's rows only when isHabitEnabled is true and a user
        // id is known.
        if (isHabitEnabled && !TextUtils.isEmpty(currentUserId)) {
            queryMap.put("user_id", "neq." + currentUserId);
        }

        SupabaseApi api = SupabaseClients.getApi(session.url);
        String token = "Bearer " + session.accessToken;
        api.getHabitMonth(session.apiKey, token, queryMap).enqueue(new ApiCallback(this, callback, 6));
    }

    /**
     * Counts whole days from startDate to endDate, both in yyyy-MM-dd, parsed in the default time
     * zone; the result is positive when endDate is later.
     */
    public static int daysBetween(String startDate, String endDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long start = sdf.parse(startDate).getTime();
            long end = sdf.parse(endDate).getTime();
            // Rounding to the nearest whole day absorbs daylight-saving shifts, so two days apart
            // gives 2 and an end before the start gives a negative count. An unparseable date
            // returns 0, which buildCountdownDayEvents shows as today.
            return (int) Math.round((end - start) / (double) (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "" for a missing key or a JSON null, so callers never receive null; present values
     * go through getAsString.
     */
    public static String optStringValue(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return (el == null || el.isJsonNull()) ? "" : el.getAsString();
    }

    /**
     * Returns 0 for a missing key, a JSON null or any value getAsInt rejects, so a malformed field
     * never aborts parsing of the rest of the object.
     */
    public static int optIntValue(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) return 0;
        try {
            return el.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts a decimal hour to HH:mm. Rounding can produce 60 minutes, for example 9.999 gives 9
     * hours and round(59.94) = 60 minutes, so the carry turns that into 10:00 instead of 09:60.
     * Values of 24 or more are printed as they are, for example "25:00".
     */
    public static String formatHour(double decimal) {
        int hours = (int) decimal;
        int minutes = (int) Math.round((decimal - hours) * 60);
        if (minutes >= 60) {
            hours++;
            minutes -= 60;
        }
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }

    /**
     * Switches between the list and the empty placeholder. Each view is null-checked because this
     * can run before onViewCreated has assigned them. The placeholder texts are set only when
     * showing it, so hiding it leaves them untouched.
     */
    public final void setEmptyVisible(boolean isEmpty) {
        if (emptyLayout != null)
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            if (emptyText != null) emptyText.setText("暂无数据");
            if (emptySubText != null) emptySubText.setText("今天、昨天、前天均没有记录");
        }
    }
}
