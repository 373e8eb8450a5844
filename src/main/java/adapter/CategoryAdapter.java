/*
 * Binds each SelectItemBean of the goods list's class column to item_goods_list_class, colouring
 * only its name; the DraggableModule interface lets the adapter library's drag module reorder the
 * rows.
 */
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectItemBean;

/** The goods list's classes (kind 9): names that drag into order, the selected one in blue. */
public final class CategoryAdapter extends BaseQuickAdapter<SelectItemBean, BaseViewHolder> implements DraggableModule {
    public final int kind;

    public CategoryAdapter(int kind) {
        super(R.layout.item_goods_list_class, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectItemBean item) {
        // Both colours are set on every bind, so a recycled row never keeps the blue of a class
        // that was selected before.
        holder.setText(R.id.tv_name, item.name)
                .setTextColor(R.id.tv_name, getContext().getColor(item.selected ? R.color.color_blue : R.color.color_title_2));
    }
}
