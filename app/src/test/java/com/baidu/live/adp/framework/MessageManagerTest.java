/*
 * Exercises the MessageManager singleton with one synchronous CustomMessageTask and two listeners
 * on the same command, one of them a self listener tagged with a page id. The test checks which
 * listeners receive each response. It also checks that runTask returns the task's response only
 * when the requested data class matches, and that it stops answering once the task is
 * unregistered. Everything registered is removed at the end, because the singleton outlives the
 * test.
 */
package com.baidu.live.adp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageManagerTest {

    @Test
    public void synchronizedTaskAnswersListenersAndSelfListenersHearOnlyTheirTag() {
        CustomMessageTask task = new CustomMessageTask(4000001, new CustomMessageTask.CustomRunnable<String>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<String> message) {
                // The task responds under the same command with the request data plus "!", so each
                // heard entry shows which input produced it.
                return new CustomResponsedMessage<>(4000001, message.getData() + "!");
            }
        });
        // SYNCHRONIZED makes sendMessage deliver the response before it returns, which is why
        // heard can be checked right after the sends with no waiting.
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
        final List<Object> heard = new ArrayList<>();
        CustomMessageListener all = new CustomMessageListener(4000001) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                heard.add("all:" + message.getData());
            }
        };
        CustomMessageListener own = new CustomMessageListener(4000001) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                heard.add("own:" + message.getData());
            }
        };
        BdUniqueId page = BdUniqueId.gen();
        own.setTag(page);
        // A self listener tagged with page hears only responses to messages that carry that same
        // tag.
        own.setSelfListener(true);
        MessageManager.getInstance().registerListener(all);
        MessageManager.getInstance().registerListener(own);

        MessageManager.getInstance().sendMessage(new CustomMessage<>(4000001, "a"));
        CustomMessage<String> tagged = new CustomMessage<>(4000001, "b");
        tagged.setTag(page);
        MessageManager.getInstance().sendMessage(tagged);
        // Untagged a reached only all; tagged b reached all and then own.
        assertEquals("[all:a!, all:b!, own:b!]", heard.toString());

        assertEquals("c!", MessageManager.getInstance().runTask(4000001, String.class, "c").getData());
        // Asking for Integer data from a task that answers with a String gives null rather than a
        // cast failure.
        assertNull(MessageManager.getInstance().runTask(4000001, Integer.class, "c"));
        MessageManager.getInstance().unRegisterListener(all);
        MessageManager.getInstance().unRegisterListener(own);
        MessageManager.getInstance().unRegisterTask(4000001);
        // With the task unregistered, the same request that answered c! now returns null.
        assertNull(MessageManager.getInstance().runTask(4000001, String.class, "c"));
    }
}
