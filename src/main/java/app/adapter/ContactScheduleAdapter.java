/*
 * Binds NamedValue rows into a two-text item, name as the event and value as the time, with each
 * null replaced by empty text so a recycled row never keeps old text.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NamedValue;

public final class ContactScheduleAdapter extends BaseQuickAdapter<NamedValue, BaseViewHolder> {

    /**
     * 构造函数
     */
    public ContactScheduleAdapter() {
        super(R.layout.item_contact_schedule, null);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, NamedValue item) {
        holder.setText(R.id.tv_event,item.name != null ? item.name : "")
                .setText(R.id.tv_time,item.value != null ? item.value : "");
    }
}
