/*
 * Exercises the to-do screens under Robolectric, seeding to-dos through the program's to-do
 * repository and reading them back through screen adapters or the stored list. Screens are opened
 * with Start.open and driven either by clicks or by callbacks built by hand. Popups and dialogs
 * are found through Robolectric's latest-shown shadows, and toasts are read from ShadowToast.
 * Background saves are awaited with Await.until. The cloud test runs a local server for the sync
 * and stops it in a finally block, so it stops even when an assertion fails.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.adapter.TodoListItem;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

import todo.data.DataCallback;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The to-do list: its input adds to-dos, a quick-add link opens the add form filled, its status pop names the statuses and sets one, a label's page groups its to-dos by status, the search finds them by text, and a cloud to-do keeps its target date, link and project. */
@RunWith(AppTestRunner.class)
public class TodoScreensTest {

    /** Stores a to-do of today through the program's to-do store. */
    private static void add(String id, String title, int status, String label) {
        // Each to-do gets now for both timestamps and empty strings for its unused text fields;
        // only id, title, status and label vary.
        Context context = RuntimeEnvironment.getApplication();
        String now = AppUtils.now();
        app.net.AppUtils.createTodoRepository(context).insertTodo(new TodoBean(id, title, "", status, "", 0, "", label, now, now, "", ""), new DataCallback() {
            @Override public void onSuccess(Object result) { }
            // A store error throws at the insert itself instead of surfacing later as a wrong
            // count.
            @Override public void onError3(String error) { throw new AssertionError(error); }
        });
    }

    /**
     * Keeps the list's order, so comparing against List.of also checks order.
     */
    private static List<String> titles(List<?> todos) {
        List<String> titles = new ArrayList<>();
        for (Object todo : todos) titles.add(((TodoBean) todo).getTitle());
        return titles;
    }

    @Test
    public void todoAddsTheTypedToDoBesideTheOthersAndHidesSendForAnEmptyInput() throws Exception {
        add("1", "call mum", 0, "");
        TodoActivity activity = (TodoActivity) Start.open(TodoActivity.class.getName());
        assertEquals(List.of("call mum"), titles(activity.adapter.getData()));

        // The two typed lines make a single new to-do titled by the first line, so the list goes
        // from one title to two.
        activity.binding.etContent.setText("buy milk\ntwo bottles");
        activity.binding.tvSend.performClick();

        List<String> titles = titles(activity.adapter.getData());
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("buy milk"));
        // The input is cleared, and with nothing typed there is no send button.
        assertEquals("", activity.binding.etContent.getText().toString());
        // Once the input is empty again, the send button is hidden as GONE.
        assertEquals(View.GONE, activity.binding.tvSend.getVisibility());
    }

    @Test
    public void todoStatusPopNamesTheSixStatusesAndStoresThePickedOne() throws Exception {
        add("1", "call mum", 0, "");
        TodoActivity activity = (TodoActivity) Start.open(TodoActivity.class.getName());
        // The status icon of the first row opens the status popup, which is read from the latest
        // popup window.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_status).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The names come in status order, so the third one, tv_status_2, stands for status 2.
        assertEquals(List.of("计划中", "进行中", "完成", "暂停", "取消", "可能会"), Start.texts(pop));

        // The picked status is stored on the to-do once the main looper has run the update.
        pop.findViewById(R.id.tv_status_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((TodoBean) kotlin.reflect.w_2.getAllTodos(RuntimeEnvironment.getApplication()).get(0)).getStatus());
    }

    @Test
    public void todoLabelGroupsTheLabelsToDosByStatusAndClosesWithoutALabel() throws Exception {
        // Two to-dos under work with statuses 0 and 1, and one under home that the work page must
        // leave out.
        add("1", "report", 0, "work");
        add("2", "slides", 1, "work");
        add("3", "garden", 0, "home");
        Context context = RuntimeEnvironment.getApplication();
        TodoLabelActivity activity = (TodoLabelActivity) Start.open(new Intent(context, TodoLabelActivity.class).putExtra("label", "work"));
        // A status heading, then its to-dos, for each of the two statuses.
        assertEquals(2, activity.todos.size());
        assertEquals(4, activity.adapter.getData().size());

        // Opened without a label extra, the page finishes at once.
        assertTrue(Start.open(TodoLabelActivity.class.getName()).isFinishing());
    }

    @Test
    public void todoLabelDeletingTheLastRowDropsThatToDoAndKeepsTheOther() throws Exception {
        add("1", "report", 0, "work");
        add("2", "slides", 1, "work");
        Context context = RuntimeEnvironment.getApplication();
        TodoLabelActivity activity = (TodoLabelActivity) Start.open(new Intent(context, TodoLabelActivity.class).putExtra("label", "work"));
        // The rows run heading, to-do, heading, to-do, so the last index is 3, and row 1 holds the
        // to-do that must survive.
        int last = activity.adapter.getData().size() - 1;
        String kept = activity.adapter.getData().get(1).todo.getTitle();
        // The delete pop's confirm, as the row's detail pop hands it on.
        new app.dispatch.MultiTaskHandler(new CallbackDispatcher6(activity, 15), last, activity.adapter, 21).execute();

        // The deleted to-do is gone both from the page's list and from the store.
        assertEquals(List.of(kept), titles(activity.todos));
        assertEquals(List.of(kept), titles(kotlin.reflect.w_2.getAllTodos(context)));
    }

    @Test
    public void todoSearchFindsTheToDosHoldingTheTextAndNothingForAnEmptyOne() throws Exception {
        add("1", "buy milk", 0, "");
        add("2", "milk the cow", 1, "");
        add("3", "call mum", 0, "");
        Context context = RuntimeEnvironment.getApplication();
        // The search starts with no statuses, no tag and an empty key, and with that it lists
        // nothing.
        Intent intent = new Intent(context, TodoSearchActivity.class).putIntegerArrayListExtra("selected_statuses", new ArrayList<>())
                .putExtra("selected_tag", "").putExtra("search_key", "");
        TodoSearchActivity activity = (TodoSearchActivity) Start.open(intent);
        assertTrue(activity.adapter.getData().isEmpty());

        ((android.widget.EditText) activity.binding.c).setText("milk");
        // Typing milk matches titles holding it at the start or in the middle, and leaves out call
        // mum.
        assertEquals(2, activity.adapter.getData().size());
        assertTrue(titles(activity.adapter.getData()).contains("milk the cow"));
    }

    @Test
    public void todoAddOpensAQuickAddLinkFilledAndSavesIt() throws Exception {
        Activity host = Start.open(TodoActivity.class.getName());
        // A note's add card for this link, as the router starts the form.
        QuickAddRouter.launchAdd(host, "add_todo", QuickAddRouter.parseLinkParams("mylibrary://add_todo?title=buy%20milk&status=1&label=home"));
        // The router decodes %20 to a space, and the link's status 1 shows as the second status
        // name on the form.
        TodoAddActivity activity = (TodoAddActivity) Start.open(shadowOf(host).getNextStartedActivity());
        assertEquals("进行中", ((TextView) activity.binding.tvStatus).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        // The save runs in the background, so the test waits until a to-do is stored.
        Await.until(() -> !kotlin.reflect.w_2.getAllTodos(RuntimeEnvironment.getApplication()).isEmpty());
        TodoBean saved = (TodoBean) kotlin.reflect.w_2.getAllTodos(RuntimeEnvironment.getApplication()).get(0);
        // The link's title, status and label are all kept on the saved to-do.
        assertEquals("buy milk/1/home", saved.getTitle() + "/" + saved.getStatus() + "/" + saved.getLabel());
    }

    @Test
    public void todoImportOfTextThatOnlyStartsWithHttpSaysItIsNoImport() throws Exception {
        TodoActivity activity = (TodoActivity) Start.open(TodoActivity.class.getName());
        activity.binding.ivMore.performClick();
        // Advances the looper 300 ms so the menu popup is showing before its import entry is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_import).performClick();
        // The import pop is a dialog, and its root view is reached through its input field.
        View pop = ShadowDialog.getLatestDialog().findViewById(R.id.et_content).getRootView();
        ((TextView) pop.findViewById(R.id.et_content)).setText("http homework for monday");
        pop.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Text that merely starts with http is rejected: the progress bar ends hidden and the
        // format toast shows.
        assertEquals(View.GONE, pop.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudToDoKeepsItsTargetDateLinkAndProjectOnTheServer() throws Exception {
        CloudServer server = new CloudServer();
        try {
            // Signs in against the local server, then turns on the cloud switch for to-dos so that
            // inserts are uploaded.
            CloudLoginActivityTest.signIn(server).binding.switchCloudTodo.setChecked(true);
            String now = AppUtils.now();
            // The seventh argument and the last two carry the target date, link and project name
            // that the server row must hold.
            app.net.AppUtils.createTodoRepository(RuntimeEnvironment.getApplication()).insertTodo(new TodoBean("t1", "read", "", 0, "", 0, "2030-01-05", "", now, now, "https://example.org/a", "Home"), new DataCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String error) { throw new AssertionError(error); }
            });
            Await.until(() -> server.rows("todo").size() == 1);
            JsonObject row = server.rows("todo").get(0);
            assertEquals("2030-01-05 https://example.org/a Home", row.get("target_date").getAsString() + " " + row.get("link").getAsString() + " " + row.get("project_name").getAsString());
        } finally {
            server.stop();
        }
    }
}
