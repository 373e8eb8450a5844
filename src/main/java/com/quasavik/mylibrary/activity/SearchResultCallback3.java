/*
 * Receives one search step's results for SearchActivity and starts the next step. Mode 0 adds a
 * header and one row per note, then calls addQuickSearchResults. Mode 1 hands its results to
 * addMediaAndFileResults. On error, mode 0 still runs its next step, and mode 1 runs its step with
 * an empty list, so one failing source does not stop the chain.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.store.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultCallback3 implements app.cloud2.ResultCallback, app.cloud.MovieResultCallback {
    public final int mode;
    public final SearchActivity activity;
    public final List items;
    public final AppDatabaseHelper options;
    public final String text;

    /**
     * The two constructors take the same arguments in a different order, and that order alone sets
     * the mode: this one gives 0, the other gives 1.
     */
    public SearchResultCallback3(SearchActivity searchActivity, List list, String str, AppDatabaseHelper appDatabaseHelper) {
        this.mode = 0;
        this.activity = searchActivity;
        this.items = list;
        this.text = str;
        this.options = appDatabaseHelper;
    }

    public SearchResultCallback3(SearchActivity searchActivity, String str, AppDatabaseHelper appDatabaseHelper, List list) {
        this.mode = 1;
        this.activity = searchActivity;
        this.text = str;
        this.options = appDatabaseHelper;
        this.items = list;
    }

    /** The movie store's form of the failure. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onError(String str) {
        int i = this.mode;
        List items = this.items;
        AppDatabaseHelper appDatabaseHelper = this.options;
        String text = this.text;
        SearchActivity searchActivity = this.activity;
        switch (i) {
            case 0:
                SearchActivity.addQuickSearchResults(searchActivity, text, appDatabaseHelper, items);
                return;
            default:
                SearchActivity.addMediaAndFileResults(searchActivity, text, appDatabaseHelper, items, new ArrayList());
                return;
        }
    }

    public final void populateResults(List list) {
        int i = this.mode;
        String text = this.text;
        SearchActivity searchActivity = this.activity;
        List items = this.items;
        AppDatabaseHelper appDatabaseHelper = this.options;
        switch (i) {
            case 0:
                // A null result counts as empty, so no header and no note rows are added, but the
                // chain still continues.
                if (list == null) {
                    list = new ArrayList<>();
                }
                Gson gson = SearchActivity.gson;
                searchActivity.getClass();
                // The header goes into items, while note rows go into the activity's resultItems,
                // a separate list.
                if (!list.isEmpty()) {
                    items.add(new SearchItemBean(18, "\u968f\u7b14", R.drawable.icon_edit));
                }
                for (NoteBean noteBean : (List<NoteBean>) list) {
                    // Each note becomes a row of type 18, the same type as the header. The row is
                    // dated by the note's update time and keeps the note as its object.
                    OneDayBean bean = new OneDayBean(noteBean.updateTime, 18, noteBean.title, new ArrayList(), null);
                    // The row at index 0 is flagged as the first of its group.
                    if (list.indexOf(noteBean) == 0) {
                        bean.setFirst(true);
                    }
                    bean.setObj(noteBean);
                    searchActivity.resultItems.add(bean);
                }
                SearchActivity.addQuickSearchResults(searchActivity, text, appDatabaseHelper, items);
                return;
            default:
                SearchActivity.addMediaAndFileResults(searchActivity, text, appDatabaseHelper, items, list);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Both modes take the same path; populateResults does the branching on the mode itself.
        switch (this.mode) {
            case 0:
                populateResults((List) obj);
                return;
            default:
                populateResults((List) obj);
                return;
        }
    }
}
