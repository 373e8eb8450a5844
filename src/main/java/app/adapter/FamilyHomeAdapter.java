/*
 * Multi-type list for a family home screen. Type 0 hosts a nested four-column grid backed by the
 * shared headerAdapter, type 1 shows a date heading and type 2 shows an event with a type icon, a
 * name and either an extra icon or coloured extra text. convert branches on getItemType and casts
 * each item to the class expected for that type; other types bind nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class FamilyHomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Supplied by the caller; this adapter only holds it and attaches it to the nested grid.
     */
    public final MultiTypeItemAdapter headerAdapter;

    public FamilyHomeAdapter(MultiTypeItemAdapter headerAdapter) {
        super(null);
        this.headerAdapter = headerAdapter;
        // These numbers must match the values the supplied entities return from getItemType, or
        // rows get no layout.
        addItemType(0, R.layout.header_family_home);
        addItemType(1, R.layout.item_family_home_header);
        addItemType(2, R.layout.item_family_home_event);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            RecyclerView recyclerView = holder.getView(R.id.rv_header);
            // A new GridLayoutManager is set on every bind, while the adapter is attached only
            // when not already set, since setting it again would reset the nested list.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            if (recyclerView.getAdapter() != headerAdapter) {
                recyclerView.setAdapter(headerAdapter);
            }
        } else if (item.getItemType() == 1) {
            // Type 1 items must be TextListItem and type 2 items FamilyHomeEventItem. Any
            // other class throws ClassCastException here.
            var headerItem = (TextListItem) item;
            holder.setText(R.id.tv_date, headerItem.text);
        } else if (item.getItemType() == 2) {
            var eventItem = (FamilyHomeEventItem) item;
            Glide.with(getContext()).load(eventItem.event.getTypeIconRes()).into((ImageView) holder.getView(R.id.iv_type));
            holder.setText(R.id.tv_name, eventItem.event.getName());
            TextView extraTextView = holder.getView(R.id.tv_extra);
            ImageView extraImageView = holder.getView(R.id.iv_extra);
            // A non-null extra icon takes precedence over extra text; both views are toggled each
            // time so a recycled row never shows both.
            if (eventItem.event.getExtraIconRes() != null) {
                extraTextView.setVisibility(View.GONE);
                extraImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(eventItem.event.getExtraIconRes()).into(extraImageView);
            } else {
                extraImageView.setVisibility(View.GONE);
                extraTextView.setVisibility(View.VISIBLE);
                extraTextView.setText(eventItem.event.getExtraText());
                // The colour is set in both branches so a recycled row doesn't keep the previous
                // event's colour; without a custom colour it falls back to color_title_2.
                if (eventItem.event.getExtraTextColorRes() != null) {
                    extraTextView.setTextColor(getContext().getResources().getColor(eventItem.event.getExtraTextColorRes()));
                } else {
                    extraTextView.setTextColor(getContext().getResources().getColor(R.color.color_title_2));
                }
            }
        }
    }
}
