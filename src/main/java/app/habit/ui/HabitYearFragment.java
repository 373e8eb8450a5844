/*
 * Shows one habit's records for a single year, both as a vertical list of months and as a
 * three-column grid. Its pull-down and pull-up gestures have prompts that name the previous and
 * next year. onViewCreated reads the habit and year from the arguments, builds a refresh header
 * and a hand-configured footer, attaches both adapters and starts a year query through
 * fetchHabitData. loadMonths pads month records to twelve, computes the year's highest per-day
 * count for the list adapter and hands the same list to both adapters. A "refresh"
 * NavigationRequest on EventBus reloads the habit; the registration made in onViewCreated is
 * undone in onDestroyView.
 */
package app.habit.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HabitMonthAdapter;
import app.adapter.MonthHeatMapAdapter;
import app.family.CallbackDispatcher;
import callback.TaggedCallback;
import app.family.TaskRunnable;
import app.holder.HabitLoader;
import app.refreshattrs.RefreshAttrs;
import app.refreshbase.ArrowIconDrawable;
import app.refreshbase.TextRefreshBase;
import app.refreshfooter.TextRefreshFooter;
import app.refreshheader.TextRefreshHeader;
import app.refreshstyle.SpinnerMode;
import app.spinner.SpinnerDrawable;
import app.sync.CloudRepository;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.utils.AppUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class HabitYearFragment extends Fragment {
    public static final int ZERO = 0;
    public int year;
    public HabitLoader binding;
    public HabitV2Bean habit;
    public boolean loadingYear;
    public boolean initialized = false;
    /**
     * One-shot flag, set in onViewCreated when the shown year is the current one; loadMonths
     * scrolls to this month once and then clears it.
     */
    public boolean scrollToCurrentMonth;
    /**
     * Both adapters receive the same twelve-month list from loadMonths; yearAdapter also carries
     * the year's highest daily count.
     */
    public HabitMonthAdapter yearAdapter;
    public MonthHeatMapAdapter gridAdapter;
    /**
     * Kept so that updateRefreshTexts can rewrite their prompts to name the years next to year.
     */
    public TextRefreshHeader previousYearHeader;  // 表头引用
    public TextRefreshFooter nextYearFooter;
    /**
     * Opens a 24-hour TimePickerDialog on the fragment's activity, preset to the current hour and
     * minute; the chosen time goes to a DateTimeSetListener built from type, month, fragment and
     * time.
     */
    public static void showTimePicker(int type, HabitMonthBean month, HabitYearFragment fragment, String time) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(
                fragment.getActivity(),
                new DateTimeSetListener(type, month,fragment,time),
                hour,
                minute,
                true
        );
        dialog.show();
    }

    /**
     * Normalises the input to exactly twelve entries with January at index 0. A month missing from
     * the input becomes a placeholder bean for this habit and year, with an empty string and
     * setAdd(true). If the input holds two entries for the same month, the later one wins in the
     * map.
     */
    public static void loadMonths(HabitYearFragment self, List<HabitMonthBean> months) {
        int year=self.year;
        List<HabitMonthBean> monthList = new ArrayList<>();
        Map<Integer, HabitMonthBean> existingMonths = new HashMap<>();

        // 1. 将传入的月份放入 Map 方便快速查找
        for (HabitMonthBean m : months) {
            existingMonths.put(m.getMonth(), m);
        }

        // 2. 循环 1-12 月，补齐缺失的月份
        for (int i = 1; i <= 12; i++) {
            if (existingMonths.containsKey(i)) {
                // 如果已有，直接加入
                monthList.add(existingMonths.get(i));
            } else {
                // 如果没有，创建占位对象
                HabitMonthBean emptyMonth = new HabitMonthBean(self.habit.getId(), year, i, "");
                emptyMonth.setAdd(true); // 标记为占位
                monthList.add(emptyMonth);
            }
        }
        // 1. 计算全年最大值
        int maxCount = maxDailyCount(monthList);
        // 2. 赋值给适配器
       // 最大值至少设为1
        if (maxCount <= 0) {
            self.yearAdapter.maxCount = 1;
        } else {
            self.yearAdapter.maxCount = maxCount;
        }
        self.yearAdapter.setList(monthList); // 既有数据又没数据的合并月份列表
        if (self.gridAdapter != null){
            self.gridAdapter.setList(monthList);
        }
        // Calendar.MONTH is 0-based like the list, so in March position 2 is shown; the flag is
        // cleared first so later reloads leave the scroll position alone.
        if (self.scrollToCurrentMonth) {
            self.scrollToCurrentMonth = false;
            int nowMonth = Calendar.getInstance().get(Calendar.MONTH);//第几月
            ((RecyclerView) self.binding.userId).scrollToPosition(nowMonth);
        }
    }

    //计算一年中单日最大数量
    public static int maxDailyCount(List<HabitMonthBean> monthList){
        // For each month, counts how often each string in getDay() repeats and keeps the highest
        // count across the year; e.g. a month with ["3","3","5"] gives 2, and months with no
        // entries give 0.
        int maxFrequency = 0; // 初始化全年最大频率为0
        // 遍历每个月
        for (HabitMonthBean month : monthList) {
            List<String> week = month.getDay(); //获取每个月字符串列表
            Map<String, Integer> frequencyMap = new HashMap<>(); //统计相同元素
            for (String day : week) {
                frequencyMap.put(day, frequencyMap.getOrDefault(day, 0) + 1);
            }
            int currentMonthMax = 0;
            for (int count : frequencyMap.values()) {
                if (count > currentMonthMax) {
                    currentMonthMax = count;
                }
            }
            if (currentMonthMax > maxFrequency){
                maxFrequency = currentMonthMax;
            }
        }
        // 返回全年最大次数
        return maxFrequency;
    }
    /**
     * Turns a name such as "mTextPulling" into "textPulling" by dropping the first character and
     * lower-casing the next, then writes value into that field by reflection. getField sees only
     * public fields, inherited ones included. A null target returns at once, and any failure to
     * find or set the field is ignored, so a wrong name changes nothing.
     */
    public static void setFieldValue(TextRefreshBase footer, String fieldName, String value) {
        if (footer == null) return;

        try {
            Class<?> clazz = footer.getClass();
            Field field = clazz.getField(Character.toLowerCase(fieldName.charAt(1)) + fieldName.substring(2));
            field.setAccessible(true);
            field.set(footer, value);
        } catch (Exception e) {
            // 反射失败时忽略，不中断程序
        }
    }

    /**
     * 同步Activity的年份（向上传递）
     * 年份有效且与Activity不同时，通知Activity更新
     */
    public final void syncActivityYear() {
        if (getActivity() instanceof HabitActivity2) {
            HabitActivity2 activity = (HabitActivity2) getActivity();
            // The year is passed up only when it is positive and differs from the activity's, so
            // updateYearHeader runs only on a real change.
            if (this.year > ZERO) {
                // 年份有效，且不同才更新
                if (this.year != activity.year) {
                    activity.year = this.year;
                    activity.updateYearHeader();
                }
            }
        }
    }

    /**
     * Requests the whole of year for the current habit's id and sends the result to the given
     * callback; with no habit, nothing is requested.
     */
    public final void fetchHabitData() {
        if (habit == null) return;

        CloudRepository storage = com.bumptech.glide.c_2.t(requireContext().getApplicationContext());
        String habitId = habit.getId();

        // 加载整年数据
        storage.queryHabitYear(this.year,new app.contact.CallbackDispatcher(this, 16),habitId);

    }
    /**
     * 更新刷新组件的文本提示
     */
    public final void updateRefreshTexts() {
        // E.g. for year 2025 the header prompts name 2024 and the footer prompts name 2026, as in
        // "下拉加载2024年".
        int prevYear = this.year - 1;
        int nextYear = this.year + 1;

        if (previousYearHeader != null) {
            setFieldValue(previousYearHeader, "mTextPulling", "下拉加载" + prevYear + "年");
            setFieldValue(previousYearHeader, "mTextRelease", "释放加载" + prevYear + "年");
            setFieldValue(previousYearHeader, "mTextRefreshing", "正在加载" + prevYear + "年");
            setFieldValue(previousYearHeader, "mTextLoading", "正在加载" + prevYear + "年");
        }

        if (nextYearFooter != null) {
            setFieldValue(nextYearFooter, "mTextPulling", "上拉加载" + nextYear + "年");
            setFieldValue(nextYearFooter, "mTextRelease", "释放加载" + nextYear + "年");
            setFieldValue(nextYearFooter, "mTextLoading", "正在加载" + nextYear + "年");
            setFieldValue(nextYearFooter, "mTextRefreshing", "正在加载" + nextYear + "年");
            // The footer's no-more-data text is blanked and its no-more-data state is reset to
            // false each time these texts are rewritten.
            setFieldValue(nextYearFooter, "mTextNothing", "");
            nextYearFooter.setNoMoreData(false);
        }
    }

    public HabitYearFragment() {
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                R.layout.fragment_habit_item,
                container,
                false
        );
        // As in the other layouts, each id is stored before its lookup, so the exception below
        // names the first of the six views that is missing.
        int id = R.id.ll_switch;
        LinearLayout llSwitch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_switch);
        if (llSwitch != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.recycler_view_year;
                RecyclerView recyclerViewYear = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_year);
                if (recyclerViewYear != null) {
                    id = R.id.refresh_layout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                            R.id.refresh_layout);
                    if (refreshLayout != null) {
                        id = R.id.tv_month_view;
                        TextView tvMonthView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_month_view);
                        if (tvMonthView != null) {
                            id = R.id.tv_year_view;
                            TextView tvYearView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_year_view);
                            if (tvYearView != null) {
                                binding = new HabitLoader((LinearLayout) view, llSwitch, recyclerView,
                                        recyclerViewYear, refreshLayout, tvMonthView, tvYearView);
                                return binding.getRoot();
                            }
                        }
                    }
                }
            }
        }
        // 自动获取缺失视图的ID名称并拼接到异常信息中
        String idName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @Override
    public void onDestroyView() {
        // Pairs with register in onViewCreated; EventBus rejects registering a subscriber twice,
        // so a recreated view would fail without this.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    // 收到刷新消息时重新加载习惯
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull NavigationRequest message) {
        // Acts only on the "refresh" action and only once a habit is known; delivery is on the
        // main thread, as the Subscribe annotation requests.
        if ("refresh".equals(message.action) && habit != null) {
            CloudRepository storage = com.bumptech.glide.c_2.t(requireContext().getApplicationContext());
            String habitId = habit.getId();
            storage.loadHabitById(new TaggedCallback(this, 6), habitId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // 获取传递过来的数据
        if (getArguments() != null) {
            habit = (HabitV2Bean) getArguments().getSerializable("bean");
            // Year defaults to the current year when its key is absent; habit stays null if "bean"
            // is missing, which skips the adapter setup below.
            this.year = getArguments().getInt("year", Calendar.getInstance().get(Calendar.YEAR));
        } else {
            // 如果没有参数，默认显示当前年份
            this.year = Calendar.getInstance().get(Calendar.YEAR);
        }

        RecyclerView recyclerView5 = (RecyclerView) binding.userId;
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getContext());
        layoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView5.setLayoutManager(layoutManager5);

        // 顶部刷新（使用自定义表头）
        Context contextHeader = requireContext();
        previousYearHeader = new TextRefreshHeader(contextHeader);
        SmartRefreshLayout srl = (SmartRefreshLayout) binding.endDate;
        previousYearHeader.setup();
        srl.setRefreshHeader(previousYearHeader);

        // 底部加载（使用自定义Footer）
            Context context = requireContext();
            // The footer is put together by hand: its own layout is inflated into it, its arrow,
            // progress and title views are looked up, and styled attributes supply sizes,
            // drawables, colours and texts.
            nextYearFooter = new TextRefreshFooter(context);

            nextYearFooter.noMoreData = false;
            View.inflate(context, R.layout.srl_classics_footer, nextYearFooter);
            ImageView arrowView =  nextYearFooter.findViewById(R.id.srl_classics_arrow);
            nextYearFooter.arrowView = arrowView;
            // 查找进度图标
            ImageView progressView =  nextYearFooter.findViewById(R.id.srl_classics_progress);
            nextYearFooter.progressView = progressView;
            // 查找文本
            nextYearFooter.titleText = (TextView) nextYearFooter.findViewById(R.id.srl_classics_title);
            //处理自定义属性
            final TypedArray ta = context.obtainStyledAttributes(null, RefreshAttrs.FOOTER);
            // With a null AttributeSet, obtainStyledAttributes reads RefreshAttrs.FOOTER from the
            // theme only, and each getter falls back to its default when the theme sets nothing.
            RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            // Arrow and progress share one right margin, 20dp by default.
            lpArrow.rightMargin = lpProgress.rightMargin =
                    ta.getDimensionPixelSize(4, SmartUtil.dp2px(20));
            lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
            lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
            lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
            lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
            // Index 7 is read after 3 and 6, so when it is set it overrides both the arrow size
            // and the progress size.
            lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
            lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
            lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
            lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

             // finishDuration keeps its current value unless set; the style value indexes
             // SpinnerMode.ALL and defaults to the footer's current style.
             nextYearFooter.finishDuration = ta.getInt(8, nextYearFooter.finishDuration);
             nextYearFooter.spinnerStyle = SpinnerMode.ALL[ta.getInt(1,  nextYearFooter.spinnerStyle.index)];
            // Grey default arrow and spinner drawables are created only when neither the theme nor
            // the inflated layout supplied one.
            if (ta.hasValue(2)) {
                nextYearFooter.arrowView.setImageDrawable(ta.getDrawable(2));
            } else {
                if (nextYearFooter.arrowView.getDrawable() == null) {
                    nextYearFooter.arrowDrawable = new ArrowIconDrawable();
                    nextYearFooter.arrowDrawable.setColor(0xff666666);
                    nextYearFooter.arrowView.setImageDrawable(nextYearFooter.arrowDrawable);
                }
            }
            if (ta.hasValue(5)) {
                nextYearFooter.progressView.setImageDrawable(ta.getDrawable(5));
            } else {
                if (nextYearFooter.progressView.getDrawable() == null) {
                    nextYearFooter.progressDrawable = new SpinnerDrawable();
                    nextYearFooter.progressDrawable.setColor(0xff666666);
                    nextYearFooter.progressView.setImageDrawable(nextYearFooter.progressDrawable);
                }
            }
            if (ta.hasValue(17)) {
                nextYearFooter.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, SmartUtil.dp2px(16)));
            }
            // A background colour sets primaryColorSet, and it is pushed to refreshKernel only if
            // the footer is already attached to one.
            if (ta.hasValue(9)) {
                nextYearFooter.primaryColorSet = true;
                nextYearFooter.backgroundColor = ta.getColor(9, 0);
                if (nextYearFooter.refreshKernel != null) {
                    nextYearFooter.refreshKernel.requestDrawBackgroundFor(nextYearFooter, nextYearFooter.backgroundColor);
                }
            }
            if (ta.hasValue(0)) {
                nextYearFooter.setAccentColor(ta.getColor(0, 0));
            }
            // Each prompt text comes from the theme when set, otherwise from the srl_footer string
            // resources.
            if (ta.hasValue(14)) {
                nextYearFooter.textPulling = ta.getString(14);
            } else {
                nextYearFooter.textPulling = context.getString(R.string.srl_footer_pulling);
            }
            if (ta.hasValue(16)) {
                nextYearFooter.textRelease = ta.getString(16);
            } else {
                nextYearFooter.textRelease = context.getString(R.string.srl_footer_release);
            }
            if (ta.hasValue(12)) {
                nextYearFooter.textLoading = ta.getString(12);
            } else {
                nextYearFooter.textLoading = context.getString(R.string.srl_footer_loading);
            }
            if (ta.hasValue(15)) {
                nextYearFooter.textRefreshing = ta.getString(15);
            } else {
                nextYearFooter.textRefreshing = context.getString(R.string.srl_footer_refreshing);
            }
            if (ta.hasValue(11)) {
                nextYearFooter.textFinish = ta .getString(11);
            } else {
                nextYearFooter.textFinish = context.getString(R.string.srl_footer_finish);
            }
            if (ta.hasValue(10)) {
                nextYearFooter.textFailed = ta.getString(10);
            } else {
                nextYearFooter.textFailed = context.getString(R.string.srl_footer_failed);
            }
            if (ta.hasValue(13)) {
                nextYearFooter.textNothing = ta.getString(13);
            } else {
                nextYearFooter.textNothing = context.getString(R.string.srl_footer_nothing);
            }

            // Recycled once all reads are done; ta must not be used after this.
            ta.recycle();
            progressView.animate().setInterpolator(null);
            // In the layout editor the footer shows its loading text with the arrow hidden; at run
            // time it shows the pulling text with the progress icon hidden.
            nextYearFooter.titleText.setText(nextYearFooter.isInEditMode() ? nextYearFooter.textLoading : nextYearFooter.textPulling);
            if (nextYearFooter.isInEditMode()) {
                arrowView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        // The footer's text fields now hold their attribute defaults; the updateRefreshTexts call
        // that follows overwrites them with year-specific prompts, so it has to stay after the
        // attribute block.
        srl.setRefreshFooter(nextYearFooter);

        // 初始化刷新文本
        updateRefreshTexts();
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);
        srl.setEnableOverScrollDrag(true);
        srl.setEnableOverScrollBounce(true);
        // Auto load-more is off, so the footer fires only on an explicit pull-up; content moves at
        // 0.6 of the drag distance.
        srl.setEnableAutoLoadMore(false);
        srl.setDragRate(0.6f);
        // Pull-down and pull-up each get their own RefreshHandler bound to this fragment.
        srl.setOnRefreshListener(new RefreshHandler(this));
        srl.setOnLoadMoreListener(new RefreshHandler(this));
        Context context5 = getContext();
        // Three columns, so the twelve months of the grid form four rows.
        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(context5, 3);
        ((RecyclerView) binding.startDate).setLayoutManager(gridLayoutManager5);

        // 月视图按钮
        ((TextView) binding.latch).setOnClickListener(
                new ViewModeToggleListener(this, 0)
        );
        // 年视图按钮
        ((TextView) binding.resultHolder).setOnClickListener(
                new ViewModeToggleListener(this, 1)
        );


        if (this.habit != null) {
            // 1. 获取数据
            String colorData = this.habit.getColor();
            // Habits with getMultiple() == 1 switch both adapters to count or heat-map display,
            // and the habit colour is passed to both.
            boolean heatMapMode = this.habit.getMultiple() == 1;
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 7);
            yearAdapter = new HabitMonthAdapter(R.layout.item_habit_year, null);
            yearAdapter.maxCount = 1;
            yearAdapter.calendarMode = colorData;
            yearAdapter.showCounts = heatMapMode;
            // Day taps in the list go to a CallbackDispatcher, and today's date starts out
            // selected.
            yearAdapter.dayClickListener = callbackDispatcher;
            yearAdapter.selectedDate = AppUtils.todayDate();
            ((RecyclerView) this.binding.userId).setAdapter(yearAdapter);

            String colorData1 = this.habit.getColor();
            boolean heatMapMode1 = this.habit.getMultiple() == 1;
            gridAdapter = new MonthHeatMapAdapter(R.layout.item_habit_year_grid, null);
            gridAdapter.cellSize = 21;
            gridAdapter.itemSpacing = 3;
            gridAdapter.colorData = colorData1;
            gridAdapter.heatMapMode = heatMapMode1;

            // 3. 绑定适配器
            ((RecyclerView) binding.startDate).setAdapter(gridAdapter);

            // TaskRunnable is queued on the grid view, so it runs on a later turn of the main
            // thread rather than immediately.
            if (binding!=null && gridAdapter!=null) {
                ((RecyclerView) binding.startDate).post(new TaskRunnable(this,6));
            }
            // 只有查看当前年份时才需要定位到本月
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            this.scrollToCurrentMonth = (this.year == currentYear);
            // 立即执行一次查询
            fetchHabitData();

        }

    }
}
