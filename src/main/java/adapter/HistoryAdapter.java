package adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SearchAppActivity;
import com.quasavik.mylibrary.bean.SearchHistoryItem;

import java.util.List;

/**
 * The search history rows (kind 8): the searched value, its time, and, in the all-types list
 * (showClear), the logo of the row's type; the last row hides its divider. A row tap goes to
 * itemClickListener.
 */
public final class HistoryAdapter extends BaseQuickAdapter<SearchHistoryItem, BaseViewHolder> {
    public final int kind;
    public final int mode;
    public OnItemClickListener itemClickListener;
    /** Set for the list of every type. */
    public boolean showClear;

    public HistoryAdapter(int kind, int mode) {
        super(R.layout.item_search_app_history, null);
        this.kind = kind;
        this.mode = mode;
    }

    public final void setItems(List<SearchHistoryItem> items) {
        setList(items);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchHistoryItem item) {
        holder.setText(R.id.tv_date, item.value)
                .setText(R.id.tv_text, item.createTime)
                .setGone(R.id.view_end, item.isLast);
        int icon = showClear ? SearchAppActivity.getAppIconRes(item.type) : -1;
        holder.setGone(R.id.iv_icon, icon == -1);
        if (icon != -1) holder.setImageResource(R.id.iv_icon, icon);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
        });
    }
}
