/*
 * Lays out each row's list of SelectionState tags as wrapping text chips in a FlexboxLayout, and
 * checked tags get a blue rounded background. The chips are rebuilt from scratch on every bind.
 * Each chip gets its own click and long-click listeners, bound to its tag.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.List;

public final class TagFlexAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<List<SelectionState>, BaseViewHolder> {
    public TagFlexAdapter(int layoutResId, List<List<SelectionState>> data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, List<SelectionState
            > item) {
        FlexboxLayout flexboxLayout = holder.getView(R.id.flexboxLayout);
        // Needed because a recycled holder still holds the previous row's chips, which would
        // otherwise pile up.
        flexboxLayout.removeAllViews(); // 清除之前的视图

        for (SelectionState tag : item) {
            TextView textView = new TextView(getContext());
            // 设置文本大小为 18
            textView.setTextSize(18);

            if (tag.checked){
                // 设置背景
                textView.setBackgroundResource(R.drawable.bg_blue_color_corner_3);
            }else {
                textView.setBackgroundResource(R.drawable.bg_translate_color);

            }
            textView.setText(tag.title);
            // 设置内边距
            int padding = 8;
            // setPadding takes pixels, so this is 8 px on each side whatever the screen density.
            // The 10 right margin below is also in pixels.
            textView.setPadding(padding, padding, padding, padding);
            // 设置文本大小
            textView.setTextSize(16);

            // 设置 FlexboxLayout 的布局参数
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 0); // 设置外边距
            textView.setLayoutParams(layoutParams);

            flexboxLayout.addView(textView); // 添加 TextView
            // Clicks go to DispatchingClickListener with the tag, its chip and 12. The long-click
            // handler also receives the layout and the whole row list.
            textView.setOnClickListener(new DispatchingClickListener(tag, textView, 12));
            textView.setOnLongClickListener(new TagLongClickListener(tag, flexboxLayout, item));
        }
    }
}
