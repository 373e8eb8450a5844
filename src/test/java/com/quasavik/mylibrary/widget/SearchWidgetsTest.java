/*
 * Covers the two search widgets. place binds an id, sends only that provider an update and returns
 * the rendered views. Each test then clicks a cell and checks the searchType extra of the started
 * activity. The big widget's sites come from the "searchContentSort" preference, and it falls back
 * to the provider's default lists when that value cannot be read.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.search.SearchContentFragment;

/** The search widgets: the big one shows the sites in their saved order, the small one four search kinds; a tap opens that search. */
@RunWith(AppTestRunner.class)
public class SearchWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void searchWidgetShowsTheSavedSitesAndOpensTheTappedOne() throws Exception {
        // The sort screen's save: each site's key and a 1 when shown.
        PrefsStore.getInstance(context).putString("searchContentSort", "search:search_bing1,search_baidu0,search_zhihu1");
        View widget = place(SearchWidgetProvider.class, R.layout.layout_widget_search, 71);
        assertEquals(SearchContentFragment.getDisplayName("search_bing"), text(widget, R.id.tv_name_1));
        // Baidu is saved with a 0 and left out, so Zhihu fills the second slot right after Bing.
        assertEquals(SearchContentFragment.getDisplayName("search_zhihu"), text(widget, R.id.tv_name_2));

        // ll_name_2 is the clickable row of the second slot; its intent carries the same key that
        // tv_name_2 shows.
        widget.findViewById(R.id.ll_name_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("search_zhihu", shadowOf(context).getNextStartedActivity().getStringExtra("searchType"));

        // An order that cannot be read: the default sites.
        PrefsStore.getInstance(context).putString("searchContentSort", "search");
        // Id 71 is updated again, and the views returned are those of this second update.
        widget = place(SearchWidgetProvider.class, R.layout.layout_widget_search, 71);
        ArrayList<List<SearchContentSortBean>> defaults = new ArrayList<>();
        // The expected first name comes from the provider's own default lists, so the test does
        // not fix the default order beyond that first entry.
        SearchWidgetProvider.addDefaultSearchLists(defaults);
        assertEquals(SearchContentFragment.getDisplayName(defaults.get(0).get(0).getKey()), text(widget, R.id.tv_name_1));
        // The eighteenth default site, the last map, opens its own search, not the search header's.
        widget.findViewById(R.id.ll_name_17).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped cell's own key, map_tencent, is what reaches the started activity.
        assertEquals("map_tencent", shadowOf(context).getNextStartedActivity().getStringExtra("searchType"));
    }

    @Test
    public void smallSearchWidgetOpensTheTappedKindOfSearch() throws Exception {
        View widget = place(SearchSmallWidgetProvider.class, R.layout.layout_widget_search_small, 72);

        widget.findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = shadowOf(context).getNextStartedActivity();
        // The small widget's kinds are plain keys such as "buy" rather than site keys.
        assertEquals("buy", buy.getStringExtra("searchType"));
        // The default of false means only an explicit true in the intent passes this check.
        assertTrue(buy.getBooleanExtra("searchAutoShowKeyboard", false));
        // The app search opens without the keyboard.
        widget.findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent app = shadowOf(context).getNextStartedActivity();
        assertEquals("app", app.getStringExtra("searchType"));
        // The default of true means only an explicit false passes, so a missing extra fails the
        // check.
        assertFalse(app.getBooleanExtra("searchAutoShowKeyboard", true));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Binds the provider's info to widgetId in the shadow manager and delivers an update naming
     * only that id. The instance is built reflectively, so each provider passed in needs a
     * no-argument constructor.
     */
    private View place(Class<? extends AppWidgetProvider> type, int layout, int widgetId) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, type);
        info.initialLayout = layout;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(widgetId, info);
        // Android hands the update to this provider alone.
        type.getDeclaredConstructor().newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, type)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        // Idling runs any work the update posted to the main looper before getViewFor reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    }
}
