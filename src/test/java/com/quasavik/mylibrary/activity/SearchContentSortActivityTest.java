/*
 * Checks the search-content sort page. An unparseable stored order is replaced by the default list
 * of eight search sites; after the first two are swapped and one is unticked, saving writes the
 * order and the ticks, closes the page, and a new page reads them back. The buy and map lists keep
 * their default sizes.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The search-content order: a dragged order and an unticked site are stored and read back; an unreadable stored order falls back to the defaults. */
@RunWith(AppTestRunner.class)
public class SearchContentSortActivityTest {

    @Test
    public void storesTheOrderAndTicksAndFallsBackOnAnUnreadableOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A value that cannot be read as an order, so the page must fall back to its defaults.
        PrefsStore.getInstance(context).putString("searchContentSort", "broken");
        SearchContentSortActivity activity = (SearchContentSortActivity) Start.open(SearchContentSortActivity.class.getName());
        assertEquals(8, activity.searchAdapter.getData().size());

        // The swap is done on the adapter's list, as a finished drag would leave it.
        Collections.swap(activity.searchAdapter.getData(), 0, 1);
        // An item click at position 1 unticks the site that now sits second after the swap.
        new CallbackHub(activity, 5).onItemClick(activity.searchAdapter, null, 1);
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.isFinishing());
        // Each entry is stored as its key and a 1 or 0 tick, so Baidu comes first ticked and
        // Xiaohongshu second unticked; the full value is the failure message.
        assertTrue(AppPreferences.getSearchContentSort(context), AppPreferences.getSearchContentSort(context).startsWith("search:search_baidu1,search_xhs0,"));

        SearchContentSortActivity again = (SearchContentSortActivity) Start.open(SearchContentSortActivity.class.getName());
        SearchContentSortBean first = (SearchContentSortBean) again.searchAdapter.getData().get(0);
        SearchContentSortBean second = (SearchContentSortBean) again.searchAdapter.getData().get(1);
        assertEquals("search_baidu", first.getKey());
        assertFalse(second.isSelected());
        // The buy and map lists were not touched, so they keep their default sizes.
        assertEquals(7, again.buyAdapter.getData().size());
        assertEquals(3, again.mapAdapter.getData().size());
    }
}
