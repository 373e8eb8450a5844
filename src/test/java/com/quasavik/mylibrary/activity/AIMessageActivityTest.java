package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AIMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.ChatServer;

@RunWith(AppTestRunner.class)
public class AIMessageActivityTest {

    @Test
    public void anAiMessageGetsItsAnswerFromTheChatServer() throws Exception {
        ChatServer server = new ChatServer("test-key");
        try {
            AIConfigActivity config = (AIConfigActivity) Start.open(AIConfigActivity.class.getName());
            ((EditText) config.binding.tertiary).setText(server.url());
            ((EditText) config.binding.primary).setText("test-key");
            new AIConfigListener(config, 1).accept(kotlin.Unit.INSTANCE);

            AIMessageActivity chat = (AIMessageActivity) Start.open(AIMessageActivity.class.getName());
            // The stand-in quotes the user's message back, so its reply holds the JSON typed here.
            chat.binding.etContent.setText("{\"finish\":true,\"message\":\"你好，已收到\",\"tools\":[]}");
            chat.binding.rcfSend.performClick();

            Await.until(() -> chat.chatAdapter.getData().size() >= 2);
            List<AIMessageBean> shown = chat.chatAdapter.getData();
            assertEquals(1, server.requests.size());
            assertTrue(shown.get(0).isFromUser());
            assertEquals("你好，已收到", shown.get(1).getText());
        } finally {
            server.stop();
        }
    }
}
