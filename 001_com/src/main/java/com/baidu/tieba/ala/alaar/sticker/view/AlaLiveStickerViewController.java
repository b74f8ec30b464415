/*
 * Keeps the host's picture and text stickers and face effects in a live room in step with the
 * server. Picks from the sticker dialog become drag views on a canvas attached under the live
 * view. Each add, move, text edit or delete is sent as a picture/text sticker request. The HTTP
 * answer then either commits the change to the in-memory list and the shared-preference cache, or
 * removes or reverts the view. A second flow reacts to challenge-punishment messages: it downloads
 * the listed face effects, makes the host wear one for a set time with selection disabled, then
 * reapplies the last chosen effect. The constructor registers every listener and onDestroy drops
 * them, and the in-flight flag kept by StickerDataManager gates each new request.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.AlaSharedPrefHelper;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.resourceloader.BdResourceCallback;
import com.baidu.live.adp.lib.resourceloader.BdResourceLoader;
import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.widget.imageview.BdImage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.drag.AlaDragOverlayController;
import com.baidu.live.liveroom.controller.IAlaActiveViewController;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.sticker.IAlaLiveStickerViewController;
import com.baidu.live.sticker.SteadyStickerData;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.alaar.messages.GetArStickerListHttpResponseMessage;
import com.baidu.tieba.ala.alaar.messages.SetPicTxtStickerHttpRequestMessage;
import com.baidu.tieba.ala.alaar.messages.SetPicTxtStickerHttpResponseMessage;
import com.baidu.tieba.ala.alaar.sticker.download.DownloadManager;
import com.baidu.tieba.ala.alaar.sticker.manager.StickerDataManager;
import com.baidu.tieba.ala.alaar.sticker.manager.StickerDownloadManager;
import com.baidu.tieba.ala.alaar.sticker.model.FuFaceItem;
import com.baidu.tieba.ala.alaar.sticker.model.PicStickerItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效贴纸ui管理类
 */
public class AlaLiveStickerViewController implements IAlaLiveStickerViewController {
    private Context mContext;
    private AlaMasterStickerDialog mStickerDialog;
    private AlaLiveShowData mLiveShowData;
    /**
     * Root live view that the text edit bar is added to and removed from.
     */
    private ViewGroup mAlaLiveView;
    /**
     * Receives the sticker canvas, which is sized to this view's width and its height minus
     * mBottomHeight.
     */
    private ViewGroup mUnderLiveView;
    /**
     * Receives the delete panel, which is shown during long press and drag.
     */
    private ViewGroup mOverLiveView;
    // 放贴纸item的画布
    private AlaStickerDragContentView mContentView;
    // 删除面板
    private AlaStickerDragDeletePanelView mDeletePanelView;
    /**
     * Both heights are refreshed from the callback on each touch-down. The bottom one is cut off
     * the canvas height.
     */
    private int mTopHeight = 0;
    private int mBottomHeight = 0;

    /**
     * Confirmed stickers of the current live. Entries change only after a successful server
     * answer, and the whole list is written to preferences each time.
     */
    private List<AlaLiveStickerInfo> mStickerInfoList;
    /**
     * Created lazily by the first showStickerEditView call and kept until onDestroy.
     */
    private AlaTextStickerEditView mStickerEditView;
    /**
     * Target of the pending add or text edit. It is cleared after each successful answer and
     * whenever the keyboard hides.
     */
    private DragTextView mCurEditStickerView;
    /**
     * Receives clearOverlayPair for a sticker view once its delete is confirmed.
     */
    private AlaDragOverlayController mDragOvelayController;

    /**
     * Supplies the layout sizes used while dragging and receives effect selections, edit-bar
     * visibility changes and the merged sticker bitmap.
     */
    private IAlaLiveStickerViewController.AlaStickerViewCallBack mCallBack;

    /**
     * Key of one JSON object holding a single liveid and its stickers array, so only one live's
     * stickers are cached at a time.
     */
    public static final String SP_ALA_LIVE_MASTER_STICKER_CONFIG = "sp_ala_live_master_sticker_info";
    /**
     * Sticker type codes. In onDragEnd, IMAGE selects the picture-size centre offsets and any
     * other type selects the text-size ones.
     */
    public static final int ALA_STICKER_CONTROLLER_TYPE_IMAGE = 1;
    public static final int ALA_STICKER_CONTROLLER_TYPE_TEXT = 2;
    public static final int ALA_STICKER_CONTROLLER_TYPE_AR = 3;

    /**
     * Handles picks from the sticker dialog. PicStickerItem picks go to the canvas and an add
     * request, and every other item goes to the callback as a face effect.
     */
    private AlaMasterStickerDialog.StickerSelectorCallBack mStickerSelectedListener = new AlaMasterStickerDialog.StickerSelectorCallBack() {
        @Override
        public boolean isStickerSelectable() {
            // Read by the dialog. It is false from the moment a punishment effect is worn until
            // restoreAfterPunish runs.
            return isStickerSelectable;
        }

        @Override
        public void onPreSelectSticker() {

        }

        @Override
        public void onSelectSticker(FuFaceItem item, String stickerTabId) {
            // Only face effects are remembered, so restoreAfterPunish puts back the user's last
            // face effect and never replays a picture sticker.
            if (!(item instanceof PicStickerItem)) {
                lastSelectedFaceItem = item;
            }
            // While the live is in a challenge, picture stickers are refused with a toast and
            // nothing is added.
            if (item instanceof PicStickerItem) {
                if (isLiveInChallenge) {
                    BdUtilHelper.showToast(mContext, R.string.ala_master_live_unable_sticker);
                    return;
                }
                PicStickerItem sticker = (PicStickerItem) item;
                // 画布上最多3个贴纸
                if (mContentView != null && mContentView.getChildCount() >= 3) {
                    BdUtilHelper.showToast(mContext, R.string.ala_live_sticker_max_striker);
                    return;
                }
                // Only one picture/text request may be in flight, so a pick made while waiting is
                // dropped without any message.
                if (StickerDataManager.isPicTxtStickerRequesting()) {
                    return;
                }
                // Colour resource handed to the drag view together with the bitmap.
                int color = R.color.sdk_cp_cont_q;
                // 添加新贴纸item
                AlaLiveStickerInfo stickerInfo = new AlaLiveStickerInfo();
                stickerInfo.type = sticker.sticker_type;
                stickerInfo.link = sticker.url;
                // Attaches the canvas and delete panel on the first sticker, so the drag view
                // below has a parent to go into.
                addContentViewPanel();
                // The view appears at once, before the server confirms, and a failed add removes
                // it again. It is null if no canvas exists.
                mCurEditStickerView = addStickerItemDragView(sticker.sticker_type, sticker.bitmap, color, stickerInfo);

                // 新增贴纸请求
                StickerDataManager.requestOpreatePicTxtSticker(mLiveShowData.mLiveInfo.live_id, 1, stickerInfo);
            } else {
                // Face effects are not checked against the challenge flag or the in-flight flag;
                // they go straight to the callback.
                if (mCallBack != null) {
                    mCallBack.selectStickerEffect(item.getSticker());
                }
            }
        }
    };

    /**
     * Registers the five message listeners, and onDestroy unregisters the same five.
     */
    public AlaLiveStickerViewController(Context context) {
        mContext = context;
        MessageManager.getInstance().registerListener(mArStickerListener);
        MessageManager.getInstance().registerListener(mSetPicTxtStickerListener);

        // 挑战失败惩罚贴纸的下载
        MessageManager.getInstance().registerListener(processChallengePunishTransDownloadListener);
        // 佩戴惩罚贴纸及其结束
        MessageManager.getInstance().registerListener(processChallengeFailWearPunishStickerListener);
        MessageManager.getInstance().registerListener(processChallengeFailWearPunishStickerEndListener);
    }

    @Override
    public void onDestroy() {
        // Drops the pending click unlock and any pending punishment-end restore, so neither runs
        // after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages((Object) null);
        }
        // The edit view and dialog unregister their own listeners and are dropped, so a later
        // showDialog would build a new dialog.
        if (mStickerEditView != null) {
            mStickerEditView.unRegisterListener();
            mStickerEditView = null;
        }
        if (mStickerDialog != null) {
            mStickerDialog.unRegisterListener();
            mStickerDialog = null;
        }
        MessageManager.getInstance().unRegisterListener(mArStickerListener);
        MessageManager.getInstance().unRegisterListener(mSetPicTxtStickerListener);

        MessageManager.getInstance().unRegisterListener(processChallengePunishTransDownloadListener);
        MessageManager.getInstance().unRegisterListener(processChallengeFailWearPunishStickerListener);
        MessageManager.getInstance().unRegisterListener(processChallengeFailWearPunishStickerEndListener);
    }

    @Override
    public void setLiveShowInfo(AlaLiveShowData data) {
        mLiveShowData = data;

        // Without live info the data is still stored, but no cached stickers are restored.
        if (mLiveShowData == null ||
                mLiveShowData.mLiveInfo == null) {
            return;
        }
        // Null when the cache belongs to another live. In that case the list stays null until the
        // first confirmed add creates it.
        mStickerInfoList = getStickerListByLiveId(mLiveShowData.mLiveInfo.live_id);
        if (mStickerInfoList != null) {
            // Each cached sticker reloads its image asynchronously, so views appear as their
            // images arrive.
            for (final AlaLiveStickerInfo info : mStickerInfoList) {
                addStickerViewFromCache(info);
            }
        }
    }

    @Override
    public void setAlaLiveView(ViewGroup view) {
        mAlaLiveView = view;
    }

    @Override
    public void setActiveViewController(IAlaActiveViewController controller) {

    }

    @Override
    public void setStickerViewCallBack(AlaStickerViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setStickerBottomViewHeight(int bottomHeight) {
        mBottomHeight = bottomHeight;
    }

    @Override
    public void setStickerTopViewHeight(int topHeight) {
        mTopHeight = topHeight;
    }

    @Override
    public void setStickerShowTargetView(ViewGroup view) {
        mUnderLiveView = view;
    }

    @Override
    public void setStickerDeleteTargetView(ViewGroup view) {
        mOverLiveView = view;
    }

    /**
     * showType is a View visibility constant that is passed straight to the canvas. It is ignored
     * before the canvas exists.
     */
    @Override
    public void setStickerPanelVisible(int showType) {
        if (mContentView != null) {
            mContentView.setVisibility(showType);
        }
    }

    @Override
    public void setStickerCanOperate(boolean canOperateSticker) {
        if (mContentView != null) {
            mContentView.setStickerCanOperate(canOperateSticker);
        }
    }

    @Override
    public void setDragController(AlaDragOverlayController controller) {
        mDragOvelayController = controller;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Keyboard shown: the edit bar's bottom margin follows the keyboard height, and it is
        // relaid out only when the margin differs.
        if (visible) {
            if (mStickerEditView != null) {
                mStickerEditView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStickerEditView
                        .getLayoutParams();
                if ((lp != null) && (lp.bottomMargin != TbadkCoreApplication.getInst().getKeyboardHeight())) {
                    lp.bottomMargin = TbadkCoreApplication.getInst().getKeyboardHeight();
                    mStickerEditView.setLayoutParams(lp);
                    mStickerEditView.setBottom(0);
                }
            }
        } else {
            // Keyboard hidden ends editing. The bar is detached, the edit target is cleared, the
            // callback is told, and a false Boolean is dispatched under the same message id that
            // showStickerEditView dispatches true with.
            if ((mStickerEditView != null) && (mAlaLiveView != null)) {
                if (mAlaLiveView.indexOfChild(mStickerEditView) >= 0) {
                    mAlaLiveView.removeView(mStickerEditView);
                }
                mStickerEditView.setVisibility(View.GONE);
                mCurEditStickerView = null;
                if (mCallBack != null) {
                    mCallBack.onStickerEditViewHide();
                }
                CustomResponsedMessage<Boolean> msg = new CustomResponsedMessage<>(2913169, false);
                MessageManager.getInstance().dispatchResponsedMessage(msg);
            }
        }
    }

    /**
     * The first call builds the dialog around mStickerSelectedListener. Later calls ask the
     * existing dialog to reload its data before showing it again.
     */
    @Override
    public void showDialog() {
        if (mStickerDialog == null) {
            mStickerDialog = new AlaMasterStickerDialog(mContext, mStickerSelectedListener);
        } else {
            mStickerDialog.requstData();
        }
        mStickerDialog.show();
    }

    @Override
    public void requestArSticker() {
        // The answer arrives in mArStickerListener, which stores the face list and may start
        // punishment downloads.
        StickerDataManager.requestArSticker();
    }

    /**
     * Returns null when there is no canvas, so callers must allow a null view.
     */
    private DragTextView addStickerItemDragView(int type, Bitmap bitmap, int color, AlaLiveStickerInfo stickerInfo) {
        if (mContentView != null) {
            return mContentView.addStickerDragView(type, bitmap, color, mDragViewListener, stickerInfo);
        }
        return null;
    }

    /**
     * Builds the canvas and delete panel once and attaches each only while it has no parent.
     * mUnderLiveView and mOverLiveView must already be set. Example: an under view of 1080x1920
     * with a bottom height of 300 gives a 1080x1620 canvas.
     */
    private void addContentViewPanel() {
        if (mContentView == null) {
            mContentView = new AlaStickerDragContentView(mContext);
        }
        if (mDeletePanelView == null) {
            mDeletePanelView = new AlaStickerDragDeletePanelView(mContext);
            // Stays hidden until a long press or a drag move shows it.
            mDeletePanelView.setVisibility(View.GONE);
        }
        if (mContentView.getParent() == null) {
            int canvasWidth = mUnderLiveView.getWidth();
            int canvasHeight = mUnderLiveView.getHeight() - mBottomHeight;
            mContentView.initData(canvasWidth, canvasHeight);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mUnderLiveView.addView(mContentView, contentLayoutParams);
        }
        if (mDeletePanelView.getParent() == null) {
            RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Panel heights come from the callback when one is set; otherwise the panel keeps its
            // own values.
            if (mCallBack != null) {
                mDeletePanelView.setDeleteBottomHeight(mCallBack.getStickerBottomAreaHeight());
                mDeletePanelView.setTopDeletePanelHeight(mCallBack.getStickerTopAreaHeight());
            }
            mOverLiveView.addView(mDeletePanelView, deleteLayoutParams);
        }
    }

    /**
     * Acts only when the canvas has no stickers left. Both views are detached, so the next
     * addContentViewPanel reattaches them and sizes the canvas again.
     */
    private void removeContentViewPanel() {
        if (mContentView.getChildCount() == 0) {
            if (mContentView != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            if (mDeletePanelView != null) {
                ((ViewGroup) mDeletePanelView.getParent()).removeView(mDeletePanelView);
            }
        }
    }

    /**
     * Used for stickers restored from the cache, which already carry a server id. Unlike
     * addStickerItemDragView, it returns nothing.
     */
    private void addStickerItemDragViewFromCache(int type, Bitmap bitmap, int color, AlaLiveStickerInfo stickerInfo) {
        if (mContentView != null) {
            mContentView.addStickerDragViewFromCache(type, bitmap, color, mDragViewListener, stickerInfo);
        }
    }

    /**
     * Finds the view that an answer refers to, either by the same info object (new stickers with
     * no id yet) or by the same id (moves and edits send a copy). Returns null when no such view
     * is left.
     */
    private DragTextView getHandleDragTextView(SetPicTxtStickerHttpRequestMessage orginalMessage) {
        if (mContentView != null) {
            for (int i = 0; i < mContentView.getChildCount(); i++) {
                View dragView = mContentView.getChildAt(i);
                if (dragView instanceof DragTextView) {
                    DragTextView dragTextView = (DragTextView) dragView;
                    AlaLiveStickerInfo stickerInfo = (AlaLiveStickerInfo) dragTextView.getTag();
                    if (stickerInfo == orginalMessage.mAlaLiveStickerInfo || stickerInfo.id == orginalMessage.mAlaLiveStickerInfo.id) {
                        return dragTextView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Click debounce flag. A click sets it false and mCanClickRunnable restores it 600 ms later.
     */
    private boolean canClick = true;
    private Handler mHandler = new Handler();
    private Runnable mCanClickRunnable = new Runnable() {
        @Override
        public void run() {
            canClick = true;
        }
    };

    /**
     * Receives touch events from every sticker drag view on the canvas.
     */
    private OnDragViewEventListener mDragViewListener = new OnDragViewEventListener() {

        @Override
        public void onClick(View v) {
            // Example: taps at 0 ms and 300 ms leave only the first accepted, and a tap at 700 ms
            // is accepted again.
            if (!canClick) {
                return;
            }
            canClick = false;
            mHandler.postDelayed(mCanClickRunnable, 600);
            // Tapping a sticker makes it the edit target and opens the edit bar with its current
            // text.
            if (v instanceof DragTextView) {
                mCurEditStickerView = (DragTextView) v;
                if (mCallBack != null) {
                    mCallBack.onStickerEditViewShow();
                }
                showStickerEditView(mCurEditStickerView.getText().toString());
            }
        }

        @Override
        public void onLongPress() {
            // A long press shows the delete panel before any movement.
            if (mDeletePanelView != null) {
                mDeletePanelView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDragEnd(final View v, int left, int top, int right, int bottom) {
            if (mDeletePanelView != null) {
                mDeletePanelView.setVisibility(View.GONE);
                mDeletePanelView.lightWord(false);
                // Example: a view spanning top 100 to bottom 300 gives 100 + 40 = 140, so it is
                // deleted when the panel bottom is 150 and moved when it is 120.
                if (top + ((bottom - top) / 5) < mDeletePanelView.getTopDeletePanelBottom()) {
                    if (v.getParent() != null && v instanceof DragTextView) {
                        AlaLiveStickerInfo stickerInfo = (AlaLiveStickerInfo) v.getTag();

                        // If another request is pending, the view is snapped back with
                        // reverseUpdate and nothing is sent.
                        if (StickerDataManager.isPicTxtStickerRequesting()) {
                            ((DragTextView) v).reverseUpdate();
                            return;
                        }
                        // 贴纸请求删除
                        v.setVisibility(View.INVISIBLE);
                        StickerDataManager.requestOpreatePicTxtSticker(mLiveShowData.mLiveInfo.live_id, 3, stickerInfo);
                    }
                } else {
                    // If another request is pending when the drop is not a delete, no move request
                    // is sent.
                    if (StickerDataManager.isPicTxtStickerRequesting()) {
                        return;
                    }

                    // Half of a 98 dp or 162 dp width and half of a 64 dp height, in pixels, are
                    // added to left and top to get the centre. Example at 3x density: 98 dp = 294
                    // px, so delta is 147, and deltaMax is 96.
                    final int delta = BdUtilHelper.dip2px(mContext, 98) / 2;
                    int deltaMax = (BdUtilHelper.dip2px(mContext, 64) / 2);
                    int textDelta = BdUtilHelper.dip2px(mContext, 162) / 2;
                    final int textDeltaMax = (BdUtilHelper.dip2px(mContext, 64) / 2);

                    if (v instanceof DragTextView) {
                        // 贴纸请求移动 右，下，
                        AlaLiveStickerInfo originInfo = (AlaLiveStickerInfo) v.getTag();
                        // A copy is sent so the shown sticker's info stays unchanged until the
                        // answer. A successful type 2 answer copies the centre and text back onto
                        // the tag.
                        AlaLiveStickerInfo info = new AlaLiveStickerInfo(originInfo);
                        double centerX;
                        double centerY;
                        // Centres are stored as fractions of the canvas. Example: left 200 on a
                        // 1080-wide canvas gives 347 / 1080 = 0.321296, and top 500 on a 1620-high
                        // canvas gives 596 / 1620 = 0.367901.
                        if (info.type == ALA_STICKER_CONTROLLER_TYPE_IMAGE) {
                            centerX = ((left + delta) * 1.0f) / mContentView.getWidth();
                            centerY = ((top + deltaMax) * 1.0f) / mContentView.getHeight();
                        } else {
                            centerX = ((left + textDelta) * 1.0f) / mContentView.getWidth();
                            centerY = ((top + textDeltaMax) * 1.0f) / mContentView.getHeight();
                        }

                        // Rounds to four decimals, so 0.321296 becomes round(3212.96) / 10000.0 =
                        // 0.3213.
                        centerX = (Math.round(centerX * 10000)) / 10000.0;
                        centerY = (Math.round(centerY * 10000)) / 10000.0;

                        info.centerX = centerX;
                        info.centerY = centerY;
                        StickerDataManager.requestOpreatePicTxtSticker(mLiveShowData.mLiveInfo.live_id, 2, info);
                    }
                }
            }
        }

        @Override
        public void onDown() {
            int width = 0;
            int height = 0;
            if (mCallBack != null) {
                mBottomHeight = mCallBack.getStickerBottomAreaHeight();
                mTopHeight = mCallBack.getStickerTopAreaHeight();
                width = mCallBack.getImMsgListViewWidth();
                height = mCallBack.getImMsgListViewHeight();
                mDeletePanelView.setDeleteBottomHeight(mBottomHeight);
                mDeletePanelView.setTopDeletePanelHeight(mTopHeight);
                mDeletePanelView.setImMsgViewSize(width, height);
            }
            if (mContentView != null) {
                int canvasWidth = mUnderLiveView.getWidth();
                int canvasHeight = mUnderLiveView.getHeight() - mBottomHeight;
                int rightWidth = BdUtilHelper.getEquipmentWidth(mContext) - width;
                mContentView.initData(canvasWidth, canvasHeight);
                for (int i = 0; i < mContentView.getChildCount(); i++) {
                    View v = mContentView.getChildAt(i);
                    if (v instanceof DragTextView) {
                        DragTextView dragTextView = (DragTextView) v;
                        dragTextView.setParentBorder(0, 0, canvasWidth, canvasHeight);
                        dragTextView.setImRightViewSize(rightWidth, height);
                    }
                }
            }
        }

        @Override
        public boolean isAllowDrag() {
            // true允许拖动
            return !StickerDataManager.isPicTxtStickerRequesting();
        }

        @Override
        public void onMove(int left, int top, int right, int bottom) {
            if (mDeletePanelView != null) {
                mDeletePanelView.setVisibility(View.VISIBLE);
                if ((top + ((bottom - top) / 5)) < mDeletePanelView.getTopDeletePanelBottom()) {
                    mDeletePanelView.lightWord(true);
                } else {
                    mDeletePanelView.lightWord(false);
                }
            }
        }

    };

    /**
     * Builds the edit bar once. Its completion listener sets the new text on the edit target at
     * once and sends a type 2 request with a copy of the tag carrying that text.
     */
    private void showStickerEditView(String str) {
        if (mStickerEditView == null) {
            mStickerEditView = new AlaTextStickerEditView(mContext);
            mStickerEditView.setLiveShowInfo(mLiveShowData);
            mStickerEditView.setTextEditCompleteListener(new AlaTextStickerEditView.TextStickerEditCompleteListener() {
                @Override
                public void onStickerEditComplete(String text) {
                    if (text != null) {
                        if (mCurEditStickerView != null) {
                            // A completion that arrives while a request is in flight leaves the
                            // view text unchanged and sends nothing.
                            if (StickerDataManager.isPicTxtStickerRequesting()) {
                                return;
                            }
                            // The text changes before the server answers, and a failed type 2
                            // answer calls reverseUpdate on the view.
                            mCurEditStickerView.setText(text);

                            //贴纸请求修改文本
                            long liveId = mLiveShowData.mLiveInfo.live_id;
                            AlaLiveStickerInfo liveStickerInfo = (AlaLiveStickerInfo) mCurEditStickerView.getTag();
                            AlaLiveStickerInfo info = new AlaLiveStickerInfo(liveStickerInfo);
                            info.text = text;
                            StickerDataManager.requestOpreatePicTxtSticker(liveId, 2, info);
                        }
                    }
                }

                @Override
                public void onStickerEditHide() {
                }
            });
        }

        // Removing the bar first keeps it attached only once. It is then added at the bottom with
        // a margin equal to the keyboard height, after a true Boolean is dispatched.
        if (mAlaLiveView != null) {
            if (mAlaLiveView.indexOfChild(mStickerEditView) >= 0) {
                mAlaLiveView.removeView(mStickerEditView);
            }
            CustomResponsedMessage<Boolean> msg = new CustomResponsedMessage<>(2913169, true);
            MessageManager.getInstance().dispatchResponsedMessage(msg);

            // The bar's height comes from a dimension resource, and its width matches the parent.
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds120);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = TbadkCoreApplication.getInst().getKeyboardHeight();
            mStickerEditView.setVisibility(View.VISIBLE);
            mAlaLiveView.addView(mStickerEditView, layoutParams);

            mStickerEditView.show(str);
        }
    }

    /**
     * Detaches one sticker view from the canvas; does nothing when no canvas exists.
     */
    private void removeStickerDragView(View v) {
        if (mContentView != null) {
            mContentView.removeDragView(v);
        }
    }

    /**
     * Reused on every update, so the callback receives the same object each time with new field
     * values.
     */
    private SteadyStickerData mData;

    /**
     * Posted to the canvas so the snapshot is taken after pending layout. needMerge is true only
     * when the canvas holds stickers and is visible, and the bitmap comes from getVisibleBitmap
     * either way.
     */
    private void updateSteadyStickerData() {
        if (mContentView == null) {
            return;
        }
        if (mData == null) {
            mData = new SteadyStickerData();
        }
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                if (mContentView.getChildCount() > 0 && mContentView.getVisibility() == View.VISIBLE) {
                    mData.needMerge = true;
                } else {
                    mData.needMerge = false;
                }

                mData.bitmap = mContentView.getVisibleBitmap();
                if (mCallBack != null) {
                    mCallBack.updateSteadyStickerData(mData);
                }
            }
        });
    }

    /**
     * A null or empty list writes an empty string, which clears the cache whatever live it held.
     * Entries whose createJson result is null are skipped.
     */
    private void saveStickerInfo(long liveid, List<AlaLiveStickerInfo> stickers) {
        if (stickers == null || stickers.size() == 0) {
            AlaSharedPrefHelper.getInstance().putString(SP_ALA_LIVE_MASTER_STICKER_CONFIG, "");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (AlaLiveStickerInfo info : stickers) {
            JSONObject stickerObj = AlaLiveStickerInfo.createJson(info);
            if (stickerObj != null) {
                jsonArray.put(stickerObj);
            }
        }
        try {
            jsonObject.put("liveid", liveid);
            jsonObject.put("stickers", jsonArray);
        } catch (JSONException e) {
        }
        // The stored shape is an object with a liveid number and a stickers array of the created
        // JSON objects.
        String jsonString = jsonObject.toString();
        AlaSharedPrefHelper.getInstance().putString(SP_ALA_LIVE_MASTER_STICKER_CONFIG, jsonString);
    }

    /**
     * Returns null for another live's cache and an empty list when nothing is stored. On a JSON
     * error it returns the entries parsed so far, so a missing stickers array gives an empty list.
     */
    private List<AlaLiveStickerInfo> getStickerListByLiveId(long liveId) {
        String jsonString = AlaSharedPrefHelper.getInstance().getString(SP_ALA_LIVE_MASTER_STICKER_CONFIG, "");
        List<AlaLiveStickerInfo> result = new LinkedList<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.optLong("liveid") != liveId) {
                    return null;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("stickers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AlaLiveStickerInfo stickerInfo = AlaLiveStickerInfo.parse(jsonArray.getJSONObject(i));
                    if (stickerInfo != null) {
                        result.add(stickerInfo);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Restores one cached sticker. Only infos with a link are loaded; the canvas is attached on
     * load, the view added, and the merged bitmap refreshed.
     */
    public void addStickerViewFromCache(final AlaLiveStickerInfo stickerInfo) {
        if (stickerInfo != null && !TextUtils.isEmpty(stickerInfo.link)) {
            //网络图片
            final String url = stickerInfo.link;
            BdResourceLoader.getInstance().loadResource(url, 10, new BdResourceCallback<BdImage>() {
                @Override
                protected void onLoaded(BdImage bdImage, String urlString, int loadType) {
                    super.onLoaded(bdImage, urlString, loadType);
                    // The URL check makes sure a callback for another URL does not attach this
                    // sticker.
                    if (bdImage != null && bdImage.getRawBitmap() != null && urlString != null && urlString.equals(url)) {
                        stickerInfo.bitmap = bdImage.getRawBitmap();
                        int color = R.color.sdk_cp_cont_q;
                        addContentViewPanel();
                        addStickerItemDragViewFromCache(stickerInfo.type, stickerInfo.bitmap, color, stickerInfo);
                        updateSteadyStickerData();
                    }
                }
            }, null);
        }
    }

    /**
     * Stores the face-effect list. If punishment scopes are already waiting in challengePunishMap,
     * their downloads start now.
     */
    private HttpMessageListener mArStickerListener = new HttpMessageListener(1021155) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage instanceof GetArStickerListHttpResponseMessage
                    && !responsedMessage.hasError()
                    && responsedMessage.getError() == 0) {
                mFuFaceItemList = ((GetArStickerListHttpResponseMessage) responsedMessage).mFuFaceItemList;

                if (mFuFaceItemList != null
                        && !mFuFaceItemList.isEmpty()
                        && challengePunishMap != null
                        && !challengePunishMap.isEmpty()) {
                    autoDownloadChallengePunishRes(challengePunishMap);
                }
            }
        }
    };

    /**
     * Applies the answer to a picture/text request, or undoes the optimistic view change when the
     * request failed.
     */
    private HttpMessageListener mSetPicTxtStickerListener = new HttpMessageListener(1021206) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage instanceof SetPicTxtStickerHttpResponseMessage
                    && !responsedMessage.hasError()
                    && responsedMessage.getError() == 0) {
                SetPicTxtStickerHttpResponseMessage message = (SetPicTxtStickerHttpResponseMessage) responsedMessage;
                // The in-flight flag is cleared first on both branches, so the next request can be
                // sent whatever happens below.
                StickerDataManager.setPicTxtStickerRequestFinish();
                // The stream's merged stickers follow the confirmed canvas (taken once this answer
                // has changed it, while the canvas is still attached).
                updateSteadyStickerData();
                if (message.getOrginalMessage() instanceof SetPicTxtStickerHttpRequestMessage) {
                    SetPicTxtStickerHttpRequestMessage orginalMessage = (SetPicTxtStickerHttpRequestMessage) message.getOrginalMessage();
                    if (orginalMessage == null) {
                        return;
                    }

                    DragTextView handleView = getHandleDragTextView(orginalMessage);

                    // 请求类型：1 新增，2 修改，3 删除
                    if (orginalMessage.mRequestType == 1) {
                        // An add fails when the server sends no list or the view is gone. On
                        // failure, a toast is shown and the unconfirmed view is removed.
                        List<AlaLiveStickerInfo> list = message.getData();
                        if (list == null || handleView == null) {
                            BdUtilHelper.showToast(mContext, mContext.getString(R.string.ala_live_sticker_set_fail));
                            if (handleView != null && handleView.getParent() != null) {
                                ((ViewGroup) handleView.getParent()).removeView(handleView);
                            }
                        } else {
                            // 取list最后一项的id为操作的stickerid
                            AlaLiveStickerInfo info = list.get(list.size() - 1);
                            AlaLiveStickerInfo originInfo = (AlaLiveStickerInfo) handleView.getTag();
                            // The id is written onto the tag itself, so later moves, edits and
                            // deletes of this view are matched by id.
                            originInfo.id = info.id;
                            if (mStickerInfoList == null) {
                                mStickerInfoList = new LinkedList<>();
                            }
                            // Only confirmed stickers join the list and the cache.
                            mStickerInfoList.add(originInfo);
                            saveStickerInfo(mLiveShowData.mLiveInfo.live_id, mStickerInfoList);
                        }
                    } else if (orginalMessage.mRequestType == 2) {
                        // For stickers added in this session, the list holds the tag object
                        // itself, so saving after this copy writes the new centre and text.
                        AlaLiveStickerInfo originInfo = (AlaLiveStickerInfo) handleView.getTag();
                        originInfo.centerX = orginalMessage.mAlaLiveStickerInfo.centerX;
                        originInfo.centerY = orginalMessage.mAlaLiveStickerInfo.centerY;
                        originInfo.text = orginalMessage.mAlaLiveStickerInfo.text;
                        saveStickerInfo(mLiveShowData.mLiveInfo.live_id, mStickerInfoList);
                    } else if (orginalMessage.mRequestType == 3) {
                        // A confirmed delete removes the sticker from the list and the cache,
                        // removes the view, detaches an empty canvas and clears the view's overlay
                        // pair.
                        if (handleView != null) {
                            AlaLiveStickerInfo originInfo = (AlaLiveStickerInfo) handleView.getTag();
                            mStickerInfoList.remove(originInfo);
                            //删除缓存中对应的贴纸
                            saveStickerInfo(mLiveShowData.mLiveInfo.live_id, mStickerInfoList);
                            removeStickerDragView(handleView);
                            removeContentViewPanel();
                            if (mDragOvelayController != null) {
                                mDragOvelayController.clearOverlayPair(handleView);
                            }
                        }
                    }
                }
                // Cleared after every successful answer, whatever its type.
                mCurEditStickerView = null;
            } else {
                StickerDataManager.setPicTxtStickerRequestFinish();
                // A failed add removes its unconfirmed view, and a failed move, edit or delete
                // calls reverseUpdate on its view.
                BdUtilHelper.showToast(mContext, mContext.getString(R.string.sdk_net_fail_tip));
                if (responsedMessage.getOrginalMessage() instanceof SetPicTxtStickerHttpRequestMessage) {
                    SetPicTxtStickerHttpRequestMessage orginalMessage = (SetPicTxtStickerHttpRequestMessage) responsedMessage.getOrginalMessage();
                    if (orginalMessage == null) {
                        return;
                    }

                    DragTextView handleView = getHandleDragTextView(orginalMessage);

                    if (orginalMessage.mRequestType == 1) {
                        if (handleView != null && handleView.getParent() != null) {
                            ((ViewGroup) handleView.getParent()).removeView(handleView);
                        }
                    } else {
                        if (orginalMessage.mRequestType == 2) {
                            if (handleView != null) {
                                handleView.reverseUpdate();
                            }
                        } else if (orginalMessage.mRequestType == 3) {
                            if (handleView != null) {
                                handleView.reverseUpdate();
                            }
                        }
                    }
                }
            }
        }
    };

    //<--挑战失败，惩罚道具队列，及代码
    CustomMessageListener processChallengePunishTransDownloadListener = new CustomMessageListener(2913209) {
        // The data is a list of scope ids. Each becomes a key with a failure count of 0 in a new
        // map that replaces any earlier one. Downloads start now if the face list is loaded;
        // otherwise the list is requested and mArStickerListener starts them.
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            if (responsedMessage != null
                    && responsedMessage.getData() != null) {
                try {
                    List<Long> list = (List<Long>) responsedMessage.getData();
                    Map<String, Integer> map = new HashMap<>();
                    for (Long scope : list) {
                        map.put(String.valueOf(scope), 0);
                    }
                    challengePunishMap = map;

                    //拿到了特效贴纸列表
                    if (mFuFaceItemList != null
                            && !mFuFaceItemList.isEmpty()) {
                        autoDownloadChallengePunishRes(map);
                    } else {
                        requestArSticker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 给主播佩戴指定scope的惩罚贴纸
    CustomMessageListener processChallengeFailWearPunishStickerListener = new CustomMessageListener(2913210) {
        // Looks the scope up by id in the face list. A missing or not-yet-loaded effect makes it
        // dispatch message 2913212 with no data instead of wearing anything.
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            if (responsedMessage != null && responsedMessage.getData() != null && (responsedMessage.getData() instanceof String)) {
                String scope = (String) responsedMessage.getData();

                FuFaceItem faceItem = null;
                if (mFuFaceItemList != null) {
                    for (int i = 0; i < mFuFaceItemList.size(); i++) {
                        FuFaceItem item = mFuFaceItemList.get(i);
                        if (TextUtils.equals(scope, item.id)) {
                            faceItem = item;
                            break;
                        }
                    }
                }
                //如果本地没有对应的贴纸，无需给主播添加该贴纸
                if (faceItem == null || !faceItem.isResLoaded()) {
                    CustomResponsedMessage httpMessage = new CustomResponsedMessage(2913212);
                    MessageManager.getInstance().dispatchResponsedMessage(httpMessage);
                } else {
                    //贴纸禁用flag为false,同时通知sdk给主播换上该scope表示的特效贴纸
                    isStickerSelectable = false;
                    if (mCallBack != null) {
                        mCallBack.selectStickerEffect(faceItem.getSticker());
                    }

                    // 延迟开启 禁用贴纸选择功能，并还原之前的选择状态
                    int lifetime = AlaSyncSettings.getInstance().mSyncData.mvpPunishLifeTime;
                    if (lifetime == 0) {
                        lifetime = 60;
                    }
                    mHandler.postDelayed(resumeStickerSelectableFlagRunnable, lifetime * 1000);
                }
            }
        }
    };

    /**
     * Delayed end of a punishment; processChallengeFailWearPunishStickerEndListener can cancel it
     * and restore early.
     */
    private Runnable resumeStickerSelectableFlagRunnable = new Runnable() {
        @Override
        public void run() {
            restoreAfterPunish();
        }
    };

    /**
     * Cancels the pending timer and restores at once. restoreAfterPunish returns early when
     * selection is already enabled, so a second end is harmless.
     */
    CustomMessageListener processChallengeFailWearPunishStickerEndListener = new CustomMessageListener(2913211) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            if (responsedMessage != null) {
                mHandler.removeCallbacks(resumeStickerSelectableFlagRunnable);
                restoreAfterPunish();
            }
        }
    };

    /**
     * Picks the effect to reapply: the last one chosen in the dialog, else the list's cancel item,
     * else a newly built cancel item.
     */
    private void restoreAfterPunish() {
        if (isStickerSelectable) {
            return;
        }
        FuFaceItem faceItem = null;
        if (lastSelectedFaceItem == null) {
            //查找FaceItemList队列中的cancelItem来通知
            for (int i = 0; i < mFuFaceItemList.size(); i++) {
                FuFaceItem item = mFuFaceItemList.get(i);
                if (item.isCancelItem) {
                    faceItem = item;
                    break;
                }
            }
        } else {
            faceItem = lastSelectedFaceItem;
        }

        //最坏打算，创建一个cancelItem，弱化错误
        if (faceItem == null) {
            faceItem = new FuFaceItem();
            faceItem.isCancelItem = true;
            faceItem.getSticker().a("cancelItem");
        }

        // The flag is set back before the call so dialog picks are accepted again. onSelectSticker
        // also records this item as lastSelectedFaceItem.
        isStickerSelectable = true;
        FuFaceItem finalFaceItem = faceItem;
        // Goes through the normal selection path to reapply the remembered face effect.
        mStickerSelectedListener.onSelectSticker(finalFaceItem, "");
    }

    /**
     * Indexes the face list by id, with later duplicates winning. Each scope that has a matching
     * item gets downloadRes, and scopes without one stay in the map.
     */
    private void autoDownloadChallengePunishRes(final Map<String, Integer> map) {
        if (mFuFaceItemList == null
                || map == null) {
            return;
        }
        Map<String, FuFaceItem> faceItemMap = new HashMap<>();
        for (int i = 0; i < mFuFaceItemList.size(); i++) {
            faceItemMap.put(mFuFaceItemList.get(i).id, mFuFaceItemList.get(i));
        }

        for (String scope : map.keySet()) {
            if (faceItemMap.containsKey(scope)) {
                FuFaceItem item = faceItemMap.get(scope);
                downloadRes(item);
            }
        }
    }

    /**
     * Returns without doing anything when there is no file, no network or a download of the same
     * file already running.
     */
    private void downloadRes(final FuFaceItem item) {
        if (item == null || TextUtils.isEmpty(item.file)) {
            return;
        }

        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            return;
        }
        if (item.isResLoaded()) {
            // The removal is posted rather than done here because both callers of
            // autoDownloadChallengePunishRes pass challengePunishMap and iterate its keySet.
            // Removing during that loop would throw ConcurrentModificationException.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (challengePunishMap != null) {
                        challengePunishMap.remove(item.id);
                    }
                }
            });
            return;
        }
        if (DownloadManager.getInstance().isRunning(item.file)) {
            return;
        }
        StickerDownloadManager.download(item, new StickerDownloadManager.OnStickerDownloadCallback<FuFaceItem>() {
            @Override
            public void onStarted(FuFaceItem item) {

            }

            @Override
            public void onProgress(FuFaceItem item, long itemSize, long downloadSize, int progress) {

            }

            @Override
            public void onCompleted(FuFaceItem item) {
                // A finished download takes the scope out of the waiting map.
                if (challengePunishMap != null) {
                    challengePunishMap.remove(item.id);
                }
            }

            @Override
            public void onFailed(final FuFaceItem item, int state, int errorCode, String errorString) {
                if (challengePunishMap != null
                        && challengePunishMap.containsKey(item.id)) {
                    // Example: failures with a count of 0 and then 1 raise it to 1 and 2 and
                    // retry, and a failure with a count of 2 drops the scope. That gives at most
                    // three attempts, and each retry is posted to the handler.
                    int maxCount = 2;
                    int currentTimes = challengePunishMap.get(item.id);
                    if (currentTimes >= maxCount) {
                        challengePunishMap.remove(item.id);
                    } else {
                        challengePunishMap.put(item.id, currentTimes + 1);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadRes(item);
                            }
                        });
                    }
                }
            }
        });
    }
    //<--挑战失败，惩罚道具队列

    private List<FuFaceItem> mFuFaceItemList;
    // 用于记录贴纸是否可选
    private boolean isStickerSelectable = true;
    //用户最后一次选择的特效，用于恢复选择的时候使用
    private FuFaceItem lastSelectedFaceItem;
    /**
     * Maps a scope id to its failed download count. Entries leave once the effect is loaded,
     * downloaded or out of retries; the map is null until the first punishment list arrives.
     */
    private Map<String, Integer> challengePunishMap;

    // 挑战中不可使用图文贴纸
    private boolean isLiveInChallenge = false;

    /**
     * Set from outside. While true, picture sticker picks are refused with a toast, but face
     * effects still pass.
     */
    @Override
    public void isLiveInChallenge(boolean flag) {
        isLiveInChallenge = flag;
    }
}
