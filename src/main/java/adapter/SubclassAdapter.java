/*
 * Binds each SelectItemBean of the chosen class's subclasses to item_goods_list_class, colouring
 * only its name by the item's selected flag.
 */
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectItemBean;

/** The subclasses of the selected goods class (kind 13), the selected one in blue. */
public final class SubclassAdapter extends BaseQuickAdapter<SelectItemBean, BaseViewHolder> {
    public final int kind;

    public SubclassAdapter(int kind) {
        super(R.layout.item_goods_list_class, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectItemBean item) {
        // Both colours are set on every bind, so recycled rows lose a stale blue.
        holder.setText(R.id.tv_name, item.name)
                .setTextColor(R.id.tv_name, getContext().getColor(item.selected ? R.color.color_blue : R.color.color_title_2));
    }
}
