/*
 * Most tests use the chat helper, which stores the ChatServer's address and a key through the AI
 * settings screen and then sends one message. Replies arrive on other threads, so each wait goes
 * through Await, which keeps running the main looper. The ClickClock rule holds RxJava's
 * computation clock, so a second send needs the clock moved past the click's window first. The
 * emotion tests write emotions through EmotionAddActivity or SQL, add AI messages with addMessage,
 * and reopen the chat to see what it stored and shows.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.ChatServer;

/** AI messages: a chat gets its answer from the chat server; an emotion search's card shows the emotions it found and leaves them stored; the message settings store a count limit and the explain mode; the info menu opens today's history and the favourites; the year's history, a day's history and the debug list show the stored chat. */
@RunWith(AppTestRunner.class)
public class AIMessageActivityTest {

    /**
     * As a rule, the clock is installed before each test and reset after it, even when the test
     * fails.
     */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Points the AI settings at the stand-in chat server and sends one message through the chat. */
    private static AIMessageActivity chat(ChatServer server) throws Exception {
        // The settings screen saves what is typed into binding.tertiary as the server address and
        // into binding.primary as the key.
        AIConfigActivity config = (AIConfigActivity) Start.open(AIConfigActivity.class.getName());
        ((EditText) config.binding.tertiary).setText(server.url());
        ((EditText) config.binding.primary).setText("test-key");
        // The save runs through AIConfigListener with action 1 called directly, not through a
        // clicked view, so it does not wait on the held click clock.
        new AIConfigListener(config, 1).accept(kotlin.Unit.INSTANCE);

        AIMessageActivity chat = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
        // The stand-in quotes the user's message back, so its reply holds the JSON typed here.
        chat.binding.etContent.setText("{\"finish\":true,\"message\":\"你好，已收到\",\"tools\":[]}");
        chat.binding.rcfSend.performClick();
        // The wait is for two entries: the user's message and the server's reply.
        Await.until(() -> chat.chatAdapter.getData().size() >= 2);
        return chat;
    }

    @Test
    public void anAiMessageGetsItsAnswerFromTheChatServer() throws Exception {
        ChatServer server = new ChatServer("test-key");
        try {
            AIMessageActivity chat = chat(server);
            List<AIMessageBean> shown = chat.chatAdapter.getData();
            // One message sent means exactly one request reached the server.
            assertEquals(1, server.requests.size());
            assertTrue(shown.get(0).isFromUser());
            assertEquals("你好，已收到", shown.get(1).getText());
            // The turn has ended: the spinner goes, the input bar is back and a second message is sent.
            assertEquals(View.GONE, chat.binding.progressBar.getVisibility());
            assertEquals(View.VISIBLE, chat.binding.llInput.getVisibility());
            chat.binding.etContent.setText("{\"finish\":true,\"message\":\"再见\",\"tools\":[]}");
            // On the held clock, the second tap would fall inside the first tap's window. Moving
            // the clock one second lets the second send through.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            chat.binding.rcfSend.performClick();
            // The second turn adds two more entries, so its reply sits at index 3.
            Await.until(() -> shown.size() >= 4);
            assertEquals(4, shown.size());
            assertEquals("再见", shown.get(3).getText());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aiMessageSettingStoresTheCountLimitAndExplainModeAndRefusesALimitThatIsNoNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AIMessageSettingActivity activity = (AIMessageSettingActivity) Start.open(AIMessageSettingActivity.class.getName());
        EditText limit = activity.findViewById(R.id.et_count_limit);
        // The count limit shows 100 before anything is stored.
        assertEquals("100", limit.getText().toString());
        limit.setText("many");
        // "many" is not a number, so the save only shows a toast and the stored limit stays 100.
        activity.findViewById(R.id.iv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        assertEquals(100, AppPreferences.getAiCountLimit(context));

        limit.setText("30");
        ((SwitchButton) activity.findViewById(R.id.switch_explain_mode)).setChecked(true);
        // The save runs through the handler with action 2 called directly, so no click clock is
        // involved.
        new AIMessageSettingClickHandler(activity, 2).accept(kotlin.Unit.INSTANCE);
        assertEquals(30, AppPreferences.getAiCountLimit(context));
        assertTrue(AppPreferences.isAiExplainMode(context));
    }

    @Test
    public void aiMessageInfoOpensTodaysHistoryAndTheFavourites() throws Exception {
        AIMessageInfoActivity activity = (AIMessageInfoActivity) Start.open(AIMessageInfoActivity.class.getName());
        activity.findViewById(R.id.ll_history).performClick();
        // getNextStartedActivity returns started intents in order and removes each one, so the
        // call below gets the favourites intent.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIMessageHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is opened on today's date.
        assertEquals(AppUtils.todayDate(), history.getStringExtra("date"));

        activity.findViewById(R.id.ll_favorite).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIMessageHistoryDetailActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("favorite", favourites.getStringExtra("filter"));
    }

    @Test
    public void aiMessageHistoryDetailShowsTheMessagesOfItsDayOnly() throws Exception {
        ChatServer server = new ChatServer("test-key");
        try {
            // The chat stores one user message and one reply for today; the server is stopped as
            // soon as the chat is done.
            chat(server);
        } finally {
            server.stop();
        }
        Context context = RuntimeEnvironment.getApplication();
        // As the history calendar opens a day.
        AIMessageHistoryDetailActivity today = (AIMessageHistoryDetailActivity) Start.open(
                new Intent(context, AIMessageHistoryDetailActivity.class).putExtra("date", AppUtils.todayDate()));
        // The day's messages load asynchronously, so the test waits for both.
        Await.until(() -> today.adapter.getData().size() == 2);
        assertEquals(2, today.adapter.getData().size());
        AIMessageHistoryDetailActivity otherDay = (AIMessageHistoryDetailActivity) Start.open(
                new Intent(context, AIMessageHistoryDetailActivity.class).putExtra("date", "2000-01-01"));
        // For a date with no stored messages, the list is empty right after the screen opens.
        assertEquals(0, otherDay.adapter.getData().size());
    }

    @Test
    public void aiMessageDebugListsEveryStoredMessage() throws Exception {
        ChatServer server = new ChatServer("test-key");
        try {
            chat(server);
        } finally {
            server.stop();
        }
        AIMessageDebugActivity debug = (AIMessageDebugActivity) Start.open(AIMessageDebugActivity.class.getName());
        // The debug list holds the two messages stored by the single chat.
        assertEquals(2, debug.messageAdapter.getData().size());
    }

    @Test
    public void aiMessageHistoryMarksTheDaysWithMessagesInTheYearAndClosesOnAnUnreadableDate() throws Exception {
        ChatServer server = new ChatServer("test-key");
        try {
            chat(server);
        } finally {
            server.stop();
        }
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        // As the info menu opens it.
        AIMessageHistoryActivity year = (AIMessageHistoryActivity) Start.open(new Intent(context, AIMessageHistoryActivity.class).putExtra("date", today));
        // dateSet stays null until the year's days are loaded.
        Await.until(() -> year.dateSet != null);
        // Only today has messages, so the set holds exactly one date.
        assertEquals(1, year.dateSet.size());
        assertTrue(year.dateSet.contains(today));
        // The year's adapter holds 12 entries.
        assertEquals(12, year.adapter.getData().size());

        // An unreadable date such as "today" makes the screen finish itself during its start.
        assertTrue(Start.open(new Intent(context, AIMessageHistoryActivity.class).putExtra("date", "today")).isFinishing());
    }

    @Test
    public void aiEmotionCardShowsTheQueriedEmotionsAndLeavesThemStored() throws Exception {
        // Each emotion is saved through the add screen, and the test waits until that screen
        // finishes, so both rows exist before the query below.
        for (String content : new String[]{"a sunny walk", "a pay rise"}) {
            EmotionAddActivity add = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
            add.binding.etTitle.setText(content);
            add.binding.addIcon.performClick();
            Await.until(add::isFinishing);
        }
        JSONArray items = new JSONArray();
        // emotions() sorts by content descending, so "a sunny walk" comes before "a pay rise".
        for (String[] emotion : emotions()) items.put(new JSONObject().put("id", emotion[0]).put("content", emotion[1]));
        // The result has the shape {"data":{"items":[{"id":…,"content":…},…]}}.
        String result = new JSONObject().put("data", new JSONObject().put("items", items)).toString();
        // As ToolResultConsumer keeps an emotion search's answer: its JSON, no result id, the search's uri.
        AIMessageActivity chat = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
        chat.addMessage("emotion", "共 2 条动态", "[]", result, "", 1, "mylibrary://emotion_search", "");

        // A new instance of the screen loads its messages from storage, so its single entry shows
        // that addMessage saved the card.
        AIMessageActivity reopened = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
        Await.until(() -> reopened.chatAdapter.getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Start.texts gathers the visible TextView texts under the list, so both emotions'
        // contents appear on the card.
        assertTrue(Start.texts(reopened.binding.recyclerView).containsAll(List.of("a sunny walk", "a pay rise")));
        // Showing the card leaves both emotion rows in place.
        assertEquals(2, emotions().size());
    }

    @Test
    public void anEmotionMessageIsRefreshedFromItsEditedEmotionAndTellsWhenItIsGone() throws Exception {
        EmotionAddActivity add = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        add.binding.etTitle.setText("a sunny walk");
        add.binding.addIcon.performClick();
        Await.until(add::isFinishing);
        // Only one emotion exists, so the first row is the one just added.
        String id = emotions().get(0)[0];
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // The content is changed directly in the database, so only a refresh that reads the row
        // again can show "a rainy walk".
        helper.getWritableDatabase().execSQL("UPDATE emotion_v2 SET content = 'a rainy walk' WHERE id = ?", new Object[]{id});
        helper.close();
        // As an emotion_add tool answer keeps it: its text, the new emotion's id and its link.
        AIMessageActivity chat = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
        // The first message carries the real emotion id; the second carries an id that no row has.
        chat.addMessage("emotion", "已添加动态：a sunny walk", "", "{}", id, 1, "mylibrary://emotion_add?content=a%20sunny%20walk&type=0", "");
        chat.addMessage("emotion", "已添加动态：gone", "", "{}", "no-such-id", 1, "mylibrary://emotion_add?content=gone&type=0", "");

        AIMessageActivity reopened = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
        Await.until(() -> reopened.chatAdapter.getData().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < 2; row++) {
            // A long press on the row opens a popup, and its ll_refresh item refreshes that
            // message. The popup is the latest one the shadow application recorded.
            reopened.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.performLongClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_refresh).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (row == 0) {
                assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
                // The refresh of row 0 finishes asynchronously, so the test waits until the
                // message text shows the edited content.
                Await.until(() -> "已添加动态：a rainy walk".equals(((AIMessageBean) reopened.chatAdapter.getData().get(0)).getText()));
                assertEquals("已添加动态：a rainy walk", ((AIMessageBean) reopened.chatAdapter.getData().get(0)).getText());
            }
        }
        // The refresh of row 1, whose id matches no emotion, ends the loop on a different toast.
        assertEquals("原始数据不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads every emotion_v2 row as {id, content}, sorted by content descending, through its own
     * helper, which it closes afterwards.
     */
    private static List<String[]> emotions() {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String[]> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, content FROM emotion_v2 ORDER BY content DESC", null)) {
            while (cursor.moveToNext()) rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        helper.close();
        return rows;
    }
}
