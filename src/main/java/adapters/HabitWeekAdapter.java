package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitDay;

/** The days of the current week above the habits: weekday and day of month, today in blue. */
public final class HabitWeekAdapter extends BaseQuickAdapter<HabitDay, BaseViewHolder> {
    public final int kind;

    public HabitWeekAdapter(int kind) {
        super(R.layout.item_habit_week_day, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, HabitDay day) {
        holder.setText(R.id.tv_week, day.week)
                .setText(R.id.tv_day, day.day)
                .setTextColor(R.id.tv_day, getContext().getColor(day.today ? R.color.color_blue : R.color.color_title_2));
    }
}
