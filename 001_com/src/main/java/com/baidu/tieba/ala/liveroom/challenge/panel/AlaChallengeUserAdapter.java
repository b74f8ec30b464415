/*
 * Binds a list of challenge candidates to rows that show avatar, name, charm count and an action
 * button whose look depends on canChallenge and isPking. Data comes in through setDatas, which
 * replaces, addDatas, which appends, and clearDatas. updataChallengeStatus patches the status of
 * matching entries. Each change calls notifyDataSetChanged so the attached list redraws. Invite
 * clicks go to the ChallengeUserItemClick callback set by setUserItemClick.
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
     * Owned by the adapter. setDatas and addDatas copy entries into it and never keep the caller's
     * list object.
     */
    private List<ChallengeUserInfo> mUserList = new ArrayList<>();

    public AlaChallengeUserAdapter(Context context) {
        this.mContext = context;
    }

    public void setUserItemClick(AlaChallengeUserChooseView.ChallengeUserItemClick challengeUserItemClick) {
        this.mUserItemClick = challengeUserItemClick;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mUserList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.mUserList.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position is used as the id, so ids shift whenever rows are added or cleared.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChallengeUserViewHolder challengeUserViewHolder;
        final ChallengeUserInfo challengeUserInfo;
        // Recycled rows carry their holder in the view tag. Lookups and the round, no-auto-style
        // avatar setup therefore run only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.ala_challenge_user_item_view_layout, (ViewGroup) null);
            ChallengeUserViewHolder newHolder = new ChallengeUserViewHolder();
            newHolder.mUserHeader = (HeadImageView) view.findViewById(R.id.ala_challenge_user_header);
            newHolder.mUserHeader.setIsRound(true);
            newHolder.mUserHeader.setAutoChangeStyle(false);
            newHolder.mUserName = (TextView) view.findViewById(R.id.ala_challenge_user_name);
            newHolder.mUserStatus = (TextView) view.findViewById(R.id.ala_challenge_user_status);
            newHolder.mCharmValue = (TextView) view.findViewById(R.id.ala_challenge_user_charm);
            view.setTag(newHolder);
            challengeUserViewHolder = newHolder;
        } else {
            challengeUserViewHolder = (ChallengeUserViewHolder) view.getTag();
        }
        challengeUserInfo = this.mUserList.get(i);
        challengeUserViewHolder.mUserHeader.startLoad(challengeUserInfo.avatar, 12, false);
        // The name is parsed as HTML, so markup in userName is rendered rather than shown as text.
        challengeUserViewHolder.mUserName.setText(Html.fromHtml(challengeUserInfo.userName));
        challengeUserViewHolder.mCharmValue.setText(this.mContext.getString(R.string.sdk_charm_name, String.valueOf(challengeUserInfo.charmCount)));
        // Checked in order. A row is invitable only if canChallenge is true and isPking is not 1.
        // isPking == 1 beats canChallenge: for example, canChallenge true with isPking 1 lands in
        // the second branch and shows the disabled pking label. Every other case shows the
        // challenging label.
        if (challengeUserInfo.canChallenge && challengeUserInfo.isPking != 1) {
            challengeUserViewHolder.mUserStatus.setEnabled(true);
            challengeUserViewHolder.mUserStatus.setBackgroundResource(R.drawable.sdk_red_border_bg);
            challengeUserViewHolder.mUserStatus.setText(this.mContext.getString(R.string.ala_challenge_invite));
            challengeUserViewHolder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i));
        } else if (challengeUserInfo.isPking == 1) {
            challengeUserViewHolder.mUserStatus.setEnabled(false);
            challengeUserViewHolder.mUserStatus.setBackgroundDrawable(null);
            challengeUserViewHolder.mUserStatus.setText(this.mContext.getString(R.string.ala_live_pking));
            challengeUserViewHolder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i_alpha50));
        } else {
            challengeUserViewHolder.mUserStatus.setBackgroundDrawable(null);
            challengeUserViewHolder.mUserStatus.setText(this.mContext.getString(R.string.ala_live_challenging));
            challengeUserViewHolder.mUserStatus.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_i_alpha50));
        }
        // Each bind creates a new listener that captures this row's info, so a recycled view
        // invites the user now shown. A click needs canChallenge and a registered callback. The
        // button is then disabled to block repeat invites until a later bind enables it again.
        challengeUserViewHolder.mUserStatus.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                if (challengeUserInfo.canChallenge && AlaChallengeUserAdapter.this.mUserItemClick != null) {
                    AlaChallengeUserAdapter.this.mUserItemClick.onClickInvite(challengeUserInfo);
                    clickedView.setEnabled(false);
                }
            }
        });
        return view;
    }

    public void setDatas(List<ChallengeUserInfo> list) {
        // A null or empty list is ignored, so this cannot empty the rows; clearDatas does that.
        if (list == null || ListUtils.isEmpty(list)) {
            return;
        }
        this.mUserList.clear();
        this.mUserList.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<ChallengeUserInfo> list) {
        // Appends after the existing rows. A null or empty list is ignored and triggers no redraw.
        if (list == null || ListUtils.isEmpty(list)) {
            return;
        }
        this.mUserList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // Notifies only when something was actually removed.
        if (!ListUtils.isEmpty(this.mUserList)) {
            this.mUserList.clear();
            notifyDataSetChanged();
        }
    }

    public void updataChallengeStatus(ChallengeUserInfo challengeUserInfo) {
        // Entries are matched with equals, so what identifies a user is decided by
        // ChallengeUserInfo. Every equal entry is updated, and the list is redrawn even when none
        // matched.
        if (challengeUserInfo == null) {
            return;
        }
        for (ChallengeUserInfo existingInfo : this.mUserList) {
            if (challengeUserInfo.equals(existingInfo)) {
                existingInfo.canChallenge = challengeUserInfo.canChallenge;
                existingInfo.isPking = challengeUserInfo.isPking;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views and is stored in that row's tag by getView.
     */
    private static class ChallengeUserViewHolder {
        public TextView mCharmValue;
        public HeadImageView mUserHeader;
        public TextView mUserName;
        public TextView mUserStatus;

        private ChallengeUserViewHolder() {
        }
    }
}
