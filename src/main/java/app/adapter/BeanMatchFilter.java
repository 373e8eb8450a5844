package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.bean.TextList;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.widget.CalendarView;
import com.quasavik.mylibrary.widget.HeatMapView2;
import app.ui.callbacks.GlobalLayoutRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

/**
 * 按 viewType 区分的多用途列表适配器
 */
public class BeanMatchFilter extends com.chad.library.adapter.base.BaseQuickAdapter {
    /**
     * Fixed per instance. Values 0, 1 and 2 each have their own convert branch, and every other
     * value falls to the month calendar branch.
     */
    public final int viewType;
    /**
     * Type 1 holds the parent RecyclerView, type 2 the layout positions already auto-scrolled, and
     * the calendar branch a list of date sets indexed by month minus one. The two-int constructor
     * leaves it null, so it must be assigned before a calendar row is bound.
     */
    public Object data;
    /**
     * For type 0 it is the index of the selected row, or -1 for none. For type 2 it is the
     * horizontal scroll offset in pixels. The calendar branch reads it as the year.
     */
    public int selectedIndex;
    /**
     * The task lists' link (view type 0): told when a task is picked, it clears the other list.
     */
    public com.quasavik.mylibrary.pop.TwoSidedListener transferListener;

    /**
     * Type 1 both stores and watches the given list, because rows are sized from its width, and
     * that width is 0 until the list has been laid out.
     */
    public BeanMatchFilter(RecyclerView bindingUserViewList) {
        super(R.layout.item_family_todo_day_user, null);
        viewType = 1;
        data = bindingUserViewList;
        // 监听全局布局
        bindingUserViewList.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutRunner(this, 8)
        );
    }

    /**
     * The user list's width changed (GlobalLayoutRunner 8): every row is bound again, so
     * setItemViewWidth sizes it to the new width.
     */
    public final void onWidthChanged() {
        notifyDataSetChanged();
    }

    /**
     * Sets the row to two thirds of the parent list's width, e.g. 900 px gives 600. While the
     * parent still reports width 0 nothing is changed, so rows bound before layout keep their own
     * width until a later rebind.
     */
    private void setItemViewWidth(View view, RecyclerView bindingUserViewList) {
        // 获取RecyclerView的实际宽度（像素）
        int parentWidth = bindingUserViewList.getWidth();
        if (parentWidth > 0) { // 确保宽度有效（非0）
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // 避免params为null
            if (params == null) {
                // A fresh params object gets a full-height, wrap-content size; its width is
                // overwritten just below.
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }
            // 强制设置宽度为父布局的 2/3
            int targetWidth = parentWidth * 2 / 3;
            // 仅当宽度变化时更新（避免重复 layout 闪烁）
            if (params.width != targetWidth) {
                params.width = targetWidth;
                // setLayoutParams asks for a new layout pass. The equality check above keeps
                // rebinds that are triggered by layout from requesting yet another one.
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * 月度热力图
     *
     * @param totalHeight 用于计算初始横向滚动偏移
     */
    public BeanMatchFilter(int totalHeight) {
        super(R.layout.item_todo_day_temp_month_analysis, null);
        this.viewType = 2;
        // Starts empty. convert adds each layout position once it has scrolled that row.
        this.data = new ArrayList<Integer>();
        // 滑动到指定位置
        Calendar calendar = Calendar.getInstance();
        // 获取当天是一年中的第几天
        int week = calendar.get(Calendar.DAY_OF_YEAR);
        // 获取当年
        calendar.get(Calendar.YEAR);
        // The ceil is cast to int before it is scaled. Day 15: ceil(14/7)=2, 2*44+22=110, and with
        // totalHeight 200 the offset is 110-100=10. Day 16: ceil(15/7)=3, giving 154-100=54.
        int offX = (int) Math.ceil((double) (week - 1) / 7) * 44 + 22 - (int) Math.round(totalHeight / 2d);
        // Kept for convert. A result of 0 or below means heat map rows are never scrolled.
        this.selectedIndex = offX;
    }

    /**
     * viewType 为 3 时是年度日历，其余为日历填充任务列表
     */
    public BeanMatchFilter(int viewType, int extra) {
        super(viewType == 3 ? R.layout.item_todo_day_year : R.layout.item_calendar_fill_task, null);
        this.viewType = viewType;
        // Every type other than 3 starts with nothing selected and routes row taps to
        // ActionDispatcher2 with argument 24.
        if (viewType != 3) {
            this.selectedIndex = -1;
            setOnItemClickListener(new ActionDispatcher2(this, 24));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object bean) {
        switch (viewType) {
            case 0: {
                SummaryState item = (SummaryState) bean;
                // Enabled rows show the title and others the subtitle. The expanded flag marks the
                // selected row: it gets white text on the blue background, while unselected rows
                // use item.level as their text color.
                helper.setText(R.id.tv_task_name, item.enabled ? item.title : item.subtitle)
                        .setTextColor(R.id.tv_task_name, item.expanded ? getContext().getColor(R.color.white) : item.level)
                        .setBackgroundResource(R.id.tv_task_name,
                                item.expanded ? R.drawable.bg_blue_color_corner_30 : R.drawable.bg_bg2_color_corner_30);
                break;
            }
            case 1: {
                TextList item = (TextList) bean;
                helper.setText(R.id.tv_user_name, item.text);
                // A new layout manager and adapter are made on every bind, so a recycled row shows
                // only this user's items.
                RecyclerView rv_todo = helper.getView(R.id.recycler_view_todo);
                rv_todo.setLayoutManager(new LinearLayoutManager(getContext()));
                MultiTypeItemAdapter adapter = new MultiTypeItemAdapter(18);
                // The items are copied into a new list, so the nested adapter does not share the
                // bean's own list.
                adapter.setList(new ArrayList<>(item.items));
                rv_todo.setAdapter(adapter);
                View itemView = helper.itemView;
                RecyclerView bindingUserViewList = (RecyclerView) data;
                setItemViewWidth(itemView, bindingUserViewList);
                break;
            }
            case 2: {
                // This local name hides the field, which is why the position list below is read
                // through this.data.
                TodoDayTempMonthBean data = (TodoDayTempMonthBean) bean;
                helper.setText(R.id.tv_title, data.getTitle());
                ((HeatMapView2) helper.getView(R.id.heat_map)).setColorData(data.getColor());
                ((HeatMapView2) helper.getView(R.id.heat_map)).setDatesWithData(data.getDate());
                List<Integer> mPositionList = (ArrayList<Integer>) this.data;
                // Each layout position is scrolled only on its first bind. Later binds of the same
                // position leave the scroll where it is.
                if (!mPositionList.contains(helper.getLayoutPosition())) {
                    mPositionList.add(helper.getLayoutPosition());
                    if (selectedIndex > 0) {
                        HorizontalScrollView scrollView = helper.getView(R.id.sv_view);
                        // Without an Activity context the position is still recorded, so that row
                        // is never scrolled.
                        if (getContext() instanceof Activity) {
                            Activity context = (Activity) getContext();
                            context.runOnUiThread(() -> {
                                // 自动滚动到指定位置
                                scrollView.scrollTo(selectedIndex, 0);
                            });
                        }
                    }
                }
                break;
            }
            default: {
                Integer item = (Integer) bean;
                helper.setText(R.id.tv_month, item + "月");
                // The month item is 1-based, so item - 1 gives both the Calendar month and the
                // index into data.
                int year = selectedIndex;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, item - 1, 1);
                TreeSet<String> datesWithData = ((List<TreeSet<String>>) data).get(item - 1);
                ArrayList<ScheduleItem2> days = new ArrayList<>();
                SimpleDateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd");
                // 关键：设置一周的第一天为周一（默认是周日）
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // 设置日历为当月第 1 天
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // 获取当前年份、月份
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                int firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // With Monday first, DAY_OF_WEEK runs from Sunday=1 to Saturday=7 and is compared
                // against Monday=2. A month starting on Wednesday gives 4-2=2 blanks, one starting
                // on Monday gives 0, and one starting on Sunday gives 1-2=-1, wrapped to 6.
                int emptyDays = firstDayWeek - firstDayOfWeek;
                if (emptyDays < 0) {
                    emptyDays += 7;
                }
                // 添加“空白日期”到集合中
                // 填充空白占位项（到周一或周日之前）
                for (int j = 0; j < emptyDays; j++) {
                    // Blank cells carry empty day and date strings and no data flag.
                    days.add(new ScheduleItem2("", "", false, false));
                }
                // 填充当月的日期
                // 获取当月天数
                int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= daysInMonth; i++) {
                    calendar.set(currentYear, currentMonth, i);
                    String dateStr = datePattern.format(calendar.getTime());
                    // Dates in the set must use the same yyyy-MM-dd form to be found.
                    boolean hasAnalysis = datesWithData.contains(dateStr);
                    String day = String.valueOf(i);
                    days.add(new ScheduleItem2(day, dateStr, hasAnalysis, false));
                }
                // 将日期数据交给日历视图显示
                CalendarView calendarView = helper.getView(R.id.calendar_view);
                int colorPrimaryInt = getContext().getColor(R.color.color_blue);
                // The mask drops the alpha byte, so a color of 0xFF1E88E5 becomes "#1E88E5".
                String hexColor = String.format("#%06X", (0xFFFFFF & colorPrimaryInt));
                calendarView.setupCalendar(hexColor, days, new TravelPlanCallback2(this, 14));
            }
        }
    }

    public void clearSelection() {
        // With nothing selected there is no flag to reset and no rebind.
        if (selectedIndex < 0) return;
        // 取消之前的选中
        if (selectedIndex < getData().size()) {
            ((SummaryState) getData().get(selectedIndex)).expanded = false;
        }
        // The index is reset even when it pointed past a shrunk list. All rows are then rebound so
        // the cleared highlight is redrawn.
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    // 获取当前选中的数据
    public SummaryState getSelectedItem() {
        // Returns null when nothing is selected or when the list has shrunk below the stored
        // index.
        if (selectedIndex >= 0 && selectedIndex < getData().size()) {
            return (SummaryState) getData().get(selectedIndex);
        }
        return null;
    }
}
