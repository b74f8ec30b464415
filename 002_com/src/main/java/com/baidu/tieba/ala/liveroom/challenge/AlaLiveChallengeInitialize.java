/*
 * Registers three synchronized custom message tasks in a static initializer, so they exist from
 * the first load of the class onward. Each task answers its command with a factory object rather
 * than a finished view. The challenge factory makes a fresh model controller and live view
 * controller per page. The extra factory makes panels for the page carried by the asking message.
 * The card PK task builds a new AlaLiveRoomPkController for that page.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.cardpk.IAlaLiveRoomPkController;
import com.baidu.live.challenge.IAlaLiveChallengeController;
import com.baidu.live.challenge.IAlaLiveChallengeExtraController;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewController;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.challenge.IAlaLiveChallengePanel;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanel;

/**
 * Registers the anchor room's PK games with MessageManager once, when this class is first loaded:
 * command 2913074 answers the challenge feature's controller (the challenge model and the view of
 * a running challenge), 2913114 the maker of the challenge panel for the page sent, 2913075 a card
 * PK for the page sent.
 */
public class AlaLiveChallengeInitialize {
    static {
        register(2913074, new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<IAlaLiveChallengeController> run(CustomMessage<Object> customMessage) {
                // The message's data is not read here. The page arrives later with each
                // newModelController or newLiveViewController call, and every call returns a new
                // instance.
                return new CustomResponsedMessage<IAlaLiveChallengeController>(2913074, new IAlaLiveChallengeController() {
                    @Override
                    public IAlaLiveChallengeModelController newModelController(TbPageContext pageContext) {
                        return new AlaLiveChallengeModelController(pageContext);
                    }

                    @Override
                    public IAlaLiveChallengeLiveViewController newLiveViewController(TbPageContext pageContext) {
                        return new AlaChallengeLiveViewController(pageContext);
                    }
                });
            }
        });
        register(2913114, new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<IAlaLiveChallengeExtraController> run(final CustomMessage<TbPageContext> customMessage) {
                return new CustomResponsedMessage<IAlaLiveChallengeExtraController>(2913114, new IAlaLiveChallengeExtraController() {
                    @Override
                    public IAlaLiveChallengePanel newChallengePanel() {
                        // customMessage is captured, so every panel this controller makes uses the
                        // page sent with the message that created the controller.
                        return new AlaChallengePanel(customMessage.getData());
                    }
                });
            }
        });
        register(2913075, new CustomMessageTask.CustomRunnable<TbPageContext>() {
            @Override
            public CustomResponsedMessage<IAlaLiveRoomPkController> run(CustomMessage<TbPageContext> customMessage) {
                // A new card controller, which registers its own HTTP tasks and listeners, is
                // built for every message.
                return new CustomResponsedMessage<IAlaLiveRoomPkController>(2913075, new AlaLiveRoomPkController(customMessage.getData()));
            }
        });
    }

    private static void register(int cmd, CustomMessageTask.CustomRunnable<?> runnable) {
        CustomMessageTask task = new CustomMessageTask(cmd, runnable);
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
    }
}
