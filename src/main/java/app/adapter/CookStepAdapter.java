/*
 * Binds each cooking-step row by comparing its position with selectedPosition. The selected row
 * gets blue text and timer views, earlier rows are dimmed with every timer view hidden, and later
 * rows show their full duration. For the selected step, a started timer shows the progress bar and
 * remaining time, while an unstarted one shows the start icon and full duration. Every row also
 * gets its step text and its end marker.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.FoodBarView;

import java.util.List;

public final class CookStepAdapter extends BaseQuickAdapter<CookBookBean.StepBean, BaseViewHolder> {

    /**
     * Layout position of the current step, against which every row is compared; the adapter does
     * not rebind itself when this changes.
     */
    public int selectedPosition;

    public CookStepAdapter(int layoutResId, List<CookBookBean.StepBean> data) {
        super(layoutResId, data);
    }


    @Override
    public final void convert(BaseViewHolder holder, CookBookBean.StepBean item) {
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setTextColorRes(R.id.tv_text, R.color.color_blue);
            // A selected step with no positive duration hides all three timer views.
            if (item.getSecond() > 0) {
                // A positive nowSecond means the countdown has begun: with second 300 and
                // nowSecond 120, the row shows 180 seconds left.
                if (item.getNowSecond() > 0) {
                    holder.
                            setGone(R.id.food_bar_view, false)
                            .setGone(R.id.iv_start, true)
                            .setGone(R.id.tv_second, false)
                            .setText(R.id.tv_second, AppUtils.formatDuration(item.getSecond() - item.getNowSecond()));
                    FoodBarView barView = holder.getView(R.id.food_bar_view);
                    // Multiplying by 1f makes this a floating-point fraction, so 120 of 300 gives
                    // 0.4 rather than 0.
                    barView.setProgress((item.getNowSecond() * 1f / item.getSecond()));
                } else {
                    holder.
                            setGone(R.id.food_bar_view, true)
                            .setGone(R.id.iv_start, false)
                            .setGone(R.id.tv_second, false)
                            .setText(R.id.tv_second, AppUtils.formatDuration(item.getSecond()));
                }
            } else {
                holder.
                        setGone(R.id.food_bar_view, true)
                        .setGone(R.id.iv_start, true)
                        .setGone(R.id.tv_second, true);
            }
        } else if (selectedPosition > holder.getLayoutPosition()) {
            holder.setTextColorRes(R.id.tv_text, R.color.color_title_4)
                    .setGone(R.id.food_bar_view, true)
                    .setGone(R.id.iv_start, true)
                    .setGone(R.id.tv_second, true);
        } else {
            holder.setTextColorRes(R.id.tv_text, R.color.color_title_2)
                    .setGone(R.id.food_bar_view, true)
                    .setGone(R.id.iv_start, true)
                    .setGone(R.id.tv_second, false)
                    .setText(R.id.tv_second, item.getSecond() == 0 ? "" : AppUtils.formatDuration(item.getSecond()));
        }

        holder.
                setText(R.id.tv_text, item.getContent())
                .setGone(R.id.view_end, item.isEnd());
    }
}
