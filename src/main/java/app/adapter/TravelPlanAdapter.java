/*
 * Binds TravelPlanInfoBean items into item_travel_pending_info rows and indents only the first
 * row.
 */
package app.adapter;

import android.view.ViewGroup;

import app.net.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

public final class TravelPlanAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public TravelPlanAdapter() {
        super(R.layout.item_travel_pending_info, null);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        // Items are held as Object and cast here, so anything other than a TravelPlanInfoBean
        // throws ClassCastException.
        TravelPlanInfoBean item = (TravelPlanInfoBean) o;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) lp);
            // The first position gets a 109dp start margin, and other rows reset it to 0 because a
            // recycled view keeps whatever margin it was given at position 0.
            if (holder.getBindingAdapterPosition() == 0) {
                params.setMarginStart(AppUtils.dpToPx(getContext(), 109.0F));
            } else {
                params.setMarginStart(0);
            }
            holder.itemView.setLayoutParams(params);
        }
        // The remark view is hidden when the remark is null or empty, and the reservation view is
        // hidden when isReservation is false.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_remark,item.getRemark())
                .setGone(R.id.tv_remark,item.getRemark()==null||item.getRemark().isEmpty())
                .setGone(R.id.tv_reservation,!item.isReservation());
    }
}
