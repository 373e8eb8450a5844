/*
 * Binds each OneDayBean row of the list. It gives the row a top margin based on its position and
 * fills the time and text fields through static helpers of TimelineDayAdapter.
 */
package app.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;

import app.net.AppUtils;

import java.util.List;

public final class DayHeaderAdapter extends BaseQuickAdapter {

    public DayHeaderAdapter(int layoutResId,
                            List data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        OneDayBean oneDayBean = (OneDayBean) o;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (params != null) {
            // indexOf matches by equals, so the first row (index 0) or a bean not found (-1) gets
            // no margin, and every later row gets 16dp.
            int index = getData().indexOf(oneDayBean);
            float topMarginDp = index <= 0 ? 0f : 16f;
            int topMargin = AppUtils.dpToPx(getContext(), topMarginDp);
            // Layout params are only reassigned when the margin changes, so rebinding a row that
            // already has the right margin does not request a new layout.
            if (params.topMargin != topMargin) {
                params.topMargin = topMargin;
                holder.itemView.setLayoutParams(params);
            }
        }
        holder.setText(R.id.tv_time, TimelineDayAdapter.getTimeRange(oneDayBean));
        holder.setText(R.id.tv_text, TimelineDayAdapter.getDisplayText(oneDayBean));
    }
}
