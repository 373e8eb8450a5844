/*
 * Shows one cell per week day, with its date and weekday text, and colors each cell by comparing
 * the item's index with two fields set by the caller. The selected day gets white text on blue.
 * Today, when it is not selected, gets blue text on a transparent background. Every other day gets
 * plain title-colored text on a transparent background.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WeekDayBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.List;

public final class WeekDayAdapter extends BaseQuickAdapter {

    public int todayIndex;
    public int selectedIndex;

    public WeekDayAdapter(int i, List list) {
        super(i, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        WeekDayBean weekDayBean = (WeekDayBean) obj;
        baseViewHolder.setText(R.id.tv_date, weekDayBean.dateText)
                .setText(R.id.tv_week, weekDayBean.weekText);
        RoundedCornerFrameLayout rcfBg = (RoundedCornerFrameLayout) baseViewHolder.getView(R.id.rcf_bg);
        // Selection is checked first, so when today is also selected it shows as selected; every
        // branch sets both colors because recycled holders keep old ones.
        if (weekDayBean.index == selectedIndex) {
            baseViewHolder.setTextColorRes(R.id.tv_date, R.color.white);
            rcfBg.setBackgroundColor(getContext().getColor(R.color.color_blue));
        } else if (weekDayBean.index == todayIndex) {
            baseViewHolder.setTextColorRes(R.id.tv_date, R.color.color_blue);
            rcfBg.setBackgroundColor(getContext().getColor(R.color.color_translate));
        } else {
            baseViewHolder.setTextColorRes(R.id.tv_date, R.color.color_title_3);
            rcfBg.setBackgroundColor(getContext().getColor(R.color.color_translate));
        }
    }

}
