/*
 * List adapter for a GetListAnchorPop whose items are strings. Each row is first bound by the
 * MultiTypeAdapter5 string binding. Its tv_text is then colored blue if the pop's selectedAnchors
 * contains the string, or given the title color otherwise.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import app.adapter.MultiTypeAdapter5;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;

public final class GetListAnchorAdapter extends MultiTypeAdapter5 {

    public final GetListAnchorPop pop;

    public GetListAnchorAdapter(GetListAnchorPop pop) {
        super(12);
        this.pop = pop;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindString(holder, (String) item);
    }

    @Override
    public void bindString(BaseViewHolder holder, String string) {
        super.bindString(holder, string);
        final TextView tv_text = holder.getView(R.id.tv_text);
        // Both branches set a color, so a recycled row never keeps the blue from a selected item
        // it showed before.
        if (pop.selectedAnchors.contains(string)) {
            tv_text.setTextColor(getContext().getResources().getColor(R.color.color_blue));
        } else {
            tv_text.setTextColor(getContext().getResources().getColor(R.color.color_title_2));
        }
    }
}
