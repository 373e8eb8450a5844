/*
 * Shows a travel plan's days as a timeline of day headers and events, with a seven-day week
 * picker, a per-day pager and a card-list mode. onViewCreated reads the plan from the arguments,
 * wires the adapters and throttled click streams, parses the plan's dates, and asks the repository
 * for the plan's infos with a callback; EventBus tokens later trigger the same reloads. Public
 * fields carry the shared state: currentDay above zero means the day pager is showing, showingList
 * means the card list is showing, and stickyDay, weekStartDay and todayIndex drive the floating
 * header and the picker. Day numbers are 1-based everywhere, while pager pages and adapter
 * positions are 0-based.
 */
package travel.plan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ItemDraft;
import app.adapter.MultiItemAdapter4;
import app.adapter.TravelEventAdapter2;
import app.adapter.WeekDayAdapter;
import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import app.localdata.LocalDataUtils;
import app.travel.async.TravelRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContentAdapter;
import com.quasavik.mylibrary.activity.TimelineActionHandler;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.DayCellBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.TravelEventDetailPop;
import com.quasavik.mylibrary.pop.TravelPlanDayCalendarPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.NestedViewPagerLayout;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.lxj.xpopup.core.BasePopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import model.TokenHolder;

import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public class TravelTimelineFragment extends Fragment {

    /**
     * Set only by onCreateView; every method that touches views casts its fields to the view type
     * it expects, so it is null before the view exists and some callers check for that.
     */
    public DashboardHolder binding;
    /**
     * Read from the "bean" argument in onViewCreated; when absent, the views are still wired but
     * no dates are parsed and nothing is loaded.
     */
    public TravelPlanBean plan;
    public TravelRepository repository;
    /**
     * Raw list treated as TravelPlanInfoBean elements by markUsedInfos and findPlanInfo; it stays
     * null until loaded, and several methods return early or skip work while it is null.
     */
    public List planInfos;

    // 起始日期（第 1 天）
    public Date startDate;
    /**
     * Total number of days, inclusive of both ends; parseDates overwrites the default of 3 only
     * when both dates parse.
     */
    public int dayCount = 3;
    /**
     * 1-based day number that falls on today, or -1 when today is outside the trip or the start
     * date could not be parsed.
     */
    public int todayIndex = -1;

    /**
     * Day whose header is pinned at the top of the timeline, or -1 when the pinned header is
     * hidden.
     */
    public int stickyDay = -1;
    /**
     * True when start and end dates fall in different years; formatDayDate then adds the year to
     * each date label.
     */
    public boolean crossYear = false;
    public boolean dragEnabled = false;
    public boolean showDayNumber = true;
    /**
     * Day requested through scrollToDay while the timeline list was still empty, kept for a later
     * scroll.
     */
    public int pendingDay = -1;

    // 一周选择器：当前显示的周起始日（1-based），1/8/15/22...
    public int weekStartDay = 1;

    // ===== 时间格式校验（HH:mm，00:00~23:59）=====
    public static final Pattern TIME_PATTERN =
            Pattern.compile("^([01]\\d|2[0-3]):[0-5]\\d$");

    /* 每日关联地点：天号 → List<String> */
    public final HashMap dayPlaces = new HashMap<>();
    /**
     * Day number to SwipeTouchCallback for each day page that has been created; getAllAdapters and
     * onDaySelected read their adapter and RecyclerView from it, so a day without a created page
     * has no entry.
     */
    public final HashMap dayFragments = new HashMap<>();

    public TravelEventAdapter2 timelineAdapter;
    public MultiItemAdapter4 placeAdapter;
    public WeekDayAdapter calendarAdapter;
    public ContentAdapter pagerAdapter;
    /**
     * Doubles as the mode flag: -1 (or any value up to zero) means the full timeline is showing, a
     * positive day means the day pager is showing that day.
     */
    public int currentDay = -1;
    /**
     * Events for the whole plan as TravelEventBean elements, including none of the date headers
     * that buildTimelineItems inserts.
     */
    public List events = new ArrayList<>();
    public boolean showingList = false;
    /**
     * The same list object is handed to every event adapter, so replacing it here requires handing
     * the new list to each adapter again, as loadPlaces does.
     */
    public List placeFilter = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required view is looked up in turn and missingId is advanced before each lookup, so
        // when one comes back null the loop falls through to the exception naming exactly that
        // view.
        View view = inflater.inflate(R.layout.fragment_travel_plan_timeline, container, false);
        int missingId = R.id.day_view_pager;
        ViewPager2 dayViewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, R.id.day_view_pager);
        if (dayViewPager != null) {
            missingId = R.id.fl_sticky_day;
            FrameLayout stickyDayLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_sticky_day);
            if (stickyDayLayout != null) {
                missingId = R.id.iv_float_drag_switch;
                ImageView floatDragSwitch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_float_drag_switch);
                if (floatDragSwitch != null) {
                    missingId = R.id.iv_sticky_add;
                    ImageView stickyAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_sticky_add);
                    if (stickyAdd != null) {
                        missingId = R.id.nested_view_pager_layout;
                        NestedViewPagerLayout nestedViewPagerLayout = (NestedViewPagerLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                R.id.nested_view_pager_layout);
                        if (nestedViewPagerLayout != null) {
                            missingId = R.id.rcf_float_control;
                            RoundedCornerFrameLayout floatControl = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.rcf_float_control);
                            if (floatControl != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.recycler_view_day;
                                    RecyclerView dayRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.recycler_view_day);
                                    if (dayRecyclerView != null) {
                                        missingId = R.id.recycler_view_day_list;
                                        RecyclerView dayListRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.recycler_view_day_list);
                                        if (dayListRecyclerView != null) {
                                            missingId = R.id.tv_sticky_day;
                                            TextView stickyDayText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_sticky_day);
                                            if (stickyDayText != null) {
                                                missingId = R.id.tv_sticky_day_place;
                                                TextView stickyDayPlaceText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_sticky_day_place);
                                                if (stickyDayPlaceText != null) {
                                                    missingId = R.id.week_swipe_layout;
                                                    WeekSwipeLayout weekSwipeLayout = (WeekSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.week_swipe_layout);
                                                    if (weekSwipeLayout != null) {
                                                        // All thirteen views were found, so the holder is
                                                        // built and kept in binding, and its root
                                                        // LinearLayout becomes the fragment's view.
                                                        return (binding = new DashboardHolder((LinearLayout) view,
                                                                dayViewPager, stickyDayLayout, floatDragSwitch, stickyAdd,
                                                                nestedViewPagerLayout, floatControl, recyclerView,
                                                                dayRecyclerView, dayListRecyclerView, stickyDayText,
                                                                stickyDayPlaceText, weekSwipeLayout)).getLinearRoot();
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
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // The isRegistered check makes this a no-op when onViewCreated never ran its register
        // call.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder bean) {
        // Tokens arriving before the plan and views exist are ignored.
        if (plan == null || binding == null) return;
        if (bean.token.equals("refreshInfo")) {
            // An info refresh re-queries the plan's infos through the repository with a callback
            // tagged 1.
            repository.removeInfos(new DialogResultCallback(this, 1), plan.getId());
        } else if (bean.token.equals("refreshEvent")) {
            // An event refresh first re-reads both display preferences into every adapter, the
            // timeline one and each day page's, so rebuilt rows pick up the new settings.
            showDayNumber = AppPreferences.isTravelShowDayMode(requireContext());
            for (TravelEventAdapter2 adapter : (ArrayList<TravelEventAdapter2>) getAllAdapters()) {
                adapter.showDayNumber = showDayNumber;
                adapter.dimCompleted = AppPreferences.isTravelEventCompletedEnabled(requireContext());
            }
            refreshAdapters();
            reloadEvents(false);
            // Marks infos against the events list as it stands at this moment.
            markUsedInfos(events);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so tokens are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        this.plan = (getArguments() == null) ? null : (TravelPlanBean) getArguments().getSerializable("bean");
        // Built with the application context so the repository does not hold the activity.
        this.repository = HabitUtils.createTravelPlanService(requireContext().getApplicationContext());
        // Read before createTimelineAdapter, which copies it into the adapter's drag module.
        this.dragEnabled = AppPreferences.getTravelPlanConfig(requireContext()).isTimelineDragEnabled();

        // 主列表（extraView）：时间轴
        ((RecyclerView) binding.item).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.item).setItemAnimator(null);
        timelineAdapter = createTimelineAdapter(((RecyclerView) binding.item));
        ((RecyclerView) binding.item).setAdapter(timelineAdapter);

        // throttleFirst drops further taps within 300 ms of one that was accepted, so a double tap
        // fires the handler once.
        HabitUtils.clicks(((TextView) binding.title))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TimelineActionHandler(this, 3));
        HabitUtils.clicks(((ImageView) binding.panel))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TimelineActionHandler(this, 4));

        ((RecyclerView) binding.item).addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 7));
        ((RecyclerView) binding.item).post(new ReviewTaskRunnable(this, 1));

        // 每日卡片列表（rightView）
        ((RecyclerView) binding.detail).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.detail).setItemAnimator(null);
        // Card list for list mode; the enlarge icon gets its own child click, separate from a tap
        // on the whole card.
        placeAdapter = new MultiItemAdapter4(8);
        placeAdapter.addChildClickViewIds(R.id.iv_enlarge);
        placeAdapter.setOnItemChildClickListener(new TravelDayClickListener(this));
        placeAdapter.setOnItemClickListener(new TaskCallback(this, 2));
        ((RecyclerView) binding.detail).setAdapter(placeAdapter);
        // 一周选择器（leftView）：一周7天
        ((RecyclerView) binding.entry).setLayoutManager(new GridLayoutManager(requireContext(), 7));
        ((RecyclerView) binding.entry).setItemAnimator(null);
        // Seven grid columns make one row per week; both indexes start at -1 so no cell is
        // highlighted until a day is scrolled to or selected.
        calendarAdapter = new WeekDayAdapter(R.layout.item_travel_timeline_day, null);
        calendarAdapter.todayIndex = -1;
        calendarAdapter.selectedIndex = -1;
        ((RecyclerView) binding.entry).setAdapter(calendarAdapter);
        ((WeekSwipeLayout) binding.footer).setOnWeekSwipeListener(new TimelineActionHandler(this, 1));
        // The same listener type handles short and long presses on a picker day.
        calendarAdapter.setOnItemClickListener(new TravelDayClickListener(this));
        calendarAdapter.setOnItemLongClickListener(new TravelDayClickListener(this));
        // Sets the floating icon for the starting state: not in list mode and drag taken from the
        // preference.
        updateTitleIcon();

        HabitUtils.clicks(((RoundedCornerFrameLayout) binding.section))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TimelineActionHandler(this, 2));

        // Dates must be parsed before any data arrives, because building headers and week cells
        // needs startDate, dayCount and todayIndex.
        if (plan != null) {
            parseDates();
            showDayNumber = AppPreferences.isTravelShowDayMode(requireContext());
            timelineAdapter.showDayNumber = showDayNumber;
            // The info load gets a callback that carries a runnable tagged 0 to run afterwards.
            repository.removeInfos(new MultiCallback(this, new ReviewTaskRunnable(this, 0), 6), plan.getId());
        }
    }

    /* ====================================================================
     * 计算起始日 / 天数
     * ==================================================================== */

    /* 解析起止日期，计算总天数与今天是第几天 */
    public final void parseDates() {
        // Plan dates are expected as yyyy-MM-dd; startDate and crossYear are reset first so a
        // failed parse leaves them empty rather than stale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = null;
        crossYear = false;
        try {
            // startDate is assigned only after both dates parse, so if the end date fails
            // startDate stays null and dayCount keeps its previous value.
            Date start = sdf.parse(plan.getStartDate());
            Date end = sdf.parse(plan.getEndDate());
            startDate = start;
            if (start != null && end != null) {
                Calendar sc = Calendar.getInstance();
                sc.setTime(start);
                Calendar ec = Calendar.getInstance();
                ec.setTime(end);
                crossYear = sc.get(Calendar.YEAR) != ec.get(Calendar.YEAR);
            }
            long diff = end.getTime() - start.getTime();
            // Rounding absorbs daylight-saving shifts: a span of 71 hours is 2.96 days, rounds to
            // 3, and gives dayCount 4 with both ends counted.
            dayCount = (int) (Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The start date is parsed again for today's index; if it fails, todayIndex keeps its
            // previous value.
            Date start = sdf.parse(plan.getStartDate());
            Calendar today = Calendar.getInstance();
            // Today is truncated to midnight so it lines up with the parsed start, which is also
            // at midnight.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long diff = today.getTime().getTime() - start.getTime();
            // Today equal to the start gives 0 + 1 = 1; the day before the start gives 0, which is
            // out of range and becomes -1.
            long dayNum = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;
            // This relies on dayCount from the first block, so the two blocks must stay in this
            // order.
            if (dayNum > 0 && dayNum <= dayCount) {
                todayIndex = (int) dayNum;
            } else {
                todayIndex = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /* ====================================================================
     * 事件加载
     * ==================================================================== */

    /* 标记已被事件引用的计划项 */
    public final void markUsedInfos(List events) {
        // With infos not yet loaded there is nothing to mark.
        if (planInfos == null) return;
        for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
            // Every info is first cleared, so an info whose events were deleted becomes unused
            // again; with a null events list every info ends unused.
            info.setUsed(false);
            if (events == null) continue;
            for (Object e : events) {
                TravelEventBean event = (TravelEventBean) e;
                // Date headers carry no info and are skipped; the first event whose info id
                // matches marks the info and ends the inner search.
                if (event.isFirstDate()) continue;
                if (event.getInfoId().equals(info.getId())) {
                    info.setUsed(true);
                    break;
                }
            }
        }
    }

    /* ====================================================================
     * 地点 + 当天维度
     * ==================================================================== */

    /* 跨项目模式下按地点加载，否则清空 */
    public final void loadPlaces() {
        // Filtering by place only applies in cross-project mode with a plan that has places;
        // otherwise a new empty filter is shared with every adapter.
        if (plan == null || !AppPreferences.getTravelPlanConfig(requireContext()).isCrossProject() || plan.getPlaceNameList().isEmpty()) {
            placeFilter = new ArrayList<>();
            for (TravelEventAdapter2 adapter : (ArrayList<TravelEventAdapter2>) getAllAdapters()) {
                adapter.placeFilter = placeFilter;
            }
            return;
        }
        // The query for the plan's places hands its result to a TravelDayClickListener.
        repository.queryCrossProjectEvents(new TravelDayClickListener(this), plan.getId(), plan.getPlaceNameList());
    }

    /* 获取某天在全局地点列表中的关联地点 */
    public final ArrayList getDayPlaces(int day) {
        // Only names saved for that day that are non-empty and still in the plan's global list
        // survive, in saved order; for example saved [A, "", C] with global [A, B] gives [A].
        if (plan == null || !plan.isMultiPlaceEnabled()) return new ArrayList<>();
        List<String> global = plan.getPlaceNameList();
        if (global.isEmpty()) return new ArrayList<>();
        List<String> saved = (List<String>) dayPlaces.get(day);
        if (saved == null || saved.isEmpty()) return new ArrayList<>();
        // Always a new list, so callers may change it without touching dayPlaces.
        ArrayList result = new ArrayList<>();
        for (String name : saved) {
            if (!TextUtils.isEmpty(name) && global.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /* ====================================================================
     * RecyclerView 滚动监听：sticky Day 标题
     * ==================================================================== */

    public final void updateStickyHeader(RecyclerView rv) {
        // Works for the timeline list and for a day page's list; a RecyclerView whose adapter is
        // not an event adapter falls back to the timeline adapter.
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // 根据当前显示的 RecyclerView 选择对应 Adapter
        TravelEventAdapter2 adapter = (rv.getAdapter() instanceof TravelEventAdapter2) ? (TravelEventAdapter2) rv.getAdapter() : timelineAdapter;
        if (lm == null || adapter == null || adapter.getData().isEmpty()) {
            hideStickyDay();
            return;
        }

        int firstPos = lm.findFirstVisibleItemPosition();
        if (firstPos == RecyclerView.NO_POSITION) {
            hideStickyDay();
            return;
        }

        // 考虑 header 布局偏移，计算数据列表中的实际位置
        int headerCount = adapter.hasHeaderLayout() ? 1 : 0;
        // firstPos counts the adapter's header view but getData does not, so with a header,
        // adapter position 5 is data index 4.
        if (firstPos < headerCount) {
            // 正在显示 header，不显示 sticky
            hideStickyDay();
            return;
        }
        int rawFirstPos = firstPos - headerCount;

        // 找顶部可见位置及之前最近的 firstDate 位置
        int sd = -1;
        if (rawFirstPos >= 0) {
            // Clamped to the last data index because the first visible row can be the footer,
            // whose position lies past the data.
            int safeFirst = Math.min(rawFirstPos, adapter.getData().size() - 1);
            // Walks upward from the top visible row to the nearest date header; that header's day
            // is the one being read.
            for (int i = safeFirst; i >= 0; i--) {
                TravelEventBean b = (TravelEventBean) adapter.getData().get(i);
                if (b != null && b.isFirstDate()) {
                    sd = i;
                    break;
                }
            }
        }
        if (sd < 0) {
            hideStickyDay();
            return;
        }

        // Reads the same bean again and re-checks it, hiding the header if it is null or not a
        // date header.
        TravelEventBean stickyBean = (TravelEventBean) adapter.getData().get(sd);
        if (stickyBean == null || !stickyBean.isFirstDate()) {
            hideStickyDay();
            return;
        }

        // 显示 sticky Day 标题
        stickyDay = stickyBean.getDay();
        // 同步一周选择器高亮
        updateCurrentDay(stickyDay);
        ((FrameLayout) binding.container).setVisibility(View.VISIBLE);
        ((TextView) binding.title).setText(showDayNumber ? "第 " + stickyBean.getDay() + " 天" : stickyBean.getDayDateText());
        ((TextView) binding.title).setTextColor(ContextCompat.getColor(
                requireContext(), stickyBean.isToday() ? R.color.color_blue : R.color.color_title_2));
        ((TextView) binding.subtitle).setText(stickyBean.getDayPlacesText());
        ((TextView) binding.subtitle).setVisibility(stickyBean.isDayPlaceSelectable() && !TextUtils.isEmpty(stickyBean.getDayPlacesText()) ? View.VISIBLE : View.GONE);

        // 推顶逻辑：找下一个 firstDate 位置
        int containerH = ((FrameLayout) binding.container).getHeight();
        // A height of 0 means the pinned header is not laid out yet, so no push offset can be
        // computed.
        if (containerH <= 0) {
            ((FrameLayout) binding.container).setTranslationY(0);
            return;
        }
        int nextDayPos = -1;
        int total = adapter.getData().size();
        for (int i = sd + 1; i < total; i++) {
            TravelEventBean b = (TravelEventBean) adapter.getData().get(i);
            if (b != null && b.isFirstDate()) {
                nextDayPos = i;
                break;
            }
        }
        // On the last day there is no following header to push against, so the pinned header stays
        // put.
        if (nextDayPos == -1) {
            ((FrameLayout) binding.container).setTranslationY(0);
            return;
        }
        // adapterPosition = dataPos + headerCount
        View nav = lm.findViewByPosition(nextDayPos + headerCount);
        // The next header is not on screen, so it cannot overlap the pinned one.
        if (nav == null) {
            ((FrameLayout) binding.container).setTranslationY(0);
            return;
        }
        int nextTop = nav.getTop();
        // 推顶：nextTop < containerH 时开始上推，translationY 不大于 0
        int ty = nextTop - containerH;
        ((FrameLayout) binding.container).setTranslationY(Math.min(0, ty));
    }

    public final void hideStickyDay() {
        stickyDay = -1;
        // Passing -1 also clears the picker highlight.
        updateCurrentDay(-1);
        ((FrameLayout) binding.container).setVisibility(View.GONE);
        ((FrameLayout) binding.container).setTranslationY(0);
    }

    /* 一周选择器切到含 day 的周，并高亮该天 */
    public final void updateCurrentDay(int currentDay) {
        if (this.calendarAdapter == null || binding == null) return;
        if (currentDay > 0) {
            // Integer division gives each day its 1-based week start: days 1 to 7 give 1, day 9
            // gives (8 / 7) * 7 + 1 = 8.
            int weekStart = ((currentDay - 1) / 7) * 7 + 1;
            if (weekStart != weekStartDay) {
                weekStartDay = weekStart;
                // The row is rebuilt only when the week changes, so scrolling within a week only
                // moves the highlight.
                refreshWeekRow();
            }
        }
        // calendarAdapter.todayIndex here holds the day passed in, the sticky or selected day, not
        // todayIndex of this fragment.
        if (this.calendarAdapter.todayIndex != currentDay) {
            this.calendarAdapter.todayIndex = currentDay;
            this.calendarAdapter.notifyDataSetChanged();
        }
    }

    /* ====================================================================
     * 天号 / 星期名
     * ==================================================================== */

    /* 底部一周选择器：渲染 weekStartDay 起始的 7 天（末周不足 7 天则只到最后一天）*/
    public final void refreshWeekRow() {
        if (calendarAdapter == null) return;
        // The last possible week start: dayCount 10 gives (9 / 7) * 7 + 1 = 8, and clamping keeps
        // weekStartDay between 1 and that.
        int maxWeekStart = Math.max(1, ((dayCount - 1) / 7) * 7 + 1);
        weekStartDay = Math.min(Math.max(weekStartDay, 1), maxWeekStart);
        ArrayList<DayCellBean> days = new ArrayList<>();
        // With weekStartDay 8 and dayCount 10 the row holds days 8, 9 and 10; with dayCount 0 the
        // loop does not run and the row is empty.
        int last = Math.min(weekStartDay + 6, dayCount);
        for (int day = weekStartDay; day <= last; day++) {
            Calendar cal = getDayCalendar(day);
            // Each cell shows the day of the month, falling back to the trip day number when
            // startDate is unknown.
            days.add(new DayCellBean(day, cal == null ? String.valueOf(day) : String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), getWeekdayName(day)));
        }
        calendarAdapter.setList(days);
    }

    /* 第 day 天对应的日历，起始日未知时为 null */
    public final Calendar getDayCalendar(int day) {
        // Day 1 is the start date itself; Calendar.add carries across month and year ends.
        if (startDate == null || day <= 0) return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DATE, day - 1);
        return cal;
    }

    /* 跨年行程显示 "yyyy年M月d日 周X"，否则 "M月d日 周X" */
    public final String formatDayDate(int day) {
        Calendar cal = getDayCalendar(day);
        // No date means an empty label, which headers and sheets then show as blank.
        if (cal == null) return "";
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int dom = cal.get(Calendar.DAY_OF_MONTH);
        String wd = "周" + getWeekdayName(day);
        return crossYear ? year + "年" + month + "月" + dom + "日 " + wd : month + "月" + dom + "日 " + wd;
    }

    /* ====================================================================
     * Adapter
     * ==================================================================== */

    /* 收集当前所有活动 adapter*/
    public final ArrayList getAllAdapters() {
        // The timeline adapter comes first, then each created day page's adapter in HashMap
        // iteration order, not day order.
        ArrayList result = new ArrayList<>();
        if (timelineAdapter != null) result.add(timelineAdapter);
        for (SwipeTouchCallback callback : (Collection<SwipeTouchCallback>) dayFragments.values()) {
            result.add(callback.dataAdapter);
        }
        return result;
    }

    /* 统一 setPlanData + dayPlaces */
    public final void refreshAdapters() {
        for (TravelEventAdapter2 adapter : (ArrayList<TravelEventAdapter2>) getAllAdapters()) {
            // Every adapter receives the same infos list and dayPlaces map objects.
            adapter.setPlanData(planInfos, dayPlaces);
        }
    }

    /* 构建时间轴列表数据：每天一个日期头 + 当天事件 */
    public final ArrayList buildTimelineItems(int startDay, int endDay, List eventSource) {
        ArrayList items = new ArrayList<>();
        // Start and end days are inclusive; for days 1 to 2 with events [day 2 e1, day 1 e2] the
        // result is [header 1, e2, header 2, e1], with events kept in source order within a day.
        for (int d = startDay; d <= endDay; d++) {
            // A new header bean is made for each day, so headers from earlier builds are never
            // reused.
            TravelEventBean header = new TravelEventBean(d);
            header.setDayDateText(formatDayDate(d));
            String placesText = "";
            if (plan != null && plan.isMultiPlaceEnabled() && !plan.getPlaceNameList().isEmpty()) {
                List dayList = getDayPlaces(d);
                if (!dayList.isEmpty() && !dayList.isEmpty())
                    placesText = TextUtils.join("、", dayList);
            }
            header.setDayPlacesText(placesText);
            // Place selection is offered only when the plan has multiple places enabled and a
            // non-empty place list.
            header.setDayPlaceSelectable(plan != null && plan.isMultiPlaceEnabled() && !plan.getPlaceNameList().isEmpty());
            if (todayIndex != -1 && d == todayIndex) header.setToday(true);
            header.setFirstDate(true);
            items.add(header);
            // The whole source is scanned once per day, and events whose day falls outside the
            // range are left out.
            for (Object e : eventSource) {
                TravelEventBean event = (TravelEventBean) e;
                if (event.getDay() == d) {
                    if (todayIndex != -1 && d == todayIndex) event.setToday(true);
                    items.add(event);
                }
            }
        }
        return items;
    }

    /* 列表 adapter 生成 */
    public final TravelEventAdapter2 createTimelineAdapter(RecyclerView rv) {
        TravelEventAdapter2 adapter = new TravelEventAdapter2();
        // Display settings are copied from the current fields and preferences; later changes reach
        // the adapter through onMessageEvent and refreshAdapters.
        adapter.dimCompleted = AppPreferences.isTravelEventCompletedEnabled(requireContext());
        adapter.showDayNumber = showDayNumber;
        // Before infos load this is skipped, and refreshAdapters supplies them afterwards.
        if (planInfos != null) adapter.setPlanData(planInfos, dayPlaces);
        adapter.placeFilter = placeFilter;
        adapter.addChildClickViewIds(R.id.iv_add, R.id.tv_day_place, R.id.iv_reservation, R.id.tv_date, R.id.tv_hour);
        adapter.setOnItemChildClickListener(new EditorActionListener(this, adapter));
        adapter.setOnItemClickListener(new EditorActionListener(this, adapter));
        adapter.host = new TimelineActionHandler(this, 5);
        adapter.getDraggableModule().setOnItemDragListener(new EditorActionListener(this, adapter));
        adapter.getDraggableModule().setDragEnabled(dragEnabled);
        // Inflated against rv so the footer gets its layout parameters, but not attached, since
        // addFooterView does the adding.
        adapter.addFooterView(LayoutInflater.from(requireContext()).inflate(R.layout.footer_travel_detail, rv, false));
        return adapter;
    }

    /* ====================================================================
     * 跳转与弹窗
     * ==================================================================== */

    /* 跳到第 day 天：天视图中切页，时间轴中滚动定位，列表未就绪时先记下 */
    public final void scrollToDay(int day) {
        // In the day pager a day maps to page day - 1; out-of-range days and the day already shown
        // are ignored, and the method returns without scrolling the timeline.
        if (currentDay > 0 && pagerAdapter != null) {
            if (day >= 1 && day <= dayCount && day != currentDay)
                ((ViewPager2) binding.field).setCurrentItem(day - 1, true);
            return;
        }
        if (binding != null && timelineAdapter != null && !timelineAdapter.getData().isEmpty()) {
            scrollToDayPosition(day);
        } else {
            // The timeline list has no rows yet, so the request is kept instead of lost.
            pendingDay = day;
        }
    }

    /* 打开行程日历弹窗 */
    public final void showDayCalendar(int initDay) {
        // A missing plan passes empty strings for its id and start date; initDay is both the
        // calendar's first day and the tag of its result callback.
        new TravelPlanDayCalendarPop(requireActivity(),
                plan == null ? "" : plan.getId(),
                plan == null ? "" : plan.getStartDate(),
                dayCount, initDay, new DialogResultCallback(this, initDay)).showPopupWindow();
    }

    /* 以第 day 天打开计划项选择底栏 */
    public final void showAddEventSheet(int day) {
        requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        PopupInfo config = builder.popupInfo;
        config.isDestroyOnDismiss = Boolean.TRUE;
        config.isLightStatusBar = 1;
        config.hasStatusBarShadow = Boolean.TRUE;
        FragmentActivity activity = requireActivity();
        // Needs plan to be set, since its id is read directly; the sheet gets the day's filtered
        // places and formatted date.
        BasePopupView view = new TravelPlanInfoBottomPop(
                activity, planInfos,
                new DialogResultCallback(this, day),
                plan.getId(),
                -1, false,
                getDayPlaces(day), day, formatDayDate(day));
        view.popupInfo = config;
        view.show();
    }

    public final MultiCallback createSaveFailedCallback() {
        // Built with the message "保存失败" and tag 7.
        return new MultiCallback(this, "保存失败", 7);
    }

    /* ====================================================================
     * 列表模式
     * ==================================================================== */

    /* 按列表模式与拖拽开关更新浮动图标 */
    public final void updateTitleIcon() {
        // The icon has three states: return arrow in list mode, and otherwise a drop icon that is
        // white on blue when drag is on and plain when off.
        if (showingList) {
            // 列表模式：返回箭头图标，无背景
            ((ImageView) binding.image).setImageResource(R.drawable.icon_return);
            ((ImageView) binding.image).setBackground(null);
            ((ImageView) binding.image).setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        } else {
            // 非列表模式：下拉图标，拖拽开启时蓝底白色
            ((ImageView) binding.image).setImageResource(R.drawable.icon_drop);
            if (dragEnabled) {
                ((ImageView) binding.image).setBackgroundResource(R.drawable.bg_blue_color_corner_150);
                ((ImageView) binding.image).setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            } else {
                ((ImageView) binding.image).setBackground(null);
                ((ImageView) binding.image).setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            }
        }
    }

    /* 列表模式：按天汇总行程首页的事件，生成每日卡片 */
    public final void updateEnlargeList() {
        // Cards are only built while list mode is showing and the host is a
        // TravelPlanDetailActivity.
        if (placeAdapter == null || !showingList) return;
        if (getActivity() == null) return;
        if (!(requireActivity() instanceof TravelPlanDetailActivity)) return;
        MultiItemAdapter4 placeAdapterRef = placeAdapter;
        // Cards come from the home fragment's events and dates, not from this fragment's; if the
        // fragment tagged "f0" is not a TravelPlanHomeFragment the card list is set empty.
        Fragment f0 = ((TravelPlanDetailActivity) requireActivity()).getSupportFragmentManager().findFragmentByTag("f0");
        ArrayList<ItemDraft> draftList = new ArrayList<>();
        if (f0 instanceof TravelPlanHomeFragment) {
            TravelPlanHomeFragment home = (TravelPlanHomeFragment) f0;

            // Candidates for a day's cover need a cover image, must not be pending, and need an
            // info id or a name.
            for (int d = 1; d <= home.dayCount; d++) {
                ArrayList<TravelEventBean> dayList = new ArrayList<>();
                for (TravelEventBean event : home.events) {
                    if (event.getDay() != d) continue;
                    if (TextUtils.isEmpty(home.coverImageOf(event))) continue;
                    if (event.isPending()) continue;
                    if (TextUtils.isEmpty(event.getInfoId()) && TextUtils.isEmpty(event.getName())) continue;
                    dayList.add(event);
                }
                TravelEventBean coverEvent = null;
                if (!dayList.isEmpty()) {
                    // On the home fragment's current day the cover follows the clock.
                    if (d == home.currentDay) {
                        // 当日：优先最近的未到时间事件，其次最近的已过时间事件
                        Calendar nowCal = Calendar.getInstance();
                        // Times compare as minutes since midnight: 14:00 is 840.
                        int nowMin = nowCal.get(Calendar.HOUR_OF_DAY) * 60 + nowCal.get(Calendar.MINUTE);
                        TravelEventBean futureBest = null, pastBest = null;
                        for (TravelEventBean b : dayList) {
                            int m = TravelPlanHomeFragment.parseTimeToMinutes(b.getHour());
                            if (m < 0) continue;
                            // With now at 840 and events at 540, 810 and 1080, the nearest later
                            // one, 1080, wins; if all were earlier, the latest of them, 810, would
                            // win. Events whose time parses below 0 are skipped.
                            if (m >= nowMin) {
                                if (futureBest == null || m < TravelPlanHomeFragment.parseTimeToMinutes(futureBest.getHour())) futureBest = b;
                            } else {
                                if (pastBest == null || m > TravelPlanHomeFragment.parseTimeToMinutes(pastBest.getHour())) pastBest = b;
                            }
                        }
                        coverEvent = (futureBest != null) ? futureBest : pastBest;
                    }
                    if (coverEvent == null) {
                        // 否则按类型优先级 1、0、2、3 取时间最早的事件
                        int[] priority = {1, 0, 2, 3};
                        for (int type : priority) {
                            TravelEventBean earliest = null;
                            for (TravelEventBean b : dayList) {
                                if (b.getType() != type) continue;
                                if (earliest == null || TravelPlanHomeFragment.compareTimes(b.getHour(), earliest.getHour()) < 0) earliest = b;
                            }
                            if (earliest != null) { coverEvent = earliest; break; }
                        }
                    }
                }

                String dayDate;
                if (home.startDate != null && d > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(home.startDate);
                    cal.add(Calendar.DATE, d - 1);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int dom = cal.get(Calendar.DAY_OF_MONTH);
                    // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes the name array;
                    // the label matches formatDayDate but uses the home fragment's start date and
                    // year flag.
                    String wd = "周" + (new String[]{"日", "一", "二", "三", "四", "五", "六"})[cal.get(Calendar.DAY_OF_WEEK) - 1];
                    dayDate = home.crossYear ? year + "年" + month + "月" + dom + "日 " + wd : month + "月" + dom + "日 " + wd;
                } else {
                    dayDate = "";
                }
                // 当日显示封面事件名，其余留空
                String subTitle = (coverEvent != null && d == home.currentDay) ? coverEvent.getName() : "";
                String coverImg = home.coverImageOf(coverEvent);
                ArrayList<String> thumbUrls = new ArrayList<>();
                ArrayList<String> thumbTitles = new ArrayList<>();
                // Thumbnails take images from every usable event of the day, not only from
                // candidates that had a cover image.
                for (TravelEventBean event : home.events) {
                    if (event.getDay() != d) continue;
                    if (event.isPending()) continue;
                    if (TextUtils.isEmpty(event.getInfoId()) && TextUtils.isEmpty(event.getName())) continue;
                    for (String imgUrl : (List<String>) event.getImages()) {
                        if (!TextUtils.isEmpty(imgUrl)) {
                            thumbUrls.add(imgUrl);
                            thumbTitles.add(TravelPlanHomeFragment.getFileName(imgUrl));
                        }
                    }
                }
                // The cover is appended if not already among the thumbnails, so coverIdx points at
                // it.
                if (!TextUtils.isEmpty(coverImg) && !thumbUrls.contains(coverImg)) {
                    thumbUrls.add(coverImg);
                    thumbTitles.add(TravelPlanHomeFragment.getFileName(coverImg));
                }
                // When the cover is empty or missing, indexOf gives -1 and the index falls back to
                // 0.
                int coverIdx = Math.max(0, thumbUrls.indexOf(coverImg));
                String dayPlaceName;
                TravelPlanBean pb = home.plan;
                if (pb != null && pb.isMultiPlaceEnabled() && !home.plan.getPlaceNameList().isEmpty()) {
                    ArrayList<String> dayList2 = home.getPlaceNames(d);
                    dayPlaceName = (!dayList2.isEmpty() && !dayList2.isEmpty()) ? TextUtils.join("、", dayList2) : "";
                } else {
                    dayPlaceName = "";
                }
                ItemDraft draft = new ItemDraft();
                // One card per day, numbered by day; the image URLs only locate the cover index,
                // while the card's items hold the file names.
                draft.id = d;
                draft.title = "第 " + d + " 天 · " + dayDate;
                draft.subtitle = subTitle;
                draft.hint = coverImg;
                draft.unit = dayPlaceName;
                draft.items = thumbTitles;
                draft.count = coverIdx;
                draftList.add(draft);
            }
        }

        placeAdapterRef.setList(draftList);
    }

    /* 切换列表模式 */
    public final void setListMode(boolean list_model) {
        // Repeating the current mode, or calling before the view exists, does nothing.
        if (binding == null || showingList == list_model) return;
        showingList = list_model;
        if (showingList) {
            // 列表模式：隐藏时间轴与天视图，显示每日卡片列表
            ((WeekSwipeLayout) binding.footer).setVisibility(View.GONE);
            ((RecyclerView) binding.item).setVisibility(View.GONE);
            ((NestedViewPagerLayout) binding.list).setVisibility(View.GONE);
            ((FrameLayout) binding.container).setVisibility(View.GONE);
            ((RecyclerView) binding.detail).setVisibility(View.VISIBLE);
            // Cards are rebuilt on every entry into list mode so they reflect the home fragment's
            // latest events.
            updateEnlargeList();
        } else {
            // 退出列表模式：隐藏每日卡片列表，显示一周选择器
            ((RecyclerView) binding.detail).setVisibility(View.GONE);
            ((WeekSwipeLayout) binding.footer).setVisibility(View.VISIBLE);
            // Leaving list mode returns to whichever view was active before: the day pager when a
            // day is selected, otherwise the timeline.
            if (currentDay > 0) {
                ((NestedViewPagerLayout) binding.list).setVisibility(View.VISIBLE);
                SwipeTouchCallback stc = (SwipeTouchCallback) dayFragments.get(currentDay);
                if (stc != null) {
                    // Posted so it runs after the page's list is shown and laid out.
                    ActionRunnable an = new ActionRunnable(0, stc, this);
                    stc.recyclerView.post(an);
                }
            } else {
                ((RecyclerView) binding.item).setVisibility(View.VISIBLE);
                ((RecyclerView) binding.item).post(new ReviewTaskRunnable(this, 2));
            }
        }
        updateTitleIcon();
        // The activity's timeline label is updated after every mode change.
        if (getActivity() instanceof TravelPlanDetailActivity)
            ((TravelPlanDetailActivity) getActivity()).updateTimelineLabel();
    }

    /* ====================================================================
     * 天视图
     * ==================================================================== */

    /* 进入天视图并切到第 day 天；已在天视图时仅切页 */
    public static void showDayPager(TravelTimelineFragment fragment, int day) {
        int currentDay = fragment.currentDay;
        // currentDay is set before onDaySelected runs, because that method returns early while
        // currentDay is not positive.
        if (currentDay <= 0) {
            fragment.currentDay = day;
            WeekDayAdapter calendarAdapter = fragment.calendarAdapter;
            if (calendarAdapter.selectedIndex != day) {
                calendarAdapter.selectedIndex = day;
                calendarAdapter.notifyDataSetChanged();
            }
            fragment.updateCurrentDay(day);
            ((RecyclerView) fragment.binding.item).setVisibility(View.GONE);
            ((NestedViewPagerLayout) fragment.binding.list).setVisibility(View.VISIBLE);
            ContentAdapter pagerAdapter = fragment.pagerAdapter;
            // The pager adapter and its page callback are created only on the first entry; later
            // entries just refresh its pages.
            if (pagerAdapter == null) {
                ContentAdapter adapter = fragment.pagerAdapter = new ContentAdapter(fragment);
                ((ViewPager2) fragment.binding.field).setAdapter(adapter);
                ((ViewPager2) fragment.binding.field).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(fragment, 18));
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            ((ViewPager2) fragment.binding.field).setCurrentItem(day - 1, false);
            fragment.onDaySelected(day);
        } else if (day != currentDay) {
            ((ViewPager2) fragment.binding.field).setCurrentItem(day - 1, true);
        }
    }

    /* 退出天视图，回到完整时间轴 */
    public final void resetDayView() {
        // The previous day is kept to be handed to the posted runnable once the timeline is back.
        int prevDay = currentDay;
        currentDay = -1;
        if (calendarAdapter.selectedIndex != -1) {
            calendarAdapter.selectedIndex = -1;
            calendarAdapter.notifyDataSetChanged();
        }
        ((NestedViewPagerLayout) binding.list).setVisibility(View.GONE);
        ((RecyclerView) binding.item).setVisibility(View.VISIBLE);
        if (timelineAdapter != null) {
            // currentDay was just set to -1, so the rebuilt list spans day 1 through dayCount.
            int startD = currentDay > 0 ? currentDay : 1;
            int endD = currentDay > 0 ? currentDay : dayCount;
            ArrayList displayList = buildTimelineItems(startD, endD, events);
            // Passing false replaces the timeline adapter's data with the new list.
            markEndEvents(timelineAdapter, displayList, false);
            ((RecyclerView) binding.item).post(new ReviewTaskRunnable(this, 6));
        }
        if (prevDay > 0)
            ((RecyclerView) binding.item).post(new IntActionRunnable(this, prevDay, 0));
    }

    /* 标记每天最后一个事件，再刷新 adapter */
    public static void markEndEvents(TravelEventAdapter2 adapter, List list, boolean isInner) {
        // All end flags are cleared first, so flags from an earlier pass do not linger.
        for (Object b : list) ((TravelEventBean) b).setEnd(false);
        int lastInnerPos = -1, curDay = -1;
        for (int i = 0; i < list.size(); i++) {
            TravelEventBean bean = (TravelEventBean) list.get(i);
            if (bean.isFirstDate()) {
                // A new header closes the previous day: its last event is marked. For [H1, a, b,
                // H2, H3, c], b and c are marked, and day 2, which has no events, marks nothing.
                if (lastInnerPos != -1) ((TravelEventBean) list.get(lastInnerPos)).setEnd(true);
                lastInnerPos = -1;
                curDay = bean.getDay();
            } else if (bean.getDay() == curDay) {
                lastInnerPos = i;
            }
        }
        if (lastInnerPos != -1) ((TravelEventBean) list.get(lastInnerPos)).setEnd(true);
        // isInner means the list is already the adapter's data, so only a redraw is needed;
        // otherwise the list becomes the adapter's data.
        if (isInner) adapter.notifyDataSetChanged();
        else adapter.setList(list);
    }

    // 天视图：切到第 day 天
    public final void onDaySelected(int day) {
        // Only acts in day pager mode.
        if (currentDay <= 0) return;
        currentDay = day;
        // 选中天高亮
        if (calendarAdapter.selectedIndex != day) {
            calendarAdapter.selectedIndex = day;
            calendarAdapter.notifyDataSetChanged();
        }
        updateCurrentDay(day);
        SwipeTouchCallback callback = (SwipeTouchCallback) dayFragments.get(day);
        // A page that has not been created yet has no callback, so nothing is posted for it.
        if (callback != null) {
            app.task3.DelayedWeekShift callback2 = new app.task3.DelayedWeekShift(this, day, callback, 9);
            callback.recyclerView.post(callback2);
        }
    }

    public final void scrollToDayPosition(int day) {
        LinearLayoutManager lm = (LinearLayoutManager) ((RecyclerView) binding.item).getLayoutManager();
        if (lm == null) return;
        // Data indexes are shifted by the header view's one position to get adapter positions.
        int headerCount = timelineAdapter.hasHeaderLayout() ? 1 : 0;
        int totalItems = timelineAdapter.getData().size();
        for (int i = 0; i < totalItems; i++) {
            TravelEventBean bean = (TravelEventBean) timelineAdapter.getData().get(i);
            if (bean != null && bean.isFirstDate() && bean.getDay() == day) {
                // Offset 0 puts the day's header at the top of the list; a day with no header
                // leaves the scroll unchanged.
                lm.scrollToPositionWithOffset(i + headerCount, 0);
                return;
            }
        }
    }

    /* 第 day 天的星期名 "日"~"六" */
    public final String getWeekdayName(int day) {
        Calendar cal = getDayCalendar(day);
        if (cal == null) return "";
        // Calendar.DAY_OF_WEEK: 1=Sunday, 2=Monday, ..., 7=Saturday
        String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
        // Index 0 is Sunday; an unknown start date gives an empty name.
        return weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /* 查找事件关联的计划项 */
    public final TravelPlanInfoBean findPlanInfo(TravelEventBean bean) {
        // Events without an info id, or infos not yet loaded, give null.
        if (bean == null || TextUtils.isEmpty(bean.getInfoId()) || planInfos == null)
            return null;
        // Linear search; the first info with a matching id is returned.
        for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
            if (bean.getInfoId().equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    /* 关联应用的显示名与图标 */
    public final LabelIcon getLabelIcon(String packages) {
        LabelIcon result = new LabelIcon();
        if (TextUtils.isEmpty(packages)) {
            result.label = "";
            result.icon = null;
            return result;
        }
        // A leading "#" marks an app scene: the label is the scene's category name, or the bare id
        // when no category matches, with the default app icon.
        if (packages.startsWith("#")) {
            String sceneId = packages.substring(1);
            List catList = LocalDataUtils.queryAppSceneCategories(requireContext());
            String sceneName = sceneId;
            for (Object c : catList) {
                AppSceneCategoryBean cat = (AppSceneCategoryBean) c;
                if (cat.getId().equals(sceneId)) { sceneName = cat.getName(); break; }
            }
            result.label = sceneName;
            Context ctx = requireContext();
            result.icon = ContextCompat.getDrawable(ctx, R.drawable.icon_app);
            return result;
        }
        // Otherwise the text is a comma-separated package list with blanks dropped: "a, b ,,c"
        // gives three packages.
        String[] packageArray = packages.split(",");
        List<String> packageList = new ArrayList<>();
        for (String p : packageArray) {
            String trimmed = p.trim();
            if (!TextUtils.isEmpty(trimmed)) packageList.add(trimmed);
        }
        if (packageList.isEmpty()) {
            result.label = "";
            result.icon = null;
            return result;
        }
        String firstPkg = packageList.get(0);
        try {
            ApplicationInfo info = requireActivity().getPackageManager()
                    .getApplicationInfo(firstPkg, 0);
            // The label comes from the first package only, with a count appended when there are
            // several, such as the first app's label followed by "等3个应用".
            if (packageList.size() == 1) {
                result.label = requireActivity().getPackageManager()
                        .getApplicationLabel(info).toString();
            } else {
                result.label = requireActivity().getPackageManager()
                        .getApplicationLabel(info).toString() + "等" + packageList.size() + "个应用";
            }
            result.icon = requireActivity().getPackageManager().getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            // When the first package is not installed, one package shows its name with "(未安装)" and
            // several show just the count, both with the default icon.
            if (packageList.size() == 1) {
                result.label = firstPkg + "(未安装)";
            } else {
                result.label = packageList.size() + "个应用";
            }
            // 未知应用：使用默认图标
            Context ctx = requireContext();
            result.icon = ContextCompat.getDrawable(ctx, R.drawable.icon_app);
        }
        return result;
    }

    /**
     * Set while the first load of the plan's events, started once its infos and places are in,
     * is under way (ReviewTaskRunnable 0 sets it, 5 clears it); pendingValue is that load's
     * isRefresh.
     */
    public boolean pending = false;
    public boolean pendingValue = false;

    public final void setPending(boolean pending) {
        // Stores the flag only; nothing else happens on a change.
        this.pending = pending;
    }

    /* 计划信息与地点就绪后加载事件 */
    public final void applyPending(boolean isRefresh) {
        reloadEvents(isRefresh);
    }

    public final void reloadEvents(boolean isRefresh) {
        // Requires plan to be set; isRefresh travels inside the callback, which is tagged 13.
        repository.deleteDayPlaces(new androidx.appcompat.app.ScreenResultCallback(13, this, isRefresh), plan.getId());
    }

    /* 打开事件关联的应用 */
    public static void openLinkedApps(TravelTimelineFragment fragment, String packages) {
        // Empty text opens nothing.
        if (TextUtils.isEmpty(packages)) return;

        // 以 # 开头表示应用场景：#sceneId
        if (packages.startsWith("#")) {
            String sceneId = packages.substring(1);
            // A scene's apps are gathered and joined into one comma-separated string for the
            // chooser; a scene with no apps shows a toast instead.
            ArrayList<AppInfo> scenePkgList = LocalDataUtils.queryAppScenesByCategory(fragment.requireContext(), fragment.requireActivity().getPackageManager(), sceneId);
            if (scenePkgList.isEmpty()) {
                AppDataUtils.showLongToast(fragment.requireContext(), "该场景下暂无应用");
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (AppInfo info : scenePkgList) {
                if (sb.length() > 0) sb.append(",");
                sb.append(info.packageName);
            }
            fragment.requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            PopupInfo config = builder.popupInfo;
            config.isDestroyOnDismiss = Boolean.TRUE;
            config.isLightStatusBar = 1;
            config.hasStatusBarShadow = Boolean.TRUE;
            FragmentActivity activity = fragment.requireActivity();
            BasePopupView view = new BoundAppListBottomPop(activity, sb.toString());
            view.popupInfo = config;
            view.show();
            return;
        }

        String[] packageArray = packages.split(",");
        ArrayList<String> packageList = new ArrayList<>();
        for (String p : packageArray) {
            String trimmed = p.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                packageList.add(trimmed);
            }
        }
        if (packageList.isEmpty()) return;

        if (packageList.size() == 1) {
            // 单个应用直接启动
            Intent intent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(packageList.get(0));
            if (intent != null) {
                fragment.startActivity(intent);
            } else {
                AppDataUtils.showLongToast(fragment.requireContext(), "未安装关联应用");
            }
            return;
        }
        fragment.requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        PopupInfo config = builder.popupInfo;
        config.isDestroyOnDismiss = Boolean.TRUE;
        config.isLightStatusBar = 1;
        config.hasStatusBarShadow = Boolean.TRUE;
        FragmentActivity activity = fragment.requireActivity();
        // Several packages open the chooser with the original string, not the trimmed list.
        BasePopupView view = new BoundAppListBottomPop(activity, packages);
        view.popupInfo = config;
        view.show();
    }

    /* 解析 HH:mm 为总分钟数 */
    public static int parseMinutes(TravelTimelineFragment fragment, String time) {
        // Expects text already accepted by isValidTime: " 08:30 " becomes 8 * 60 + 30 = 510. Text
        // without a colon or with non-digits throws.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /* 验证时间格式 HH:mm（00:00~23:59） */
    public static boolean isValidTime(String value) {
        if (value == null) return false;
        // Surrounding spaces are trimmed first; the hour needs two digits, so "23:59" passes while
        // "8:30" and "24:00" fail.
        return TIME_PATTERN.matcher(value.trim()).matches();
    }

    /* 显示事件详情弹窗 */
    public final void showEventDetail(TravelEventAdapter2 adapter, int position) {
        TravelEventBean bean = (TravelEventBean) adapter.getData().get(position);

        // An app and a link are only offered when the event's info has them; events without an
        // info id get empty strings.
        String linkedApps = (bean != null && !TextUtils.isEmpty(bean.getInfoId()))
                ? (findPlanInfo(bean) != null ? findPlanInfo(bean).getAppPackageName() : "")
                : "";
        boolean hasApp = !TextUtils.isEmpty(linkedApps);
        LabelIcon appInfo = getLabelIcon(linkedApps);

        // 获取链接
        String link = (bean != null && !TextUtils.isEmpty(bean.getInfoId()))
                ? (findPlanInfo(bean) != null ? findPlanInfo(bean).getLink() : "")
                : "";
        boolean hasLink = !TextUtils.isEmpty(link);

        boolean dimEnabled = AppPreferences.isTravelEventCompletedEnabled(requireContext());
        String startDateStr = plan != null ? plan.getStartDate() : "";
        Long targetTime = com.bumptech.glide.c_2.D(bean.getDay(), startDateStr, bean.getHour());
        // isDone is true only when the first c_2 call returns a value and the second accepts it.
        boolean isDone = targetTime != null && com.bumptech.glide.c_2.P(targetTime);
        // 创建事件详情弹窗
        TravelEventDetailPop eventPop = new TravelEventDetailPop(requireContext(), bean, hasApp, hasLink, dimEnabled, isDone);
        // 从计划项获取是否需预约及备用图片
        TravelPlanInfoBean planInfo = findPlanInfo(bean);
        // Without an info the event counts as needing a reservation.
        eventPop.setReservationRequired(planInfo == null || planInfo.isReservation());
        // Info images are offered as fallbacks only when the matching preference is on.
        if (AppPreferences.isTravelEventShowInfoImage(requireContext()) && planInfo != null) {
            eventPop.setFallbackImages(planInfo.getImages());
        }
        if (hasApp) {
            eventPop.actionLabel = appInfo.label;
            eventPop.actionIcon = appInfo.icon;
        }
        // The click handler receives the event, its link, its linked packages, the adapter and the
        // row position.
        eventPop.setOnClick(new androidx.appcompat.widget.StepValues(this, bean, link, linkedApps, adapter, position));
        requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        PopupInfo config = builder.popupInfo;
        config.isDestroyOnDismiss = Boolean.TRUE;
        config.isLightStatusBar = 1;
        config.hasStatusBarShadow = Boolean.TRUE;
        eventPop.popupInfo = config;
        eventPop.show();
    }

    /** Read once at class init by the info detail's reminder action (TravelPlanInfoDetailActionListener). */
    public static final int DEFAULT_VALUE = 0;

    /** TIME_PATTERN under the name MultiActionCallback's event refresh reads. */
    public static final Pattern timePattern = TIME_PATTERN;

    /**
     * The reminder time of an info: the time of its first event that is not a first-date marker,
     * from the plan's start date, day and hour; null when it has none (as TravelPlanInfoFragment's
     * getEventTimestamp).
     */
    public final Long getRemindTime(TravelPlanInfoBean info) {
        // Scans this fragment's events list in order, so before events load it always gives null.
        for (Object item : events) {
            TravelEventBean event = (TravelEventBean) item;
            if (!event.isFirstDate() && info.getId().equals(event.getInfoId())) {
                return com.bumptech.glide.c_2.D(event.getDay(), plan == null ? "" : plan.getStartDate(), event.getHour());
            }
        }
        return null;
    }

    /** The linked apps' label and icon (getLabelIcon). */
    public final LabelIcon loadAppLabelIcon(String packages) {
        return getLabelIcon(packages);
    }
}
