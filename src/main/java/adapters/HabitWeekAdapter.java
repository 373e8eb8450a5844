package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.HabitDay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Kind 22: the week sheet's habits (HabitBean: title, and iv_status checked when today's yyyyMMdd
 * is among its dates). Other kinds: the days of the current week above the habits (HabitDay:
 * weekday and day of month, today in blue).
 */
public final class HabitWeekAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public final int kind;

    public HabitWeekAdapter(int kind) {
        super(kind == 22 ? R.layout.item_habit_week_habit : R.layout.item_habit_week_day, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        if (kind == 22) {
            HabitBean habit = (HabitBean) item;
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            holder.setText(R.id.tv_title, habit.getTitle())
                    .setImageResource(R.id.iv_status, habit.getDate() != null && habit.getDate().contains(today)
                            ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
            return;
        }
        HabitDay day = (HabitDay) item;
        holder.setText(R.id.tv_week, day.week)
                .setText(R.id.tv_day, day.day)
                .setTextColor(R.id.tv_day, getContext().getColor(day.today ? R.color.color_blue : R.color.color_title_2));
    }
}
