/*
 * Exercises the saved-link screens through their views: it types into edit fields, taps buttons
 * through a helper that also moves the throttle clock and drains the main looper, and then reads
 * the adapters and stored data. Links are added through the real add form, so later tests start
 * from rows that form wrote. Classes are stored only through the settings screen, and the manage
 * screen's class list and link list both depend on those stored classes. Tests that need both seed
 * links first, then classes, then open the screen under check.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;

/** Saved article links: the add form stores a named link under its class; the search finds links by name; the class settings store typed classes; the manage screen shows the chosen class's links. */
@RunWith(AppTestRunner.class)
public class ArticleLinkScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Taps a view, moves the throttle clock one second and runs the main looper's pending work.
     * This makes sure the click's effect has landed before the next line reads it; without the
     * idle, a toast or finish could still be queued.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the add form opened from a class's list (or from no class) and saves it. */
    private ArticleLinkManagerAddActivity addLink(String name, String link, String myClass) throws Exception {
        // The class extra is set only when one is given, so the null case opens the form with no
        // class at all.
        Intent intent = new Intent(context, ArticleLinkManagerAddActivity.class);
        if (myClass != null) intent.putExtra("myClass", myClass);
        ArticleLinkManagerAddActivity activity = (ArticleLinkManagerAddActivity) Start.open(intent);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_link)).setText(link);
        tap(activity, R.id.iv_save);
        return activity;
    }

    @Test
    public void articleLinkManagerAddStoresTwoLinksUnderTheirClassAndRefusesOneWithoutAClass() throws Exception {
        // With no class, the form stays open and shows a toast instead of saving.
        assertTrue(!addLink("Orphan", "https://example.org/o", null).isFinishing());
        assertEquals("请选择大类", ShadowToast.getTextOfLatestToast());

        assertTrue(addLink("Android testing", "https://example.org/a", "Tech").isFinishing());
        assertTrue(addLink("Bread baking", "https://example.org/b", "Food").isFinishing());
        // The query text appears only in the link URLs, so both saved links should match it.
        List<LinkManagerV2Bean> links = AppDataUtils.searchLinks(context, "example.org");
        assertEquals(2, links.size());
        // Each link keeps the class its form was opened with: the Android link under Tech, the
        // bread one under Food.
        for (LinkManagerV2Bean link : links) assertEquals(link.getName().startsWith("Android") ? "Tech" : "Food", link.getCategory());
    }

    @Test
    public void articleLinkManageSearchListsTheLinksWhoseNameHoldsTheWordAndNoneForABlankOne() throws Exception {
        addLink("Android testing", "https://example.org/a", "Tech");
        addLink("Bread baking", "https://example.org/b", "Food");
        ArticleLinkManageSearchActivity activity = (ArticleLinkManageSearchActivity) Start.open(ArticleLinkManageSearchActivity.class.getName());
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("baking");
        tap(activity, R.id.tv_search);
        // Only "Bread baking" holds the word.
        assertEquals(1, activity.searchAdapter.getData().size());

        // A query of spaces yields no rows, even though every saved name contains a space, so
        // blank input is not matched as text.
        search.setText("  ");
        tap(activity, R.id.tv_search);
        assertEquals(0, activity.searchAdapter.getData().size());
    }

    @Test
    public void articleLinkManagerSettingStoresTheTypedClassesAndDropsALineWithTwoColons() throws Exception {
        ArticleLinkManagerSettingActivity activity = (ArticleLinkManagerSettingActivity) Start.open(ArticleLinkManagerSettingActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_data)).setText("书：a，b\nTech:Android\nx:y:z");
        tap(activity, R.id.tv_view);
        // The preview holds the two readable lines; the two-colon line is dropped.
        assertEquals(2, activity.editAdapter.getData().size());

        tap(activity, R.id.iv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<String> stored = new ArrayList<>();
        for (LinkManagerClassBean row : LocalDataUtils.queryLinkManagerClasses(context)) stored.add(row.getMyClass() + ":" + row.getSubclass());
        // The first line's comma splits it into two rows with the same class, stored in typed
        // order ahead of the Tech row.
        assertEquals(Arrays.asList("书:a", "书:b", "Tech:Android"), stored);
    }

    @Test
    public void articleLinkManageShowsTheLinksOfTheChosenClassAndNothingWithoutClasses() throws Exception {
        addLink("Android testing", "https://example.org/a", "Tech");
        addLink("Kotlin tips", "https://example.org/k", "Tech");
        addLink("Bread baking", "https://example.org/b", "Food");
        ArticleLinkManageActivity bare = (ArticleLinkManageActivity) Start.open(ArticleLinkManageActivity.class.getName());
        // With three links stored but no classes, the manage screen lists no links.
        assertEquals(0, bare.linkAdapter.getData().size());

        ArticleLinkManagerSettingActivity setting = (ArticleLinkManagerSettingActivity) Start.open(ArticleLinkManagerSettingActivity.class.getName());
        ((EditText) setting.findViewById(R.id.et_data)).setText("Tech:Android\nFood:Bread");
        // Preview then save, in the same order the settings test uses, so the classes are stored
        // before the manage screen opens.
        tap(setting, R.id.tv_view);
        tap(setting, R.id.iv_save);
        ArticleLinkManageActivity activity = (ArticleLinkManageActivity) Start.open(ArticleLinkManageActivity.class.getName());
        List<String> classes = new ArrayList<>();
        for (Object item : activity.classAdapter.getData()) classes.add(((SelectionState) item).title);
        // Each class appears once, in the order typed.
        assertEquals(Arrays.asList("Tech", "Food"), classes);
        // The two links under Tech, the class at position 0, are shown.
        assertEquals(2, activity.linkAdapter.getData().size());

        // Sends an item click at position 1 of the class adapter, which is Food.
        new DispatchListener(activity, 2).onItemClick(activity.classAdapter, null, 1);
        assertEquals(1, activity.linkAdapter.getData().size());
        assertEquals("Bread baking", ((LinkManagerV2Bean) activity.linkAdapter.getData().get(0)).getName());
    }
}
