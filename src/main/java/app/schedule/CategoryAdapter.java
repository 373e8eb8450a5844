/*
 * Binds each category to a row showing its label with hours to one decimal, and styles the row by
 * whether it is the adapter's selected entry. selected is compared by reference, so it only
 * matches an entry object from the current list. renderCalendar resets selected and sets
 * clickListener.
 */
package app.schedule;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.List;

//-----------------------------------------------------------------------------
//  分类列表 Adapter
//-----------------------------------------------------------------------------

/**
 * 分类列表 Adapter：选中项以分类颜色填充背景
 */
public final class CategoryAdapter extends BaseQuickAdapter<CategoryEntry, BaseViewHolder> {
    /** 列表项点击回调，由 Fragment 设置 */
    public MultiCallback clickListener;

    /**
     * Held by reference; null means no row is highlighted.
     */
    public CategoryEntry selected;

    public CategoryAdapter(int layoutResId, List<CategoryEntry> data) {
        super(layoutResId, data);
    }


    @Override
    public final void convert(BaseViewHolder h, CategoryEntry item) {
        // Hours print with one decimal place, so 1.46 hours shows as (1.5h) after the label.
        h.setText(R.id.tv_category_name,item.label+"("+String.format("%.1f", item.hours)+"h)");
        View v=h.getView(R.id.v_color);
        View l=h.getView(R.id.ll_root);
        if(item==selected){
            GradientDrawable bg = new GradientDrawable();
            // An 8 dp corner radius converted to pixels, with the fill set to the category color.
            bg.setCornerRadius(8*l.getContext().getResources().getDisplayMetrics().density);
            bg.setColor(item.color);
            l.setBackground(bg);
            ((TextView)h.getView(R.id.tv_category_name)).setTextColor(Color.WHITE);
            // INVISIBLE rather than GONE keeps the swatch's space, so selected and unselected rows
            // keep the same layout.
            v.setVisibility(View.INVISIBLE);
        }else{
            l.setBackgroundResource(R.drawable.bg_edit_color_corner_8);
            ((TextView)h.getView(R.id.tv_category_name)).setTextColor(l.getContext().getColor(R.color.color_title_2));
            v.setBackgroundColor(item.color);
            v.setVisibility(View.VISIBLE);
        }

        // A new listener is created on each bind and carries this item, so a recycled view reports
        // the entry currently bound to it.
        h.itemView.setOnClickListener(new DispatchingClickListener(this,item, 28));
    }

}
