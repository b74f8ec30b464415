/*
 * Owns the two web popups a live room opens over an activity: a half-screen AlaActiveDetailPopup
 * and a full-screen AlaFullScreenPopup. Callers first store the anchor, live id and host flag
 * through the setters. Each display call then discards any earlier popup of that kind, builds a
 * fresh one and passes it those values, both as JavaScript bridge settings and as an
 * AlaLastLiveroomInfo record. Orientation, pause and resume calls reach only popups that are
 * showing, and release() closes both popups and stops listening for the close message.
 */
package com.baidu.tieba.ala.liveroom.active;

import android.app.Activity;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.JsInterfaceBuilder;
import com.baidu.tieba.ala.liveroom.fullscreendialog.AlaFullScreenPopup;

public class AlaActiveDetailController implements IAlaActiveDetailController {
    private Activity mActivity;
    private AlaActiveDetailPopup mAlaActiveDetailPopup;
    private AlaFullScreenPopup mAlaFullScreenPopup;
    /**
     * Reset to 0 by release(). The bridge receives it as a long, and the last-live record receives
     * its decimal string, e.g. 12345 becomes "12345".
     */
    private long mAnchorId;
    private String mAnchorName;
    private String mAnchorPortrait;
    /**
     * Registered in the constructor and removed in release(). While it is registered, a message
     * with id 2913123 closes the half-screen popup.
     */
    private CustomMessageListener mClosePopListener;
    private boolean mHost;
    private long mLiveId;

    /**
     * The close listener is registered as soon as the controller exists, so each instance needs a
     * matching release() call to unregister it.
     */
    public AlaActiveDetailController(Activity activity) {
        this.mActivity = activity;
        registerCloseListener();
    }

    private void registerCloseListener() {
        this.mClosePopListener = new CustomMessageListener(2913123) {
            @Override
            public void onMessage(CustomResponsedMessage<?> responsedMessage) {
                // Uses the animated dismiss(), and only when the popup is showing. The full-screen
                // popup ignores this message.
                if (AlaActiveDetailController.this.mAlaActiveDetailPopup != null && AlaActiveDetailController.this.mAlaActiveDetailPopup.isShowing()) {
                    AlaActiveDetailController.this.mAlaActiveDetailPopup.dismiss();
                }
            }
        };
        MessageManager.getInstance().registerListener(this.mClosePopListener);
    }

    @Override
    public void displayWithHalfScreen(String url, int style) {
        // The call does nothing when the activity is gone or finishing, so a URL requested during
        // teardown is dropped without notice.
        if (this.mActivity != null && !this.mActivity.isFinishing() && !this.mActivity.isDestroyed()) {
            // The earlier popup's web view is released, and the popup is closed without its exit
            // animation. Two half-screen popups therefore never coexist.
            if (this.mAlaActiveDetailPopup != null) {
                this.mAlaActiveDetailPopup.getWebView().release();
                this.mAlaActiveDetailPopup.realDismiss();
                this.mAlaActiveDetailPopup = null;
            }
            this.mAlaActiveDetailPopup = new AlaActiveDetailPopup(this.mActivity);
            JsInterfaceBuilder jsInterfaceBuilder = new JsInterfaceBuilder();
            // A snapshot of the current room, tagged with the half-screen source. Values set later
            // through the setters do not reach a popup that is already open.
            AlaLastLiveroomInfo lastLiveroomInfo = new AlaLastLiveroomInfo();
            lastLiveroomInfo.setLastLiveId(this.mLiveId);
            lastLiveroomInfo.setLastAnchorUname(this.mAnchorName);
            lastLiveroomInfo.setLastAnchorUid(String.valueOf(this.mAnchorId));
            lastLiveroomInfo.setLastAnchorPortrait(this.mAnchorPortrait);
            lastLiveroomInfo.setFrom("type_from_half_webview");
            // The popup itself is the host callback, so a page that asks to finish the host closes
            // this popup. The scheme callback comes from the popup's own web view.
            jsInterfaceBuilder.setContext(this.mActivity).setHostCallback(this.mAlaActiveDetailPopup).setSchemeCallback(this.mAlaActiveDetailPopup.getWebView().getSchemeCallback()).setUserId(this.mAnchorId).setUserName(this.mAnchorName).setHost(this.mHost).setLiveId(this.mLiveId).setLastLiveInfo(lastLiveroomInfo);
            // Each interface is registered under its own name before show() loads the URL.
            for (AbstractJsInterface jsInterface : jsInterfaceBuilder.build()) {
                this.mAlaActiveDetailPopup.getWebView().addJavascriptInterface(jsInterface, jsInterface.getName());
            }
            this.mAlaActiveDetailPopup.show(url, style);
        }
    }

    @Override
    public void displayWithFullScreen(String url) {
        if (this.mActivity != null && !this.mActivity.isFinishing() && !this.mActivity.isDestroyed()) {
            // Follows the same replace-then-create pattern as the half-screen path, except that
            // the old popup is dismissed only if it is showing and is then released.
            if (this.mAlaFullScreenPopup != null) {
                if (this.mAlaFullScreenPopup.isShowing()) {
                    this.mAlaFullScreenPopup.dismiss();
                }
                this.mAlaFullScreenPopup.release();
                this.mAlaFullScreenPopup = null;
            }
            this.mAlaFullScreenPopup = new AlaFullScreenPopup(this.mActivity);
            AlaLastLiveroomInfo lastInfo = new AlaLastLiveroomInfo();
            lastInfo.setLastLiveId(this.mLiveId);
            lastInfo.setLastAnchorUname(this.mAnchorName);
            lastInfo.setLastAnchorUid(String.valueOf(this.mAnchorId));
            lastInfo.setLastAnchorPortrait(this.mAnchorPortrait);
            lastInfo.setFrom("type_from_full_screen_webview");
            // The full-screen popup builds its bridge itself from these values; no
            // JsInterfaceBuilder is used here.
            this.mAlaFullScreenPopup.buildJsInterface(this.mAnchorId, this.mAnchorName, this.mLiveId, lastInfo, this.mHost);
            this.mAlaFullScreenPopup.show(url);
        }
    }

    /**
     * The raw orientation value is passed through unchanged. Popups that exist but are not showing
     * keep their old size.
     */
    @Override
    public void onScreenOrientationChanged(int orientation) {
        if (this.mAlaActiveDetailPopup != null && this.mAlaActiveDetailPopup.isShowing()) {
            this.mAlaActiveDetailPopup.onScreenOrientationChanged(orientation);
        }
        if (this.mAlaFullScreenPopup != null && this.mAlaFullScreenPopup.isShowing()) {
            this.mAlaFullScreenPopup.onScreenOrientationChanged(orientation);
        }
    }

    /**
     * Only showing popups have their web content paused or resumed.
     */
    @Override
    public void pause() {
        if (this.mAlaActiveDetailPopup != null && this.mAlaActiveDetailPopup.isShowing()) {
            this.mAlaActiveDetailPopup.getWebView().onPause();
        }
        if (this.mAlaFullScreenPopup != null && this.mAlaFullScreenPopup.isShowing()) {
            this.mAlaFullScreenPopup.onPause();
        }
    }

    @Override
    public void release() {
        // Clears only the anchor id and name. The portrait, live id and host flag keep their
        // values.
        this.mAnchorId = 0L;
        this.mAnchorName = "";
        MessageManager.getInstance().unRegisterListener(this.mClosePopListener);
        if (this.mAlaActiveDetailPopup != null) {
            // The web view is released before realDismiss(), which skips the exit animation.
            this.mAlaActiveDetailPopup.getWebView().release();
            this.mAlaActiveDetailPopup.realDismiss();
        }
        if (this.mAlaFullScreenPopup != null) {
            this.mAlaFullScreenPopup.release();
            this.mAlaFullScreenPopup.dismiss();
        }
    }

    @Override
    public void resume() {
        if (this.mAlaActiveDetailPopup != null && this.mAlaActiveDetailPopup.isShowing()) {
            this.mAlaActiveDetailPopup.getWebView().onResume();
        }
        if (this.mAlaFullScreenPopup != null && this.mAlaFullScreenPopup.isShowing()) {
            this.mAlaFullScreenPopup.onResume();
        }
    }

    @Override
    public void setAnchorInfo(long anchorId, String anchorName, String anchorPortrait) {
        this.mAnchorId = anchorId;
        this.mAnchorName = anchorName;
        // A null name is stored as an empty string, so neither the bridge nor the last-live record
        // receives null for it. The portrait is stored as given, null included.
        if (this.mAnchorName == null) {
            this.mAnchorName = "";
        }
        this.mAnchorPortrait = anchorPortrait;
    }

    @Override
    public void setLiveId(long liveId) {
        this.mLiveId = liveId;
    }

    @Override
    public void setHost(boolean host) {
        this.mHost = host;
    }
}
