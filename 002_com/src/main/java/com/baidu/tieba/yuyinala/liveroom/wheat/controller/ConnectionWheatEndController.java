/*
 * Ends the current mic link and shows a one-time earnings dialog with the user's minutes, fans and
 * charm. endConnectionWheat sends an "end" request. On success it shows the dialog for the reply,
 * may toast, dispatches message 2501009, and tears down the connecting dialog. On failure it only
 * dispatches 2501009 and tears that dialog down. Either show overload displays the dialog only
 * when the server asks for it and isNeedShow was set true beforehand. The host activity must also
 * still be alive. Building the dialog, or dismissing it, resets the flag so one end of a link
 * shows at most once.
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

/**
 * 结束连麦handle
 * 1.结束连麦icon回调
 * 2.接口回调
 * 3.结束弹框展示
 */
public class ConnectionWheatEndController {

    private ConnectionWheatEndDialog mConnectionWheatEndDialog;
    private TbPageContext mLiveContext;
    /**
     * Created on the first endConnectionWheat call and reused for later calls, together with its
     * single callback.
     */
    private AlaLinkCallBackModel mAlaLinkCallBackModel;

    private static ConnectionWheatEndController mConnectionWheatEndController;

    /**
     * Lazily created shared instance; unlike the other controllers here, nothing in this class
     * resets it.
     */
    public static ConnectionWheatEndController getInstance() {
        if (mConnectionWheatEndController == null) {
            mConnectionWheatEndController = new ConnectionWheatEndController();
        }
        return mConnectionWheatEndController;
    }

    /**
     * Handles replies from the link callback "end" request.
     */
    public void show(TbPageContext liveContext, AlaLinkCallBackHttpResponseMessage responseMessage) {
        if (liveContext == null || responseMessage == null || !responseMessage.isShowEarningsPop()) {
            return;
        }
        // Callers must call setNeedShow(true) before the reply arrives, or the dialog is skipped.
        if (!getInstance().isNeedShow()) {
            return;
        }
        Activity activity = liveContext.getPageActivity();
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        if (liveContext != null) {
            // A context change dismisses any dialog built on the old page so a new one is made
            // below.
            if (liveContext != mLiveContext) {
                mLiveContext = liveContext;
                hide();
            }
        }
        if (mConnectionWheatEndDialog == null) {
            // The flag is cleared as soon as a dialog is built, so a second reply for the same
            // link does not open another.
            setNeedShow(false);
            mConnectionWheatEndDialog = new ConnectionWheatEndDialog(liveContext);
            mConnectionWheatEndDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing clears the flag and the reference, so the next show needs
                    // setNeedShow(true) again and builds a new dialog.
                    setNeedShow(false);
                    mConnectionWheatEndDialog = null;
                }
            });
        }
        mConnectionWheatEndDialog.show();
        AccountData accountData = TbadkCoreApplication.getCurrentAccountInfo();
        // With no logged-in account the dialog still shows, but without any info filled in.
        if (accountData != null) {
            mConnectionWheatEndDialog.setInfo(accountData.getPortrait(),
                    accountData.getAccountNameShow(),
                    responseMessage.getMinute(),
                    responseMessage.getFans(),
                    responseMessage.getCharm());
        }
    }

    /**
     * Same flow as the other overload, but for the end-connection response type.
     */
    public void show(TbPageContext liveContext, AlaEndConnectionWheatHttpResponseMessage responseMessage) {
        if (liveContext == null || responseMessage == null || !responseMessage.isShowEarningsPop()) {
            return;
        }
        if (!getInstance().isNeedShow()) {
            return;
        }
        Activity activity = liveContext.getPageActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        if (liveContext != null) {
            if (liveContext != mLiveContext) {
                mLiveContext = liveContext;
                hide();
            }
        }
        if (mConnectionWheatEndDialog == null) {
            setNeedShow(false);
            mConnectionWheatEndDialog = new ConnectionWheatEndDialog(liveContext);
            mConnectionWheatEndDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setNeedShow(false);
                    mConnectionWheatEndDialog = null;
                }
            });
        }
        mConnectionWheatEndDialog.show();
        AccountData accountData = TbadkCoreApplication.getCurrentAccountInfo();
        if (accountData != null) {
            mConnectionWheatEndDialog.setInfo(accountData.getPortrait(),
                    accountData.getAccountNameShow(),
                    responseMessage.getMinute(),
                    responseMessage.getFans(),
                    responseMessage.getCharm());
        }
    }

    /**
     * Kept in a field because the callback is created once and reused, so it reads the value from
     * the latest endConnectionWheat call.
     */
    private boolean isShowToast = false;

    public void endConnectionWheat(final boolean showToast) {
        isShowToast = showToast;
        if (mAlaLinkCallBackModel == null) {
            mAlaLinkCallBackModel = new AlaLinkCallBackModel(null, new AlaLinkCallBackModel.DataLoadCallback() {
                @Override
                public void onSucc(AlaLinkCallBackHttpResponseMessage message) {
                    ConnectionWheatEndController.this.show(WheatViewController.getInstance().getLiveContext(), message);
                    if (isShowToast) {
                        BdToast.makeText(TbadkCoreApplication.getInst(), TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_hung_up_text)).show();
                    }
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501009));
                    // onDestroy here tears down only the connecting dialog; this controller and
                    // its end dialog stay alive.
                    onDestroy();
                }

                @Override
                public void onFail(AlaLinkCallBackHttpResponseMessage message) {
                    // Failure still dispatches 2501009 so listeners can leave the linked state,
                    // but no dialog or toast is shown.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501009));
                    onDestroy();
                }
            });
        }
        mAlaLinkCallBackModel.request("end");
    }

    /**
     * Sets the reference to null even though the dismiss listener also does, so the state is
     * cleared at once.
     */
    public void hide() {
        if (mConnectionWheatEndDialog != null) {
            mConnectionWheatEndDialog.dismiss();
            mConnectionWheatEndDialog = null;
        }
    }

    /**
     * 是否需要展示pop
     */

    private boolean isNeedShow;

    /**
     * Returns this so the flag can be set in a call chain.
     */
    public ConnectionWheatEndController setNeedShow(boolean needShow) {
        isNeedShow = needShow;
        return this;
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    public void onDestroy() {
        ConnectingWheatController.getInstance().onDestroy();
    }
}
