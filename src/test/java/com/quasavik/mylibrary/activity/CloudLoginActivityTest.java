/*
 * Checks that, after signing in to a cloud account, the chat screen writes its messages to the
 * server's ai_message table and a reopened chat reads them back. signIn is shared with
 * CloudDataExportActivityTest: it registers an account on the given CloudServer and fills the
 * login form with the server's URL and that account. It returns only once the saved cloud config
 * holds an access token.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.CloudServer;

@RunWith(AppTestRunner.class)
public class CloudLoginActivityTest {

    /** Signs in to the stand-in through the cloud account screen, with an account it holds. */
    static CloudLoginActivity signIn(CloudServer server) throws Exception {
        server.addUser("me@example.org", "secret");
        CloudLoginActivity login = (CloudLoginActivity) Start.open(CloudLoginActivity.class.getName());
        login.binding.etServerUrl.setText(server.baseUrl());
        login.binding.etApiKey.setText("anon-key");
        login.binding.etAccount.setText("me@example.org");
        login.binding.etPassword.setText("secret");
        login.binding.llAdminDataNotice.performClick();
        login.binding.llDevelopmentNotice.performClick();
        login.binding.tvSubmit.performClick();
        // Sign-in completes after the submit click returns, so this polls the stored config until
        // its access token is non-empty.
        Await.until(() -> !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(login).accessToken));
        return login;
    }

    @Test
    public void aSignedInAccountStoresTheChatInTheCloudAndReadsItBack() throws Exception {
        CloudServer server = new CloudServer();
        try {
            // Turns on cloud storage for chat messages on the returned login screen before any
            // chat is opened.
            signIn(server).binding.switchCloudAiMessage.setChecked(true);

            AIMessageActivity chat = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
            chat.binding.etContent.setText("明天提醒我买牛奶");
            chat.binding.rcfSend.performClick();
            // One send yields two rows, the question and its answer. The wait ends at two, and the
            // assertion then rules out any extra row.
            Await.until(() -> server.rows("ai_message").size() >= 2);
            assertEquals(2, server.rows("ai_message").size());

            AIMessageActivity reopened = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
            // The reopened chat fills its list after opening, so it is polled until both messages
            // are shown.
            Await.until(() -> reopened.chatAdapter.getData().size() >= 2);
            List<AIMessageBean> shown = reopened.chatAdapter.getData();
            assertEquals(2, shown.size());
            // The question and its answer may carry the same second; the one from the user is the question.
            AIMessageBean question = shown.get(0).isFromUser() ? shown.get(0) : shown.get(1);
            assertEquals("明天提醒我买牛奶", question.getText());
            // The remaining message must be the answer, not a second message from the user.
            assertFalse((question == shown.get(0) ? shown.get(1) : shown.get(0)).isFromUser());
        } finally {
            server.stop();
        }
    }
}
