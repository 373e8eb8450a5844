/*
 * Lists categories for editing, showing each title with sort, edit/delete and visibility-switch
 * controls. Three adapter-wide flags decide which of those controls appear. The flags are read
 * only at bind time, so rows must be rebound after a flag changes. DraggableModule adds the
 * library's drag support.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CategoryEditListener;
import com.quasavik.mylibrary.bean.SelectionState;
import com.kyleduo.switchbutton.SwitchButton;
import com.chad.library.adapter.base.module.DraggableModule;

public final class MovieCategoryEditAdapter extends BaseQuickAdapter<SelectionState, BaseViewHolder> implements DraggableModule {

    public boolean sortable;
    public boolean editable;
    /**
     * Off by default, so the switch is hidden unless a caller enables it.
     */
    public boolean switchable;

    public CategoryEditListener editListener;

    public MovieCategoryEditAdapter() {
        super(R.layout.item_movie_category_edit, null);
        sortable = true;
        editable = true;
        switchable = false;
    }

    @Override
    public final void convert(BaseViewHolder holder, SelectionState item) {
        holder.setText(R.id.tv_text, item.title);

        holder.getView(R.id.iv_sort).setVisibility(sortable ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_edit).setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_del).setVisibility(editable ? View.VISIBLE : View.GONE);

        SwitchButton button = holder.getView(R.id.sb_item);
        button.setVisibility(switchable ? View.VISIBLE : View.GONE);
        if (switchable) {
            // The state is set without firing a listener, and the listener is attached only
            // afterwards, so binding a recycled row reports no change.
            button.setCheckedNoEvent(item.visible);
            button.setOnCheckedChangeListener(new CheckedChangeListener(this, item, 0));
        } else {
            // Clearing the listener stops a recycled row from writing to an item it no longer
            // shows.
            button.setOnCheckedChangeListener(null);
        }
    }
}
