/*
 * Drives the message screens under Robolectric and checks the results in adapter data, toasts and
 * the app database. Each test opens an activity through Start and then triggers it, either with
 * clicks or by calling its listener and callback objects directly. Rows are written through
 * AppDatabaseHelper before a screen opens, so the screen finds them when it loads. For throttled
 * clicks, a test installs the TestScheduler as the computation scheduler. tap then steps that
 * clock and idles the main looper after each click, and the @After hook removes the scheduler hook
 * again.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import kotlin.Unit;

/** The chat-style to-do screens and the message order: typed lines become to-dos, filtered by label; a dragged order is stored. */
@RunWith(AppTestRunner.class)
public class MessageScreensTest {

    /**
     * Shared by every test for database helpers, data helpers and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The clock of the message screen's click throttles: each tap moves it past the throttle's window. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void releaseTheClickClock() {
        // Drops the computation-scheduler hook installed in the send test; left in place, later
        // throttled clicks would only fire when this test's clock is advanced.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks, then moves the clock one second so the throttle lets the click through, then idles
     * the main looper so work posted by the click runs before the caller's next step.
     */
    private void tap(MessageActivity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Attaches the database file, names the message and sends it. */
    private void sendDatabase(MessageActivity activity, String name) {
        // The attachment is made first and the name typed after it, so the send on the next tap
        // sees both.
        tap(activity, R.id.rcf_datebase);
        ((EditText) activity.findViewById(R.id.et_content)).setText(name);
        tap(activity, R.id.tv_send);
    }

    private static List<String> titles(List<?> todos) {
        List<String> titles = new ArrayList<>();
        for (Object todo : todos) titles.add(((TodoBean) todo).getTitle());
        return titles;
    }

    @Test
    public void messageAddTurnsEachLineIntoATodoAndIgnoresABlankOne() throws Exception {
        MessageAddActivity activity = (MessageAddActivity) Start.open(MessageAddActivity.class.getName());
        activity.binding.editText.setText("buy milk");
        // The first line goes through the send view's click; the later lines call the send
        // listener directly with Unit.INSTANCE, as a click event would deliver it.
        activity.binding.textView.performClick();
        activity.binding.editText.setText("   ");
        // Three spaces count as blank: the check below shows no to-do for this send.
        new MessageSendListener(activity, 1).accept(Unit.INSTANCE);
        activity.binding.editText.setText("call mum");
        new MessageSendListener(activity, 1).accept(Unit.INSTANCE);

        assertEquals(List.of("buy milk", "call mum"), titles(activity.adapter.getData()));
        // The field is emptied after a send.
        assertEquals("", activity.binding.editText.getText().toString());
        // Reopened, the screen shows the day's two to-dos from the database.
        MessageAddActivity again = (MessageAddActivity) Start.open(MessageAddActivity.class.getName());
        // The new instance reads the database again, so both to-dos were stored, not just held in
        // the adapter.
        assertEquals(2, again.adapter.getData().size());
        assertEquals(2, kotlin.reflect.w_2.searchTodosByDate(context, AppUtils.todayDate()).size());
    }

    @Test
    public void messageTodoAddsUnderTheChosenLabelAndShowsOnlyItsTodos() throws Exception {
        // One to-do under each of two labels, written before opening so the screen starts with
        // both (checked on the next lines).
        kotlin.reflect.w_2.addTodo(context, "write report", "work");
        kotlin.reflect.w_2.addTodo(context, "water plants", "home");
        MessageTodoActivity activity = (MessageTodoActivity) Start.open(MessageTodoActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());

        // Choosing "work" narrows the list to that label and files new to-dos under it, so "water
        // plants" under "home" drops out.
        new ImportCallback(activity, 21).onText("work");
        activity.binding.editText.setText("book room");
        activity.binding.textView2.performClick();
        // An empty field is sent next; the final list shows it added nothing.
        activity.binding.editText.setText("");
        new MessageTodoConsumer(activity, 1).accept(Unit.INSTANCE);

        assertEquals("work", activity.binding.textView.getText().toString());
        assertEquals(List.of("write report", "book room"), titles(activity.adapter.getData()));
    }

    @Test
    public void messageSortStoresTheDraggedOrder() throws Exception {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // Three text messages stored in insertion order: first, second, third.
        for (String text : List.of("first", "second", "third")) {
            ContentValues values = new ContentValues();
            values.put("type", "text");
            values.put("value", text);
            values.put("message", text);
            values.put("date", "2026-01-01");
            db.insert("message", null, values);
        }
        db.close();
        // The controller is kept because the order is checked only after pause, stop and destroy;
        // the database is read after that sequence.
        org.robolectric.android.controller.ActivityController<MessageSortActivity> controller =
                org.robolectric.Robolectric.buildActivity(MessageSortActivity.class).setup();
        MessageSortActivity activity = controller.get();
        assertEquals(3, activity.adapter.getData().size());

        // A drag of the last row to the top, as the drag module moves the data.
        Collections.swap(activity.adapter.getData(), 2, 1);
        Collections.swap(activity.adapter.getData(), 1, 0);
        controller.pause().stop().destroy();

        List<String> order = new ArrayList<>();
        db = new AppDatabaseHelper(context).getReadableDatabase();
        // There is no ORDER BY, so the rows are read in the order the table returns them, which
        // must match the dragged order.
        try (Cursor cursor = db.query("message", new String[] {"value"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) order.add(cursor.getString(0));
        }
        db.close();
        assertEquals(List.of("third", "first", "second"), order);
        // The adapter keeps the swapped list after destroy.
        assertEquals("third", ((MessageFragmentBean) activity.adapter.getData().get(0)).getValue());
    }

    @Test
    public void messageSortLabelsABillSearchsClassAndSubclass() throws Exception {
        // A saved bill search with no text of its own, as the month bill page writes its keys.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // A bill-search row: its value holds one "key:value" per line, and its message is empty.
        values.put("type", MessageFragmentBean.BILL_PAY);
        values.put("value", "class:Food\nsubclass:Fruit");
        values.put("message", "");
        values.put("date", "2026-01-01");
        db.insert("message", null, values);
        db.close();
        MessageSortActivity activity = (MessageSortActivity) Start.open(MessageSortActivity.class.getName());
        // The row's label is built from the prefix and the values of the class and subclass keys,
        // not from the empty message.
        android.widget.TextView row = activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_text);
        assertEquals("账本 - 大类:Food 小类:Fruit", row.getText().toString());
    }

    @Test
    public void messageSendsTheAttachedDatabaseUnderItsNameAndWantsAName() throws Exception {
        // Routes the click throttles to the test clock that tap advances.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Opening the helper creates the database file, so there is a file to attach.
        new AppDatabaseHelper(context).getWritableDatabase().close();
        // As the host list opens it for a host: the sender side.
        MessageActivity activity = (MessageActivity) Start.open(new Intent(context, MessageActivity.class)
                .putExtra("type", "request").putExtra("host", "127.0.0.1"));
        // With an empty name, the send shows the name-request toast and adds no message.
        sendDatabase(activity, "");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.adapter.getData().size());

        ((EditText) activity.findViewById(R.id.et_content)).setText("backup");
        tap(activity, R.id.tv_send);
        sendDatabase(activity, "backup 2");
        List<String> sent = new ArrayList<>();
        for (Object message : activity.adapter.getData()) sent.add(((MessageBean) message).getMessage() + " " + ((MessageBean) message).getType());
        // Each message is its name followed by type 5: two sends give two rows.
        assertEquals(List.of("backup 5", "backup 2 5"), sent);
        // The field is null again after the sends.
        assertEquals(null, activity.messageEvent);
    }

    @Test
    public void importingAMessageWithoutDataKeepsTheDatabase() throws Exception {
        kotlin.reflect.w_2.addTodo(context, "write report", "work");
        MessageActivity activity = (MessageActivity) Start.open(new Intent(context, MessageActivity.class)
                .putExtra("type", "request").putExtra("host", "127.0.0.1"));
        // A type-5 message whose fourth constructor argument is null, added at position 0.
        activity.adapter.addData(new MessageBean("backup", AppUtils.todayDate(), 0, null, 5));
        // What the import pop's link runs for that database message.
        new androidx.media3.exoplayer.u_2(new MessageItemClickListener(activity), 0, 11).execute();
        // The import fails with the save-failed toast.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // The to-do added before the import is still there, so the database was not replaced.
        assertEquals(1, kotlin.reflect.w_2.searchTodosByDate(context, AppUtils.todayDate()).size());
    }
}
