/*
 * Receives note search results for MarkdownSearchActivity and reacts to taps on its category list.
 * A category tap stores the chosen code in the category adapter and runs the search again. When
 * results arrive, they are filtered by that stored code and pushed into the result adapter,
 * together with the current query as its keyword. Both result paths return early once the activity
 * is finishing or destroyed, so a late callback leaves the adapters untouched.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.NoteDetailAdapter;
import app.cloud2.ResultCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public final class MarkdownSearchListener implements OnItemClickListener, ResultCallback
{
    public final MarkdownSearchActivity activity;

    public MarkdownSearchListener(MarkdownSearchActivity activity)
    {
        this.activity = activity;
    }

    /** The cloud store's form of the failure. */
    @Override
    public final void onError(String s) {
        onError3(s);
    }

    /**
     * On failure the result list is replaced with an empty one, so notes from the previous search
     * are not left on screen.
     */
    public final void onError3(String s)
    {
        MarkdownSearchActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed())
        {
            return;
        }
        activity.searchResultAdapter.setList(new ArrayList<>());
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // Unchecked cast: the store is expected to deliver a List of NoteBean, and a null result
        // is treated as an empty list below.
        List<NoteBean> result = (List<NoteBean>) obj;

        MarkdownSearchActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed())
        {
            return;
        }

        if (result == null)
        {
            result = new ArrayList<>();
        }

        // 分类过滤
        int typeId = activity.categoryAdapter.selectedValue;
        // A selected value of -1 means all categories; any other value keeps only notes whose
        // categoryId equals it. For example, selecting code 3 over notes in categories 1, 3 and 3
        // leaves two notes.
        if (typeId != -1)
        {
            List<NoteBean> filtered = new ArrayList<>();
            for (NoteBean bean : result)
            {
                if (bean.categoryId == typeId)
                {
                    filtered.add(bean);
                }
            }
            result = filtered;
        }

        NoteDetailAdapter adapter = activity.searchResultAdapter;
        String keyword = activity.query;

        // A null query becomes an empty keyword, so the adapter never holds null.
        adapter.keyword = (keyword == null) ? "" : keyword;
        adapter.setList(result);
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
    {
        MarkdownSearchActivity activity = this.activity;
        MultiTypeCalendarAdapter categoryAdapter = activity.categoryAdapter;

        // The position indexes the category adapter's own data, so this listener only works when
        // it is attached to that adapter.
        CodeLabel codeLabel = (CodeLabel) categoryAdapter.getData().get(position);
        categoryAdapter.selectedValue = codeLabel.code;
        categoryAdapter.notifyDataSetChanged();
        // Results show their category only under the all-categories value -1. Both adapters are
        // refreshed before the new search starts.
        activity.searchResultAdapter.showCategory = (activity.categoryAdapter.selectedValue == -1);
        activity.searchResultAdapter.notifyDataSetChanged();
        activity.performSearch();
    }
}
