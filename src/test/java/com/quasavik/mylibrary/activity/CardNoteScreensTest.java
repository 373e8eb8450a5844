package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CardNoteBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** Card notes: the add form stores a note with its tags and wants content; the list shows one author's notes; an import stores the previewed notes. */
@RunWith(AppTestRunner.class)
public class CardNoteScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void holdTheClickClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void releaseTheClickClock() {
        RxJavaPlugins.reset();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardNoteAddStoresTheNoteWithItsTwoTagsAndRefusesEmptyContent() throws Exception {
        // As CardNoteAddActivity.start hands it a book's author, source and page.
        Intent intent = new Intent(context, CardNoteAddActivity.class).putExtra("author", "Alice").putExtra("source", "Book").putExtra("page", "12");
        CardNoteAddActivity activity = (CardNoteAddActivity) Start.open(intent);
        tap(activity, R.id.iv_save);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalDataUtils.queryByKeys(context, "", "", "", "").isEmpty());

        ((EditText) activity.findViewById(R.id.et_content)).setText("A line worth keeping");
        ((TextView) activity.findViewById(R.id.tv_tag)).setText("poem， night");
        tap(activity, R.id.iv_save);

        List<CardNoteBean> notes = LocalDataUtils.queryByKeys(context, "", "Alice", "Book", "12");
        assertEquals(1, notes.size());
        assertEquals("A line worth keeping", notes.get(0).getContent());
        assertEquals(Arrays.asList("night", "poem"), new ArrayList<>(new java.util.TreeSet<>(notes.get(0).getTags())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardNoteListShowsTheNotesOfTheAuthorItIsOpenedFor() throws Exception {
        for (String[] note : new String[][] {{"a", "Alice"}, {"b", "Alice"}, {"c", "Bob"}}) {
            CardNoteBean bean = new CardNoteBean(note[0], "text " + note[0], note[1], "Book", "1", new ArrayList<>(), "0", "", "0", false);
            bean.setUpdateTime("2026-01-0" + note[0].charAt(0) % 8 + " 10:00:00");
            assertTrue(LocalDataUtils.createDataSource(context).insertCardNote(bean));
        }
        CardNoteActivity activity = (CardNoteActivity) Start.open(new Intent(context, CardNoteActivity.class).putExtra("author", "Alice"));
        List shown = activity.currentFragment.adapter.getData();
        assertEquals(2, shown.size());
        for (Object bean : shown) assertEquals("Alice", ((CardNoteBean) bean).getAuthor());
    }

    @Test
    public void cardNoteImportPreviewsTheBooksNotesAndStoresThem() throws Exception {
        ArrayList<CardNoteBean> notes = new ArrayList<>();
        for (String content : new String[] {"First line", "Second line"}) {
            notes.add(new CardNoteBean(content.substring(0, 1), content, "Alice", "Book", "Chapter 1", new ArrayList<>(), "0", "", "0", false));
        }
        // As the clipboard reader hands over the notes it found.
        CardNoteImportActivity activity = (CardNoteImportActivity) Start.open(new Intent(context, CardNoteImportActivity.class).putExtra("list", notes));
        assertEquals(2, activity.adapter.getData().size());
        assertEquals("Alice · 2个笔记", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        tap(activity, R.id.tv_import);
        assertEquals("导入成功。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, LocalDataUtils.queryByKeys(context, "", "Alice", "Book", "").size());
        assertTrue(activity.isFinishing());
    }
}
