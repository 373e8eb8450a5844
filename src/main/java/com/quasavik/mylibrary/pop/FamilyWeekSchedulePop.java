/*
 * Builds a bottom-sheet week timetable. It has a 24-row hour column, a 7-column weekday header,
 * and colored blocks placed by day and hour for each valid WeekScheduleState. Below them is a flex
 * list of the distinct task names. All layout happens in the constructor, so items and flags must
 * be passed in up front. Grid and header scroll views are paired horizontally, and grid and hour
 * column vertically, through listeners. A selected task name dims every other block and scrolls to
 * that task's earliest occurrence. In select mode blocks are clickable and a bar shows the
 * selection count.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.activity.BackgroundTask;
import com.quasavik.mylibrary.activity.SelectionClickListener;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.WeekScheduleState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import app.adapter.MultiTypeAdapter4;
import calendar.DispatchRunnable;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.store.StringUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * 家庭周时间弹窗
 */
public class FamilyWeekSchedulePop extends BasePopupWindow {
    /**
     * Set by the caller. It is copied into listener each time the popup shows.
     */
    public ActivityActionCallback callback;
    /** callback under the name FamilyWeekScheduleClickListener reads (taken in onShowing). */
    public ActivityActionCallback listener;
    /**
     * An empty string means no task is selected; then every block keeps full alpha.
     */
    public String selectedTask = "";
    public final MultiTypeAdapter4 taskAdapter;
    /**
     * Re-entry guard for syncScroll. It is true only while syncScroll is moving the target view.
     */
    public boolean scrolling = false;

    /**
     * Block views in drawing order. Each is tagged with its task name for updateBlockAlpha.
     */
    public final ArrayList blockViews = new ArrayList();
    /**
     * Integer half of blockGap, used as the side margin of header cells and of blocks. For
     * example, a blockGap of 8 px gives 4.
     */
    public final int halfGap;
    /**
     * A copy of the caller's list, so later changes to that list do not affect collectTitles or
     * scrollToTask.
     */
    public final ArrayList items;
    public final int blockGap;
    /**
     * Pixel height of one hour row: 50 dp when the calendar size preference is 1, else 32 dp. The
     * grid is 24 times this tall.
     */
    public final int hourHeight;
    /**
     * Starts empty. Blocks are drawn in the constructor, so every block is first drawn without the
     * selected border.
     */
    public final ArrayList selectedItems = new ArrayList();

    /**
     * Fallback palette of seven ARGB ints, picked by name hash when an item has no usable color.
     */
    public static final int[] COLORS = {-16745729, -13318311, -27392, -50384, -5287202, -16734040, -7434605};

    /**
     * Does all view building right away. contextId is looked up in the contact cloud-id map to
     * title another person's week; a null contextId becomes "".
     */
    public FamilyWeekSchedulePop(Activity activity, String contextId, boolean isOwner, List items, boolean isSelectScene) {
        super(activity);

        if (contextId == null) contextId = "";
        this.items = new ArrayList(items);
        setContentView(R.layout.pop_family_week_schedule);
        // 80 is Gravity.BOTTOM, which anchors the sheet to the bottom of the screen.
        setPopupGravity(80);

        // 计算常用尺寸
        blockGap = AppUtils.dpToPx(getContext(), 4.0f);
        halfGap = blockGap / 2;
        hourHeight = AppUtils.dpToPx(getContext(), AppPreferences.getCalendarSize(getContext()) == 1 ? 50 : 32);

        // 只有一个日程名称时默认选中它
        ArrayList titles = collectTitles();
        selectedTask = titles.size() == 1 ? (String) titles.get(0) : "";

        // 1. 设置标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title;
        if (isSelectScene) {
            title = "选择日程";
        } else if (isOwner) {
            title = "我的本周日程";
        } else {
            // 非本人视图，尝试获取联系人名字
            StringBuilder sb = new StringBuilder();
            ContactBean calendarContactBean = (ContactBean) AppDataUtils.getContactCloudIdMap(getContext()).get(contextId);
            String name;
            if (calendarContactBean != null && !TextUtils.isEmpty(calendarContactBean.getName())) name = calendarContactBean.getName();
            else name = TextUtils.isEmpty(contextId) ? "未知用户" : contextId.substring(0, Math.min(6, contextId.length()));
            title = StringUtils.concat(sb, name, "的本周日程");
        }
        tvTitle.setText(title);
        findViewById(R.id.iv_close).setOnClickListener(new FamilyWeekScheduleClickListener(this, 0));

        // 2. 选择模式底栏
        View selectBar = findViewById(R.id.ll_select_bar);
        selectBar.setVisibility(isSelectScene ? View.VISIBLE : View.GONE);
        if (isSelectScene) {
            // Runs only in select mode. It shows a count of 0 at first, because selectedItems is
            // still empty.
            updateSelectedCount();
            findViewById(R.id.tv_confirm).setOnClickListener(new FamilyWeekScheduleClickListener(this, 1));
        }

        // 3. 构建网格主体
        FrameLayout mainLayout = (FrameLayout) findViewById(R.id.fl_main);
        int totalWidth = AppUtils.dpToPx(getContext(), 644.0f);
        // The grid is 644 dp wide, which is 7 columns of 92 dp, and 24 hour rows tall.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, hourHeight * 24));

        // 构建左侧时间轴
        LinearLayout llHour = (LinearLayout) findViewById(R.id.ll_hour);
        llHour.removeAllViews();
        // The label for the current hour is drawn in blue. Index i = 9 gives "09:00".
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < 24; i++) {
            TextView tvHour = new TextView(getContext());
            tvHour.setText(String.format(Locale.getDefault(), "%02d:00", i));
            tvHour.setTextSize(18);
            tvHour.setTextColor(getContext().getColor(i == currentHour ? R.color.color_blue : R.color.color_title_2));
            tvHour.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            llHour.addView(tvHour, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hourHeight));
        }

        // 构建顶部星期栏
        LinearLayout llWeek = (LinearLayout) findViewById(R.id.ll_week);
        llWeek.removeAllViews();
        llWeek.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Maps Calendar.DAY_OF_WEEK (Sunday = 1 … Saturday = 7) to a Monday-first index. Monday is
        // (2+5)%7 = 0, Saturday is (7+5)%7 = 5, and Sunday is (1+5)%7 = 6.
        int todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Width is 92 dp minus both half-gap margins, so each cell plus its margins spans exactly
        // 92 dp. The blocks below use the same width.
        int colWidth = AppUtils.dpToPx(getContext(), 92.0f) - (halfGap * 2);
        int verticalPadding = AppUtils.dpToPx(getContext(), 3.0f);

        for (int i = 0; i < 7; i++) {
            TextView tvDay = new TextView(getContext());
            tvDay.setText(days[i]);
            tvDay.setTextSize(18);
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setPadding(0, verticalPadding, 0, verticalPadding);
            tvDay.setTextColor(getContext().getColor(i == todayIndex ? R.color.color_blue : R.color.color_title_2));

            LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(colWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            weekParams.leftMargin = weekParams.rightMargin = halfGap;
            llWeek.addView(tvDay, weekParams);
        }

        // 4. 设置滚动同步
        HorizontalScrollView svMain = (HorizontalScrollView) findViewById(R.id.sv_main);
        HorizontalScrollView svWeek = (HorizontalScrollView) findViewById(R.id.sv_week);
        NestedScrollView svParent = (NestedScrollView) findViewById(R.id.sv_parent);
        NestedScrollView svHour = (NestedScrollView) findViewById(R.id.sv_hour);

        // The horizontal grid and header views each get a listener naming the other as target, one
        // per direction.
        svMain.setOnScrollChangeListener(new FamilyWeekScrollListener(this, svMain, svWeek, 0));
        svWeek.setOnScrollChangeListener(new FamilyWeekScrollListener(this, svWeek, svMain, 1));
        // The vertical grid scroll and the hour column are paired the same way, each listener
        // holding the other view.
        svParent.setOnScrollChangeListener(new ScrollSyncListener(svHour, 0));
        svHour.setOnScrollChangeListener(new ScrollSyncListener(svParent, 1));

        // 5. 绘制任务块
        mainLayout.removeAllViews();
        blockViews.clear();
        for (WeekScheduleState item : (ArrayList<WeekScheduleState>) this.items) {
            // Invalid items are skipped here but still count in collectTitles, so a name can
            // appear in the task list with no block.
            if (!isValidItem(item)) continue;
            TextView blockAction = new TextView(getContext());
            // The tag carries the task name that updateBlockAlpha compares with selectedTask.
            blockAction.setTag(item.name);
            blockAction.setText(item.name);
            blockAction.setTextColor(Color.WHITE);
            // Blocks of a quarter hour or less get smaller text.
            blockAction.setTextSize(item.hourValue > 0.25d ? 18 : 16);
            blockAction.setGravity(Gravity.CENTER);
            blockAction.setPadding(AppUtils.dpToPx(getContext(), 4.0f), 0, AppUtils.dpToPx(getContext(), 4.0f), 0);
            blockAction.setSingleLine(false);
            blockAction.setBackground(createBlockBackground(item, selectedItems.contains(item)));

            // Only select mode makes blocks clickable. SelectionClickListener kind 6 receives the
            // block view and its item.
            if (isSelectScene) blockAction.setOnClickListener(new SelectionClickListener(this, 6, blockAction, item));

            // 计算位置
            FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(colWidth, Math.max(AppUtils.dpToPx(getContext(), 24.0f), Math.round((float) (hourHeight * item.hourValue)) - blockGap));
            // The left edge is week × 92 dp plus halfGap, lining up with the header cell for that
            // day. Week 2 starts at 184 dp plus halfGap.
            blockParams.leftMargin = AppUtils.dpToPx(getContext(), (item.week * 92)) + halfGap;
            // The top is hourPosition rows down plus half a gap. hourPosition 8.5 with 32 px hours
            // and a 4 px gap gives 272 + 2 = 274 px.
            blockParams.topMargin = Math.round((float) (item.hourPosition * hourHeight)) + (blockGap / 2);
            
            mainLayout.addView(blockAction, blockParams);
            blockViews.add(blockAction);
        }

        // 最后一行的占位视图
        View spacer = new View(getContext());
        FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), 90.0f), Math.max(AppUtils.dpToPx(getContext(), 24.0f), hourHeight - AppUtils.dpToPx(getContext(), 6.0f)));
        spacerParams.leftMargin = AppUtils.dpToPx(getContext(), 552.0f);
        // Sits in the last hour row (index 23) at the start of the Sunday column, since 552 dp = 6
        // × 92.
        spacerParams.topMargin = 23 * hourHeight;
        mainLayout.addView(spacer, spacerParams);

        if (TextUtils.isEmpty(selectedTask)) {
            // 没有选中任务时的默认滚动
            final View finalParent = svParent;
            final View finalHour = svHour;
            // Deferred with post so it runs after the current pass. DispatchRunnable kind 12
            // receives both vertical scroll views.
            finalParent.post(new DispatchRunnable(this, 12, finalParent, finalHour));
        } else {
            // scrollToTask posts its own deferred scroll, while updateBlockAlpha dims the other
            // tasks' blocks right away.
            scrollToTask(selectedTask);
            updateBlockAlpha();
        }

        // 6. 任务名称列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_task);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        recyclerView.setLayoutManager(layoutManager);

        taskAdapter = new MultiTypeAdapter4(4);
        // A fresh call gives the same names in the same first-seen order as the list used for
        // selectedTask above.
        taskAdapter.setList(collectTitles());
        taskAdapter.setOnItemClickListener(new PopupCallbacks(this, 25));
        // keyword gets the preselected title, or "" when nothing was preselected.
        taskAdapter.keyword = selectedTask != null ? selectedTask : "";
        taskAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * 校验日程项数据是否有效
     * @param item 待校验的日程状态项
     * @return true表示数据有效，false表示无效
     */
    public static boolean isValidItem(WeekScheduleState item) {
        // A valid item is non-null, has a week from 0 to 6, has a positive hourValue, and has
        // neither hourPosition nor hourValue equal to Double.MAX_VALUE.
        return item != null && item.week >= 0 && item.week <= 6 && item.hourPosition != Double.MAX_VALUE && item.hourValue > 0 && item.hourValue != Double.MAX_VALUE;
    }

    /**
     * 两个水平滚动视图之间同步滚动偏移量
     * @param source 源滚动视图
     * @param target 目标滚动视图
     * @param scrollX 源视图的当前水平滚动位置
     */
    public final void syncScroll(HorizontalScrollView source, HorizontalScrollView target, int scrollX) {
        // Returns at once while a sync is in progress, so a call made during the scrollTo below
        // does nothing.
        if (scrolling) return;
        scrolling = true;
        
        int sourceMaxScroll = source.getChildCount() == 0 ? 0 : Math.max(0, source.getChildAt(0).getWidth() - source.getWidth());
        int targetMaxScroll = target.getChildCount() == 0 ? 0 : Math.max(0, target.getChildAt(0).getWidth() - target.getWidth());
        int calculatedScrollX = scrollX;
        
        // Scales by each view's scroll range. With a source range of 400, a target range of 200
        // and scrollX 100, the result is round(100·200/400) = 50. If either range is 0, the raw
        // offset is passed on.
        if (sourceMaxScroll > 0 && targetMaxScroll > 0) calculatedScrollX = Math.round(((float) (scrollX * targetMaxScroll)) / sourceMaxScroll);
        
        // Clamped to 0..targetMaxScroll, and the target's vertical offset is kept.
        target.scrollTo(Math.max(0, Math.min(calculatedScrollX, targetMaxScroll)), target.getScrollY());                
        scrolling = false;
    }

    /**
     * 根据选中状态更新日程块的透明度
     * 未选中的任务块会变为半透明以突出选中任务
     */
    public final void updateBlockAlpha() {
        for (View view : (ArrayList<View>) blockViews) {
            Object tag = view.getTag();
            // A block is dimmed to 0.6 only when a task is selected and the block's tag differs
            // from it. With nothing selected, every block is 1.0.
            view.setAlpha(!TextUtils.isEmpty(selectedTask) && (tag == null || !selectedTask.equals(tag.toString())) ? 0.6f : 1.0f);
        }
    }

    /**
     * 更新选中项数量显示
     * 同时更新确认按钮的透明度
     */
    public final void updateSelectedCount() {
        TextView tvCount = (TextView) findViewById(R.id.tv_selected_count);
        int count = selectedItems.size();
        tvCount.setText("已选 " + count + " 条");
        // The confirm button is drawn at half alpha while nothing is selected.
        findViewById(R.id.tv_confirm).setAlpha(count > 0 ? 1.0f : 0.5f);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides the content down by its own height over 300 ms. fillAfter holds it at the end
        // position.
        Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        inAnim.setDuration(300);
        inAnim.setFillAfter(true);
        return inAnim;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Slides up from one own-height below into place over 300 ms.
        Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        outAnim.setDuration(300);
        outAnim.setFillAfter(true);
        return outAnim;
    }

    /**
     * 创建日程块背景
     * 根据任务信息和选中状态动态生成Drawable
     * @param item 日程状态信息
     * @param isSelect 是否为选中状态
     * @return 配置好的GradientDrawable背景
     */
    public final GradientDrawable createBlockBackground(WeekScheduleState item, boolean isSelect) {
        GradientDrawable bg = StringUtils.newGradientDrawable(0);
        bg.setCornerRadius(blockGap);

        // 优先使用bean中的颜色，否则使用默认色
        String colorStr = item == null ? "" : item.color;
        int color = 0;
        // The color string is trimmed, and a 6- or 8-character string without "#" gets one, so
        // "FF5722" becomes "#FF5722". A string that fails to parse leaves color at 0.
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                // 兼容处理无#号的情况
                colorStr = colorStr.trim();
                if (!colorStr.startsWith("#") && (colorStr.length() == 6 || colorStr.length() == 8)) colorStr = "#" + colorStr;
                color = Color.parseColor(colorStr);
            } catch (Exception ignore) {}
        }

        // 0 stands for "no color", so a string that parses to 0 ("#00000000") also falls back to
        // the palette.
        if (color != 0) bg.setColor(color);
        else {
            // 无颜色设置时，按标题哈希稳定分配预设颜色
            String title = item == null ? "" : item.name;
            title = title == null ? "" : title;
            // Masking the sign bit keeps the hash non-negative, so the modulo gives an index from
            // 0 to 6. The same name always maps to the same color.
            int safeHash = title.hashCode() & 0x7FFFFFFF;
            bg.setColor(COLORS[safeHash % COLORS.length]);
        }

        // 选中边框
        if (isSelect) bg.setStroke(AppUtils.dpToPx(getContext(), 2.0f), getContext().getColor(R.color.color_blue));
        return bg;
    }

    /**
     * 收集日程中出现的任务名称
     * 遍历所有日程项，提取并去重任务名称
     * @return 包含所有任务标题的ArrayList
     */
    public final ArrayList collectTitles() {
        // LinkedHashSet drops duplicate names and keeps first-seen order.
        LinkedHashSet titleSet = new LinkedHashSet();
        for (WeekScheduleState item : (ArrayList<WeekScheduleState>) items) {
            if (item != null && !TextUtils.isEmpty(item.name)) titleSet.add(item.name);
        }
        return new ArrayList(titleSet);
    }
    
    /**
     * 滚动到指定任务的最早位置
     * 查找指定名称的任务出现的最早时间点，并滚动使该任务可见
     * @param taskTitle 要滚动到的任务标题
     */
    public final void scrollToTask(String taskTitle) {
        // An empty or null title does nothing.
        if (TextUtils.isEmpty(taskTitle)) return;

        WeekScheduleState start = null;
        for (WeekScheduleState item : (ArrayList<WeekScheduleState>) items) {
            if (!isValidItem(item) || !taskTitle.equals(item.name)) continue;

            // 优先早的天，再看小时
            if (start == null || item.week < start.week || (item.week == start.week && item.hourPosition < start.hourPosition)) start = item;
        }
        if (start == null) return;
        final WeekScheduleState targetSpec = start;
        HorizontalScrollView svMain = (HorizontalScrollView) findViewById(R.id.sv_main);
        HorizontalScrollView svWeek = (HorizontalScrollView) findViewById(R.id.sv_week);
        View finalParent = (NestedScrollView) findViewById(R.id.sv_parent);
        View finalHour = (NestedScrollView) findViewById(R.id.sv_hour);

        // The scroll is deferred with post. BackgroundTask kind 7 gets the earliest matching item
        // and all four scroll views.
        finalParent.post(new BackgroundTask(this,targetSpec, svMain, svWeek, (NestedScrollView) finalParent, (NestedScrollView) finalHour, 7));
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // listener is refreshed from callback on each show, so callback must be set before the
        // popup is shown.
        listener = callback;
    }
}
