/*
 * Lifecycle callbacks a page's controller receives: onInitial once after the view is built, then
 * visibility, pause and resume, and teardown.
 */
package com.baidu.tieba.ala.guardclub.rank;

/**
 * What a guard-club page's controller hears of its page's life (GuardClubRankBaseFragment).
 */
public interface IGuardClubFragmentController {
    void onInitial();

    void onPause();

    void onResume();

    void onVisibilityChanged(boolean visible);

    void onDestoryView();

    void onDestroy();
}
