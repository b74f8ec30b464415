/*
 * Registers four message tasks with the shared MessageManager so that other modules can get
 * flower-task objects by command id. The static initializer runs both registration methods when
 * the class is first initialized, so none of these ids has a handler before that. Each task pairs
 * an id with a runnable that builds or fetches an object and wraps it in a response carrying that
 * same id. The four objects are a task controller built from a page context, an entry view built
 * from a Context, a watch-task controller and a shared helper.
 */
package com.baidu.tieba.ala;

import android.content.Context;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.taskview.IAlaFreeGiftTaskController;
import com.baidu.live.taskview.IAlaFreeGiftTaskView;
import com.baidu.live.taskview.IFlowerTaskHelper;
import com.baidu.live.taskview.ILiveFreeTaskController;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.task.FlowerTaskHelper;
import com.baidu.tieba.ala.taskview.LiveFlowerTaskEnterView;
import com.baidu.tieba.ala.taskview.LiveFlowerWatchTaskController;

public class LiveFlowerTaskInitialize {
    static {
        registerTaskViewTask();
        registerTaskLayerTask();
    }

    private static void registerTaskLayerTask() {
        CustomMessageTask.CustomRunnable flowerTaskLayerRunner = new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<ILiveFreeTaskController> run(CustomMessage<TbPageContext> customMessage) {
                // Every request creates a new controller from the page context sent as the message
                // data.
                LiveFlowerTaskController flowerTaskLayerController = new LiveFlowerTaskController(customMessage.getData());
                // The response reuses the id the task is registered under below, so the id a
                // sender asks with is the id it gets back.
                return new CustomResponsedMessage<>(2913219, flowerTaskLayerController);
            }
        };
        CustomMessageTask registerTask = new CustomMessageTask(2913219, flowerTaskLayerRunner);
        // All four tasks here use the SYNCHRONIZED type, and each runnable's return value is the
        // response.
        registerTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(registerTask);
    }

    private static void registerTaskViewTask() {
        CustomMessageTask.CustomRunnable flowerTaskViewRunner = new CustomMessageTask.CustomRunnable<Context>() {
            @Override
            public CustomResponsedMessage<IAlaFreeGiftTaskView> run(CustomMessage<Context> customMessage) {
                // The view is built with whatever Context the sender put in the message data.
                LiveFlowerTaskEnterView taskEnterView = new LiveFlowerTaskEnterView(customMessage.getData());
                return new CustomResponsedMessage<>(2913034, taskEnterView);
            }
        };
        CustomMessageTask flowerTaskViewTask = new CustomMessageTask(2913034, flowerTaskViewRunner);
        flowerTaskViewTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(flowerTaskViewTask);

        CustomMessageTask.CustomRunnable flowerTaskWatchRunner = new CustomMessageTask.CustomRunnable<Context>() {
            @Override
            public CustomResponsedMessage<IAlaFreeGiftTaskController> run(CustomMessage<Context> customMessage) {
                // The message data is ignored, and each request gets a fresh controller built
                // without any context.
                LiveFlowerWatchTaskController taskWatchController = new LiveFlowerWatchTaskController();
                return new CustomResponsedMessage<>(2913045, taskWatchController);
            }
        };
        CustomMessageTask flowerTaskWatchTask = new CustomMessageTask(2913045, flowerTaskWatchRunner);
        flowerTaskWatchTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(flowerTaskWatchTask);

        CustomMessageTask.CustomRunnable flowerTaskHelperRunner = new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<IFlowerTaskHelper> run(CustomMessage<Object> customMessage) {
                // Unlike the other three tasks, this one returns the single FlowerTaskHelper
                // instance, so every requester shares the same helper and its state.
                return new CustomResponsedMessage<>(2913136, FlowerTaskHelper.getInstance());
            }
        };
        CustomMessageTask flowerTaskHelperTask = new CustomMessageTask(2913136, flowerTaskHelperRunner);
        flowerTaskHelperTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(flowerTaskHelperTask);
    }
}
