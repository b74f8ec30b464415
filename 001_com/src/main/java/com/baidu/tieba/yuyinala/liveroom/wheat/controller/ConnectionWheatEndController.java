/*
 * Ends the current mic connection through AlaLinkCallBackModel and, when allowed, shows an
 * earnings dialog. The dialog shows the user's portrait and name with the minute, fan and charm
 * figures from the response. endConnectionWheat sends an "end" request, and either outcome
 * dispatches 2501009 and tears down the connecting dialog. Success also tries to show the end
 * dialog and may show a toast. The dialog appears only after setNeedShow(true), on a response that
 * asks for the earnings pop-up, and while the activity is alive. The two show overloads run the
 * same steps for two response types.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AccountData;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectionWheatEndDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaEndConnectionWheatHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaLinkCallBackHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaLinkCallBackModel;

public class ConnectionWheatEndController {
    /**
     * Built on first use and reused for every later end request; its callbacks read isShowToast
     * from this instance when the response arrives.
     */
    private AlaLinkCallBackModel mAlaLinkCallBackModel;

    private ConnectionWheatEndDialog mConnectionWheatEndDialog;
    /**
     * Gate for the end dialog. Callers set it through setNeedShow, and it is cleared when a dialog
     * is created or dismissed.
     */
    private boolean isNeedShow;
    private static ConnectionWheatEndController mConnectionWheatEndController;
    /**
     * Each endConnectionWheat call overwrites this, so when two requests overlap, the last value
     * decides the toast for both responses.
     */
    private boolean isShowToast;
    private TbPageContext mLiveContext;

    public static ConnectionWheatEndController getInstance() {
        if (mConnectionWheatEndController == null) {
            mConnectionWheatEndController = new ConnectionWheatEndController();
        }
        return mConnectionWheatEndController;
    }

    public void endConnectionWheat(boolean isShowToast) {
        this.isShowToast = isShowToast;
        if (mAlaLinkCallBackModel == null) {
            mAlaLinkCallBackModel = new AlaLinkCallBackModel(null, new AlaLinkCallBackModel.DataLoadCallback() {
                @Override
                public void onSucc(AlaLinkCallBackHttpResponseMessage response) {
                    // Uses the live context kept by WheatViewController; show returns early if
                    // that context or its activity is gone.
                    show(WheatViewController.getInstance().getLiveContext(), response);
                    if (ConnectionWheatEndController.this.isShowToast) {
                        BdToast.makeText(TbadkCoreApplication.getInst(), TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_hung_up_text)).show();
                    }
                    // 2501009 is dispatched on both outcomes; on success it comes after the dialog
                    // and the toast.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2501009));
                    // onDestroy here only tears down ConnectingWheatController's dialog and timer;
                    // this controller's own fields are kept.
                    onDestroy();
                }

                @Override
                public void onFail(AlaLinkCallBackHttpResponseMessage response) {
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2501009));
                    onDestroy();
                }
            });
        }
        mAlaLinkCallBackModel.request("end");
    }

    public void hide() {
        if (mConnectionWheatEndDialog != null) {
            mConnectionWheatEndDialog.dismiss();
            mConnectionWheatEndDialog = null;
        }
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    public void onDestroy() {
        ConnectingWheatController.getInstance().onDestroy();
    }

    public ConnectionWheatEndController setNeedShow(boolean needShow) {
        isNeedShow = needShow;
        return this;
    }

    public void show(TbPageContext liveContext, AlaEndConnectionWheatHttpResponseMessage responseMessage) {
        // The flag is read through getInstance(), which is this object whenever callers reach the
        // controller through getInstance.
        if (liveContext == null || responseMessage == null || !responseMessage.isShowEarningsPop() || !getInstance().isNeedShow()) {
            return;
        }
        Activity activity = liveContext.getPageActivity();
        // Activity.isDestroyed exists only from API 17, so older versions check only isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        // liveContext is non-null here because of the first check. A different page dismisses any
        // dialog tied to the old one before a new dialog is built.
        if (liveContext != null && liveContext != mLiveContext) {
            mLiveContext = liveContext;
            hide();
        }

        if (mConnectionWheatEndDialog == null) {
            // Clearing the flag when a dialog is created means another end dialog needs a fresh
            // setNeedShow(true).
            isNeedShow = false;
            mConnectionWheatEndDialog = new ConnectionWheatEndDialog(liveContext);
            mConnectionWheatEndDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isNeedShow = false;
                    mConnectionWheatEndDialog = null;
                }
            });
        }
        // The dialog is shown before setInfo fills it in; without an account it appears with no
        // info set.
        mConnectionWheatEndDialog.show();
        AccountData accountData = TbadkCoreApplication.getCurrentAccountInfo();
        if (accountData != null) {
            mConnectionWheatEndDialog.setInfo(accountData.getPortrait(), accountData.getAccountNameShow(), responseMessage.getMinute(), responseMessage.getFans(), responseMessage.getCharm());
        }
    }

    /**
     * Same steps as the overload above, for the link-callback response type that
     * endConnectionWheat receives.
     */
    public void show(TbPageContext liveContext, AlaLinkCallBackHttpResponseMessage responseMessage) {
        if (liveContext == null || responseMessage == null || !responseMessage.isShowEarningsPop() || !getInstance().isNeedShow()) {
            return;
        }
        Activity activity = liveContext.getPageActivity();
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        if (liveContext != null && liveContext != mLiveContext) {
            mLiveContext = liveContext;
            hide();
        }
        if (mConnectionWheatEndDialog == null) {
            isNeedShow = false;
            mConnectionWheatEndDialog = new ConnectionWheatEndDialog(liveContext);
            mConnectionWheatEndDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isNeedShow = false;
                    mConnectionWheatEndDialog = null;
                }
            });
        }
        mConnectionWheatEndDialog.show();
        AccountData accountData = TbadkCoreApplication.getCurrentAccountInfo();
        if (accountData != null) {
            mConnectionWheatEndDialog.setInfo(accountData.getPortrait(), accountData.getAccountNameShow(), responseMessage.getMinute(), responseMessage.getFans(), responseMessage.getCharm());
        }
    }
}
