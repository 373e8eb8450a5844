package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WarningDate;

/**
 * GoodsEarlyWarningAddActivity's reminder rows (kind 9) over item_goods_early_warning_date: the
 * reminder's date (yyyyMMdd), the amount expected to be left then (whole amounts without ".0"),
 * and a delete mark; tv_date, tv_count and iv_del are child clicks.
 */
public final class WarningAdapter extends BaseQuickAdapter<WarningDate, BaseViewHolder> {
    public final int kind;

    public WarningAdapter(int kind) {
        super(R.layout.item_goods_early_warning_date, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, WarningDate item) {
        holder.setText(R.id.tv_date, item.date)
                .setText(R.id.tv_count, item.count % 1 == 0 ? String.valueOf((long) item.count) : String.valueOf(item.count));
    }
}
