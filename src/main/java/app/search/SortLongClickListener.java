/*
 * Long-pressing an item in SearchContentFragment's buyAdapter loads search history for that item's
 * key and returns true, so the press is consumed.
 */
package app.search;

import android.view.View;

import com.quasavik.mylibrary.bean.SearchContentSortBean;

public final class SortLongClickListener implements com.chad.library.adapter.base.listener.OnItemLongClickListener
{
    public final SearchContentFragment owner;

    public SortLongClickListener(SearchContentFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
    {
        SearchContentFragment owner = this.owner;
        SearchContentFragment.loadSearchHistory(owner, ((SearchContentSortBean) owner.buyAdapter.getData().get(position)).getKey());
        return true;
    }
}
