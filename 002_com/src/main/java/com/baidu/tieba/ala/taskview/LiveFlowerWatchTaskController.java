package com.baidu.tieba.ala.taskview;

import com.baidu.live.taskview.IAlaFreeGiftTaskController;

/** The flower watch-task controller; a new one for each request on 2913045. */
public class LiveFlowerWatchTaskController implements IAlaFreeGiftTaskController {
}
