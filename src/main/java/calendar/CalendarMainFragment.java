/*
 * A fragment that shows the user's current task as a label and ring on a two-page pager, lists
 * roles with their week entries as selectable rows, and fills hour, time-range and seven-column
 * week grids. onCreateView binds the required views into a ViewStateBinder, onViewCreated creates
 * the stores and adapters, and reloadData then asks the stores and CalendarTimelineActivity for
 * data whose callbacks fill the adapters. The running task lives only in a preference string:
 * saveTaskTime writes it, getSavedRole reads it, and saveRoleSelection ends it through an
 * asynchronous chain over its time slots. EventBus events from elsewhere trigger reloads;
 * registration happens in onViewCreated and removal in onDestroyView, where binding is also set to
 * null.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CalendarDayItem;
import app.adapter.CalendarPagerAdapter;
import app.adapter.CalendarRowItem;
import app.adapter.ItemAdapter;
import app.adapter.RecordListAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActionHandler;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.CalendarRoleTimePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.TimeSlot;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.core.content.ContextCompat;

import app.dispatch.UiHelper;

import app.disposal.HabitUtils;

import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;
import app.holder.ViewStateBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import toggle.SwitchCheckListener;

import app.localdata.LocalDataUtils;

import model.FlagState;
import model.RefreshEvent;
import model.RefreshState;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;

public class CalendarMainFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Null before onCreateView and after onDestroyView; event handlers and isViewAttached test it
     * before touching views.
     */
    public ViewStateBinder binding;
    /**
     * Created in onViewCreated from LocalDataUtils; the SyncRequest handler and the syncRoles
     * chain query it for upcoming weeks.
     */
    public WeekStore dataStore;
    /** dataStore under the name MultiTaskCallback's role step reads; set with it. */
    public WeekStore weekStore;
    /**
     * Role store created in onViewCreated; reloadData and saveTaskTime call getAllRoles on it, so
     * it must exist before the first reload.
     */
    public RoleStore settings;
    public LinearLayoutManager layoutManager;
    public ItemAdapter hoursAdapter;
    public ItemAdapter taskAdapter;
    public RecordListAdapter timeRangeAdapter;
    public ItemAdapter weekAdapter;
    /**
     * Replaced wholesale by buildRows with the week list it was given.
     */
    public List weekBeans = new ArrayList<>();
    /**
     * Emptied in onDestroyView along with the binding.
     */
    public final HashMap cache = new HashMap<>();

    public boolean timelineEnabled = false;
    public CalendarActionHandler startTimeDialog;
    public CalendarActionHandler endTimeDialog;
    public CalendarActionHandler toggleDialog;
    /**
     * Pager adapter with two pages, 0 and 1; bindRoleHeader writes its label and ring fields and
     * notifies both pages with the LOCK payload.
     */
    public CalendarPagerAdapter ringAdapter;
    public CalendarRolePop rolePop;
    public long lastUpdateTime;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        // requireContext in reloadData throws when the fragment is not added, and binding is null
        // once the view is gone, so stray events are dropped here.
        if (!isAdded() || binding == null) return;
        reloadData();
        // Every SyncRequest reloads; only action "refresh" goes on to touch the pop-up or the
        // saved task.
        if (!"refresh".equals(event.action)) return;

        // While the role pop-up is open, the event only triggers a fetch of weeks starting at this
        // week's Monday, chained through two TaggedCallbacks with tags 6 and 5, and the saved task
        // is left alone.
        if (rolePop != null && rolePop.isShowing()) {
            Context context = requireContext().getApplicationContext();
            String weekStart = weekStartDate(AppUtils.todayDate());
            TaggedCallback eventCallback = new TaggedCallback(this, event, context, 5);
            dataStore.getUpcomingWeeks(
                    new TaggedCallback(this, eventCallback, context, 6),
                    weekStart
            );
            return;
        }

        // Ends the running task, if any, before starting the one named by the event; value is
        // passed as the role name and key as the event name.
        if (event.key != null) {
            CalendarRoleInfo currentTask = getSavedRole();
            if (currentTask != null) saveRoleSelection(currentTask);
            saveTaskTime(event.value, event.key);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        // Same guard as the SyncRequest handler; the pop-up list is refreshed only if the pop-up
        // was ever created.
        if (!isAdded() || binding == null) return;
        reloadData();
        if (null != rolePop) {
            rolePop.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        if (!isAdded() || binding == null) return;
        reloadData();
    }

    /**
     * One step of the slot chain: selected is the copy made in saveRoleSelection, context is the
     * application context, and index starts at 0. Each step fetches the weeks for slot.date and
     * hands PositionSaveCallback everything it needs to resume.
     */
    public final void syncRoles(Context context, CalendarRoleInfo selected, List slots, int index) {
        // End of the chain: the saved record is cleared only after every slot has been processed,
        // and only while it still holds this task. An empty slot list reaches this point at once.
        if (index >= slots.size()) {
            // Refresh events are posted before the saved record is cleared, and the update event
            // after, so listeners see both changes.
            postStatusRefresh();
            CalendarRoleInfo saved = AppDataUtils.parseAtDelimitedInfo(AppPreferences.getCalendarTimeData(context));
            // A null record is also cleared. When onItemClick switches tasks, the new record
            // written by saveTaskTime survives whether the chain ends before or after that write,
            // as long as its role, name or start time differs from selected; detail is not
            // compared.
            if (saved == null || (TextUtils.equals(saved.role, selected.role)
                    && TextUtils.equals(saved.name, selected.name)
                    && TextUtils.equals(saved.startTime, selected.startTime))) {
                AppPreferences.saveCalendarTimeData(context, "");
            }
            postUpdateEvent();
            reloadData();
            return;
        }
        // The cast assumes buildTimeSlots returns TimeSlot elements.
        TimeSlot slot = (TimeSlot) slots.get(index);
        // Each slot is handled in turn; the callback continues with the next index.
        dataStore.getUpcomingWeeks(
                new TaggedCallback(this,
                        new PositionSaveCallback(this, selected, slot, context, slots, index),
                        context, 6),
                slot.date
        );
    }

    /**
     * Copies the four fields into a fresh object so the chain works on its own instance. A start
     * time that is not at least two colon-separated integers clears the record at once instead of
     * building slots. For example, "9:30" passes, "930" gives one part, and "ab:30" fails to
     * parse; both of those clear the record.
     */
    public final void saveRoleSelection(CalendarRoleInfo roleInfo) {
        Context context = requireContext().getApplicationContext();
        CalendarRoleInfo selected = new CalendarRoleInfo();
        selected.role = roleInfo.role;
        selected.name = roleInfo.name;
        selected.startTime = roleInfo.startTime;
        selected.detail = roleInfo.detail;

        String timeStr = selected.startTime;
        String[] parts = timeStr == null ? new String[0] : timeStr.split(":");
        if (parts.length < 2) {
            AppPreferences.saveCalendarTimeData(context, "");
            postUpdateEvent();
            reloadData();
            return;
        }
        try {
            // The parsed values are discarded; these calls only validate the first two parts, so
            // "9:30:00" also passes.
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
        } catch (Exception ignored) {
            AppPreferences.saveCalendarTimeData(context, "");
            postUpdateEvent();
            reloadData();
            return;
        }

        // The chain starts at slot 0; an empty slot list makes syncRoles finish immediately.
        List slots = AppDataUtils.buildTimeSlots(selected);
        syncRoles(context, selected, slots, 0);
    }


    /**
     * True only while the fragment is added, the binding exists and a context is available.
     */
    public final boolean isViewAttached() {
        return isAdded() && binding != null && getContext() != null;
    }

    /** isViewAttached under the name the role callback (app.holder.TaggedCallback 5) calls. */
    public final boolean isViewReady() {
        return isViewAttached();
    }

    /**
     * The picker opens on the item's current start or end date depending on isStart, and its title
     * text changes with the same flag.
     */
    public final void showTimePicker(CalendarDayItem item, boolean isStart) {
        String currentTime = isStart ? item.startDate : item.endDate;
        BasePopupWindow pop = new CalendarRoleTimePop(
                requireContext(),
                isStart ? "修改开始时间" : "修改结束时间",
                currentTime,
                new androidx.media3.session.PopupPickCallback(this, item, isStart, 4)
        );
        pop.setPopupGravity(80);
        pop.showPopupWindow();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view is looked up in a fixed order, and missingId is set to the id about to be
        // searched, so the exception names the first view that is absent. If fl_today is missing,
        // for example, the message names fl_today.
        View view = inflater.inflate(R.layout.fragment_calendar_main, container, false);
        int missingId = R.id.fl_overview;
        FrameLayout flOverview = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_overview);
        if (flOverview != null) {
            missingId = R.id.fl_today;
            FrameLayout flToday = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_today);
            if (flToday != null) {
                missingId = R.id.fl_week;
                FrameLayout flWeek = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_week);
                if (flWeek != null) {
                    missingId = R.id.iv_overview;
                    ImageView ivOverview = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_overview);
                    if (ivOverview != null) {
                        missingId = R.id.iv_today;
                        ImageView ivToday = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_today);
                        if (ivToday != null) {
                            missingId = R.id.iv_week;
                            ImageView ivWeek = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_week);
                            if (ivWeek != null) {
                                missingId = R.id.ll_am_pm;
                                LinearLayout llAmPm = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_am_pm);
                                if (llAmPm != null) {
                                    missingId = R.id.recycler_view_hours;
                                    RecyclerView recyclerViewHours = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.recycler_view_hours);
                                    if (recyclerViewHours != null) {
                                        missingId = R.id.recycler_view_role_summary;
                                        RecyclerView recyclerViewRoleSummary = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.recycler_view_role_summary);
                                        if (recyclerViewRoleSummary != null) {
                                            missingId = R.id.recycler_view_role_task;
                                            RecyclerView recyclerViewRoleTask = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.recycler_view_role_task);
                                            if (recyclerViewRoleTask != null) {
                                                missingId = R.id.recycler_view_week_time;
                                                RecyclerView recyclerViewWeekTime = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.recycler_view_week_time);
                                                if (recyclerViewWeekTime != null) {
                                                    missingId = R.id.sb_timeline;
                                                    SwitchButton sbTimeline = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.sb_timeline);
                                                    if (sbTimeline != null) {
                                                        missingId = R.id.tv_am;
                                                        TextView tvAm = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_am);
                                                        if (tvAm != null) {
                                                            missingId = R.id.tv_fill_free;
                                                            TextView tvFillFree = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.tv_fill_free);
                                                            if (tvFillFree != null) {
                                                                missingId = R.id.tv_pm;
                                                                TextView tvPm = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                        R.id.tv_pm);
                                                                if (tvPm != null) {
                                                                    missingId = R.id.vp_ring;
                                                                    ViewPager2 vpRing = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                            R.id.vp_ring);
                                                                    if (vpRing != null) {
                                                                        // The layout root is cast to NestedScrollView, so a
                                                                        // layout whose root is anything else fails here with
                                                                        // a ClassCastException.
                                                                        NestedScrollView root = (NestedScrollView) view;
                                                                        binding = new ViewStateBinder(root, flOverview, flToday,
                                                                                flWeek, ivOverview, ivToday, ivWeek, llAmPm,
                                                                                recyclerViewHours, recyclerViewRoleSummary,
                                                                                recyclerViewRoleTask, recyclerViewWeekTime,
                                                                                sbTimeline, tvAm, tvFillFree, tvPm, vpRing);
                                                                        return root;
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
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    @Override
    public final void onDestroyView() {
        // Unregistering stops bus events from reaching a fragment without views; the matching
        // registration is in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        cache.clear();
        // Later callbacks see a null binding and stop through isViewAttached or the event guards.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so data changed while the fragment was paused is shown.
        reloadData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        settings = AppDataUtils.createBackupStore(requireContext());
        dataStore = LocalDataUtils.createRemoteClient(requireContext(), false);
        // Both fields point to the same store.
        weekStore = dataStore;
        // The stores must be set before reloadData, and the adapters built here and in
        // setupInteractions must exist before its callbacks fill them.
        setupRecyclerViews();
        setupInteractions();
        reloadData();
    }

    /**
     * Sets up four lists: a horizontal hours list, a vertical time-range list whose start and end
     * time views accept child clicks, and a vertical task list with a toggle child click and
     * whole-row clicks. Each listener is a CalendarEventHandler told apart by an integer tag.
     */
    private void setupRecyclerViews() {
        Context context = requireContext();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) this.binding.viewN).setLayoutManager(layoutManager);
        this.hoursAdapter = new ItemAdapter(10);
        ((RecyclerView) this.binding.viewN).setAdapter(hoursAdapter);
        ((RecyclerView) this.binding.viewO).setLayoutManager(new LinearLayoutManager(context));
        this.timeRangeAdapter = new RecordListAdapter(1);
        ((RecyclerView) this.binding.viewO).setAdapter(timeRangeAdapter);
        // Only these two child view ids are registered for child clicks on the time-range list.
        this.timeRangeAdapter.addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time);
        this.timeRangeAdapter.setOnItemChildClickListener(new CalendarEventHandler(this, 0));
        ((RecyclerView) this.binding.viewP).setLayoutManager(new LinearLayoutManager(context));
        this.taskAdapter = new ItemAdapter(14);
        ((RecyclerView) this.binding.viewP).setAdapter(taskAdapter);
        this.taskAdapter.addChildClickViewIds(R.id.iv_toggle);
        this.taskAdapter.setOnItemChildClickListener(new CalendarEventHandler(this, 5));
        this.taskAdapter.setOnItemClickListener(new CalendarEventHandler(this, 6));
        this.hoursAdapter.setOnItemChildClickListener(new CalendarEventHandler(this, 7));
    }

    /**
     * Every tap stream uses throttleFirst over 300 ms, so a burst of taps within that window fires
     * its handler once.
     */
    private void setupInteractions() {
        HabitUtils.clicks((FrameLayout) this.binding.viewL)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 8));
        HabitUtils.clicks((FrameLayout) this.binding.viewK)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 9));
        HabitUtils.clicks((FrameLayout) this.binding.viewM)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 10));
        // The adapter's two callbacks are attached before the adapter is set on the pager.
        this.ringAdapter = new CalendarPagerAdapter();
        this.ringAdapter.startDate = new CalendarEventHandler(this, 11);
        this.ringAdapter.endDate = new CalendarEventHandler(this, 12);
        ((ViewPager2) this.binding.viewR).setAdapter(ringAdapter);
        ((ViewPager2) this.binding.viewR).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 13));
        ((SwitchButton) this.binding.viewH).setOnCheckedChangeListener(new SwitchCheckListener(this, 7));
        HabitUtils.clicks(this.binding.viewF)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 1));
        HabitUtils.clicks(this.binding.viewE)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 2));
        HabitUtils.clicks(this.binding.viewG)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarEventHandler(this, 3));
        // Opens on page 0 before noon and page 1 from noon, read from the device clock. At 14:00
        // the hour is 14, so page 1 is shown.
        selectPage(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0);

        ((RecyclerView) this.binding.viewQ).setLayoutManager(new GridLayoutManager(requireContext(), 7));
        this.weekAdapter = new ItemAdapter(17);
        ((RecyclerView) this.binding.viewQ).setAdapter(weekAdapter);
        this.weekAdapter.setOnItemClickListener(new CalendarEventHandler(this, 4));
    }

    public final void reloadData() {
        Context context = requireContext();
        String today = AppUtils.todayDate();
        Context appContext = context.getApplicationContext();

        // Pad the day mask to seven entries; position 1 is always enabled.
        String rawMask = AppPreferences.getOneDaySetting(appContext);
        // Example: a stored "10" is padded to "1011111" and then becomes "1111111"; "0000000"
        // becomes "0100000"; an empty setting becomes "1111111". A value longer than seven
        // characters keeps its extra characters.
        StringBuilder mask = new StringBuilder(TextUtils.isEmpty(rawMask) ? "" : rawMask);
        while (mask.length() < 7) mask.append('1');
        mask.setCharAt(1, '1');

        // Loads the timeline for the week containing today with the padded mask; TimelineBuilder
        // receives the result.
        CalendarTimelineActivity.loadWeekOf(appContext, today, mask.toString(), null, true,
                new TimelineBuilder(this));

        ActionDispatcher dispatcher = new ActionDispatcher(this, today, 9);
        // Fetches all roles, passing this week's Monday and a dispatcher for today to the callback
        // that handles the result.
        settings.getAllRoles(new MultiTaskCallback(this, weekStartDate(today), dispatcher, appContext, 5, 0));
    }

    /**
     * Turns roles and week entries into flat rows: a header row for each role, followed by that
     * role's week entries. Header and children share the role's colour, and each row is marked
     * selected when it matches the saved task.
     */
    public final void buildRows(List roles, List weeks) {
        this.weekBeans = weeks;
        CalendarRoleInfo currentTask = getSavedRole();
        ArrayList rows = new ArrayList();
        for (CalendarRoleBean role : (List<CalendarRoleBean>) roles) {
            int color = parseColorOrDefault(role.getColor());
            ArrayList children = new ArrayList();
            for (CalendarWeekBean weekBean : (List<CalendarWeekBean>) weeks) {
                // A week entry whose name equals its role's name is left out of the children; the
                // header row already stands for it.
                if (role.getName().equals(weekBean.getRole()) && !TextUtils.equals(role.getName(), weekBean.getName())) {
                    children.add(weekBean);
                }
            }
            rows.add(new CalendarRowItem(
                    role.getName(),
                    color,
                    false,
                    role.isAutonomousBehavior(),
                    isSameSelection(currentTask, role.getName(), role.getName()),
                    role,
                    null
            ));
            if (children.isEmpty()) continue;
            for (CalendarWeekBean week : (ArrayList<CalendarWeekBean>) children) {
                rows.add(new CalendarRowItem(
                        week.getName(),
                        color,
                        true,
                        true,
                        isSameSelection(currentTask, week.getRole(), week.getName()),
                        role,
                        week
                ));
            }
        }
        // Replaces the whole list rather than merging with the old rows.
        taskAdapter.setList(rows);
    }

    /**
     * With no saved task, both pages show the placeholder label in the title-3 colour and the ring
     * is cleared. Otherwise the label is the task name, falling back to the role name, and the
     * ring takes the role colour at the task's start hour.
     */
    public final void bindRoleHeader(List roles) {
        CalendarRoleInfo task = getSavedRole();
        if (task == null) {
            ringAdapter.label = "暂无任务";
            ringAdapter.labelIndex = requireContext().getColor(R.color.color_title_3);
            ringAdapter.notifyItemRangeChanged(0, 1, CalendarPagerAdapter.LOCK);
            ringAdapter.notifyItemRangeChanged(1, 1, CalendarPagerAdapter.LOCK);
            ringAdapter.ringColor = null;
            ringAdapter.ringAlpha = null;
            ringAdapter.notifyItemRangeChanged(0, 1, CalendarPagerAdapter.LOCK);
            ringAdapter.notifyItemRangeChanged(1, 1, CalendarPagerAdapter.LOCK);
            return;
        }
        // Stays null when roles is null, as when saveTaskTime calls this before roles are fetched.
        // The label then uses the title-2 colour and the ring uses the default blue.
        CalendarRoleBean roleBean = null;
        if (roles != null) {
            for (CalendarRoleBean role : (List<CalendarRoleBean>) roles) {
                if (role.getName().equals(task.role)) {
                    roleBean = role;
                    break;
                }
            }
        }
        String name = TextUtils.isEmpty(task.name) ? task.role : task.name;
        int color = parseColorOrDefault(roleBean == null ? null : roleBean.getColor());
        ringAdapter.label = name;
        ringAdapter.labelIndex = roleBean == null ? requireContext().getColor(R.color.color_title_2) : color;
        ringAdapter.notifyItemRangeChanged(0, 1, CalendarPagerAdapter.LOCK);
        ringAdapter.notifyItemRangeChanged(1, 1, CalendarPagerAdapter.LOCK);
        // Example: "9:30" gives 9.5, which is stored as ringAlpha. "24:00" parses to 24.0 but
        // fails the check below, so the ring is cleared.
        double hour = parseHourValue(task.startTime);
        if (hour < 0.0D || hour >= 24.0D) {
            ringAdapter.ringColor = null;
            ringAdapter.ringAlpha = null;
            ringAdapter.notifyItemRangeChanged(0, 1, CalendarPagerAdapter.LOCK);
            ringAdapter.notifyItemRangeChanged(1, 1, CalendarPagerAdapter.LOCK);
            return;
        }
        ringAdapter.ringColor = color;
        ringAdapter.ringAlpha = (float) hour;
        ringAdapter.notifyItemRangeChanged(0, 1, CalendarPagerAdapter.LOCK);
        ringAdapter.notifyItemRangeChanged(1, 1, CalendarPagerAdapter.LOCK);
    }

    /**
     * Any non-zero index selects page 1, and the tab background follows the same split.
     */
    public final void selectPage(int index) {
        ((ViewPager2) binding.viewR).setCurrentItem(index == 0 ? 0 : 1, true);
        updateTabBackground(index);
    }

    /**
     * Index 0 highlights viewE and clears viewG; any other index does the reverse.
     */
    public final void updateTabBackground(int index) {
        if (index == 0) {
            this.binding.viewE.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_blue_color_corner_30));
            this.binding.viewG.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_translate));
        } else {
            this.binding.viewE.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_translate));
            this.binding.viewG.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_blue_color_corner_30));
        }
    }

    /**
     * Does nothing if either name is empty. The record combines role, event and the current time
     * rounded by AppDataUtils, and the header is shown at once with the fallback colour before the
     * role list is fetched.
     */
    public final void saveTaskTime(String roleName, String eventName) {
        if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(eventName)) return;
        AppPreferences.saveCalendarTimeData(
                requireContext().getApplicationContext(),
                AppDataUtils.buildKey(roleName, eventName, AppDataUtils.getCurrentRoundedTime()));
        postUpdateEvent();
        bindRoleHeader(null);
        Context appContext = requireContext().getApplicationContext();
        // The fetched role list goes to CalendarResultCallback with tag 0.
        settings.getAllRoles(new CalendarResultCallback(this, appContext, 0));
    }

    /**
     * Tapping the running task's row only ends it. Tapping any other row ends the running task
     * first and then starts the tapped one. Example: while role "A" runs as a header selection,
     * tapping A's header ends it; tapping child "B" under A ends A and starts A/B.
     */
    public final void onItemClick(CalendarRowItem item) {
        CalendarRoleBean role = item.role;
        String roleName = role == null ? "" : role.getName();
        CalendarWeekBean week = item.week;
        // Header rows have no week entry, so the role name doubles as the event name.
        String eventName = week == null ? roleName : week.getName();
        if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(eventName)) return;
        CalendarRoleInfo currentTask = getSavedRole();
        if (isSameSelection(currentTask, roleName, eventName)) {
            saveRoleSelection(currentTask);
            return;
        }
        if (currentTask != null) saveRoleSelection(currentTask);
        saveTaskTime(roleName, eventName);
        reloadData();
    }

    /**
     * Returns null unless both role and start time are present, so every caller can treat null as
     * "no running task"; the result is a new object built from the parsed fields.
     */
    public final CalendarRoleInfo getSavedRole() {
        CalendarRoleInfo info = AppDataUtils.parseAtDelimitedInfo(AppPreferences.getCalendarTimeData(requireContext().getApplicationContext()));
        if (info == null || TextUtils.isEmpty(info.role) || TextUtils.isEmpty(info.startTime)) return null;
        return new CalendarRoleInfo(info.role, info.name, info.startTime, info.detail);
    }

    /**
     * Accepts values with or without a leading '#': "FF0000" is parsed as "#FF0000". Empty or
     * unparseable values give the color_blue resource.
     */
    public final int parseColorOrDefault(String value) {
        int color = requireContext().getColor(R.color.color_blue);
        if (TextUtils.isEmpty(value)) return color;
        try {
            return Color.parseColor(!value.startsWith("#") ? "#".concat(value) : value);
        } catch (Exception ignored) {
            return color;
        }
    }

    /**
     * False when there is no current task; TextUtils.equals treats two nulls as equal.
     */
    public static boolean isSameSelection(CalendarRoleInfo currentTask, String roleName, String eventName) {
        return currentTask != null && TextUtils.equals(currentTask.role, roleName) && TextUtils.equals(currentTask.name, eventName);
    }

    /**
     * Turns "H:MM" into fractional hours, allowing only quarter hours and 24:00, and returns -1
     * for anything else. Examples: "9:15" gives 9.25, "24:00" gives 24.0, while "24:15", "9:10"
     * and "9" all give -1.
     */
    public static double parseHourValue(String value) {
        if (TextUtils.isEmpty(value)) return -1.0D;
        String[] parts = value.split(":");
        if (parts.length != 2) return -1.0D;
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (hour < 0 || hour > 24) return -1.0D;
            if (minute != 0 && minute != 15 && minute != 30 && minute != 45) return -1.0D;
            if (hour == 24 && minute != 0) return -1.0D;
            return hour == 24 ? 24.0D : hour + minute / 60.0D;
        } catch (Exception ignored) {
            return -1.0D;
        }
    }

    /**
     * Returns the Monday on or before the date. Calendar numbers Sunday as 1 and Monday as 2, so
     * Sunday gives -1, which wraps to 6, and the date moves back six days; a Wednesday (4) moves
     * back two. An unparseable date yields today.
     */
    public static String weekStartDate(String date) {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            cal.setTime(fmt.parse(date));
            int dow = cal.get(Calendar.DAY_OF_WEEK) - 2;
            if (dow < 0) dow += 7;
            cal.add(Calendar.DAY_OF_MONTH, -dow);
            return fmt.format(cal.getTime());
        } catch (Exception e) {
            return AppUtils.todayDate();
        }
    }

    /**
     * Monday is 0 and Sunday is 6, with the same wrap as weekStartDate; an unparseable date also
     * gives 0, indistinguishable from Monday.
     */
    public static int weekdayIndex(String date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            int dow = cal.get(Calendar.DAY_OF_WEEK) - 2;
            return dow < 0 ? dow + 7 : dow;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void postStatusRefresh() {
        EventBus.getDefault().post(new RefreshEvent());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    public static void postUpdateEvent() {
        EventBus.getDefault().post(new RefreshState());
    }

    /**
     * Example: with pairIndex 1, first selects slots[1] and otherwise slots[2]. With pairIndex 0
     * and first, the index is -1 and the result is "". Out-of-range indexes give "".
     */
    public static String pickSlot(CalendarMainFragment fragment, String[] slots, int pairIndex, boolean first) {
        int index = pairIndex * 2 - (first ? 1 : 0);
        return index >= 0 && index < slots.length ? slots[index] : "";
    }

    /**
     * Only hours 0 to 24 inclusive are kept. The list for an hour is created on first use, and
     * counts is incremented alongside each add.
     */
    public static void addToHourBucket(CalendarMainFragment fragment, HashMap bucket, HashMap counts, int hour, OneDayBean task) {
        if (hour < 0 || hour > 24) return;
        List items = (List) bucket.get(hour);
        if (items == null) {
            items = new ArrayList();
            bucket.put(hour, items);
        }
        items.add(task);
        counts.put(hour, ((Integer) counts.getOrDefault(hour, 0)) + 1);
    }

    public static String formatMinutesText(float hours) {
        // Rounds hours to whole minutes and clamps at zero. For example, 1.5 gives "90分钟" and 0.01
        // rounds 0.6 up to "1分钟".
        return Math.max(0, Math.round(hours * 60.0f)) + "分钟";
    }

    /**
     * Rounding can give 60 minutes, which carries into the hour: 23.999 rounds to 60 minutes and
     * becomes "24:00". Hours above 24 clamp to "24:00", and 9.25 gives "09:15".
     */
    public static String formatTime(double h) {
        int hour = (int) h;
        int minute = (int) Math.round((h - hour) * 60.0);
        if (minute == 60) {
            hour++;
            minute = 0;
        }
        if (hour < 0) hour = 0;
        if (hour > 24) {
            hour = 24;
            minute = 0;
        }
        if (hour == 24) minute = 0;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }
}
