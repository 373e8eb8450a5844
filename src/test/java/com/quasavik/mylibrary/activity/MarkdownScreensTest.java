/*
 * Drives the markdown note screens with Robolectric against the app's own storage. Notes are
 * written through the note repository and searched, text is formatted, the editor saves a note and
 * reads it back, categories are added, tables are shown and films are linked. A posted
 * OneDayYearEventBean resizes the heat map. Saves and loads that finish later are waited for with
 * Await.until, while clicks and dialogs are completed by idling the main looper.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.widget.HeatMapView4;
import com.evrencoskun.tableview.TableView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The markdown screens: the editor saves a note under its title and reads it back, notes are searched by their words, and the format preview shows the text before and after and hands the formatted text back, and the editor links a film picked from the saved films. */
@RunWith(AppTestRunner.class)
public class MarkdownScreensTest {

    /**
     * The Robolectric application, shared by the repositories, database queries and intents in
     * every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchFindsTheNotesHoldingTheWordAndNothingForABlankQuery() throws Exception {
        // Ignores success and turns any reported error into an AssertionError, so a failed note
        // submit fails the test instead of going unnoticed.
        app.cloud2.ResultCallback ignore = new app.cloud2.ResultCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError(String message) { throw new AssertionError(message); }
        };
        app.cloud2.NoteCloudService notes = com.quasavik.mylibrary.data.AppDataUtils.createNoteRepository(context);
        // Only the first two notes contain "milk", which is why the search below expects exactly
        // two results.
        notes.submitNoteRecord("monday", "buy milk and eggs", 0, ignore);
        notes.submitNoteRecord("tuesday", "milk tea with friends", 0, ignore);
        notes.submitNoteRecord("wednesday", "bread", 0, ignore);
        MarkdownSearchActivity activity = (MarkdownSearchActivity) Start.open(MarkdownSearchActivity.class.getName());
        android.widget.EditText field = activity.findViewById(R.id.et_search);

        field.setText("milk");
        // performSearch is called directly after setting the text, so the test does not depend on
        // any keyboard action.
        activity.performSearch();
        assertEquals(2, activity.searchResultAdapter.getData().size());

        // A query of spaces only gives an empty result list, not every note.
        field.setText("   ");
        activity.performSearch();
        assertEquals(0, activity.searchResultAdapter.getData().size());
    }

    @Test
    public void formatShowsBeforeAndAfterAndHandsBackTheFormattedText() throws Exception {
        // The extra spaces after "#" and "-" give the formatter something to change. The test does
        // not fix the exact output, only that it is shown and keeps both words.
        String content = "#  Shopping\n- milk\n-  bread\n";
        MarkdownFormatActivity activity = (MarkdownFormatActivity) Start.open(new Intent(context, MarkdownFormatActivity.class)
                .putExtra("mode", 0).putExtra("content", content));
        TextView shown = activity.findViewById(R.id.tv_content);
        assertEquals(activity.formattedText, shown.getText().toString());
        assertTrue(activity.formattedText, activity.formattedText.contains("milk") && activity.formattedText.contains("bread"));

        // The before tab shows the original input exactly as it was passed in.
        activity.findViewById(R.id.tv_tab_before).performClick();
        assertEquals(content, shown.getText().toString());

        // Running the listener created with 4 ends the screen with RESULT_OK and the formatted
        // text under "formatted_content".
        new MarkdownFormatClickListener(activity, 4).execute();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.formattedText, shadowOf(activity).getResultIntent().getStringExtra("formatted_content"));
    }

    @Test
    public void editorSavesTheTypedNoteAndReadsItBackByTitle() throws Exception {
        // The same intent is reused later with auto_edit set to false to reopen the saved note by
        // its title.
        Intent intent = new Intent(context, MarkdownTestActivity.class).putExtra("edit_title", "groceries").putExtra("auto_edit", true);
        MarkdownTestActivity activity = (MarkdownTestActivity) Start.open(intent);
        ((EditText) activity.binding.ivSetting).setText("# Shop\n\n- milk\n- bread\n");
        activity.switchToBrowse();
        // The save completes later, so the test waits until queryNotesByContent finds a note for
        // the title.
        Await.until(() -> app.data2.AppDataUtils.queryNotesByContent(context, "groceries") != null);

        // The trailing newline typed into the editor is not part of the stored content.
        assertEquals("# Shop\n\n- milk\n- bread", app.data2.AppDataUtils.queryNotesByContent(context, "groceries").content);
        // The reopened editor is compared only after it has loaded as many blocks as the first one
        // produced, so the text is not read from a half-loaded screen.
        int blocks = activity.noteAdapter.getData().size();
        MarkdownTestActivity again = (MarkdownTestActivity) Start.open(intent.putExtra("auto_edit", false));
        Await.until(() -> again.noteAdapter.getData().size() == blocks);
        assertEquals("# Shop\n\n- milk\n- bread", ((EditText) again.binding.ivSetting).getText().toString().trim());
    }

    @Test
    public void addingACategoryOpensTheOneOfThatNameAndCreatesOnlyANewOne() throws Exception {
        MarkdownTestActivity activity = (MarkdownTestActivity) Start.open(MarkdownTestActivity.class.getName());
        // The handler that the add-category dialog's OK runs with the typed name.
        MarkdownTestActionHandler add = new MarkdownTestActionHandler(activity);
        // A new name is accepted, and after the looper runs the posted work, currentFolder is that
        // category.
        assertTrue(add.validate("trips"));
        shadowOf(Looper.getMainLooper()).idle();
        int trips = activity.currentFolder.code;
        assertEquals("trips", activity.currentFolder.label);

        // Adding the same name again is still accepted, but it reopens the existing category with
        // the same code and leaves one row named "trips".
        assertTrue(add.validate("trips"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(trips, activity.currentFolder.code);
        assertEquals(1, app.data2.AppDataUtils.queryCategories(context, "name = ?", new String[]{"trips"}).size());
    }

    @Test
    public void browsingANoteShowsItsTableInATableView() throws Exception {
        MarkdownTestActivity activity = (MarkdownTestActivity) Start.open(new Intent(context, MarkdownTestActivity.class).putExtra("edit_title", "prices").putExtra("auto_edit", true));
        ((EditText) activity.binding.ivSetting).setText("| fruit | price |\n| --- | --- |\n| apple | 3 |\n");
        activity.switchToBrowse();
        Await.until(() -> !activity.noteAdapter.getData().isEmpty());

        // The first row after the title header is the table block, bound into the row's own TableView.
        TableView table = (TableView) Start.row((RecyclerView) activity.binding.tvIntimacyValue, 1);
        // The header row becomes the column headers, the separator row is dropped, and each later
        // row becomes one list of cells.
        assertEquals(java.util.List.of("fruit", "price"), table.getAdapter().getColumnHeaderItems());
        assertEquals(java.util.List.of(java.util.List.of("apple", "3")), table.getAdapter().getCellItems());

        // The edit icon only goes back to editing; the more icon opens the picker of a file to import.
        activity.findViewById(R.id.iv_edit).performClick();
        assertTrue(activity.editing);
        // Going back to editing starts no activity, so the next started activity is still null
        // when the more icon is tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void editorLinksAFilmPickedFromTheSavedFilms() throws Exception {
        // The film is saved with status "0" and the id "custom_Dark", the id expected in the link
        // at the end.
        MovieBean film = new MovieBean();
        film.setId("custom_Dark");
        film.setTitle("Dark");
        film.setStatus("0");
        film.setCreateTime(com.quasavik.mylibrary.utils.AppUtils.now());
        app.net.AppUtils.createImageLoader(context, false).insertMovie(film, new app.cloud.MovieResultCallback() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
        MarkdownTestActivity activity = (MarkdownTestActivity) Start.open(new Intent(context, MarkdownTestActivity.class).putExtra("edit_title", "films").putExtra("auto_edit", true));
        // The editor's search-and-record button, then the query pop's 观影 row.
        activity.binding.viewPager.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView queries = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Clicking the row at position 5 replaces the latest dialog, so the recycler_view looked
        // up next belongs to the film list.
        queries.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView films = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertTrue(Start.texts(films).toString(), Start.texts(films).contains("Dark"));
        films.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the film writes a link carrying the film's id into the editor text.
        assertTrue(((EditText) activity.binding.ivSetting).getText().toString().contains("mylibrary://movie?id=custom_Dark"));
    }

    @Test
    public void pickingADayOfAnotherMonthSizesTheHeatMapToThatMonthsWeeks() throws Exception {
        MarkdownTestActivity activity = (MarkdownTestActivity) Start.open(new Intent(context, MarkdownTestActivity.class).putExtra("edit_title", "2024年03月10日").putExtra("auto_edit", false));
        HeatMapView4 heatMap = activity.findViewById(R.id.heat_map);
        // September 2024 starts on a Sunday and takes six weeks; February 2024 takes five.
        EventBus.getDefault().post(new OneDayYearEventBean("2024-09-15"));
        // The month field counts from zero, so month 09 is waited for as 8 and month 02 as 1.
        Await.until(() -> heatMap.month == 8);
        // The height is padding plus one (cellSize + padding) per week; for example, with cellSize
        // 10 and padding 2, six weeks give 2 + 6 × 12 = 74.
        assertEquals(heatMap.padding + 6 * (heatMap.cellSize + heatMap.padding), heatMap.getHeight());
        EventBus.getDefault().post(new OneDayYearEventBean("2024-02-15"));
        Await.until(() -> heatMap.month == 1);
        assertEquals(heatMap.padding + 5 * (heatMap.cellSize + heatMap.padding), heatMap.getHeight());
    }
}
