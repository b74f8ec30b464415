/*
 * Keeps the page context it was built with in a final field; the class holds no other state.
 */
package com.baidu.tieba.ala;

import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.taskview.ILiveFreeTaskController;

/** The flower-task layer of one room page (command 2913219). */
public class LiveFlowerTaskController implements ILiveFreeTaskController {
    private final TbPageContext mPageContext;

    public LiveFlowerTaskController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }
}
