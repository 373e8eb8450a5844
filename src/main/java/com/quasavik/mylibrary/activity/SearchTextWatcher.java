/*
 * Watches search and filter inputs on many screens and popups, with kind picking which target to
 * update on every text change. Most kinds just call the target's own filter or reload method. Kind
 * 1 starts a numbered calendar search, kinds 5 and 6 debounce fragment searches through the
 * fragment's main handler, and kind 5 given a list filters snacks directly. The target is stored
 * as Object and cast per kind, so the kind must match the target's real type or the cast throws
 * ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.family.FamilyBloggerFragment;
import app.family.LinkSearchFragment;
import app.family.TaskRunnable;

import com.google.gson.Gson;
import com.quasavik.mylibrary.pop.EmotionSelectPop;
import com.quasavik.mylibrary.pop.FamilyMessageAddSelectPop;
import com.quasavik.mylibrary.pop.GoodsExpiringSelectPop;
import com.quasavik.mylibrary.pop.GoodsSelectPop;
import com.quasavik.mylibrary.pop.LinkSelectPop;
import com.quasavik.mylibrary.pop.MarkdownQuerySelectPop;
import com.quasavik.mylibrary.pop.MovieSelectPop;

import java.util.ArrayList;

public final class SearchTextWatcher extends com.google.android.material.internal.SimpleTextWatcher {
    public final Object target;
    public final int kind;

    public SearchTextWatcher(Object target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    /** The full list a filtering watcher narrows (FitnessActivity's snack picker, kind 5). */
    public java.util.List all;

    /**
     * Used for the snack picker: the full list is kept so every keystroke filters from all items
     * rather than from the last result.
     */
    public SearchTextWatcher(Object target, java.util.List all, int kind) {
        this(target, kind);
        this.all = all;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty default used when the changed text is null.
        String str = "";
        Object target = this.target;
        switch (this.kind) {
            case 0:
                BillFinanceRecordAddActivity billFinanceRecordAddActivity = (BillFinanceRecordAddActivity) target;
                int i2 = BillFinanceRecordAddActivity.DEFAULT_VALUE;
                billFinanceRecordAddActivity.updateEndDate();
                return;
            case 1:
                CalendarSearchActivity calendarSearchActivity = (CalendarSearchActivity) target;
                if (s != null) {
                    str = s.toString().trim();
                }
                calendarSearchActivity.query = str;
                if (!TextUtils.isEmpty(str)) {
                    // Each change bumps state, and a search carries the new number and the query
                    // into its callback. An empty query also bumps it, but it clears the results
                    // and hides the view instead of searching. For example, typing "ab" starts
                    // searches numbered n+1 and n+2.
                    int i3 = calendarSearchActivity.state + 1;
                    calendarSearchActivity.state = i3;
                    calendarSearchActivity.repository.search(new CalendarSearchCallback(calendarSearchActivity, i3, str), str);
                    return;
                }
                calendarSearchActivity.state++;
                calendarSearchActivity.resultAdapter.setList(new ArrayList());
                ((TextView) calendarSearchActivity.binding.g).setVisibility(View.GONE);
                return;
            case 2:
                EmotionDetailActivity emotionDetailActivity = (EmotionDetailActivity) target;
                emotionDetailActivity.binding.sendButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                return;
            case 3:
                LinkManageActivity linkManageActivity = (LinkManageActivity) target;
                // Reads the keyword from the search field itself rather than from s, then reloads
                // the list.
                linkManageActivity.searchKeyword = linkManageActivity.binding.etSearch.getText().toString();
                linkManageActivity.loadLinks(false, true);
                return;
            case 4:
                String query = s != null ? s.toString().trim() : str;
                SearchActivity searchActivity = (SearchActivity) target;
                Gson gson = SearchActivity.gson;
                // Editing the query here never searches: it updates the mode views, empties any
                // shown results and hides the result, container and image views.
                searchActivity.updateSearchModeVisibility(query);
                if (!searchActivity.resultAdapter.getData().isEmpty()) {
                    searchActivity.resultAdapter.setList(new ArrayList<>());
                }
                searchActivity.hideEmptyView();
                ((RecyclerView) searchActivity.binding.rowViewQ).setVisibility(View.GONE);
                searchActivity.binding.container.setVisibility(View.GONE);
                ((ImageView) searchActivity.binding.rowViewL).setVisibility(View.GONE);
                return;
            case 5:
                // Kind 5 with a list is the snack picker: the rows whose name holds the typed
                // text, all of them when it is empty.
                if (all != null) {
                    String key = s == null ? "" : s.toString().trim();
                    ArrayList<com.quasavik.mylibrary.bean.SnacksBean> matches = new ArrayList<>();
                    for (com.quasavik.mylibrary.bean.SnacksBean snack : (java.util.List<com.quasavik.mylibrary.bean.SnacksBean>) all) {
                        // The match is a case-sensitive substring test on the name: key "ch" keeps
                        // "chips" but not "Cheese".
                        if (key.isEmpty() || snack.name.contains(key)) matches.add(snack);
                    }
                    ((com.quasavik.mylibrary.pop.SnacksListPop) target).adapter.setList(matches);
                    return;
                }
                FamilyBloggerFragment familyBloggerFragment = (FamilyBloggerFragment) target;
                // Debounce: any pending search is cancelled before a new one is posted 400 ms out,
                // so only the last keystroke in a burst runs it. Keys at 0, 200 and 500 ms give
                // one search at about 900 ms.
                if (familyBloggerFragment.pendingSearch != null) {
                    familyBloggerFragment.mainHandler.removeCallbacks(familyBloggerFragment.pendingSearch);
                }
                DelayedRunnable pendingSearch = new DelayedRunnable(this, 29);
                familyBloggerFragment.pendingSearch = pendingSearch;
                familyBloggerFragment.mainHandler.postDelayed(pendingSearch, 400);
                return;
            case 6:
                LinkSearchFragment linkSearchFragment = (LinkSearchFragment) target;
                // Same 400 ms debounce as kind 5, with this fragment keeping its own pending
                // runnable.
                if (linkSearchFragment.pendingSearch != null) {
                    linkSearchFragment.mainHandler.removeCallbacks(linkSearchFragment.pendingSearch);
                }
                TaskRunnable pendingSearch2 = new TaskRunnable(this, 2);
                linkSearchFragment.pendingSearch = pendingSearch2;
                linkSearchFragment.mainHandler.postDelayed(pendingSearch2, 400);
                return;
            case 7:
                EmotionSelectPop emotionSelectPop = (EmotionSelectPop) target;
                int i4 = EmotionSelectPop.ZERO;
                // This and the remaining pop kinds pass no text; each pop's filter method runs on
                // its own.
                emotionSelectPop.filterEmotions();
                return;
            case 8:
                FamilyMessageAddSelectPop familyMessageAddSelectPop = (FamilyMessageAddSelectPop) target;
                int i5 = FamilyMessageAddSelectPop.DEFAULT_VALUE;
                familyMessageAddSelectPop.filterList();
                return;
            case 9:
                GoodsExpiringSelectPop goodsExpiringSelectPop = (GoodsExpiringSelectPop) target;
                int i6 = GoodsExpiringSelectPop.DEFAULT_VALUE;
                goodsExpiringSelectPop.filterItems();
                return;
            case 10:
                GoodsSelectPop goodsSelectPop = (GoodsSelectPop) target;
                int i7 = GoodsSelectPop.DEFAULT_VALUE;
                goodsSelectPop.filterGoods();
                return;
            case 11:
                String query2 = s.toString().trim();
                LinkSelectPop linkSelectPop = (LinkSelectPop) target;
                // While loading is set, the query is filtered. Otherwise only an empty query acts,
                // clearing the list, hiding the empty view and opening the drag layout, and
                // non-empty text is left alone.
                if (linkSelectPop.loading) {
                    linkSelectPop.filterLinks(query2);
                    return;
                } else if (TextUtils.isEmpty(query2)) {
                    linkSelectPop.adapter.setList(new ArrayList<>());
                    linkSelectPop.emptyView.setVisibility(View.GONE);
                    linkSelectPop.openDragLayout();
                    return;
                } else {
                    return;
                }
            case 12:
                MarkdownQuerySelectPop markdownQuerySelectPop = (MarkdownQuerySelectPop) target;
                int i8 = MarkdownQuerySelectPop.DEFAULT_VALUE;
                markdownQuerySelectPop.filterItems();
                return;
            default:
                MovieSelectPop movieSelectPop = (MovieSelectPop) target;
                int i9 = MovieSelectPop.defaultValue;
                movieSelectPop.filterMovies();
                return;
        }
    }
}
