/*
 * Shows one anchor's guard-club header in two steps. onCreate fills the picture and name from the
 * intent at once and asks the server for the club. When the answer arrives, the listener
 * overwrites the name and fills in contribution and rank. InfoResponse decodes the answer on a
 * background thread into a GuardClubInfo or null, and the listener reads that field. The task, the
 * listener and the message share CMD_GET_CLUB_INFO, and the task and listener are registered
 * before the message goes out.
 */
package com.baidu.tieba.ala.guardclub;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.guardclub.GuardClubInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.core.atomdata.GuardClubInfoActivityConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.ala.guardclub.view.GuardClubInfoHeaderView;

import org.json.JSONObject;

/**
 * An anchor's guard-club page (GuardClubInfoActivityConfig): the anchor's picture and name, then
 * the club's name, total contribution and place as liveserver/guardClub/info answers them.
 */
public class GuardClubInfoActivity extends BaseActivity<GuardClubInfoActivity> {
    /**
     * Bus command id that ties the registered task, its listener and the request message together.
     */
    public static final int CMD_GET_CLUB_INFO = 1021176;

    /** The club info's answer: its data.guard_club_info. */
    public static class InfoResponse extends HttpResponsedMessage {
        /**
         * Null when the answer lacked data or data.guard_club_info; the listener treats that as a
         * failure.
         */
        GuardClubInfo info;

        public InfoResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject data = json.optJSONObject("data");
            // Either missing object leaves info null instead of throwing.
            JSONObject club = data == null ? null : data.optJSONObject("guard_club_info");
            info = club == null ? null : GuardClubInfo.parse(club);
        }
    }

    private GuardClubInfoHeaderView mHeaderView;

    private final HttpMessageListener mInfoListener = new HttpMessageListener(CMD_GET_CLUB_INFO, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            GuardClubInfo info = ((InfoResponse) responsedMessage).info;
            // A transport failure, a server error code or a missing club all end in the same
            // toast. The header then stays as onCreate set it.
            if (!responsedMessage.isSuccess() || responsedMessage.getError() != 0 || info == null) {
                getPageContext().showToast(R.string.sdk_net_fail_tip_rank);
                return;
            }
            // An empty club name keeps the anchor's name from the intent on screen.
            if (!TextUtils.isEmpty(info.regimentName)) {
                mHeaderView.nameTextView.setText(info.regimentName);
            }
            // Score and rank are formatted into the page's string resources on every successful
            // answer.
            mHeaderView.scoreTextView.setText(getString(R.string.guard_club_rank_list_contribution_total, info.score));
            mHeaderView.rankTextView.setText(getString(R.string.ala_rank_list_entry_number, info.rank));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the header lookup finds nothing.
        setContentView(R.layout.live_guard_club_info_activity);
        mHeaderView = (GuardClubInfoHeaderView) findViewById(R.id.guard_club_info_header);
        mHeaderView.setStyle(GuardClubInfoHeaderView.STYLE_NORMAL);
        // Filled from the intent immediately, so the header has content before any network answer.
        mHeaderView.nameTextView.setText(getIntent().getStringExtra(GuardClubInfoActivityConfig.ANCHOR_NAME));
        mHeaderView.headerImageView.startLoad(getIntent().getStringExtra(GuardClubInfoActivityConfig.ANCHOR_PORTRAIT), 12, false);
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_CLUB_INFO, TbConfig.SERVER_ADDRESS + AlaConfig.GUARDCLUB_INFO_URL);
        task.setResponsedClass(InfoResponse.class);
        MessageManager.getInstance().registerTask(task);
        // The listener is registered before the request is sent, so the answer cannot arrive
        // unheard.
        registerListener(mInfoListener);
        HttpMessage message = new HttpMessage(CMD_GET_CLUB_INFO, getUniqueId());
        // Missing extras default to 0 and are sent as 0.
        message.addParam("anchor_id", getIntent().getLongExtra(GuardClubInfoActivityConfig.ANCHOR_ID, 0));
        message.addParam("live_id", getIntent().getLongExtra(GuardClubInfoActivityConfig.LIVE_ID, 0));
        message.addParam("room_id", getIntent().getLongExtra(GuardClubInfoActivityConfig.ROOM_ID, 0));
        MessageManager.getInstance().sendMessage(message);
    }
}
