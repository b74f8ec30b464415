/*
 * Singleton that ties the voice room's seat layout to the mic-connection flow and to the SDK's
 * WheatInfoController. init must run first: it undoes any earlier setup, stores the page and show
 * data, creates a ConnectionWheatController and wires both seat taps and the mic-button message to
 * it. setWheatData replaces both seat lists, moving each occupant's on-seat flag in
 * WheatInfoController from the old lists to the new ones before the layout redraws. The role and
 * membership queries read only the stored lists and show data. onDestroy undoes init's listener
 * registration and controller.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.text.TextUtils;

import com.baidu.live.AlaAudioCmdConfigCustom;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.live.wheat.WheatInfoController;
import com.baidu.tieba.yuyinala.liveroom.wheat.view.WheatCommonLayout;
import com.baidu.tieba.yuyinala.liveroom.wheat.view.WheatItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats as seen by the current user: who the current user is on them (the user key, uk,
 * is the encrypted user id), the room's page and show data, the host seats and the other (anchor)
 * seats with their occupants (null for a free seat), the seat last tapped and whether the user is
 * applying for a seat. The room hands it its page, show data and seat layout (init) and each seat
 * list it gets (setWheatData); a tap on a free seat starts getting onto that seat, a tap on the
 * room's mic button (CMD_ALA_AUDIO_CLICK_CONNECTION_WHEAT_BTN) opens the mic entry. The live SDK's
 * WheatInfoController is told who sits on a seat and whether the user is applying.
 */
public class WheatViewController {
    private static final WheatViewController INSTANCE = new WheatViewController();
    private TbPageContext mLiveContext;
    private AlaLiveShowData mShowData;
    private WheatCommonLayout mWheatLayout;
    private ConnectionWheatController mConnectionWheatController;
    /**
     * These lists are never null, because setWheatData swaps a null argument for an empty list;
     * their entries may still be null for free seats.
     */
    private List<AlaWheatInfoData> mHostList = new ArrayList<>();
    private List<AlaWheatInfoData> mAnchorList = new ArrayList<>();
    /**
     * This value is set only by a tap on a free seat; a mic-button press leaves the previous
     * position in place.
     */
    private int mClickWheatPosition;

    private final WheatItemView.OnItemClickListener mSeatClickListener = new WheatItemView.OnItemClickListener() {
        @Override
        public void onItemClick(AlaWheatInfoData data, int position, boolean isHostWheat) {
            // An occupied seat (non-null data) ignores the tap. So does any tap before init or
            // after onDestroy, when no controller exists.
            if (data != null || mConnectionWheatController == null) {
                return;
            }
            // The position is stored before show(), so getClickWheatPosition already returns the
            // tapped seat while the controller is showing.
            mClickWheatPosition = position;
            mConnectionWheatController.setClickType(isHostWheat ? ConnectionWheatController.CLICK_HOST_WHEAT : ConnectionWheatController.CLICK_ANCHOR_WHEAT);
            mConnectionWheatController.show();
        }
    };

    /**
     * This listener fires on every mic-button custom message while it is registered. Unlike a seat
     * tap, it records no seat position.
     */
    private final CustomMessageListener mConnectionButtonListener = new CustomMessageListener(AlaAudioCmdConfigCustom.CMD_ALA_AUDIO_CLICK_CONNECTION_WHEAT_BTN) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            if (mConnectionWheatController != null) {
                mConnectionWheatController.setClickType(ConnectionWheatController.CLICK_CONNECTION_BTN);
                mConnectionWheatController.show();
            }
        }
    };

    public static WheatViewController getInstance() {
        return INSTANCE;
    }

    public void init(TbPageContext liveContext, AlaLiveShowData showData, WheatCommonLayout wheatLayout) {
        // Calling onDestroy first unregisters the listener and tears down any earlier controller.
        // This lets init run again for a new room without a duplicate registration or a leftover
        // dialog.
        onDestroy();
        mLiveContext = liveContext;
        mShowData = showData;
        mWheatLayout = wheatLayout;
        // A new controller is made on every init and gets the same page and show data that are
        // stored here.
        mConnectionWheatController = new ConnectionWheatController(liveContext, showData);
        MessageManager.getInstance().registerListener(mConnectionButtonListener);
        // A null layout is accepted. Seats then get no click listener, and setWheatData only
        // updates the lists and flags.
        if (wheatLayout != null) {
            wheatLayout.setTbPageContext(liveContext);
            wheatLayout.setOnItemClickListener(mSeatClickListener);
        }
    }

    public void setWheatData(List<AlaWheatInfoData> hostList, List<AlaWheatInfoData> anchorList) {
        // Old occupants are cleared before new ones are set, so a user who stays seated ends up
        // flagged on. Example: old host list [A], new list [A, B] gives A false, then A true and B
        // true. The reverse order would leave A flagged off.
        setSeated(mHostList, false);
        setSeated(mAnchorList, false);
        // The caller's list objects are kept by reference, not copied.
        mHostList = hostList == null ? new ArrayList<AlaWheatInfoData>() : hostList;
        mAnchorList = anchorList == null ? new ArrayList<AlaWheatInfoData>() : anchorList;
        setSeated(mHostList, true);
        setSeated(mAnchorList, true);
        if (mWheatLayout != null) {
            mWheatLayout.notifyData(mHostList, mAnchorList, mShowData);
        }
    }

    private static void setSeated(List<AlaWheatInfoData> seats, boolean onWheat) {
        for (AlaWheatInfoData seat : seats) {
            // Null entries (free seats) and seats without a uk are skipped, so only real occupants
            // are flagged.
            if (seat != null && seat.uk != null) {
                WheatInfoController.getInstance().setOnWheat(seat.uk, onWheat);
            }
        }
    }

    public void onDestroy() {
        // This also runs at the start of every init. With no controller it only unregisters the
        // listener. The page, show data, layout and seat lists are kept.
        MessageManager.getInstance().unRegisterListener(mConnectionButtonListener);
        if (mConnectionWheatController != null) {
            mConnectionWheatController.hide();
            mConnectionWheatController.onDestroy();
            mConnectionWheatController = null;
        }
    }

    public TbPageContext getLiveContext() {
        return mLiveContext;
    }

    public int getClickWheatPosition() {
        return mClickWheatPosition;
    }

    public String getCurrentUserUK() {
        String account = TbadkCoreApplication.getCurrentAccount();
        // Returns null when no one is logged in. Otherwise the account is passed through
        // ExtraParamsManager.getEncryptionUserId to give the uk that the seat lists use.
        return account == null ? null : ExtraParamsManager.getEncryptionUserId(account);
    }

    public boolean isSelf(String uk) {
        // A null uk is never self. Without the null check, TextUtils.equals would match null
        // against the null result of a logged-out user.
        return uk != null && TextUtils.equals(uk, getCurrentUserUK());
    }

    /** The current user owns the room: is the live's anchor. */
    public boolean isOwner() {
        String account = TbadkCoreApplication.getCurrentAccount();
        // Compares the account string with the live owner's numeric userId turned to text; for
        // example, account "123" matches userId 123. Any missing piece gives false.
        return account != null && mShowData != null && mShowData.mUserInfo != null
                && account.equals(String.valueOf(mShowData.mUserInfo.userId));
    }

    /** The current user is one of the room's hosts (a room admin), who may manage the seats. */
    public boolean isHost() {
        // Only an isAdmin value of exactly 1 counts. Before init, mShowData is null and the answer
        // is false.
        return mShowData != null && mShowData.mLoginUserInfo != null && mShowData.mLoginUserInfo.isAdmin == 1;
    }

    public boolean isOnWheat(String uk) {
        return isOnHostWheat(uk) || isOnAnchorWheat(uk);
    }

    public boolean isOnHostWheat(String uk) {
        return contains(mHostList, uk);
    }

    public boolean isOnAnchorWheat(String uk) {
        return contains(mAnchorList, uk);
    }

    private static boolean contains(List<AlaWheatInfoData> seats, String uk) {
        // A null uk never matches, even though free seats are stored as null entries.
        if (uk == null) {
            return false;
        }
        for (AlaWheatInfoData seat : seats) {
            if (seat != null && uk.equals(seat.uk)) {
                return true;
            }
        }
        return false;
    }

    public void setApplying(boolean applying) {
        // The applying state lives in WheatInfoController, not in this class, so this controller's
        // init and onDestroy do not reset it.
        WheatInfoController.getInstance().setApplying(applying);
    }

    public boolean isApplying() {
        return WheatInfoController.getInstance().isApplying();
    }
}
