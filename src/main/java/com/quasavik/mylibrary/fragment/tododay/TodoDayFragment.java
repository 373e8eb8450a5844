package com.quasavik.mylibrary.fragment.tododay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TodoDayFocusRunnable;
import com.quasavik.mylibrary.activity.TodoDayTask;
import com.quasavik.mylibrary.bean.CommentThread;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.bean.message.NotificationDataEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.CheckedChangeListener;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.HideKeyboardOnDoneListener;
import com.quasavik.mylibrary.pop.PopButtonClickListener;
import com.quasavik.mylibrary.pop.TextFilterWatcher;
import com.quasavik.mylibrary.pop.TodoDayNotFinishControlBottomPop;
import com.quasavik.mylibrary.pop.TodoDayTempAction;
import com.quasavik.mylibrary.pop.TodoDayTempPop;
import com.quasavik.mylibrary.pop.TodoListPop;
import com.quasavik.mylibrary.pop.TodoPopCallbacks;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import remote.RemoteCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.adapter.MonthDayAdapter;
import app.adapter.MultiTypeAdapter5;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import app.adapter.TodoDayAdapter;

import app.cloud2.NoteCloudService;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import app.refreshheader.TextRefreshHeader;
import app.localdata.LocalDataUtils;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.Position;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.sync.dispatch.TodoDayRepository;
import app.task.ListCallbackTask;

import model.TodoDayChangedEvent;
import model.FlagState;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.Rotation;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every listener and callback object built here is handed this fragment, and the state they share
 * is kept in the public fields below.
 */
public class TodoDayFragment extends Fragment {

    /** 视图模式：0=列表（默认） 1=标签(单列) 2=标签(两列) */
    public int viewMode = DEFAULT_MODE;
    /** 默认视图模式 */
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_TAB = 0;
    /** 标签颜色表：tagName → colorHex */
    public final HashMap<String, String> tagColors = new HashMap<>();
    /** 标签列表（用于排序） */
    public final ArrayList<String> tagOrder = new ArrayList<>();

    /**
     * The day this page shows, taken from the "date" argument. It is compared by plain string
     * equality with AppUtils.todayDate(). The "toCopy" branch reads it by fixed positions in a
     * yyyy-MM-dd layout: characters 0-7 give year and month, and characters 8-10 give the day.
     */
    public String date;
    /**
     * Only when true does onViewCreated give the adapter the calendar add-time text and load
     * roles, upcoming weeks and the notification list.
     */
    public boolean isToday = false;
    /**
     * Read from the "dayOfWeek" argument, 0 when absent.
     */
    public int dayOfWeek;

    /**
     * Can be null when the layout has no refresh_layout view; every use checks for that first.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Mirrors the fireworks setting and is read again on each resume; showConfetti does nothing
     * while it is false.
     */
    public boolean showKonfetti = true;

    /**
     * Shared by both adapters: updateLayoutManager decides whether it shows the flat adapter or
     * the tag-group flexAdapter.
     */
    public RecyclerView recyclerView;
    /**
     * Always holds the flat list, including the separator row, even in tag modes where the
     * recycler shows flexAdapter instead; rebuildList and every edit read from it.
     */
    public TodoDayAdapter adapter;
    public TodoDayTempPop tempPop;
    /**
     * syncService is the source of upcoming weeks for the calendar import, dataManager is the
     * source of roles, and stateStore is the note store.
     */
    public WeekStore syncService;
    public RoleStore dataManager;
    public NoteCloudService stateStore;
    // The same note store under the name app.home.MultiCallback's diary lookups read.
    public NoteCloudService codeLabelStore;
    /**
     * When the "showTemp" argument is true, the template popup opens at the very end of
     * onViewCreated, after the list is set up.
     */
    public boolean showTemp;
    /** 是否启用时间显示：默认关闭，由设置项控制 */
    public boolean showDivider = false;
    /** 是否启用标签功能：默认关闭，由设置项控制 */
    public boolean syncEnabled = false;
    /**
     * The view both confetti parties in showConfetti are started on.
     */
    public KonfettiView konfettiView;

    /**
     * Shows tag groups for view modes 1 and 2. rebuildList fills it from adapter's data, and its
     * showPercent follows selectMode.
     */
    public MonthDayAdapter flexAdapter;
    /**
     * While true, dragging is off, rows show select icons, and refreshData passes the selected ids
     * to its callback.
     */
    public boolean selectMode = false;

    /**
     * 拖拽状态机必要字段
     */
    public View selectedView;
    public View floatingView;
    public float dragStartX, dragStartY;
    public float lastX, lastY;
    /**
     * The view whose background currently carries the 2 dp stroke from setSelectedBorder;
     * clearSelectionView removes the stroke before dropping the reference.
     */
    public View highlightedView;
    public CommentThread selectedGroup;
    /**
     * A reusable two-value buffer; final, so the same array is kept for the fragment's life.
     */
    public final float[] pointBuffer = new float[2];

    /**
     * A single instance made with the fragment and code 0; clearSelectionView removes any pending
     * post of it from the recycler.
     */
    public final DragStartTask pendingRunnable = new DragStartTask(this, 0);

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_todo_day, container, false);
    }


    @Override
    public final void onDestroy() {
        // The check avoids unregistering when onViewCreated never ran and so never registered the
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Cancels a pending drag start and strips any highlight stroke before the fragment goes
        // away.
        clearSelectionView();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter is null until onViewCreated has run; after that, each resume rereads the
        // three switches so setting changes made elsewhere apply here.
        if (adapter != null) {
            showKonfetti = AppPreferences.isTodoDayFinishShowFireworks(getContext());
            showDivider = AppPreferences.isTodoDayTimeEnabled(getContext());
            syncEnabled = AppPreferences.isTodoDayTagEnabled(getContext());
            // 同步标签开关到 Adapter
            adapter.showTags = syncEnabled;
            // 以用户当前选择的 ViewMode 为准，
            // 仅在标签总开关关闭时回退到模式 0（单列无标签）。
            int newMode = AppPreferences.getDayViewShowMode(getContext());
            // For example, a saved mode 2 with the tag switch off becomes mode 0, the flat list
            // without tags.
            if (newMode != 0 && !syncEnabled) newMode = 0;
            // The layout is rebuilt only on a real change, because updateLayoutManager creates a
            // new layout manager and sets the adapter again.
            if (newMode != viewMode) {
                viewMode = newMode;
                updateLayoutManager();
            }
            // Tags are reloaded before the data refresh so that the refreshed list is grouped with
            // current tag colours and order.
            reloadTags();
            refreshData();
        }
    }


    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. Handlers run on the main thread, so none
        // can run before date is set a few lines below.
        EventBus.getDefault().register(this);
        // Requires arguments carrying a "date" string; everything below depends on it.
        date = getArguments().getString("date");
        isToday = date.equals(AppUtils.todayDate());
        showTemp = getArguments().getBoolean("showTemp", false);
        dayOfWeek = getArguments().getInt("dayOfWeek", 0);
        syncEnabled = AppPreferences.isTodoDayTagEnabled(getContext());
        // 恢复ViewMode：标签总开关关闭时强制回退模式 0
        int savedMode = AppPreferences.getDayViewShowMode(getContext());
        // The same fallback as in onResume: any saved tag mode turns into mode 0 while the tag
        // switch is off.
        viewMode = (savedMode != 0 && !syncEnabled) ? 0 : savedMode;
        dataManager = app.data2.AppDataUtils.getRoleStore(getContext());
        syncService = LocalDataUtils.getWeekStore(getContext(), false);
        stateStore = app.data2.AppDataUtils.createNoteRepository(getContext());
        codeLabelStore = stateStore;
        konfettiView = view.findViewById(R.id.konfetti_view);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh needs the cloud feature switched on and a non-empty cloud URL; otherwise
        // the header is still installed but dragging is disabled.
        if (refreshLayout != null) {
            // 云同步功能开启且已配置地址时才启用下拉刷新
            boolean cloudEnabled = getContext() != null
                    && AppPreferences.isTodoDayFeatureEnabled(getContext())
                    && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getContext()).url);
            TextRefreshHeader header = new TextRefreshHeader(requireContext());
            header.setup();
            refreshLayout.setRefreshHeader(header);
            // When cloudEnabled is false, refresh, over-scroll drag and bounce are all off, so the
            // list does not pull at all. A drag rate of 0.6 moves the header 60% of the finger's
            // travel.
            refreshLayout.setEnableRefresh(cloudEnabled);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(cloudEnabled);
            refreshLayout.setEnableOverScrollBounce(cloudEnabled);
            refreshLayout.setDragRate(0.6f);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        // A plain vertical list to begin with; updateLayoutManager near the end of this method
        // replaces it to match viewMode.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Starts empty; refreshData fills it asynchronously.
        List<TodoDayBean> data = new ArrayList<>();
        new ArrayList<>();
        // Only today's page gets the calendar add-time text, the roles, the upcoming weeks from
        // the week start and the notification list. Here loadTempList(true) stores the list
        // without a redraw, since nothing is displayed yet.
        if (isToday) {
            String addTime = AppPreferences.getCalendarTimeData(getContext());
            adapter = new TodoDayAdapter(data, addTime);
            dataManager.getAllRoles(new ArcSegment(this, 2));
            syncService.getUpcomingWeeks(new TodoDayClickListener(this), AppUtils.weekStartDate());
            loadTempList(true);
        } else adapter = new TodoDayAdapter(data, "");

        adapter.showTags = syncEnabled;
        reloadTags();

        // Taps on these child views go to the child-click listener rather than the row-click one.
        adapter.addChildClickViewIds(
                R.id.iv_status, R.id.rcf_notice, R.id.tv_tag, R.id.rcf_time);
        // This instance is also handed to flexAdapter's wholeFormat dispatcher below, so row taps
        // in both views share one listener.
        TodoDayClickListener itemClickListener = new TodoDayClickListener(this);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(new TodoDayClickListener(this));

        // Built even in mode 0, so that switching modes later only needs updateLayoutManager.
        flexAdapter = new MonthDayAdapter(1);
        flexAdapter.smallFormat = new RefreshListener(this);
        flexAdapter.wholeFormat = new ActionDispatcher(this, itemClickListener, 23);
        flexAdapter.percentFormat = new TodoDayClickListener(this);

        // Drag starts enabled on the flat adapter; updateLayoutManager right after turns it off
        // again for tag modes.
        adapter.getDraggableModule().setOnItemDragListener(new ArcSegment(this, 3));
        adapter.getDraggableModule().setDragEnabled(true);
        // Must run after flexAdapter exists, because tag modes set it as the recycler's adapter
        // and write its compactTags field.
        updateLayoutManager();

        showKonfetti = AppPreferences.isTodoDayFinishShowFireworks(getContext());
        showDivider = AppPreferences.isTodoDayTimeEnabled(getContext());
        syncEnabled = AppPreferences.isTodoDayTagEnabled(getContext());
        // 同步标签开关到 Adapter 并重新加载标签
        if (adapter != null) {
            adapter.showTags = syncEnabled;
            reloadTags();
        }
        // Fetches the day's rows asynchronously; until the callback arrives the list stays empty.
        refreshData();
        if (showTemp) showTempPop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayFragmentEventBean eventBean) {
        // Each event names a date; this fragment acts only on events for its own date.
        if (!eventBean.getDate().equals(date)) return;

        if (eventBean.getMessage().equals("refresh")) {
            refreshData();

        } else if (eventBean.getMessage().equals("importCalendar")) {
            // Re-imports the calendar: upcoming weeks from the current week start go to a callback
            // bound to this fragment.
            syncService.getUpcomingWeeks(new ArcSegment(this, 1), AppUtils.weekStartDate());

        } else if (eventBean.getMessage().equals("importTemp")) {
            showTempPop();

        } else if (eventBean.getMessage().equals("add")) {
            String todoData = eventBean.getData();
            int insertMode = eventBean.getAddPosition();
            String[] lines = todoData.split("\n");

            // Works on a copy, so the adapter's rows stay untouched until saveAndRefresh hands
            // over the new list.
            ArrayList<TodoDayBean> newData = copyBeans(adapter.getData());
            ArrayList<String> incomplete = new ArrayList<>();
            ArrayList<String> completed = new ArrayList<>();

            // Exactly one separator line marks text copied in the sectioned format; with zero or
            // several, every non-empty line, separator lines included, is added as an ordinary
            // item further down.
            int separatorCount = 0;
            for (String line : lines) {
                if (!TextUtils.isEmpty(line) && isSeparatorLine(line)) separatorCount++;
            }

            // Example: lines "a", "---", "b" put "a" in incomplete and "b" in completed.
            if (separatorCount == 1) {
                // 复制模式：分隔线之上为未完成，之下为已完成
                boolean isCompletedSection = false;
                for (String line : lines) {
                    if (TextUtils.isEmpty(line)) continue;
                    if (isSeparatorLine(line)) isCompletedSection = true;
                    else if (isCompletedSection) completed.add(line);
                    else incomplete.add(line);
                }
                // When the separator is the only non-empty line, both lists are empty and the text
                // falls through to the line-by-line path below.
                if (!incomplete.isEmpty() || !completed.isEmpty()) {
                    String currentDate = date;
                    int sepIdx = findLineIndex(newData);
                    int target = sepIdx;
                    if (insertMode != -1) {
                        // The target is clamped to 0..sepIdx so unfinished items never land below
                        // the separator. Example: mode 3 on five rows with the separator at index
                        // 3 resolves to 5, and min(5, 3) gives 3.
                        target = Math.min(Math.max(0, resolveInsertPosition(insertMode)), sepIdx);
                    }
                    for (String text : incomplete) {
                        newData.add(target, createTodoBean(target, text, 0, currentDate));
                        // Moving the target forward keeps the pasted lines in their original
                        // order.
                        target++;
                    }
                    for (String text : completed) {
                        // Completed lines go to the very end, after the existing finished rows.
                        newData.add(createTodoBean(newData.size(), text, 1, currentDate));
                    }
                    // reindex overwrites the priority and position createTodoBean set, using each
                    // row's final place relative to the separator.
                    reindex(newData);
                    saveAndRefresh(newData, null, true, null);
                    return;
                }
            }

            if (insertMode == -1) {
                // 逐行直接添加
                for (String text : lines) {
                    if (TextUtils.isEmpty(text)) continue;
                    // When the separator is the last row, each line goes directly above it with
                    // priority 0. Otherwise the line is appended at the end, where reindex later
                    // assigns priority 1 if it sits below the separator. Example: [x, line]
                    // becomes [x, new, line].
                    int priority = newData.size() <= 1 ? 0 : 1;
                    boolean hasSections = !newData.isEmpty() && newData.get(newData.size() - 1).isLine();
                    if (hasSections) priority = 0;
                    TodoDayBean b = createTodoBean(Math.max(0, newData.size() - 1), text, priority, date);
                    if (hasSections) newData.add(newData.size() - 1, b);
                    else newData.add(b);
                }
            } else {
                // The position is resolved once; target then grows by one per added line so that
                // the lines stay in order.
                int target = resolveInsertPosition(insertMode);
                int currentSize = newData.size();
                int separatorIdx = findLineIndex(newData);
                for (String text : lines) {
                    if (TextUtils.isEmpty(text)) continue;
                    int dropIdx = Math.max(0, Math.min(target, currentSize));
                    int priority;
                    // An insert at or above the separator pushes the separator down one place and
                    // makes the item unfinished. An insert below it is finished, and its position
                    // is one less because the separator row is not counted. Example: [a, b, line,
                    // c] in mode 2 gives target 2, so the result is [a, b, new, line, c].
                    if (dropIdx <= separatorIdx) {
                        separatorIdx++;
                        priority = 0;
                    } else {
                        dropIdx--;
                        priority = 1;
                    }
                    newData.add(target, createTodoBean(dropIdx, text, priority, date));
                    target++;
                    currentSize++;
                }
            }
            // The final reindex makes every priority and position agree with the separator,
            // whichever branch added the items.
            reindex(newData);
            saveAndRefresh(newData, null, true, null);

        } else if (eventBean.getMessage().equals("importTodo")) {
            ArrayList todoList = kotlin.reflect.w_2.getAllTodos(getContext());
            FragmentActivity activity = getActivity();
            // Builds the import popup: content view, a height cap of 550 dp, close button, delete
            // switch, a search box whose done key and text changes go to listeners holding the
            // fetched list, and a flexbox recycler that shows that list.
            TodoListPop pop = new TodoListPop(activity);
            new ArrayList<>();
            pop.setContentView(R.layout.pop_todo_list);
            int maxHeight = app.net.AppUtils.dpToPx(activity, 550.0F);
            pop.setMaxHeight(maxHeight);
            pop.findViewById(R.id.iv_close).setOnClickListener(new PopButtonClickListener(pop, 5));
            pop.deleteSwitch = (SwitchButton) pop.findViewById(R.id.switch_delete);
            EditText et_search = (EditText) pop.findViewById(R.id.et_search);
            et_search.setOnEditorActionListener(new HideKeyboardOnDoneListener(pop, et_search, 4));
            et_search.addTextChangedListener(new TextFilterWatcher(pop, todoList, 3));
            pop.setOutSideDismiss(true);
            RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
            FlexboxLayoutManager flexboxManager = new FlexboxLayoutManager(pop.getContext());
            UiHelper.applyFlexSettings(flexboxManager, 0, 1, 0);
            pop.adapter = UiHelper.setFlexLayoutAndCreate(recyclerView, flexboxManager, 29);
            pop.adapter.setList(todoList);
            pop.adapter.setOnItemClickListener(new TodoPopCallbacks(pop, 3));
            recyclerView.setAdapter(pop.adapter);
            pop.refreshListener = new RefreshListener(this);
            pop.showPopupWindow();

        } else if (eventBean.getMessage().equals("toCopy")) {
            List<TodoDayBean> unfinishedTodos = new ArrayList<>();
            for (TodoDayBean bean : adapter.getData()) {
                // Only real rows (not the separator) whose status is 0, that is unfinished ones,
                // can be moved to another day.
                if (!bean.isLine() && bean.getStatus() == 0) unfinishedTodos.add(bean);
            }
            if (unfinishedTodos.isEmpty()) {
                AppDataUtils.showLongToast(getContext(), "该日无未完成数据");
                return;
            }
            // baseYear comes from the device calendar, while the preselected year, month and day
            // come from this page's date string.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            String[] dateParts = date.substring(0, 7).split("-");
            int currentYearNum = Integer.parseInt(dateParts[0]);
            int currentMonth = Integer.parseInt(dateParts[1]);
            int currentDay = Integer.parseInt(date.substring(8, 10));
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            // Outside touches and the back key dismiss the sheet, and it can be dragged. The
            // options are set on the builder's PopupInfo and then assigned to the popup directly.
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = enabled;
            options.enableDrag = true;
            options.isDismissOnBackPressed = enabled;
            TodoDayNotFinishControlBottomPop pop = new TodoDayNotFinishControlBottomPop(getActivity());
            pop.year = currentYearNum;
            pop.month = currentMonth;
            pop.selectedYear = currentYearNum;
            pop.selectedMonth = currentMonth;
            pop.selectedDay = currentDay;
            pop.baseYear = currentYear;
            pop.todos = new ArrayList<>();
            // The unfinished rows go to the callback the sheet uses once a day is chosen.
            pop.healthFragment = new TaggedCallback(this, unfinishedTodos, 25);
            pop.popupInfo = options;
            pop.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayChangedEvent message) {
        TodoDayTempPop tempPop = this.tempPop;
        // Templates are reloaded and refiltered only when the template popup has already been
        // built.
        if (tempPop != null) {
            tempPop.templates = app.data2.AppDataUtils.queryTodoDayTemplates(tempPop.getContext());
            tempPop.filterTemplates();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationDataEventBean message) {
        // false makes loadTempList redraw the list after storing the new notifications.
        loadTempList(false);
    }

    /**
     * 根据 section 位置重新计算每个 item 的 priority 和 position
     * section 之上 → priority 0（未完成），之下 → 1（已完成）
     */
    public static void reindex(ArrayList<TodoDayBean> data) {
        // Without a separator, line is the list size, so every row becomes priority 0 with
        // position equal to its index. Example: [a, b, line, c] gives a at position 0, b at 1
        // (both priority 0) and c at 2 with priority 1, since 3 - 1 = 2. Null rows are skipped.
        int line = findLineIndex(data);
        for (int i = 0; i < data.size(); i++) {
            TodoDayBean bean = data.get(i);
            if (bean == null || bean.isLine()) continue;
            if (i < line) {
                bean.setPriority(0);
                bean.setPosition(i);
            } else {
                bean.setPriority(1);
                bean.setPosition(i - 1); // -1 因为分隔线位置不计入
            }
        }
    }

    /**
     * 拆分标签字段：含 "|" 时按 "|" 拆分，否则只取 "," 前的第一个标签。
     */
    public static ArrayList<String> splitTags(String tags) {
        ArrayList<String> result = new ArrayList<>();
        // Examples: "work|home" gives [work, home]; "|a||b" gives [a, b]; "work,home" gives only
        // [work]; ",x" gives an empty list because the first part is empty.
        if (TextUtils.isEmpty(tags)) return result;
        if (tags.contains("|")) {
            for (String p : tags.split("\\|")) {
                if (!TextUtils.isEmpty(p)) result.add(p);
            }
        } else {
            String[] parts = tags.split(",");
            if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) result.add(parts[0]);
        }
        return result;
    }

    /**
     * 组装完列表后，确保 section 线的位置正确：
     * 放在第一个已完成(priority 1)项之前
     */
    public static void resetLine(List<TodoDayBean> data) {
        // Walks backwards so that removing a separator does not skip the row that slides into its
        // place; every separator, however many, is removed.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).isLine()) data.remove(i);
        }
        TodoDayBean line = new TodoDayBean(true);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPriority() == 1) {
                // One fresh separator goes before the first priority-1 row. Example: [a(0), b(1),
                // line] becomes [a, line, b].
                data.add(i, line);
                return;
            }
        }
        data.add(line); // 没有已完成项，放末尾
    }

    /**
     * 在 Activity 上显示该待办的提示条 8 秒，并提交该待办的更新。
     */
    public static void showCompletionTip(TodoDayFragment fragment, String todoId, int position) {
        // Does nothing once the fragment is detached from its activity.
        if (fragment.getActivity() == null || !fragment.isAdded()) return;

        TodoDayActivity tddActivity = (TodoDayActivity) fragment.getActivity();
        tddActivity.pendingTodo = fragment.adapter.getData().get(position);
        tddActivity.binding.tvEditLabel.setVisibility(View.VISIBLE);
        Handler handler = tddActivity.handler;
        TodoDayFocusRunnable focusRunnable = tddActivity.refreshTask;
        // The old post is removed first, so repeated calls restart the 8-second timer instead of
        // queuing several runs.
        handler.removeCallbacks(focusRunnable);
        handler.postDelayed(focusRunnable, 8000L);

        fragment.getTodoService().updateTodoDay(fragment.adapter.getData().get(position),
                new MultiStepCallback(fragment, position, todoId, 1));
    }

    public static void showToastAndRefresh(TodoDayFragment fragment, String message) {
        // Without a context neither the toast nor the refresh happens.
        if (fragment.getContext() == null) return;
        AppDataUtils.showLongToast(fragment.getContext(), message);
        fragment.refreshData();
    }

    public static void applySectionPriorities(TodoDayFragment fragment, List<TodoDayBean> list) {
        // No separator is used here: the first priority-1 row is the boundary, and everything from
        // it on becomes priority 1. Example: priorities [0, 1, 0] become [0, 1, 1]. Positions are
        // plain indices.
        int line = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPriority() == 1) {
                line = i;
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            TodoDayBean bean = list.get(i);
            if (i < line) {
                bean.setPriority(0);
            } else {
                bean.setPriority(1);
            }
            bean.setPosition(i);
        }
    }

    @NonNull
    public static ArrayList<TodoDayBean> copyBeans(List<TodoDayBean> source) {
        // The copy is built field by field, so later changes to the copied beans do not touch the
        // source objects. Null entries are dropped, so when the source holds nulls the indices
        // differ. Each separator becomes a new separator bean.
        ArrayList<TodoDayBean> copy = new ArrayList<>();
        for (TodoDayBean bean : source) {
            if (bean == null) continue;
            if (bean.isLine()) {
                copy.add(new TodoDayBean(true));
                continue;
            }
            TodoDayBean next = new TodoDayBean();
            next.setId(bean.getId());
            next.setName(bean.getName());
            next.setStatus(bean.getStatus());
            next.setPriority(bean.getPriority());
            next.setLabel(bean.getLabel());
            next.setCreateTime(bean.getCreateTime());
            next.setPosition(bean.getPosition());
            next.setTags(bean.getTags());
            next.setFinishTime(bean.getFinishTime());
            next.setStartTime(bean.getStartTime());
            next.setEndTime(bean.getEndTime());
            next.setCloudId(bean.getCloudId());
            next.setColor(bean.getColor());
            next.setSelected(bean.isSelected());
            copy.add(next);
        }
        return copy;
    }

    /**
     * Returns the list size when there is no separator, so the "i < line" tests in reindex treat
     * every row as unfinished.
     */
    public static int findLineIndex(ArrayList<TodoDayBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isLine()) return i;
        }
        return list.size();
    }

    public static boolean isSeparatorLine(String text) {
        // The ideographic space is turned into a plain space first, because String.trim only
        // removes characters up to U+0020. Accepted forms are three ASCII hyphens, three
        // full-width hyphens, or three or two em dashes.
        String trimmed = text.replace('　', ' ').trim();
        return trimmed.equals("---") || trimmed.equals("－－－") || trimmed.equals("———")
                || trimmed.equals("——");
    }

    public static TodoDayBean createTodoBean(int index, String name, int priority, String date) {
        TodoDayBean todo = new TodoDayBean();
        // A random UUID with its hyphens removed, giving a 32-character hex id.
        todo.setId(UUID.randomUUID().toString().replace("-", ""));
        todo.setName(name);
        todo.setStatus(0);
        todo.setPriority(priority);
        todo.setLabel(0);
        // The create time is the day string, the same key saveAndRefresh passes to
        // replaceTodoDaysByCreateTime.
        todo.setCreateTime(date);
        // This is a provisional position; callers run reindex afterwards.
        todo.setPosition(index);
        return todo;
    }

    /**
     * 根据 section 位置重新计算 priority
     */
    public final void updatePriorityFromSection() {
        // Works like reindex, but in place on the adapter's live rows; it changes only fields, and
        // the caller must still redraw.
        int line = getLinePosition();
        for (int i = 0; i < adapter.getData().size(); i++) {
            TodoDayBean bean = adapter.getData().get(i);
            if (bean != null && !bean.isLine()) {
                if (i < line) {
                    bean.setPriority(0);
                    bean.setPosition(i);
                } else {
                    bean.setPriority(1);
                    bean.setPosition(i - 1);
                }
            }
        }
    }

    public final void notifyActivitySelection() {
        if (getActivity() instanceof TodoDayActivity)
            ((TodoDayActivity) getActivity()).setMultiSelectMode(selectMode, areAllSelected());
    }

    public final void publishEvents() {
        // Both events go out on every save, and then the app widgets refresh with the application
        // context unless the fragment is detached.
        EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
        EventBus.getDefault().post(new FlagState());
        Context context = getContext();
        if (context != null) {
            TodoDayActivity.updateWidgets(context.getApplicationContext());
        }
    }

    public final void showConfetti() {
        // A list with fewer than two rows shows nothing. Otherwise a single unfinished real row
        // cancels the effect.
        if (adapter.getItemCount() >= 2) {
            boolean allCompleted = true;
            for (TodoDayBean bean : adapter.getData()) {
                if (bean.isLine()) continue;
                if (bean.getStatus() == 0) {
                    allCompleted = false;
                    break;
                }
            }
            if (!allCompleted) return;
            if (showKonfetti) {
                List<Size> mVocallysParticleSize = Arrays.asList(
                        new Size(6, 4f, 0.2f),
                        new Size(8, 5f, 0.2f));
                List<Integer> mVocallysColors = Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def);
                List<Shape> source = Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE);
                // Each party emits for 1 second, which converts to 1000 ms, at 1/50 particles per
                // ms, so about 20 particles each, and each particle lives 2000 ms.
                Emitter leftDuration = new Emitter(1L, TimeUnit.SECONDS);
                EmitterConfig leftEmitter = new EmitterConfig(leftDuration);
                leftEmitter.setEmittingTime(TimeUnit.MILLISECONDS.convert(leftDuration.getDuration(), leftDuration.getTimeUnit()));
                leftEmitter.setAmountPerMs(1f / 50);
                // The left party starts at the left edge halfway down and the right one at the
                // right edge, at angles 300 and 240. On Konfetti's scale (0 right, 270 up) both
                // aim upward toward the middle.
                Party mLeftParty = new Party(
                        300, 60, 50f, 0f, 0.9f, mVocallysParticleSize, mVocallysColors,
                        source, 2000L, true, new Position.Relative(0.0, 0.5), 0,
                        new Rotation(),
                        leftEmitter);
                List<Integer> rightColors = Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def);
                Emitter rightDuration = new Emitter(1L, TimeUnit.SECONDS);
                EmitterConfig rightEmitter = new EmitterConfig(rightDuration);
                rightEmitter.setEmittingTime(TimeUnit.MILLISECONDS.convert(rightDuration.getDuration(), rightDuration.getTimeUnit()));
                rightEmitter.setAmountPerMs(1f / 50);
                Party mRightParty = new Party(
                        240, 60, 50f, 0f, 0.9f, mVocallysParticleSize, rightColors,
                        Arrays.<Shape>asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE),
                        2000L, true, new Position.Relative(1.0, 0.5), 0,
                        new Rotation(),
                        rightEmitter);
                konfettiView.start(mLeftParty);
                konfettiView.start(mRightParty);
            }
        }
    }

    /**
     * 一键重新加载所有标签数据并重建分组列表
     */
    public final void reloadTags() {
        // With tags off, the cached colours and order are emptied, the adapter gets an empty copy,
        // and the groups are rebuilt at once; with tags on, loading goes through the tag service
        // asynchronously.
        if (!syncEnabled) {
            // 标签开关已关闭，清空缓存后重建
            tagColors.clear();
            tagOrder.clear();
            if (adapter != null) adapter.tagColors = new HashMap<>(tagColors);
            rebuildList();
            return;
        }
        LocalDataUtils.getTagService(requireContext().getApplicationContext()).loadTags(new ArcSegment(this, 0));
    }

    /**
     * 纯从当前 adapter.data 重建 flexAdapter 列表（不碰网络）
     */
    public final void rebuildList() {
        // Null before onViewCreated creates it, so early calls return without effect.
        if (flexAdapter == null) return;
        flexAdapter.showPercent = selectMode;

        ArrayList<CommentThread> groups = new ArrayList<>();
        // In mode 0 no groups are built, so flexAdapter is given an empty list.
        if (viewMode != 0 && getContext() != null) {
            LinkedHashMap<String, List<TodoDayBean>> tagMap = new LinkedHashMap<>();
            List<TodoDayBean> noTag = new ArrayList<>();

            for (TodoDayBean bean : adapter.getData()) {
                if (bean == null || bean.isLine()) continue;
                // 取首个标签
                ArrayList<String> parts = splitTags(bean.getTags());
                if (parts.isEmpty()) {
                    noTag.add(bean);
                } else {
                    String tagName = parts.get(0);
                    tagMap.computeIfAbsent(tagName, k -> new ArrayList<>()).add(bean);
                }
            }

            // 按 tagOrder 顺序添加有任务的标签分组
            for (String tagName : tagOrder) {
                // Removing each ordered tag from the map leaves only unordered tags for the next
                // loop. Example: tagOrder [B, A] with rows tagged A, C, B and one untagged gives
                // groups B, A, C and then the untagged group.
                List<TodoDayBean> todos = tagMap.remove(tagName);
                addTagSection(tagName, groups, todos);
            }
            // 剩余标签按出现顺序追加
            for (Map.Entry<String, List<TodoDayBean>> entry : tagMap.entrySet()) {
                List<TodoDayBean> todos = entry.getValue();
                addTagSection(entry.getKey(), groups, todos);
            }
            // 无标签分组
            if (!noTag.isEmpty()) {
                // The untagged group is always last and is the only group set to expanded here.
                CommentThread g = new CommentThread("无标签", ContextCompat.getColor(requireContext(), R.color.color_bg_2));
                g.expanded = true;
                g.replies = noTag;
                groups.add(g);
            }
        }
        flexAdapter.setList(groups);
    }

    public final TodoDayRepository getTodoService() {
        if (getActivity() instanceof TodoDayActivity) {
            return ((TodoDayActivity) getActivity()).todoRepository;
        }
        return app.data2.AppDataUtils.createDataSource(requireContext().getApplicationContext(), false);
    }

    public final int resolveInsertPosition(int insertMode) {
        if (insertMode == 0) return 0;
        if (insertMode == 2) return getLinePosition();
        if (insertMode == 3) return adapter.getItemCount();
        // Mode 1 returns the index of the first unfinished real row. If there is none, it returns
        // 0 when the list has no real rows and the end otherwise. Example: [a(done), line,
        // b(open)] gives 2. Unknown modes fall back to the end.
        if (insertMode == 1) {
            int lastCompleted = -1;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                TodoDayBean bean = adapter.getData().get(i);
                if (bean.isLine()) continue;
                lastCompleted = i;
                if (bean.getStatus() == 0) return i;
            }
            return lastCompleted == -1 ? 0 : adapter.getItemCount();
        }
        return adapter.getItemCount();
    }

    public final void runOnLayout(Runnable task) {
        if (recyclerView == null) {
            task.run();
            return;
        }
        // RecyclerView rejects adapter changes made while it computes a layout, so the task is
        // posted until that pass has finished; otherwise it runs at once.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(task);
            return;
        }
        task.run();
    }

    public final void saveAndRefresh(List<TodoDayBean> data, String toast,
                                     boolean delayRefresh, TodoDayTask afterSaveSuccess) {
        // The UI gets its own copy while the uncopied list goes to the repository, so the two
        // never share bean objects.
        ArrayList<TodoDayBean> items = copyBeans(data);
        runOnLayout(new RefreshTask(this, items, 0));
        if (!TextUtils.isEmpty(toast)) AppDataUtils.showLongToast(getContext(), toast);
        // The UI update and the events go out before the save result arrives; the callback
        // receives afterSaveSuccess, delayRefresh and the saved list.
        publishEvents();
        getTodoService().replaceTodoDaysByCreateTime(date, data, new RemoteCallback(this, afterSaveSuccess, delayRefresh, data, 12));
    }

    public final void setSelectedBorder(View view, boolean show) {
        if (view == null) return;
        Drawable d = view.getBackground();
        // Only GradientDrawable backgrounds get the stroke; any other background is left
        // unchanged.
        if (d instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) d;
            if (show) {
                int strokeWidth = (int) dpToPx(2);
                int color = ContextCompat.getColor(requireContext(), R.color.color_title_3);
                gd.setStroke(strokeWidth, color);
            } else {
                // A stroke width of 0 removes the border.
                gd.setStroke(0, 0);
            }
        }
    }

    public final void loadTempList(boolean showNoFilterTip) {
        String tempData = AppPreferences.getNotificationData(getContext());
        List<com.quasavik.mylibrary.bean.ScheduledNotificationBean> temp;
        // The anonymous TypeToken subclass keeps the generic element type that Gson needs. Gson
        // returns null for a null or empty string, and the adapter then receives null.
        Type type = new TypeToken<List<com.quasavik.mylibrary.bean.ScheduledNotificationBean>>() {
        }.getType();
        temp = new Gson().fromJson(tempData, type);
        adapter.notifications = temp;
        // true (the first load) only stores the list; false also redraws it, outside any layout
        // pass.
        if (!showNoFilterTip) runOnLayout(() -> adapter.notifyDataSetChanged());
    }

    public final void clearSelectionView() {
        // Removes the pending drag start first so it cannot fire after the cleanup. Every step
        // checks for null, so repeated calls do no harm.
        if (recyclerView != null) recyclerView.removeCallbacks(pendingRunnable);
        setSelectedBorder(highlightedView, false);
        highlightedView = null;
        // The floating view is dropped back to elevation 0 before its reference is cleared.
        if (floatingView != null) floatingView.setTranslationZ(0f);
        selectedView = null;
        floatingView = null;
        selectedGroup = null;
    }

    public final void showTempPop() {
        // The popup is built once and cached; later calls skip to the selection reset below.
        if (this.tempPop == null) {
            Context context = getContext();
            TodoDayTempPop tempPop = new TodoDayTempPop(context);
            tempPop.allSelected = true;
            tempPop.setContentView(R.layout.pop_todo_day_temp);
            tempPop.date = date;
            tempPop.allSwitch = (SwitchButton) tempPop.findViewById(R.id.switch_show_all);
            tempPop.selectAllIcon = (ImageView) tempPop.findViewById(R.id.iv_select);
            RecyclerView recyclerView = (RecyclerView) tempPop.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            tempPop.adapter = new MultiTypeAdapter5(26);
            tempPop.adapter.addChildClickViewIds(R.id.cv_check, R.id.tv_setting, R.id.tv_delete);
            tempPop.adapter.setOnItemChildClickListener(new TodoPopCallbacks(tempPop, 0));
            recyclerView.setAdapter(tempPop.adapter);
            tempPop.templates = app.data2.AppDataUtils.queryTodoDayTemplates(tempPop.getContext());
            tempPop.filterTemplates();
            // throttleFirst lets the first click through and drops further clicks within 300 ms on
            // each button.
            HabitUtils.clicks(tempPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAction(tempPop, 0));
            HabitUtils.clicks(tempPop.findViewById(R.id.tv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAction(tempPop, 1));
            HabitUtils.clicks(tempPop.findViewById(R.id.iv_setting)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAction(tempPop, 2));
            HabitUtils.clicks(tempPop.findViewById(R.id.iv_analysis)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAction(tempPop, 3));
            HabitUtils.clicks(tempPop.findViewById(R.id.ll_select)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAction(tempPop, 4));
            tempPop.allSwitch.setOnCheckedChangeListener(new CheckedChangeListener(tempPop, 3));
            this.tempPop = tempPop;
            tempPop.fragment = new TodoDayClickListener(this);
        }
        TodoDayTempPop existingPop = this.tempPop;
        List<TodoDayBean> data = adapter.getData();
        if (existingPop.adapter != null) {
            // With the "calendarNotChooseTemp" preference on, every template starts unselected;
            // otherwise only templates whose title exactly matches a row name already on this day
            // are unselected.
            if (PrefsStore.getInstance(existingPop.getContext()).prefs.getBoolean("calendarNotChooseTemp", false)) {
                for (int i = 0; i < existingPop.adapter.getItemCount(); i++) {
                    if (((TodoDayTempMonthBean) existingPop.adapter.getData().get(i)).isSelect()) {
                        ((TodoDayTempMonthBean) existingPop.adapter.getData().get(i)).setSelect(false);
                        existingPop.adapter.notifyItemChanged(i);
                    }
                }
            } else {
                for (int i = 0; i < existingPop.adapter.getItemCount(); i++) {
                    String title = ((TodoDayTempMonthBean) existingPop.adapter.getData().get(i)).getTitle();
                    for (TodoDayBean bean : data) {
                        if (title.equals(bean.getName())) {
                            ((TodoDayTempMonthBean) existingPop.adapter.getData().get(i)).setSelect(false);
                            existingPop.adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
        // The select-all icon is refreshed after the resets so that it matches the templates'
        // final state.
        this.tempPop.updateSelectAllIcon();
    }

    public final void toggleSelect(int position) {
        TodoDayBean b = adapter.getData().get(position);
        b.setSelected(!b.isSelected());
        adapter.notifyItemChanged(position);
        // Groups are rebuilt so the tag view shows the new selection, and the activity gets the
        // new all-selected state.
        rebuildList();
        notifyActivitySelection();
    }

    public final void toggleStatus(TodoDayBean item) {
        // indexOf compares with equals; an item not in the list makes the call a no-op.
        int pos = adapter.getData().indexOf(item);
        if (pos < 0) return;
        TodoDayBean bean = adapter.getData().get(pos);
        // Any status other than 1 becomes 1, and 1 becomes 0; the row stays on its side of the
        // separator.
        if (bean.getStatus() == 1) bean.setStatus(0);
        else bean.setStatus(1);
        TodoDayBean updatedBean = adapter.getData().get(pos);
        if (updatedBean.getStatus() == 1) {
            // Finishing stamps the device's local time as "yyyy-MM-dd HH:mm:ss"; reopening clears
            // the stamp.
            updatedBean.setFinishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } else {
            updatedBean.setFinishTime(null);
        }
        // The row update runs outside a layout pass, and then the single changed row is sent to
        // the repository.
        runOnLayout(new ProgressUpdate(this, pos, 18));
        rebuildList();
        getTodoService().updateTodoDay(updatedBean, new ListCallbackTask(this, 25));
    }

    public final void updateItemsSequentially(int index, Runnable completionAction, List<TodoDayBean> itemsToUpdate) {
        // An empty list or an index past the end runs completionAction right away. Each call adds
        // one new item (its callers make them); the callback receives the list, the index and
        // completionAction.
        if (index >= itemsToUpdate.size()) {
            completionAction.run();
            return;
        }
        getTodoService().insertTodoDay(itemsToUpdate.get(index), new ChartStyle(this, itemsToUpdate, index, completionAction, 1));
    }



    public final void addTagSection(String tagName, ArrayList<CommentThread> groups, List<TodoDayBean> todos) {
        // Tags with no rows, including ordered tags that are absent today, produce no group.
        if (todos == null || todos.isEmpty()) return;
        String hex = tagColors.get(tagName);
        int color;
        if (!TextUtils.isEmpty(hex)) {
            // A missing or unparsable colour string falls back to color_title_4; Color.parseColor
            // throws IllegalArgumentException for text it cannot read.
            try { color = Color.parseColor(hex); } catch (Exception e) { color = ContextCompat.getColor(requireContext(), R.color.color_title_4); }
        } else { color = ContextCompat.getColor(requireContext(), R.color.color_title_4); }
        CommentThread g = new CommentThread(tagName, color);
        g.replies = todos;
        groups.add(g);
    }

    public final void updateLayoutManager() {
        if (recyclerView == null) return;
        // Tag modes turn off child clipping, use a two-column grid for mode 2 or a single column
        // for mode 1, disable dragging on the flat adapter, and rebuild the groups. Mode 0 shows
        // the flat adapter, with dragging allowed unless select mode is on.
        boolean isTagged = viewMode != 0;
        if (isTagged) {
            recyclerView.setClipChildren(false);
            recyclerView.setLayoutManager(viewMode == 2
                    ? new GridLayoutManager(getContext(), 2)
                    : new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter.getDraggableModule().setDragEnabled(false);
            flexAdapter.compactTags = (viewMode == 2);
            recyclerView.setAdapter(flexAdapter);
            rebuildList();
        } else {
            recyclerView.setClipChildren(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.getDraggableModule().setDragEnabled(!selectMode);
        }
    }

    public final float[] getViewCenter() {
        // Adds the parent's on-screen origin to the child's offset, translation and half size.
        // Example: parent at (0, 200) and child at left 10, top 50, size 100 × 40 give (60, 270).
        // Needs selectedView to be set and attached.
        View recyclerView = (View) selectedView.getParent();
        int[] loc = new int[2];
        recyclerView.getLocationOnScreen(loc);
        return new float[]{
                loc[0] + selectedView.getLeft() + selectedView.getTranslationX()
                        + selectedView.getWidth() / 2f,
                loc[1] + selectedView.getTop() + selectedView.getTranslationY()
                        + selectedView.getHeight() / 2f
        };
    }

    public final float dpToPx(float dp) {
        // The conversion uses the display density: 2 dp at density 3 gives 6 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public final boolean hasSelection(ArrayList<TodoDayBean> selected) {
        // For an empty selection, shows the toast and returns false so the caller stops.
        if (selected.isEmpty()) {
            AppDataUtils.showLongToast(getContext(), "请先选择日待办");
            return false;
        }
        return true;
    }

    public final void enterSelectMode(int position) {
        selectMode = true;
        // Every row is cleared first, so exactly the row at position ends up selected; an
        // out-of-range position such as -1 enters the mode with nothing selected.
        for (TodoDayBean b : adapter.getData()) b.setSelected(false);
        if (position >= 0 && position < adapter.getData().size())
            adapter.getData().get(position).setSelected(true);
        adapter.getDraggableModule().setDragEnabled(false);
        adapter.showSelectIcon = true;
        adapter.notifyDataSetChanged();
        if (flexAdapter != null) flexAdapter.showPercent = true;
        rebuildList();
        notifyActivitySelection();
    }

    public final void exitSelectMode() {
        // Does nothing outside select mode; leaving it turns dragging back on only in mode 0.
        if (!selectMode) return;
        selectMode = false;
        for (TodoDayBean b : adapter.getData()) b.setSelected(false);
        adapter.getDraggableModule().setDragEnabled(!(viewMode != 0));
        adapter.showSelectIcon = false;
        adapter.notifyDataSetChanged();
        if (flexAdapter != null) flexAdapter.showPercent = false;
        rebuildList();
        notifyActivitySelection();
    }

    @Nullable
    public final View findChildAt(float rawX, float rawY) {
        if (recyclerView == null) return null;
        // Checks children from last to first, so the child drawn on top wins where views overlap.
        // Coordinates are screen coordinates, and edges count as inside.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            if (rawX >= loc[0] && rawX <= loc[0] + child.getWidth()
                    && rawY >= loc[1] && rawY <= loc[1] + child.getHeight())
                return child;
        }
        return null;
    }

    public final int getLinePosition() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Returns the item count when there is no separator, the same convention as
            // findLineIndex.
            if (adapter.getData().get(i).isLine()) return i;
        }
        return adapter.getItemCount();
    }


    /**
     * 从适配器数据中提取所有已选中的项目
     */
    public final ArrayList<TodoDayBean> getSelectedBeans() {
        ArrayList<TodoDayBean> selected = new ArrayList<>();
        for (TodoDayBean b : adapter.getData()) {
            if (!b.isLine() && b.isSelected()) selected.add(b);
        }
        return selected;
    }

    /** The end of the diary step (app.family.CallbackDispatcher 24): the list is read again, so the item at index, whose text is name, shows its new state. */
    public static void loadItem(TodoDayFragment fragment, String name, int index) {
        fragment.refreshData();
    }

    /**
     * 刷新日待办列表：多选模式下保留已选中项的 id，异步拉取当天数据。
     */
    public final void refreshData() {
        Set<String> selectedIds = new LinkedHashSet<>();
        // Outside select mode the set stays empty. The ids are gathered before the query because
        // the callback receives them along with the new rows.
        if (selectMode) {
            for (TodoDayBean b : getSelectedBeans()) selectedIds.add(b.getId());
        }
        getTodoService().queryTodoDaysByDate(new TaggedCallback(this, selectedIds, 29), date);
    }

    public final void insertAfter(TodoDayBean targetItem, String text) {
        if (targetItem == null || TextUtils.isEmpty(text)) return;
        int targetIndex = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            TodoDayBean data = adapter.getData().get(i);
            // The target is matched by id rather than by reference; the separator and null rows
            // are skipped.
            if (data != null && !data.isLine() && targetItem.getId().equals(data.getId())) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < 0) {
            // The target is no longer in the list, so nothing is inserted.
            AppDataUtils.showLongToast(getContext(), "插入位置已失效");
            return;
        }
        TodoDayBean targetData = adapter.getData().get(targetIndex);
        // The new row takes the target's priority and the next position. Example: inserting after
        // b in [a, line, b] gives [a, line, b, new], with new at position 2 and priority 1 after
        // reindex.
        TodoDayBean todo = createTodoBean(targetData.getPosition() + 1, text, targetData.getPriority(), date);
        ArrayList<TodoDayBean> newData = copyBeans(adapter.getData());
        newData.add(targetIndex + 1, todo);
        reindex(newData);
        TodoDayActivity activity = getActivity() instanceof TodoDayActivity
                ? (TodoDayActivity) getActivity()
                : null;
        saveAndRefresh(newData, null, true, activity != null ? new TodoDayTask(activity, 1) : null);
    }

    public final boolean areAllSelected() {
        // Returns false on the first unselected real row, and also when there are no real rows,
        // for example when only the separator is present.
        boolean hasItems = false;
        for (TodoDayBean b : adapter.getData()) {
            if (b.isLine()) continue;
            if (!b.isSelected()) return false;
            hasItems = true;
        }
        return hasItems;
    }
}
