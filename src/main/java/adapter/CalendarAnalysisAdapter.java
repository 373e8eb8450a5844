package adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarAnalysisBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/**
 * The planned hours of each role and task (calendar_analysis): a row shows the plan, the hours
 * scheduled this week against the planned ones, and a bar in the role's colour whose width is that
 * share of itemWidth, full at the plan or beyond.
 */
public final class CalendarAnalysisAdapter extends BaseQuickAdapter<CalendarAnalysisBean, BaseViewHolder> {
    public final int itemWidth;
    public final int kind;

    public CalendarAnalysisAdapter(int itemWidth, int kind) {
        super(R.layout.item_calendar_analysis, null);
        this.itemWidth = itemWidth;
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, CalendarAnalysisBean bean) {
        holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getTask()) ? bean.getRole() : bean.getRole() + " · " + bean.getTask());
        holder.setText(R.id.tv_value, bean.getNowHour() + "/" + bean.getHour());

        RoundedCornerFrameLayout bar = holder.getView(R.id.rcf_now);
        // Colours are stored as hex without the '#'; none falls back to 5673ff.
        String color = TextUtils.isEmpty(bean.getColor()) ? "5673ff" : bean.getColor();
        try {
            bar.setBackgroundColor(Color.parseColor("#" + color));
        } catch (IllegalArgumentException e) {
            bar.setBackgroundColor(Color.parseColor("#5673ff"));
        }
        double share = bean.getHour() > 0 ? Math.min(1d, bean.getNowHour() / bean.getHour()) : 0d;
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = (int) (itemWidth * share);
        bar.setLayoutParams(params);
    }
}
