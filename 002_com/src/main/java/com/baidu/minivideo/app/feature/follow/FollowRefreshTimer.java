/*
 * Requests a feed refresh through RefreshManager when the last refresh time stored in
 * PopupTimeWindow is older than the configured interval.
 */
package com.baidu.minivideo.app.feature.follow;

import com.baidu.minivideo.preference.PopupTimeWindow;

public class FollowRefreshTimer {

    public static void refreshIfStale() {
        long lastRefreshTime = PopupTimeWindow.getLastRefreshTime();
        long refreshIntervalSeconds = PopupTimeWindow.getRefreshInterval();
        // The interval is kept in seconds and the last time in milliseconds. With an interval of
        // 300, a refresh starts only once more than 300000 ms have passed since the stored time.
        if (System.currentTimeMillis() - lastRefreshTime
                > refreshIntervalSeconds * 1000L) {

            // This method stores no new refresh time itself. Results and status changes are passed
            // to RefreshManager's static handlers, and the data-loaded callback is ignored.
            com.baidu.minivideo.external.refresh.RefreshManager.getInstance().request(0, new com.baidu.minivideo.external.refresh.RefreshManager.Callback() {

                @Override
                public void onDataLoaded(boolean isHasData) {

                }

                @Override
                public void onResult(int index, boolean scrollToTop, boolean isUp) {
                    com.baidu.minivideo.external.refresh.RefreshManager.handleResult(index, scrollToTop, isUp);
                }

                @Override
                public void onStatusChanged(int status, boolean isUp) {
                    com.baidu.minivideo.external.refresh.RefreshManager.handleStatus(2, status, isUp, false);
                }
            });
        }
    }
}
