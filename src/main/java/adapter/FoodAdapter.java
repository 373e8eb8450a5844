package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;

/** Names as chips (kind 5: the hot pot's dishes); a tap goes to the item click listener. */
public final class FoodAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public final int kind;

    public FoodAdapter(int kind) {
        super(R.layout.item_select_text, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object name) {
        holder.setText(R.id.tv_text, String.valueOf(name));
    }
}
