/*
 * Drives the card note screens under Robolectric and checks what they store and show. Each test
 * opens a screen with Start.open, acts on its views, mostly through tap, and then reads the result
 * back from LocalDataUtils queries, the shown adapters, toasts, popup windows or the preferences.
 * tap relies on the ClickClock rule: it moves that clock on after every click, so a second tap on
 * the same screen is not swallowed by the throttle. It also idles the main looper, so work the
 * click posted has run before the assertions look.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteExportBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cloud.CategoryResultCallback;
import app.localdata.LocalDataUtils;

/** Card notes: the add form stores a note with its tags and wants content; the list shows one author's notes; an import stores the previewed notes, and so does an export opened with the app; the settings store the media type picked from the stored ones. */
@RunWith(AppTestRunner.class)
public class CardNoteScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks the view, then advances the clock and drains the main looper, so toasts, stores and
     * finish calls posted by the click are visible when tap returns.
     */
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
        // The first save has no content typed, so it must only show this toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Nothing may be stored by the refused save.
        assertTrue(LocalDataUtils.queryByKeys(context, "", "", "", "").isEmpty());

        ((EditText) activity.findViewById(R.id.et_content)).setText("A line worth keeping");
        ((TextView) activity.findViewById(R.id.tv_tag)).setText("poem， night");
        tap(activity, R.id.iv_save);

        // The note is found under the author, source and page handed in through the intent extras.
        List<CardNoteBean> notes = LocalDataUtils.queryByKeys(context, "", "Alice", "Book", "12");
        assertEquals(1, notes.size());
        assertEquals("A line worth keeping", notes.get(0).getContent());
        // The tag text uses a full-width comma and a space, and both tags must come out split and
        // trimmed; the TreeSet sorts the tags, so the stored order does not matter.
        assertEquals(Arrays.asList("night", "poem"), new ArrayList<>(new java.util.TreeSet<>(notes.get(0).getTags())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardNoteAddKeepsATagThatIsAlreadyStored() throws Exception {
        // The tag is stored before the note, so saving must still keep it on the note and not drop
        // it as already known.
        assertTrue(app.cardnote.CardNoteTags.saveTag(context, "poem"));
        CardNoteAddActivity activity = (CardNoteAddActivity) Start.open(new Intent(context, CardNoteAddActivity.class).putExtra("author", "Carol"));
        ((EditText) activity.findViewById(R.id.et_content)).setText("Another line");
        ((TextView) activity.findViewById(R.id.tv_tag)).setText("poem,night");
        tap(activity, R.id.iv_save);

        List<CardNoteBean> notes = LocalDataUtils.queryByKeys(context, "", "Carol", "", "");
        assertEquals(Arrays.asList("night", "poem"), new ArrayList<>(new java.util.TreeSet<>(notes.get(0).getTags())));
    }

    @Test
    public void cardNoteListShowsTheNotesOfTheAuthorItIsOpenedFor() throws Exception {
        for (String[] note : new String[][] {{"a", "Alice"}, {"b", "Alice"}, {"c", "Bob"}}) {
            // Each note's id is its one-letter name, and Alice gets two notes while Bob gets one.
            CardNoteBean bean = new CardNoteBean(note[0], "text " + note[0], note[1], "Book", "1", new ArrayList<>(), "0", "", "0", false);
            // Gives each note a different day from its letter: 'a' is 97 and 97 % 8 = 1, 'b' gives
            // 2, 'c' gives 3.
            bean.setUpdateTime("2026-01-0" + note[0].charAt(0) % 8 + " 10:00:00");
            assertTrue(LocalDataUtils.createDataSource(context).insertCardNote(bean));
        }
        CardNoteActivity activity = (CardNoteActivity) Start.open(new Intent(context, CardNoteActivity.class).putExtra("author", "Alice"));
        // Opened for Alice, the list must hold only her two notes and not Bob's.
        List shown = activity.currentFragment.adapter.getData();
        assertEquals(2, shown.size());
        for (Object bean : shown) assertEquals("Alice", ((CardNoteBean) bean).getAuthor());
    }

    @Test
    public void cardNoteTagListStaysOnItsTagWhenTheNotesChange() throws Exception {
        assertTrue(app.cardnote.CardNoteTags.saveTag(context, "poem"));
        assertTrue(LocalDataUtils.createDataSource(context).insertCardNote(new CardNoteBean("a", "text a", "Alice", "Book", "1", new ArrayList<>(Arrays.asList("poem")), "0", "", "0", false)));
        assertTrue(LocalDataUtils.createDataSource(context).insertCardNote(new CardNoteBean("b", "text b", "Bob", "Book", "1", new ArrayList<>(), "0", "", "0", false)));
        // Opened with no author, so the home fragment in fl_center shows every note.
        CardNoteActivity activity = (CardNoteActivity) Start.open(CardNoteActivity.class.getName());
        com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment home = (com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Acts as a click on the "poem" row of the tag list, which switches the shown notes to
        // that tag.
        new com.quasavik.mylibrary.fragment.cardnote.CardNoteItemListener(home, 1).onItemClick(home.tagAdapter, null, home.tagAdapter.getData().indexOf("poem"));
        shadowOf(Looper.getMainLooper()).idle();
        // Records the ids shown for the tag, to compare after the refresh.
        List<String> tagged = ids(activity.currentFragment.adapter.getData());

        // As the add form posts once an edited note is saved.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quasavik.mylibrary.bean.StubBean());
        // After the event the list must still hold the tag's notes; a reload of every note would
        // bring in Bob's untagged one.
        assertEquals(tagged, ids(activity.currentFragment.adapter.getData()));
    }

    /**
     * Reduces notes to their ids, so two shown lists compare by id and order.
     */
    private static List<String> ids(List notes) {
        List<String> ids = new ArrayList<>();
        for (Object note : notes) ids.add(((CardNoteBean) note).getId());
        return ids;
    }

    @Test
    public void cardNoteImportPreviewsTheBooksNotesAndStoresThem() throws Exception {
        ArrayList<CardNoteBean> notes = new ArrayList<>();
        for (String content : new String[] {"First line", "Second line"}) {
            // Ids are the first letters, "F" and "S", so the two notes do not share an id.
            notes.add(new CardNoteBean(content.substring(0, 1), content, "Alice", "Book", "Chapter 1", new ArrayList<>(), "0", "", "0", false));
        }
        // As the clipboard reader hands over the notes it found.
        CardNoteImportActivity activity = (CardNoteImportActivity) Start.open(new Intent(context, CardNoteImportActivity.class).putExtra("list", notes));
        assertEquals(2, activity.adapter.getData().size());
        // The description joins the author and the count of notes, here 2.
        assertEquals("Alice · 2个笔记", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        tap(activity, R.id.tv_import);
        assertEquals("导入成功。", ShadowToast.getTextOfLatestToast());
        // Both previewed notes are stored under Alice and Book.
        assertEquals(2, LocalDataUtils.queryByKeys(context, "", "Alice", "Book", "").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCardNoteExportOpenedWithTheAppIsImportedOnceTheWarningIsTicked() throws Exception {
        CardNoteExportBean export = new CardNoteExportBean();
        // An export holding one note by Bob is written as JSON to a cache file.
        export.setData(new ArrayList<>(List.of(new CardNoteBean("E", "Essay line", "Bob", "Essay", "", new ArrayList<>(), "0", "", "0", false))));
        File file = new File(context.getCacheDir(), "notes.json");
        Files.write(file.toPath(), new Gson().toJson(export).getBytes(StandardCharsets.UTF_8));
        // Opens the main screen with a view intent on that file, as when the file is opened with
        // the app.
        Start.open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClassName(context, Start.MAIN));

        // The newest popup is the import warning; its switch must be ticked before the import link
        // acts.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SwitchButton) pop.findViewById(R.id.switch_ok)).setChecked(true);
        pop.findViewById(R.id.tv_import_link).performClick();
        assertEquals("导入成功。", ShadowToast.getTextOfLatestToast());
        // The one note in the file is now stored under Bob and Essay.
        assertEquals(1, LocalDataUtils.queryByKeys(context, "", "Bob", "Essay", "").size());
    }

    @Test
    public void cardNoteSettingStoresTheMediaTypePickedFromTheStoredOnesAndOffersNoneWhenThereAreNone() throws Exception {
        CardNoteSettingActivity activity = (CardNoteSettingActivity) Start.open(CardNoteSettingActivity.class.getName());
        tap(activity, R.id.ll_movie_media_type);
        // No media types are stored yet, so the tap opens no popup.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Fails the test if a category save reports an error.
        CategoryResultCallback saved = new CategoryResultCallback() {
            @Override public void onError3(String message) { throw new AssertionError(message); }
            @Override public void onSuccess(Object data) { }
        };
        com.bumptech.glide.d_2.createStorageProvider(context).saveCategory(new MovieCategoryBean("Film", "#ff0000"), saved);
        com.bumptech.glide.d_2.createStorageProvider(context).saveCategory(new MovieCategoryBean("Series", "#0000ff"), saved);
        // With two categories stored, the same tap now opens a popup listing them.
        tap(activity, R.id.ll_movie_media_type);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        BaseQuickAdapter names = (BaseQuickAdapter) list.getAdapter();
        // The names come in the order they were saved.
        assertEquals(Arrays.asList("Film", "Series"), names.getData());
        // Measures and lays out the list so it creates its item views; without this,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Position 1 is "Series", the second saved name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Series", ((TextView) activity.findViewById(R.id.tv_movie_media_type)).getText().toString());
        // The pick is shown on the screen and also stored in the preferences.
        assertEquals("Series", PrefsStore.getInstance(context).prefs.getString("cardNoteMovieMediaType", ""));
    }
}
