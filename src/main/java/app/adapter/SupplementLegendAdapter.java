/*
 * Binds supplement legend rows. Each row shows a round dot coloured from the colors list entry at
 * the same position, the item's name, and, when its position equals selectedPosition, a blue
 * rounded background with white text. A selection change or colour update shows only after rows
 * are rebound.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.fragment.health.SupplementSelectListener;
import app.store.StringUtils;

import java.util.ArrayList;

public final class SupplementLegendAdapter extends BaseQuickAdapter<SupplementItemBean, BaseViewHolder> {
    public SupplementSelectListener onSelectListener;
    /**
     * Matched to rows by position; rows beyond the list get colour 0, a fully transparent dot.
     */
    public final ArrayList<Integer> colors = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public SupplementLegendAdapter() {
        super(R.layout.item_supplement_legend, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SupplementItemBean item) {
        // Colour and selection follow the row's current place in the layout, not the item itself.
        int position = helper.getLayoutPosition();
        boolean selected = position == selectedPosition;
        GradientDrawable iconBackground = StringUtils.createShapeDrawable(GradientDrawable.OVAL);
        int color = 0;
        if (position < colors.size()) {
            color = colors.get(position);
        }
        iconBackground.setColor(color);
        helper.getView(R.id.v_dot).setBackground(iconBackground);
        helper.setText(R.id.tv_name, item.getName());
        helper.setTextColor(R.id.tv_name, getContext().getColor(selected ? R.color.white : R.color.color_title_2));
        // Resource 0 removes the background for unselected rows, clearing any highlight a recycled
        // view kept.
        helper.getView(R.id.ll_item).setBackgroundResource(selected ? R.drawable.bg_blue_color_corner_30 : 0);
    }
}
