/*
 * Wraps a hot-word panel controller that the message framework supplies at construction, and
 * forwards load, show, hide and destroy calls to it. When that lookup returned no message, every
 * call does nothing. Showing and dismissing the panel each report to the aspect callback with the
 * code 10, but only while the real screen orientation reads 2, so the callback gets paired show
 * and hide events only in that orientation. After onDestroy the live context is cleared, and later
 * showPanel calls return without effect.
 */
package com.baidu.tieba.ala.liveroom.dynamichotword;

import android.widget.PopupWindow;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.dynamichotword.IDynamicHotWordController;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;

public class AlaDynamicHotWordController {
    /**
     * Passed to the panel on every show and run when the panel window closes. It is the
     * counterpart of the onAfterShow(10) call in showPanel and uses the same orientation and
     * callback checks.
     */
    private PopupWindow.OnDismissListener disMissListener = new PopupWindow.OnDismissListener() {
        @Override // android.widget.PopupWindow.OnDismissListener
        public void onDismiss() {
            if (UtilHelper.getRealScreenOrientation(AlaDynamicHotWordController.this.getLiveContext().pageContext.getPageActivity()) == 2 && AlaDynamicHotWordController.this.mCallBack != null) {
                AlaDynamicHotWordController.this.mCallBack.onAfterHide(10);
            }
        }
    };
    private AlaAudienceLiveContext audienceLiveContext;
    private AlaLiveAspectCallBack mCallBack;
    private IDynamicHotWordController wordController;

    public AlaDynamicHotWordController(AlaAudienceLiveContext alaAudienceLiveContext, AlaLiveAspectCallBack alaLiveAspectCallBack) {
        this.audienceLiveContext = alaAudienceLiveContext;
        this.mCallBack = alaLiveAspectCallBack;
        if (this.wordController == null && this.audienceLiveContext != null) {
            // Runs the task registered for this id and reads the controller from the response
            // data. A null response leaves wordController null, which turns every public method
            // into a no-op.
            CustomResponsedMessage message = MessageManager.getInstance().runTask(2913080, IDynamicHotWordController.class);
            if (message != null) {
                this.wordController = (IDynamicHotWordController) message.getData();
            }
        }
    }

    private AlaAudienceLiveContext getLiveContext() {
        return this.audienceLiveContext;
    }

    private TbPageContext getPageContext() {
        if (this.audienceLiveContext != null) {
            return this.audienceLiveContext.pageContext;
        }
        return null;
    }

    public void loadData() {
        if (this.wordController != null) {
            this.wordController.initData();
        }
    }

    public void showPanel(boolean showOption) {
        // The chain short-circuits in order. The page activity is read only after both context
        // checks pass. The callback fires only when show returned true, the orientation reads 2
        // and a callback was given, so a refused show reports nothing.
        if (this.wordController != null && getLiveContext() != null && getPageContext() != null && this.wordController.show(getPageContext().getPageActivity(), getLiveContext().liveView, showOption, this.disMissListener) && UtilHelper.getRealScreenOrientation(getLiveContext().pageContext.getPageActivity()) == 2 && this.mCallBack != null) {
            this.mCallBack.onAfterShow(10);
        }
    }

    public void hidePanel() {
        if (this.wordController != null) {
            this.wordController.hide();
        }
    }

    public void onDestroy() {
        if (this.wordController != null) {
            this.wordController.onDestroy();
        }
        // With the context cleared, getLiveContext and getPageContext return null, so any further
        // showPanel stops at its first checks.
        this.audienceLiveContext = null;
    }
}
