/*
 * Handles taps on the search screen's two lists. A long press on a tag runs a search of that tag's
 * type for the text now in the query box. A tap on a history entry replays it by its type, and web
 * and app entries are saved back into history before they open.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.SearchItemBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class SearchItemHandler implements OnItemLongClickListener, OnItemClickListener {
    public final SearchActivity activity;

    public SearchItemHandler(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from tagAdapter, not historyAdapter, so position refers to the tag list, and the
        // query is the box's text as currently typed.
        this.activity.openSearchResult(((SearchItemBean) this.activity.tagAdapter.getData().get(position)).type, ((EditText) this.activity.binding.title).getText().toString());
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchActivity searchActivity = this.activity;
        SearchItemBean item = (SearchItemBean) searchActivity.historyAdapter.getData().get(position);
        int type = item.type;
        String title = item.keyword;
        // Type 0 is a plain query: the keyword goes back into the box with the cursor at its end,
        // so "rain" leaves the cursor at 4, and then the search runs.
        if (type == 0) {
            ((EditText) searchActivity.binding.title).setText(title);
            ((EditText) searchActivity.binding.title).setSelection(title.length());
            searchActivity.performSearch();
        } else if (type == 13) {
            // Web search: reuse the stored url or build one from the title
            String url;
            if (TextUtils.isEmpty(item.url)) {
                url = searchActivity.buildWebSearchUrl(title);
            } else {
                url = item.url;
            }
            // The entry is recorded with the resolved url, so an entry saved with an empty url is
            // stored again with the built one.
            searchActivity.recordHistoryItem(new SearchItemBean(13, title, SearchActivity.getIconForType(13), url));
            WebActivity.start(searchActivity, title, url);
        } else if (type == 14) {
            // The rebuilt entry copies icon and subtitle so the saved app entry keeps them.
            SearchItemBean appItem = new SearchItemBean(14, title, item.iconRes);
            appItem.subtitle = item.subtitle;
            searchActivity.recordHistoryItem(appItem);
            AppSearchActivity.launch(searchActivity, "", title, true);
        } else {
            searchActivity.openSearchResult(type, title);
        }
    }
}
