/*
 * Shows a confirm dialog on the page's activity that names the club. The positive button passes
 * the club and row position that onPopShow received to the Callback; the negative button only
 * closes the dialog. The callback is read when the button is tapped, so setCallback may run after
 * the dialog is shown. A null callback makes the confirm do nothing.
 */
package com.baidu.tieba.ala.guardclub;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinInfo;

/**
 * Asks before leaving a guard club; a confirm hands the club and its row to the callback.
 */
public class GuardClubQuitController {
    public interface Callback {
        void onConfirm(GuardClubJoinInfo info, int pos);
    }

    private final TbPageContext mPageContext;
    private Callback mCallback;

    public GuardClubQuitController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * info must not be null, since its regimentName is formatted into the message. pos is passed
     * through unchanged.
     */
    public void onPopShow(final GuardClubJoinInfo info, final int pos) {
        new AlertDialog.Builder(mPageContext.getPageActivity())
                .setMessage(mPageContext.getPageActivity().getString(R.string.guard_club_quit_confirm, info.regimentName))
                .setPositiveButton(R.string.guard_club_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onConfirm(info, pos);
                        }
                    }
                })
                .setNegativeButton(R.string.ala_guide_follow_cancel, null)
                .show();
    }
}
