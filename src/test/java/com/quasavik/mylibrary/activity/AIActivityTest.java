/*
 * Drives AIActivity's send and import actions by calling AIActionConsumer directly, built with the
 * activity and an action number: 1 sends the typed text and 2 imports the clipboard. The tests
 * read the results from the chat adapter, the latest toast and the next started activity.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kotlin.Unit;

/** The AI to-do chat turns typed text into its prompt and hands a copied JSON list of to-dos to the generator. */
@RunWith(AppTestRunner.class)
public class AIActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aiSendsTheTypedTextAsItsPromptAndImportsACopiedListButRefusesAnEmptyText() throws Exception {
        AIActivity activity = (AIActivity) Start.open(AIActivity.class.getName());
        // The send view's handler, as its debounced click runs it.
        AIActionConsumer send = new AIActionConsumer(activity, 1);
        // With an empty input, nothing is added to the chat and a toast asks for content.
        send.accept(Unit.INSTANCE);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.chatAdapter.getData().size());

        ((EditText) activity.binding.c).setText("buy milk, call mum");
        // The typed text becomes the first message, and the prompt built from it becomes the
        // second. The prompt ends with the typed text, and the input is cleared afterwards.
        send.accept(Unit.INSTANCE);
        List<Object> shown = activity.chatAdapter.getData();
        assertEquals("buy milk, call mum", ((MessageBean) shown.get(0)).getMessage());
        assertEquals(true, ((MessageBean) shown.get(1)).getMessage().endsWith("语句为：buy milk, call mum"));
        assertEquals("", ((EditText) activity.binding.c).getText().toString());

        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("json", "[{\"name\":\"buy milk\",\"priority\":0,\"position\":0},{\"name\":\"call mum\",\"priority\":1,\"position\":1}]"));
        new AIActionConsumer(activity, 2).accept(Unit.INSTANCE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoDayAIGenerateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List) next.getSerializableExtra("beans")).size());
    }

    @Test
    public void aiImportOfACopiedPictureSaysItCannotParseIt() throws Exception {
        AIActivity activity = (AIActivity) Start.open(AIActivity.class.getName());
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newRawUri("picture", android.net.Uri.parse("content://media/external/images/media/1")));
        // A clip that holds a URI instead of text ends in the parse-failure toast, and no screen
        // is started.
        new AIActionConsumer(activity, 2).accept(Unit.INSTANCE);
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }
}
