/*
 * Shows a list of string options with the one at selectedIndex highlighted and an optional icon on
 * each row. setOptions supplies the options, the selection, the icons and the listener in one
 * call. Clicks on each row are throttled and passed to a PopActionListener3.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public final class OptionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    /**
     * Compared with each row's adapter position, so an index outside the list highlights nothing.
     */
    public int selectedIndex;
    public ArrayList icons;
    public OnPickedListener selectionListener;

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        String item = (String) o;
        int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_option, item);
        holder.itemView.setBackgroundResource(position == this.selectedIndex ? R.drawable.bg_blue_color_corner_3 : R.drawable.bg_gray_color_corner_3);
        TextView optionText = (TextView) holder.getView(R.id.tv_option);
        Context context = holder.itemView.getContext();
        optionText.setTextColor(context.getColor(position == this.selectedIndex ? R.color.white : R.color.color_title_2));
        ImageView iconView = (ImageView) holder.getView(R.id.iv_option);
        // Icons pair with options by position, so a shorter icons list leaves the later rows
        // without an icon. icons is null until setOptions runs, so binding a row before that
        // throws.
        if (position < this.icons.size()) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource((Integer) this.icons.get(position));
        } else {
            iconView.setVisibility(View.GONE);
        }

        // throttleFirst keeps the first click and drops any others within 300 ms.
        HabitUtils.clicks(holder.itemView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, holder, 29));
    }

    public final void setOptions(List options, int selectedIndex, List icons, OnPickedListener listener) {
        this.selectedIndex = selectedIndex;
        // Both lists are copied, so later changes to the caller's lists do not reach the adapter.
        // Null icons becomes an empty list.
        this.icons = icons != null ? new ArrayList(icons) : new ArrayList();
        this.selectionListener = listener;
        this.setNewInstance(new ArrayList(options));
    }

    public OptionAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
}
