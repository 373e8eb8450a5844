/*
 * Reacts to taps on the search screen's two lists. A long press on a result opens the manager
 * screen for that result's type. A tap on a type tag toggles the tag and rebuilds the shown
 * results from the activity's full resultItems, keeping only types whose tags are on.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class SearchResultListener implements OnItemClickListener, OnItemLongClickListener {

    public final SearchActivity activity;

    public SearchResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int n) {
        final SearchActivity searchActivity = activity;
        // The type is read from the activity's result adapter at the pressed position, not from
        // the adapter passed in.
        final int type = ((OneDayBean) searchActivity.resultAdapter.getData().get(n)).getType();
        final String string = ((EditText) searchActivity.binding.title).getText().toString();
        if (type == 16) {
            CardNoteActivity.start(searchActivity);
        } else if (type == 17) {
            final int none = LinkManageActivity.DEFAULT_VALUE;
            searchActivity.startActivity(new Intent(searchActivity, LinkManageActivity.class));
        } else if (type == 18) {
            // With an empty search box the markdown search opens with a blank key and
            // searchInTitle false; otherwise it starts searching for the typed text.
            if (TextUtils.isEmpty(string)) {
                final int none = MarkdownSearchActivity.NONE;
                final Intent intent = new Intent(searchActivity, MarkdownSearchActivity.class);
                intent.putExtra("searchKey", "");
                intent.putExtra("searchInTitle", false);
                searchActivity.startActivity(intent);
            } else {
                MarkdownSearchActivity.startSearch(searchActivity, string);
            }
        } else if (type == 19) {
            BloggerManagerActivity.launch(searchActivity);
        } else if (type == 20) {
            FileManagerActivity.launch(searchActivity);
        } else {
            // Returning false leaves the long press unconsumed for types that have no screen.
            return false;
        }
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, final View view, final int n) {
        final SearchActivity searchActivity = activity;
        ((SearchItemBean) searchActivity.tagAdapter.getData().get(n)).selected = !((SearchItemBean) searchActivity.tagAdapter.getData().get(n)).selected;

        searchActivity.tagAdapter.notifyItemChanged(n);
        final ArrayList<OneDayBean> arrayList2 = new ArrayList<>();
        final HashMap<Object, Boolean> hashMap = new HashMap<Object, Boolean>();
        // Maps each tag's type to its selected state, rebuilt from all tags after the toggle.
        for (final SearchItemBean searchItemBean : (List<SearchItemBean>) searchActivity.tagAdapter.getData()) {
            hashMap.put(searchItemBean.type, searchItemBean.selected);
        }
        for (final OneDayBean oneDayBean : searchActivity.resultItems) {
            // Results whose type has no tag are dropped along with those whose tag is off. With
            // tag A on and tag B off, results of types A, B and C leave only A.
            if (hashMap.containsKey(oneDayBean.getType())) {
                if (!(boolean) hashMap.get(oneDayBean.getType())) {
                    continue;
                }
                arrayList2.add(oneDayBean);
            }
        }
        // In date sort mode the filtered list is sorted, and every item's first flag is cleared.
        if (searchActivity.dateSortMode) {
            Collections.sort(arrayList2, new SortComparator(1));
            final Iterator<OneDayBean> iterator3 = arrayList2.iterator();
            while (iterator3.hasNext()) {
                iterator3.next().setFirst(false);
            }
        }
        searchActivity.resultAdapter.setList(arrayList2);
    }
}
