/*
 * When the class is first initialized, a static block registers three synchronized custom message
 * tasks with MessageManager. Each task answers with a response carrying the same command id and a
 * new object. The first answers with a QuickImInputController, the second with a
 * QuickImInputPanelView and the third with a QuickImInputHeaderView. Senders get these objects
 * only after the class has loaded.
 */
package com.baidu.live.quick;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.tbadk.TbPageContext;

public class ALaImQuickInitialize {
    static {
        // This task ignores the message data, so the caller needs no page context.
        CustomMessageTask customMessageTask = new CustomMessageTask(2913163, new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<TbPageContext> customMessage) {
                return new CustomResponsedMessage<>(2913163, new QuickImInputController());
            }
        });
        customMessageTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(customMessageTask);
        CustomMessageTask customMessageTask2 = new CustomMessageTask(2913217, new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<TbPageContext> customMessage) {
                // The panel and header tasks read the activity from the message's TbPageContext,
                // so the sender must include that data.
                return new CustomResponsedMessage<>(2913217, new QuickImInputPanelView(customMessage.getData().getPageActivity()));
            }
        });
        customMessageTask2.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(customMessageTask2);
        CustomMessageTask customMessageTask3 = new CustomMessageTask(2913218, new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<TbPageContext> customMessage) {
                return new CustomResponsedMessage<>(2913218, new QuickImInputHeaderView(customMessage.getData().getPageActivity()));
            }
        });
        customMessageTask3.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(customMessageTask3);
    }
}
