package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.PagedResult;

import java.util.HashMap;

public final class WeekDayAdapter2 extends BaseQuickAdapter {
    public boolean showDetail = false;
    /**
     * Passed as the tag colors to every nested adapter created in convert.
     */
    public HashMap selectedMap = new HashMap<>();
    public final boolean showYear;
    public WeekDayAdapter2(boolean top) {
        super(top ? R.layout.item_todo_day_week_show_year : R.layout.item_todo_day_week, null);
        this.showYear = top;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        PagedResult week = (PagedResult) o;
        // With showYear on, the label is query, or "" when query is null. Otherwise it is pageSize
        // as text, so 15 becomes "15".
        BaseViewHolder tvDay = holder.setText(R.id.tv_day, this.showYear ? week.query != null ? week.query : "" : (new StringBuilder()).append(week.pageSize).append("").toString());
        String weekName;
        // page 0 through 6 maps to Monday through Sunday, and any other value leaves the weekday
        // blank.
        switch (week.page) {
            case 0:
                weekName = "周一";
                break;
            case 1:
                weekName = "周二";
                break;
            case 2:
                weekName = "周三";
                break;
            case 3:
                weekName = "周四";
                break;
            case 4:
                weekName = "周五";
                break;
            case 5:
                weekName = "周六";
                break;
            case 6:
                weekName = "周日";
                break;
            default:
                weekName = "";
        }

        tvDay.setText(R.id.tv_week, weekName);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // Each bind creates a new layout manager and a new nested adapter, so a recycled row shows
        // only this week's items and the current flags.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        TodoDayWeekAdapter tagAdapter = new TodoDayWeekAdapter();
        tagAdapter.showTags = this.showDetail;
        tagAdapter.setTagColors(this.selectedMap);
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setList(week.items);
    }
}
