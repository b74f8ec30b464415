/*
 * Only type 0 does anything. Other types, a null page context or a page without an activity keep
 * the window's default transition.
 */
package com.baidu.live.tbadk;

/**
 * The window transitions of the live SDK's pages. Type 0: none, for pages that animate their own
 * panel in and out.
 */
public class ActivityPendingTransitionFactory {
    public static void enterExitAnimation(TbPageContext<?> pageContext, int type) {
        if (type == 0 && pageContext != null && pageContext.getPageActivity() != null) {
            pageContext.getPageActivity().overridePendingTransition(0, 0);
        }
    }
}
