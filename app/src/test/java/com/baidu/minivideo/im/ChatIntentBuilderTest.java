/*
 * Builds a chat intent with ChatIntentBuilder from a bare Activity and reads its extras from the
 * intent Robolectric recorded. applyConfig is static and sets the recommended replies that later
 * intents carry, so it runs before start().
 */
package com.baidu.minivideo.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.minivideo.im.activity.SplashChatAcitity;
import com.baidu.sumeru.implugin.entity.DynamicEntity;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A chat opened through the builder: the chat screen with the peer's encoded id; replies from the config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatIntentBuilderTest {

    @Test
    public void opensTheChatScreenForThePeer() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChatIntentBuilder.applyConfig("[\"Hi\",\"Nice video\"]");
        ChatIntentBuilder.applyConfig("[\"Hi\""); // malformed: the earlier replies stay
        new ChatIntentBuilder(page).withInvoker(7, 42L).withName("Ann").withSessionFrom(3)
                .withDynamic(new DynamicEntity()).start();

        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashChatAcitity.class.getName(), chat.getComponent().getClassName());
        // The expected uid is produced by the same EncryptUtils call with the same second
        // argument, so the test does not depend on how the encoding works.
        assertEquals(EncryptUtils.encrypt("42", "baiduuid_"), chat.getStringExtra(DebugConfig.INVOKER_UK));
        // Numeric inputs travel as strings: type 7 becomes "7" and session 3 becomes "3".
        assertEquals("7", chat.getStringExtra(DebugConfig.INVOKER_TYPE));
        assertEquals("42", chat.getStringExtra("paid"));
        assertEquals("Ann", chat.getStringExtra(DebugConfig.INVOKER_NAME));
        assertEquals("3", chat.getStringExtra("session_from"));
        assertArrayEquals(new String[]{"Hi", "Nice video"}, chat.getStringArrayExtra("recommend_reply"));

        new ChatIntentBuilder(page).withInvoker(1, 42L).start();
        // With type 1 the same id 42 gives no paid extra, so that extra depends on the invoker
        // type.
        assertNull(shadowOf(page).getNextStartedActivity().getStringExtra("paid"));
    }
}
