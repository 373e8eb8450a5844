/*
 * Shows the family schedule for a week: a "today" block with at most two member sections of hour
 * bars, a seven-day grid, and a list below it for the selected day. That list shows either free
 * time or the sorted schedule entries. loadSchedule fetches member schedules from the cloud when
 * the user is logged in, and it runs again on each EventBus event handled here. updateList then
 * copies the result into familyUsers and calls renderTodaySection. That method rebuilds the bars
 * and the grid and recomputes dailyFreeSlots, which showDay reads by weekday index. showDay can
 * only run after a render has filled that list.
 */
package app.family;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.FamilyScheduleUserBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.ScheduleTopItemBean;
import com.quasavik.mylibrary.bean.ScheduleUserSectionBean;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.quasavik.mylibrary.utils.TimeRange;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.adapter.MultiTypeItemAdapter;
import app.adapter.ScheduleTimeItem;
import app.adapter.MultiItemAdapter4;
import app.store.StringUtils;
import model.FlagState;
import app.reflection.BillSummary;
import app.family.SortComparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyScheduleFragment2 extends Fragment {

    public static final int DEFAULT_INDEX = 0;
    public TextView taskDimension;
    public TextView roleDimension;
    public TextView expandAll;


    /**
     * showDay treats only the value 1 as the schedule view; every other value shows free time.
     */
    public int viewMode = 0; // 0:空闲时间视图, 1:日程视图
    /**
     * Holds one list of free ranges per weekday (index 0 to 6), in hours from 0 to 24.
     * renderTodaySection rebuilds it, so showDay must not run before a render has filled it.
     */
    public final ArrayList<ArrayList<TimeRange>> dailyFreeSlots = new ArrayList<>();
    public MultiTypeItemAdapter freeTimeAdapter;
    public MultiTypeItemAdapter scheduleAdapter; // 日程视图适配器
    public TextView todayTitle;

    /**
     * Passed to buildTodaySummary. It also picks the highlighted dimension button: 0 highlights
     * the role button and any other value highlights the task button.
     */
    public int selectedTab = 0; // 0:角色, 1:事项
    /**
     * Sent with every cloud load as the filter argument of loadFamilySchedule.
     */
    public int filterIndex = 0;

    public TextView emptyText;
    public TextView emptySubText;
    public LinearLayout testDataSwitch;
    public TextView testDataNone;
    public TextView testDataTwo;
    public TextView testDataFour;
    public SmartRefreshLayout refreshLayout;

    /**
     * updateList replaces this with the last load's list. The today summary, the busy-slot
     * collection and showDay all read it.
     */
    public List<FamilyScheduleUserBean> familyUsers = new ArrayList<>();
    /**
     * Passed to buildTodaySummary and to formatRole, so role labels and the summary follow the
     * same selection.
     */
    public List<String> selectedRoles = new ArrayList<>();
    public TextView weekView;
    public TextView monthView;
    public RecyclerView weekRecycler;
    public MultiItemAdapter4 weekAdapter;
    public RecyclerView freeTimeRecycler;
    public LinearLayout todayContainer;
    public String currentUserId;

    public boolean expanded = false;

    public LinearLayout emptyLayout;

    /**
     * Bound to the main looper, so every task posted here runs on the UI thread. onDestroy drops
     * any that are still pending.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The last cloud load (CallbackDispatcher kind 0): member schedules, their roles, and whether any exist. */
    public List items = new ArrayList<>();
    public List others = new ArrayList<>();
    public boolean flag;

    /**
     * refreshLayout is only assigned in onViewCreated, hence the null check for calls made before
     * that.
     */
    public final void hideLoading() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    /**
     * The list reference is assigned, not copied, so familyUsers and items are then the same list
     * object.
     */
    public final void updateList() {
        familyUsers = items;
        renderTodaySection();
    }

    // 收到事件后重新加载日程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        // Runs on the main thread (ThreadMode.MAIN), so the UI posts and requireContext inside
        // loadSchedule run there too.
        loadSchedule();
    }

    /**
     * This handler and the FlagState one below react the same way as the SyncRequest one: each
     * reloads the schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        loadSchedule();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_family_schedule_home, container, false);
    }

    @Override
    public final void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, so no posted
        // task runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the register call in onViewCreated. The isRegistered check keeps a second
        // unregister from failing when no registration exists.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        loadSchedule();
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered per view, not per fragment, and unregistered in onDestroyView, so a recreated
        // view registers again without a duplicate registration.
        EventBus.getDefault().register(this);

        // Used for the cloud load, the week start date and today's index.
        currentUserId = AppUtils.getCurrentUserId(); // 获取当前用户ID

        // 初始化UI组件
        refreshLayout = view.findViewById(R.id.refresh_layout);
        NestedScrollView scrollView = view.findViewById(R.id.sv_parent);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        LinearLayout ll_todaySection = view.findViewById(R.id.ll_today_section);
        todayContainer = view.findViewById(R.id.ll_today_container);
        roleDimension = view.findViewById(R.id.tv_dimension_role);
        taskDimension = view.findViewById(R.id.tv_dimension_task);
        expandAll = view.findViewById(R.id.tv_expand_all);
        todayTitle = view.findViewById(R.id.tv_today_title);
        TextView tv_weekTitle = view.findViewById(R.id.tv_week_title);
        weekView = view.findViewById(R.id.tv_week_view);
        monthView = view.findViewById(R.id.tv_month_view);
        weekRecycler = view.findViewById(R.id.recycler_week);
        emptyLayout = view.findViewById(R.id.ll_empty);
        // Seven columns, one cell for each day of the week row built in renderTodaySection.
        GridLayoutManager gd = new GridLayoutManager(requireContext(), 7);
        weekRecycler.setLayoutManager(gd);
        weekAdapter = new MultiItemAdapter4(15);
        weekAdapter.setOnItemClickListener(new CardNoteCallbackHub(this, 28));
        weekRecycler.setAdapter(weekAdapter);

        // 初始化空闲时间视图
        freeTimeRecycler = view.findViewById(R.id.recycler_week_free_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        freeTimeRecycler.setLayoutManager(layoutManager);
        freeTimeAdapter = new MultiTypeItemAdapter(16);
        // Created here but only attached to the list when showDay runs with viewMode 1.
        scheduleAdapter = new MultiTypeItemAdapter(17); // 初始化日程适配器

        freeTimeRecycler.setAdapter(freeTimeAdapter); // 默认显示空闲时间视图

        // 给"今日安排"标题加下划线
        if (todayTitle != null) todayTitle.getPaint().setUnderlineText(true);
        
        // 初始化空状态视图
        emptyText = view.findViewById(R.id.tv_empty);
        emptySubText = view.findViewById(R.id.tv_empty_sub);
        
        // 初始化测试数据切换组件
        testDataSwitch = view.findViewById(R.id.ll_test_data_switch);
        testDataNone = view.findViewById(R.id.tv_test_data_none);
        testDataTwo = view.findViewById(R.id.tv_test_data_two);
        testDataFour = view.findViewById(R.id.tv_test_data_four);

        // 绑定下拉刷新监听
        refreshLayout.setOnRefreshListener(new blogger.EventDispatcher(this, 23));

        // Each control gets an ActionClickListener with this fragment and its own kind number,
        // from 1 to 9 here and 0 for testDataFour below.
        emptyLayout.setOnClickListener(new ActionClickListener(this, 1));

        // 为维度按钮设置点击事件
        roleDimension.setOnClickListener(new ActionClickListener(this, 2));
        taskDimension.setOnClickListener(new ActionClickListener(this, 3));

        // 为"全部"按钮设置点击事件
        expandAll.setOnClickListener(new ActionClickListener(this, 4));

        // 为"今日安排"标题设置点击事件
        todayTitle.setOnClickListener(new ActionClickListener(this, 5));

        // 为周视图和月视图切换设置点击事件
        weekView.setOnClickListener(new ActionClickListener(this, 6));
        monthView.setOnClickListener(new ActionClickListener(this, 7));
        
        // 为测试数据切换设置点击事件
        testDataNone.setOnClickListener(new ActionClickListener(this, 8));
        testDataTwo.setOnClickListener(new ActionClickListener(this, 9));
        testDataFour.setOnClickListener(new ActionClickListener(this, 0));

        // 加载日程数据
        loadSchedule();
    }

    // 投递到主线程执行刷新任务
    public final void scheduleRefresh() {
        // Posting, rather than running directly, makes the task run after the current main-thread
        // message has finished.
        handler.post(new TaskRunnable(this, 4));
    }

    // 加载日程数据：未登录时显示空状态提示，已登录时从云端拉取
    public final void loadSchedule() {
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must only run while it is attached.
        boolean isLogin = ScheduleUtils.isLoggedIn(requireContext());
        if (!isLogin) {
            // The posted task gets the login prompt texts and a true flag. The logged-in path
            // below posts the same kind of task with false and null texts.
            handler.post(new u1_2(this, true, "请先登录云端账号", "家庭日程需要云端登录后才能查看", 8));
        handler.post(new app.task.StateRunnable(4, this, false));
            // The refresh task is posted only on the logged-out path; this path returns before the
            // cloud load below.
            this.scheduleRefresh();
            return;
        }

        // 已登录，获取云端数据
        handler.post(new u1_2(this, false,null,null, 8));
        // The result comes back through CallbackDispatcher kind 0, which fills the fields
        // documented above updateList.
        ScheduleUtils.loadFamilySchedule(requireContext(), currentUserId, filterIndex,new CallbackDispatcher(this,0));
    }

    // 渲染"今天"区域

 
    public final void renderTodaySection() {
        // Only the tab styling depends on isAdded. The rest of the method runs in every case, so
        // the views found in onViewCreated must already exist.
        if (isAdded()) {
            Context ctx = getContext();
            // 更新筛选标签的选中效果状态
            if(ctx != null) {
                boolean isRole = selectedTab == 0;
                roleDimension.setBackground(isRole ? ctx.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                roleDimension.setTextColor(isRole ? ctx.getColor(R.color.white) : ctx.getColor(R.color.color_title_3));
                taskDimension.setBackground(!isRole ? ctx.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                taskDimension.setTextColor(!isRole ? ctx.getColor(R.color.white) : ctx.getColor(R.color.color_title_3));
            }
        }

        // Cleared first so that repeated renders replace the sections instead of stacking them.
        todayContainer.removeAllViews();

        // Returns the member sections to show and the total hours, and that total is the
        // denominator for every bar below.
        BillSummary result = ScheduleUtils.buildTodaySummary(familyUsers, selectedTab, selectedRoles, currentUserId);
        List<ScheduleUserSectionBean> displayUsers = result.items;
        double dayDaySumDisplay = result.total;
        // At most two sections are drawn. For example, with five sections, two are shown and
        // expandAll becomes visible.
        int maxShow = Math.min(2, displayUsers.size());
        for (int i = 0; i < maxShow; i++) {
            ScheduleUserSectionBean us = displayUsers.get(i);
            View sectionView = null;
            // If the context is gone, sectionView stays null and this member is skipped rather
            // than added.
            Context sectionContext = getContext();
            if(sectionContext != null) {
            LayoutInflater tsInner = LayoutInflater.from(sectionContext);
            sectionView = tsInner.inflate(R.layout.item_schedule_user_section, todayContainer, false);

            // 设置用户名称
            TextView tvUserName = sectionView.findViewById(R.id.tv_user_name);
            tvUserName.setText(us.getUserName());
            if(us.isMe()) tvUserName.setTextColor(sectionContext.getColor(R.color.color_blue));
            else tvUserName.setTextColor(sectionContext.getColor(R.color.color_title_2));

            LinearLayout llItems = sectionView.findViewById(R.id.ll_items);

            // 添加该用户的各个事项进度条
            for (ScheduleTopItemBean topItem : us.getTopItems()) {
                View itemView = tsInner.inflate(R.layout.item_schedule_top_item, llItems, false);

                TextView tvName = itemView.findViewById(R.id.tv_name);
                View vProgress = itemView.findViewById(R.id.v_progress);
                View vEmpty = itemView.findViewById(R.id.v_progress_empty);
                TextView tvHour = itemView.findViewById(R.id.tv_hour);

                tvName.setText(topItem.getName());

                // 动态格式化小时数，如果是整数就不显示小数点，否则显示一位小数
                double hour = topItem.getTotalHour();
                String hourText;
                // Whole numbers drop the decimals and other values keep one digit. For example,
                // 3.0 gives "3h" and 1.75 gives "1.8h"; the default locale may print a comma
                // instead of a point.
                if (hour == (int) hour) {
                    hourText = String.format(Locale.getDefault(), "%dh", (int) hour);
                } else {
                    hourText = String.format(Locale.getDefault(), "%.1fh", hour);
                }
                tvHour.setText(hourText);

                // 计算进度百分比
                double progress = dayDaySumDisplay > 0 ? topItem.getTotalHour() / dayDaySumDisplay : 0;
                progress = Math.max(0, Math.min(1.0, progress));

                // 设置进度条宽度
                LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) vProgress.getLayoutParams();
                // New params get width 0, so the weight alone sets the bar's width inside the row.
                if (progressParams == null) {
                    progressParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The bar and the empty view split the row by weight. With 0.375 the bar gets
                // 0.375 and the empty part gets 0.625 of the width.
                progressParams.weight = (float) progress;
                vProgress.setLayoutParams(progressParams);

                // 设置空白区域宽度
                LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) vEmpty.getLayoutParams();
                if (emptyParams == null) {
                    emptyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                emptyParams.weight = (float) (1.0 - progress);
                vEmpty.setLayoutParams(emptyParams);

                // 设置进度条背景颜色
                String colorStr = topItem.getColor();
                if(isAdded()) {
                    Context context = getContext();
                    if(context != null) {
                    // The bar background is a rectangle with 6dp rounded corners, filled with the
                    // item's colour.
                    GradientDrawable shape = StringUtils.newGradientDrawable(GradientDrawable.RECTANGLE);
                    shape.setCornerRadius(AppUtils.dp2px(context, 6));
                    // The stored colour has no leading '#', so one is added (for example "FF8800"
                    // becomes "#FF8800"). An empty or unparsable value falls back to blue.
                    if (!TextUtils.isEmpty(colorStr)) {
                        try {
                            shape.setColor(Color.parseColor("#" + colorStr));
                        } catch (Exception e) {
                            shape.setColor(context.getColor(R.color.color_blue));
                        }
                    } else {
                        shape.setColor(context.getColor(R.color.color_blue));
                    }
                    vProgress.setBackground(shape);
                    }
                }

                llItems.addView(itemView);
            }
            }

            if (sectionView != null) {
            todayContainer.addView(sectionView);
            }
        }

        // 根据数据量显示/隐藏全部按钮
        if (displayUsers.size() > 2) {
            expandAll.setVisibility(View.VISIBLE);
        } else {
            expandAll.setVisibility(View.GONE);
        }

        // Cleared so that after the loop the list holds exactly seven entries, index 0 to 6.
        dailyFreeSlots.clear();
        ArrayList<CalendarDayBean2> days = new ArrayList<>();
        // Expected in yyyy-MM-dd form. If parsing fails, the calendar keeps the current time, so
        // the grid starts from today instead.
        String dateStr = ScheduleUtils.getWeekStartDate(currentUserId);

        Calendar currentWeekCal = Calendar.getInstance();
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
        try {
            Date d = sdf.parse(dateStr);
            if (d != null) {
                currentWeekCal.setTime(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Day labels from Monday to Sunday. Index i here is also the weekday index compared with
        // position.getWeek() and with todayIndex.
        String[] weekDays = {"一", "二", "三", "四", "五", "六", "日"};
        int todayIndex = ScheduleUtils.getTodayIndex(currentUserId);
        // Stays -1 if todayIndex falls outside 0 to 6, and then showDay is not called at the end.
        int currentIndex = -1;

        
        for (int i = 0; i < 7; i++) {
            String dateOnly = sdf.format(currentWeekCal.getTime());

            // 收集当天所有成员的日程时段
            ArrayList<TimeRange> busySlots = new ArrayList<>();
            for (FamilyScheduleUserBean user : familyUsers) {
                Iterator<CalendarWeekBean> scheduleIterator = user.getScheduleList().iterator();
                while (scheduleIterator.hasNext()) {
                    for (CalendarWeekBean.PositionBean position : scheduleIterator.next().getPositions()) {
                        if (position.getWeek() == i) {
                            // Each range is clipped to [0, 24]. The end uses the clipped start:
                            // hourPosition 22 with hour 4 gives [22, 24]. A range of length zero
                            // or less is dropped.
                            double start = Math.max(0.0, position.getHourPosition());
                            double end = Math.min(24.0, position.getHour() + start);
                            if (end > start) {
                                busySlots.add(new TimeRange(start, end));
                            }
                        }
                    }
                }
            }

            // 合并重叠时段后，取其间隙作为空闲时段
            ArrayList<TimeRange> freeSlotsForDay;
            // A day with no busy range is free for the whole 24 hours.
            if (busySlots.isEmpty()) {
                freeSlotsForDay = new ArrayList<>();
                freeSlotsForDay.add(new TimeRange(0.0, 24.0));
            } else {
                // The merge loop below compares each range only with the one being built, so it
                // needs the ranges in ascending start order.
                Collections.sort(busySlots, new SortComparator(31));
                ArrayList<TimeRange> merged = new ArrayList<>();
                TimeRange current = busySlots.get(0);
                for (int k = 1; k < busySlots.size(); k++) {
                    TimeRange next = busySlots.get(k);
                    // Ranges that overlap or touch are joined. For example, [8,10] and [10,12]
                    // become [8,12], and [9,11] inside [8,12] leaves it unchanged.
                    if (next.start <= current.end) {
                        current = new TimeRange(current.start, Math.max(current.end, next.end));
                    } else {
                        merged.add(current);
                        current = next;
                    }
                }
                merged.add(current);
                freeSlotsForDay = new ArrayList<>();
                // The free ranges are the gaps between merged ranges. For example, busy [8,12] and
                // [14,15] give free [0,8], [12,14] and [15,24], while busy [0,24] gives none.
                double cursor = 0.0;
                for (TimeRange range : merged) {
                    if (range.start > cursor) {
                        freeSlotsForDay.add(new TimeRange(cursor, range.start));
                    }
                    cursor = Math.max(cursor, range.end);
                }
                if (cursor < 24.0) {
                    freeSlotsForDay.add(new TimeRange(cursor, 24.0));
                }
            }
            dailyFreeSlots.add(freeSlotsForDay);

            boolean isToday = i == todayIndex;
            if (isToday) {
                currentIndex = i;
            }
            // Calendar.add below moves to the next day and handles month and year rollover, so the
            // day numbers stay correct across a month end.
            String dayNumber = currentWeekCal.get(Calendar.DAY_OF_MONTH) + "";
            String week = weekDays[i];
            days.add(new CalendarDayBean2(dayNumber, dateOnly, week, isToday));
            currentWeekCal.add(Calendar.DATE, 1);
        }

        weekAdapter.setList(days);

        // Refreshes the lower list for today. If today is not in this week, the list keeps what it
        // showed before.
        if (currentIndex >= 0) {
            showDay(currentIndex);
        }
    }

    // 显示指定周几的数据
    public final void showDay(int index) {
        // index must be 0 to 6. The free-time branch reads dailyFreeSlots, which
        // renderTodaySection fills.
        if (viewMode == 1) {
            freeTimeRecycler.setAdapter(scheduleAdapter);
            ArrayList<ScheduleTimeItem> items = new ArrayList<>();
            Iterator<FamilyScheduleUserBean> userIterator = familyUsers.iterator();
            while (userIterator.hasNext()) {
                for (CalendarWeekBean schedule : userIterator.next().getScheduleList()) {
                    // The role label is built once per schedule and shared by all of its
                    // positions.
                    String role = ScheduleUtils.formatRole(schedule.getRole(), selectedRoles);
                    for (CalendarWeekBean.PositionBean position : schedule.getPositions()) {
                        if (position.getWeek() == index) {
                            double start = Math.max(0.0, position.getHourPosition());
                            double end = Math.min(24.0, position.getHour() + start);
                            // Uses the same clipping as the busy ranges, but entries of zero
                            // length are kept here.
                            items.add(new ScheduleTimeItem(schedule.getName(), role, start, end));
                        }
                    }
                }
            }
            Collections.sort(items, new SortComparator(30));
            scheduleAdapter.setList(items);

        } else {
            freeTimeRecycler.setAdapter(freeTimeAdapter);
            freeTimeAdapter.setList(dailyFreeSlots.get(index));
        }
    }

}
