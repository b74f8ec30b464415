/*
 * Collects the anchor, room and host settings through setters, then shows a web page in a freshly
 * built popup, with JavaScript interfaces attached to its web view. The setters must run before
 * display, because display reads the fields only at that moment. The resume, pause and orientation
 * calls are passed on to the popup only while it is showing. A message listener registered in the
 * constructor dismisses a showing popup when its message arrives. Release unregisters that
 * listener and tears down the popup.
 */
package com.baidu.tieba.yuyinala.liveroom.active;

import android.app.Activity;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.JsInterfaceBuilder;

public class AlaActiveDetailController implements IAlaActiveDetailController {
    private Activity mActivity;
    private long mAnchorId;
    private String mAnchorName;
    private String mAnchorPortrait;
    /**
     * Created and registered in the constructor, and unregistered only in release, so every
     * controller should end with release.
     */
    private CustomMessageListener mClosePopListener;
    private boolean mHost;
    private long mLiveId;
    /**
     * Each display call replaces this with a new instance, so resume, pause, orientation and
     * release act only on the latest popup.
     */
    private AlaActiveDetailPopup mPopup;

    public AlaActiveDetailController(Activity activity) {
        this.mActivity = activity;
        registerCloseListener();
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void setHost(boolean host) {
        this.mHost = host;
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void setAnchorInfo(long anchorId, String anchorName, String anchorPortrait) {
        this.mAnchorId = anchorId;
        this.mAnchorName = anchorName;
        // A null name becomes empty, so display always hands a non-null name to the live info and
        // the builder.
        if (this.mAnchorName == null) {
            this.mAnchorName = "";
        }
        this.mAnchorPortrait = anchorPortrait;
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void setLiveId(long liveId) {
        this.mLiveId = liveId;
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void display(String url, int screenOrientation) {
        this.mPopup = new AlaActiveDetailPopup(this.mActivity);
        JsInterfaceBuilder jsInterfaceBuilder = new JsInterfaceBuilder();
        AlaLastLiveroomInfo lastLiveInfo = new AlaLastLiveroomInfo();
        lastLiveInfo.setLastLiveId(this.mLiveId);
        lastLiveInfo.setLastAnchorUname(this.mAnchorName);
        // The numeric id is passed as text here (12345 becomes "12345"), while the builder below
        // takes the long itself.
        lastLiveInfo.setLastAnchorUid(String.valueOf(this.mAnchorId));
        lastLiveInfo.setLastAnchorPortrait(this.mAnchorPortrait);
        lastLiveInfo.setFrom("type_from_half_webview");
        lastLiveInfo.setIsAudio(1);
        // The scheme callback comes from the popup's own web view, so the popup must be
        // constructed before this chain runs.
        jsInterfaceBuilder.setContext(this.mActivity).setHostCallback(this.mPopup).setSchemeCallback(this.mPopup.getWebView().getSchemeCallback()).setUserId(this.mAnchorId).setUserName(this.mAnchorName).setHost(this.mHost).setLiveId(this.mLiveId).setLastLiveInfo(lastLiveInfo);
        // Each built interface is registered under its own name before show loads the URL, so the
        // page can reach them from its first script.
        for (AbstractJsInterface jsInterface : jsInterfaceBuilder.build()) {
            this.mPopup.getWebView().addJavascriptInterface(jsInterface, jsInterface.getName());
        }
        this.mPopup.show(url, screenOrientation);
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void resume() {
        // Before the first display mPopup is null, so resume, pause and orientation changes do
        // nothing.
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onResume();
        }
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void pause() {
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onPause();
        }
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void onScreenOrientationChanged(int newOrientation) {
        if (this.mPopup != null && this.mPopup.isShowing()) {
            this.mPopup.onScreenOrientationChanged(newOrientation);
        }
    }

    @Override // com.baidu.tieba.yuyinala.liveroom.active.IAlaActiveDetailController
    public void release() {
        // Only the anchor id and name are reset; the live id, portrait and host flag keep their
        // values.
        this.mAnchorId = 0L;
        this.mAnchorName = "";
        MessageManager.getInstance().unRegisterListener(this.mClosePopListener);
        if (this.mPopup != null) {
            // realDismiss closes at once without the exit animation, which suits teardown; the web
            // view is then released explicitly as well as by the dismiss listener.
            this.mPopup.realDismiss();
            if (this.mPopup.getWebView() != null) {
                this.mPopup.getWebView().release();
            }
        }
    }

    private void registerCloseListener() {
        this.mClosePopListener = new CustomMessageListener(2913123) { // from class: com.baidu.tieba.yuyinala.liveroom.active.AlaActiveDetailController.1
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                // The message dismisses through the animated path, and only when the popup is
                // visible.
                if (AlaActiveDetailController.this.mPopup != null && AlaActiveDetailController.this.mPopup.isShowing()) {
                    AlaActiveDetailController.this.mPopup.dismiss();
                }
            }
        };
        MessageManager.getInstance().registerListener(this.mClosePopListener);
    }
}
