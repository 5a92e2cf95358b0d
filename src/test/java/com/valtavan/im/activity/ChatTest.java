package com.valtavan.im.activity;

import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.im.model.IMConversation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "chat": a workmate's message shows as a conversation on the message tab; the answer typed
 * there shows in the conversation and reaches the workmate's account on the server; an empty one
 * is refused on the screen.
 */
public class ChatTest extends AppTest {

    @Test
    public void answerToAWorkmateShowsAndReachesTheWorkmateButAnEmptyOneIsNotSent() {
        IMChatActivity chat = openWorkmateChat();
        int before = sentTo("10003", "").size();
        type(chat, "im_content_et", "   ");
        click(chat, "btnSend");
        host.run(1500);
        assertEquals("随便说点啥", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sentTo("10003", "").size());

        type(chat, "im_content_et", "下午三点在小区门口见");
        click(chat, "btnSend");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("下午三点在小区门口见"));
        assertEquals(1, sentTo("10003", "下午三点在小区门口见").size());
    }

    /** Logs in as 张伟, waits for 王强's message and opens its conversation from the message tab. */
    private IMChatActivity openWorkmateChat() {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        host.run(3000);
        click(main, "btnNotification");
        host.run(2000);
        ListView tab = (ListView) main.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.lvResult);
        for (int i = 0; i < tab.getCount(); i++) {
            Object item = tab.getItemAtPosition(i);
            if (item instanceof IMConversation && "10003".equals(((IMConversation) item).getId())) {
                tab.performItemClick(tab, i, 0);
                IMChatActivity chat = host.runUntil(IMChatActivity.class, 5000);
                host.run(1000);
                assertTrue(host.describe(), host.texts().contains("翠海花园 1栋1101 的钥匙在我这，今天下午可以看房"));
                return chat;
            }
        }
        throw new AssertionError("no conversation with 10003: " + host.describe());
    }

    /** The text messages the server keeps for the user that contain the text. */
    private static List<JsonObject> sentTo(String userId, String text) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject m : server.store().table("chatMessages").all()) {
            JsonObject content = m.getAsJsonObject("content");
            if (userId.equals(m.get("to").getAsString()) && "RC:TxtMsg".equals(content.get("type").getAsString())
                    && content.get("content").getAsString().contains(text)
                    && content.get("content").getAsString().contains("\"type\":1")) {
                found.add(m);
            }
        }
        return found;
    }
}
