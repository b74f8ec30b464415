/*
 * Backs a list of challengeable users. It keeps its own list and rebuilds each row from that list.
 * Callers replace, append or clear the list, or patch the challenge state of matching entries, and
 * these calls notify the list to redraw. Each row shows the avatar, the name rendered as HTML, the
 * charm count and a status button. The button's label and state come from canChallenge and
 * isPking, and tapping an invitable status passes the user to the callback set by
 * setUserItemClick.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.core.view.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class AlaChallengeUserAdapter extends BaseAdapter {
    private Context mContext;
    private AlaChallengeUserChooseView.ChallengeUserItemClick mUserItemClick;
    /**
     * Holds copies of the references passed in, so later changes to the caller's list do not reach
     * the adapter.
     */
    private List<ChallengeUserInfo> mUserList = new ArrayList<>();

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    private static class ChallengeUserViewHolder {
        public TextView mCharmValue;
        public HeadImageView mUserHeader;
        public TextView mUserName;
        public TextView mUserStatus;
    }

    public AlaChallengeUserAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null or empty list is ignored rather than clearing the rows; clearDatas is the way to
     * empty the adapter.
     */
    public void setDatas(List<ChallengeUserInfo> userList) {
        if (userList != null && !ListUtils.isEmpty(userList)) {
            this.mUserList.clear();
            this.mUserList.addAll(userList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without checking for duplicates, so the same user added twice shows as two rows.
     */
    public void addDatas(List<ChallengeUserInfo> userList) {
        if (userList != null && !ListUtils.isEmpty(userList)) {
            this.mUserList.addAll(userList);
            notifyDataSetChanged();
        }
    }

    /**
     * Skips the redraw when the list is already empty.
     */
    public void clearDatas() {
        if (!ListUtils.isEmpty(this.mUserList)) {
            this.mUserList.clear();
            notifyDataSetChanged();
        }
    }

    public void setUserItemClick(AlaChallengeUserChooseView.ChallengeUserItemClick userItemClick) {
        this.mUserItemClick = userItemClick;
    }

    public int getCount() {
        return this.mUserList.size();
    }

    public Object getItem(int position) {
        return this.mUserList.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable when the list is replaced or appended.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches entries with ChallengeUserInfo.equals and copies only canChallenge and isPking into
     * every match. It notifies even when nothing matched.
     */
    public void updataChallengeStatus(ChallengeUserInfo challengeUserInfo) {
        if (challengeUserInfo != null) {
            for (ChallengeUserInfo userInfo : this.mUserList) {
                if (challengeUserInfo.equals(userInfo)) {
                    userInfo.canChallenge = challengeUserInfo.canChallenge;
                    userInfo.isPking = challengeUserInfo.isPking;
                }
            }
            notifyDataSetChanged();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChallengeUserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ala_challenge_user_item_view_layout, null);
            holder = new ChallengeUserViewHolder();
            holder.mUserHeader = (HeadImageView) convertView.findViewById(R.id.ala_challenge_user_header);
            holder.mUserHeader.setIsRound(true);
            holder.mUserHeader.setAutoChangeStyle(false);
            holder.mUserName = (TextView) convertView.findViewById(R.id.ala_challenge_user_name);
            holder.mUserStatus = (TextView) convertView.findViewById(R.id.ala_challenge_user_status);
            holder.mCharmValue = (TextView) convertView.findViewById(R.id.ala_challenge_user_charm);
            convertView.setTag(holder);
        } else {
            holder = (ChallengeUserViewHolder) convertView.getTag();
        }
        final ChallengeUserInfo userInfo = this.mUserList.get(position);
        holder.mUserHeader.startLoad(userInfo.avatar, 12, false);
        holder.mUserName.setText(Html.fromHtml(userInfo.userName));
        holder.mCharmValue.setText(this.mContext.getString(R.string.sdk_charm_name, new Object[]{String.valueOf(userInfo.charmCount)}));
        // Picks one of three status states. Invitable needs canChallenge and isPking not 1.
        // isPking == 1 shows the disabled PK label even if canChallenge is true. Anything else
        // shows the challenging label.
        if (userInfo.canChallenge && userInfo.isPking != 1) {
            holder.mUserStatus.setEnabled(true);
            holder.mUserStatus.setBackgroundResource(R.drawable.sdk_red_border_bg);
            holder.mUserStatus.setText(this.mContext.getString(R.string.ala_challenge_invite));
            holder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i));
        } else if (userInfo.isPking == 1) {
            holder.mUserStatus.setEnabled(false);
            holder.mUserStatus.setBackgroundDrawable(null);
            holder.mUserStatus.setText(this.mContext.getString(R.string.ala_live_pking));
            holder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i_alpha50));
        } else {
            holder.mUserStatus.setBackgroundDrawable(null);
            holder.mUserStatus.setText(this.mContext.getString(R.string.ala_live_challenging));
            holder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i_alpha50));
        }
        // The listener is rebuilt on each bind and captures this position's userInfo, so a
        // recycled view acts for the row it now shows. After an invite the button is disabled to
        // stop repeat taps until the row is bound again.
        holder.mUserStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userInfo.canChallenge && AlaChallengeUserAdapter.this.mUserItemClick != null) {
                    AlaChallengeUserAdapter.this.mUserItemClick.onClickInvite(userInfo);
                    v.setEnabled(false);
                }
            }
        });
        return convertView;
    }
}
