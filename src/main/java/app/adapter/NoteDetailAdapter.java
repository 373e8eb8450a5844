/*
 * Reuses NoteCardAdapter's card binding, then sets the title and summarised content again with the
 * current keyword highlighted.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.utils.AppUtils;

public final class NoteDetailAdapter extends NoteCardAdapter{
    public String keyword;

    @Override
    public final void convert(BaseViewHolder holder, NoteBean obj) {
        bindNote(holder, obj);
    }

    @Override
    public final void bindNote(BaseViewHolder holder, NoteBean bean) {
        // The parent bind runs first so the highlighted text replaces what it set.
        super.bindNote(holder, bean);
        TextView tv1 = (TextView)holder.getView(R.id.tv_title);
        String keyword = this.keyword;
        // The keyword is read on each bind, so changing it needs a refresh to show.
        AppUtils.highlightText(tv1, bean.title, keyword);
        AppUtils.highlightText((TextView)holder.getView(R.id.tv_content), NoteCardAdapter.summarize(bean.content), this.keyword);
    }
}
