/*
 * Handles the search content sort screen's actions by code: 0 closes the screen, 1 saves the
 * current selections, and any other code asks to confirm a reset. Saving writes the selection
 * state of three lists into one preference string and posts a SearchSortChangedEvent so listeners
 * can reload. The reset confirmation receives a new consumer with code 3, which as a Resettable
 * clears that preference string in execute.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import events.SearchSortChangedEvent;
import function.ObjectConsumer;

import java.util.Iterator;

public final class SearchContentSortActionConsumer implements ObjectConsumer, Resettable {
    public final int action;
    public final SearchContentSortActivity activity;

    public SearchContentSortActionConsumer(SearchContentSortActivity searchContentSortActivity, int i) {
        this.action = i;
        this.activity = searchContentSortActivity;
    }

    @Override
    public final void accept(Object value) {
        int i = this.action;
        SearchContentSortActivity activity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = SearchContentSortActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            }
            case 1: {
                int defaultValue = SearchContentSortActivity.DEFAULT_VALUE;
                // Builds sections of key and 1 or 0 per item, for example keys a (selected) and b
                // (not) give "search:a1,b0,;"; each item keeps its trailing comma.
                StringBuilder sb = new StringBuilder("search:");
                // Items are written in adapter order, so the string records their order along with
                // their selection.
                Iterator<SearchContentSortBean> it = (Iterator) activity.searchAdapter.getData().iterator();
                while (it.hasNext()) {
                    SearchContentSortBean next = it.next();
                    sb.append(next.getKey());
                    sb.append(next.isSelected() ? "1" : "0");
                    sb.append(",");
                }
                sb.append(";");
                sb.append("buy:");
                Iterator<SearchContentSortBean> it2 = (Iterator) activity.buyAdapter.getData().iterator();
                while (it2.hasNext()) {
                    SearchContentSortBean next2 = it2.next();
                    sb.append(next2.getKey());
                    sb.append(next2.isSelected() ? "1" : "0");
                    sb.append(",");
                }
                // Search and buy sections end with a semicolon; the map section is last and has
                // none.
                sb.append(";");

                sb.append("map:");
                Iterator<SearchContentSortBean> it3 = (Iterator) activity.mapAdapter.getData().iterator();
                while (it3.hasNext()) {
                    SearchContentSortBean next3 = it3.next();
                    sb.append(next3.getKey());
                    sb.append(next3.isSelected() ? "1" : "0");
                    sb.append(",");
                }
                // The whole string is stored under one key, replacing any earlier value.
                PrefsStore.getInstance(activity.getApplicationContext()).putString("searchContentSort", sb.toString());
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
                // The event is posted after the string is stored, so listeners that reload on it
                // read the new value.
                EventBus.getDefault().post(new SearchSortChangedEvent());
                activity.finish();
                return;
            }
            default: {
                int defaultValue = SearchContentSortActivity.DEFAULT_VALUE;
                // The text popup is built with the application context.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "确定复原", "复原");
                // The consumer made with code 3 is the reset target; its execute clears the stored
                // order.
                okOrCancelPop.setOkCallback(new SearchContentSortActionConsumer(activity, 3));
                okOrCancelPop.showPopupWindow();
                return;
            }
        }
    }

    @Override
    public final void execute() {
        int defaultValue = SearchContentSortActivity.DEFAULT_VALUE;
        SearchContentSortActivity activity = this.activity;
        PrefsStore.getInstance(activity.getApplicationContext()).putString("searchContentSort", "");
        EventBus.getDefault().post(new SearchSortChangedEvent());
        activity.finish();
    }
}
