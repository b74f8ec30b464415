/*
 * Drives a web popup for a live room. Setters store the live id, host flag and anchor data, and
 * display() turns them into a last-room info object and JavaScript bridges for a new
 * AlaActiveDetailPopup before loading the URL. From construction the controller listens for a
 * custom message that closes the open popup. Call the setters before display(), because their
 * values are read only while the bridges are built; release() removes the listener and tears down
 * the popup.
 */
package com.baidu.tieba.yuyinala.liveroom.active;

import android.app.Activity;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.JsInterfaceBuilder;

import java.util.Iterator;

public class AlaActiveDetailController implements IAlaActiveDetailController {
    private Activity mActivity;
    private long mAnchorId;
    private String mAnchorName;
    private String mAnchorPortrait;
    private CustomMessageListener mClosePopListener;
    private boolean mHost;
    private long mLiveId;
    private AlaActiveDetailPopup mPopup;

    /**
     * The close listener is registered at once, so every controller must eventually call release()
     * to take it off the global MessageManager.
     */
    public AlaActiveDetailController(Activity act) {
        this.mActivity = act;
        registerCloseListener();
    }

    private void registerCloseListener() {
        this.mClosePopListener = new CustomMessageListener(2913123) {
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                // dismiss() plays the exit slide before the window closes; nothing happens when no
                // popup is showing.
                if (AlaActiveDetailController.this.mPopup != null && AlaActiveDetailController.this.mPopup.isShowing()) {
                    AlaActiveDetailController.this.mPopup.dismiss();
                }
            }
        };
        MessageManager.getInstance().registerListener(this.mClosePopListener);
    }

    @Override
    public void setLiveId(long liveId) {
        this.mLiveId = liveId;
    }

    @Override
    public void setHost(boolean host) {
        this.mHost = host;
    }

    @Override
    public void setAnchorInfo(long anchorId, String anchorName, String anchorPortrait) {
        this.mAnchorId = anchorId;
        this.mAnchorName = anchorName;
        // A null name becomes an empty string, so the bridges and the last-room info never get
        // null for the anchor name; the portrait is stored as given.
        if (this.mAnchorName == null) {
            this.mAnchorName = "";
        }
        this.mAnchorPortrait = anchorPortrait;
    }

    @Override
    public void display(String url, int gravityStyle) {
        // Each call builds a new popup and closes the previous one, whose dismiss listener
        // releases its web view. Only the latest popup is tracked for close, pause and release.
        if (this.mPopup != null) {
            this.mPopup.realDismiss();
        }
        this.mPopup = new AlaActiveDetailPopup(this.mActivity);
        JsInterfaceBuilder builder = new JsInterfaceBuilder();
        AlaLastLiveroomInfo alaLastLiveroomInfo = new AlaLastLiveroomInfo();
        alaLastLiveroomInfo.setLastLiveId(this.mLiveId);
        alaLastLiveroomInfo.setLastAnchorUname(this.mAnchorName);
        // The numeric anchor id is passed as its decimal string, so 12345 becomes "12345".
        alaLastLiveroomInfo.setLastAnchorUid(String.valueOf(this.mAnchorId));
        alaLastLiveroomInfo.setLastAnchorPortrait(this.mAnchorPortrait);
        alaLastLiveroomInfo.setFrom("type_from_half_webview");
        alaLastLiveroomInfo.setIsAudio(1);
        // The popup is the host callback, so a page that calls finishHost closes it and releases
        // its web view; the scheme callback comes from the popup's own web view.
        builder.setContext(this.mActivity).setHostCallback(this.mPopup).setSchemeCallback(this.mPopup.getWebView().getSchemeCallback()).setUserId(this.mAnchorId).setUserName(this.mAnchorName).setHost(this.mHost).setLiveId(this.mLiveId).setLastLiveInfo(alaLastLiveroomInfo);
        Iterator<AbstractJsInterface> it = builder.build().iterator();
        while (it.hasNext()) {
            AbstractJsInterface jsInterface = it.next();
            // Each bridge object is exposed to page scripts under the name it reports.
            this.mPopup.getWebView().addJavascriptInterface(jsInterface, jsInterface.getName());
        }
        this.mPopup.show(url, gravityStyle);
    }

    @Override
    public void release() {
        // Only the anchor id and name are reset; the live id, host flag and portrait keep their
        // values.
        this.mAnchorId = 0L;
        this.mAnchorName = "";
        MessageManager.getInstance().unRegisterListener(this.mClosePopListener);
        if (this.mPopup != null) {
            // realDismiss closes the window at once, without the exit slide, because the
            // controller is being torn down.
            this.mPopup.realDismiss();
            if (this.mPopup.getWebView() != null) {
                this.mPopup.getWebView().release();
            }
        }
    }

    @Override
    public void onScreenOrientationChanged(int layoutStyle) {
        // Only a showing popup gets orientation changes; a hidden one keeps its old size until the
        // next display() builds a new popup.
        if (this.mPopup != null && this.mPopup.isShowing()) {
            this.mPopup.onScreenOrientationChanged(layoutStyle);
        }
    }

    @Override
    public void pause() {
        // The web view is paused only while the popup is showing, and resume() below uses the same
        // check.
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onPause();
        }
    }

    @Override
    public void resume() {
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onResume();
        }
    }
}
