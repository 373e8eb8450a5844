/*
 * Tests the quick-start link screens under Robolectric. addLink opens the add form with the extras
 * the list's add button passes, fills it and saves, then waits until the form either finishes or
 * shows a toast, because saving is asynchronous. The list screen then loads the saved links,
 * builds a category chip for each distinct category after "全部", and filters through a separate
 * search adapter.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.SelectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Quick-start links: the add form saves them by unique name; the list shows them, their categories and a search. */
@RunWith(AppTestRunner.class)
public class LinkManageScreensTest {

    /** Opens the add form as the list's add button does, fills it and saves. */
    private static LinkManagerAddActivity addLink(String name, String link, String category) throws Exception {
        // Only "code" is offered as a category and none is preselected; "read" in the tests is
        // typed as a new one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkManagerAddActivity.class)
                .putStringArrayListExtra("categorys", new ArrayList<>(List.of("code"))).putExtra("nowCategory", "");
        LinkManagerAddActivity activity = (LinkManagerAddActivity) Start.open(intent);
        ((EditText) activity.binding.tertiary).setText(name);
        ((EditText) activity.binding.secondary).setText(link);
        ((EditText) activity.binding.primary).setText(category);
        ((View) activity.binding.trailingIcon).performClick();
        // The wait ends when the save finishes the form or any toast is showing, so a refused save
        // also returns, with the form still open.
        Await.until(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void linkManagerAddSavesLinksAndRefusesATakenName() throws Exception {
        addLink("git", "https://git.example", "code");
        addLink("news", "https://news.example", "read");

        // A taken name is refused even with another link, and that form stays open.
        LinkManagerAddActivity taken = addLink("git", "https://other.example", "code");
        assertEquals("该名称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(taken.isFinishing());

        LinkManageActivity list = (LinkManageActivity) Start.open(LinkManageActivity.class.getName());
        // The list loads asynchronously, so the test waits until both links arrive.
        Await.until(() -> list.linkAdapter.getData().size() == 2);
        List<String> links = new ArrayList<>();
        for (Object bean : list.linkAdapter.getData()) links.add(((LinkManageBean) bean).getName() + " " + ((LinkManageBean) bean).getLink());
        // Sorted because the test does not fix the list's order.
        links.sort(null);
        assertEquals(List.of("git https://git.example", "news https://news.example"), links);
    }

    @Test
    public void linkManageListsTheLinksWithTheirCategoriesAndSearchesThem() throws Exception {
        addLink("git", "https://git.example", "code");
        addLink("news", "https://news.example", "read");

        LinkManageActivity activity = (LinkManageActivity) Start.open(LinkManageActivity.class.getName());
        // Three chips: "全部" and one for each distinct category, "code" and "read".
        Await.until(() -> activity.categoryAdapter.getData().size() == 3);
        assertEquals(2, activity.linkAdapter.getData().size());
        List<String> chips = new ArrayList<>();
        for (Object chip : activity.categoryAdapter.getData()) chips.add(((SelectionState) chip).title);
        assertEquals("全部", chips.get(0));
        // The two category chips are sorted before the comparison, since their order is not
        // checked.
        assertEquals(List.of("code", "read"), chips.subList(1, 3).stream().sorted().toList());

        // "new" matches only "news"; the search results load asynchronously, hence the wait.
        activity.binding.etSearch.setText("new");
        Await.until(() -> activity.searchAdapter.getData().size() == 1);
        assertEquals("news", ((LinkManageBean) activity.searchAdapter.getData().get(0)).getName());
    }
}
