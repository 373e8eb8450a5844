package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alnovo.AlnoVoStep1Fragment;
import standin.CloudServer;

/** The emotion echo: each echo written in its first step is kept as a titled note of the echo category, none without a title, and a reopened one is rewritten in place; the mood page's echo list reads them back, from the device and from the cloud. */
@RunWith(AppTestRunner.class)
public class AlnoVoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Writes the first step of the echo and taps save. */
    private AlnoVoActivity write(AlnoVoActivity activity, String text) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof AlnoVoStep1Fragment) ((AlnoVoStep1Fragment) page).etContent.setText(text);
        }
        activity.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the echo of a mood type as the mood page does, writes it, saves it and types the title into the pop. */
    private AlnoVoActivity echo(String text, String title) throws Exception {
        AlnoVoActivity activity = write((AlnoVoActivity) Start.open(new Intent(context, AlnoVoActivity.class)
                .putExtra("typeBean", new MoodTypeBean(1, "Angry", "", "#ff0000"))), text);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText(title);
        pop.findViewById(R.id.tv_ok).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The notes as id|title|category|content, oldest first. */
    private List<String> notes() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT n.id, n.title, c.name, n.content FROM personal_note n"
                + " LEFT JOIN personal_note_category c ON c.id = n.category_id ORDER BY n.id", null);
        List<String> notes = new ArrayList<>();
        while (rows.moveToNext()) notes.add(rows.getLong(0) + "|" + rows.getString(1) + "|" + rows.getString(2) + "|" + rows.getString(3));
        rows.close();
        helper.close();
        return notes;
    }

    @Test
    public void alnoVoKeepsEachEchoAsATitledNoteOfTheEchoCategoryNoneWithoutATitleAndRewritesAReopenedOne() throws Exception {
        AlnoVoActivity untitled = echo("He was late again", "");
        assertTrue(!untitled.isFinishing());
        assertEquals(0, notes().size());

        AlnoVoActivity first = echo("He was late again", "Late");
        Await.until(first::isFinishing);
        AlnoVoActivity second = echo("She forgot the keys", "Keys");
        Await.until(second::isFinishing);
        List<String> notes = notes();
        assertEquals(notes.toString(), 2, notes.size());
        assertTrue(notes.get(0), notes.get(0).contains("|Late|情绪回响|") && notes.get(0).contains("He was late again") && notes.get(0).contains("Angry"));
        assertTrue(notes.get(1), notes.get(1).contains("|Keys|情绪回响|") && notes.get(1).contains("She forgot the keys"));

        // As the list of saved echoes reopens one.
        long late = Long.parseLong(notes.get(0).split("\\|")[0]);
        AlnoVoActivity reopened = (AlnoVoActivity) Start.open(new Intent(context, AlnoVoActivity.class).putExtra("noteId", late));
        assertEquals("He was late again", reopened.echoData.getStep1Content());
        write(reopened, "He was late twice");
        Await.until(reopened::isFinishing);
        notes = notes();
        assertEquals(2, notes.size());
        assertTrue(notes.get(0), notes.get(0).startsWith(late + "|Late|情绪回响|") && notes.get(0).contains("He was late twice"));
    }

    @Test
    public void alnoVoEchoListOfTheMoodPageReadsTheEchoCategorysNotesAndKeepsTheCategory() throws Exception {
        Await.until(echo("He was late again", "Late")::isFinishing);
        MoodActivity mood = (MoodActivity) Start.open(MoodActivity.class.getName());
        List<?> texts = echoList(mood);
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).toString(), texts.get(0).toString().contains("He was late again"));
        List<String> notes = notes();
        assertTrue(notes.toString(), notes.size() == 1 && notes.get(0).contains("|Late|情绪回响|"));

        // With the notes in the cloud, whose answers come on the main thread, the list opens too.
        CloudServer server = new CloudServer();
        try {
            CloudLoginActivityTest.signIn(server).binding.switchCloudPersonalNote.setChecked(true);
            Await.until(echo("She forgot the keys", "Keys")::isFinishing);
            texts = echoList((MoodActivity) Start.open(MoodActivity.class.getName()));
            assertTrue(texts.toString(), texts.size() == 1 && texts.get(0).toString().contains("She forgot the keys"));
        } finally {
            server.stop();
        }
    }

    /** Taps the mood page's echo list icon and returns what its picker lists, once it lists something. */
    private List<?> echoList(MoodActivity mood) throws Exception {
        mood.findViewById(R.id.iv_emotion_echo_list).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Await.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) || texts() != null && !texts().isEmpty());
        assertNotEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        return texts();
    }

    /** What the latest pop lists, or null when the latest pop is no list. */
    private List<?> texts() {
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        return list == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
