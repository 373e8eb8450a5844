/*
 * Handles taps and long presses on sort items of SearchContentFragment. Index 0 reads the item
 * from searchAdapter and any other index from mapAdapter. A tap submits the item's key as a
 * search; a long press loads history for that key and returns true, so the press is consumed and
 * no tap follows.
 */
package app.search;

import android.view.View;

import com.quasavik.mylibrary.bean.SearchContentSortBean;

public class SortItemListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener
{

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
    {
        switch (this.index) {
            default:
                SearchContentFragment owner = this.owner;
                // The position indexes mapAdapter's data, not the adapter argument passed in.
                SearchContentFragment.loadHistory(owner, ((SearchContentSortBean) owner.mapAdapter.getData().get(position)).getKey());
                return true;

            case 0:
                owner = this.owner;
                SearchContentFragment.loadHistory(owner, ((SearchContentSortBean) owner.searchAdapter.getData().get(position)).getKey());
                return true;
        }
    }

    public final SearchContentFragment owner;
    public final int index;
    public SortItemListener(SearchContentFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (index) {
            case 0 -> {
                // submitSearch receives the raw key from the bean at that position in
                // searchAdapter.
                owner.submitSearch(((SearchContentSortBean) owner.searchAdapter.getData().get(position)).getKey());
            }
            default -> {
                owner.submitSearch(((SearchContentSortBean) owner.mapAdapter.getData().get(position)).getKey());
            }
        }
    }

}
