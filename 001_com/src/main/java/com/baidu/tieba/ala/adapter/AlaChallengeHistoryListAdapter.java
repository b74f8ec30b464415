/*
 * Shows challenge history as a list. Each row puts the user from userInfo on the left and the
 * rival on the right, with both avatars, names and scores. setData copies items into the adapter's
 * own list and refreshes. getView inflates a row once, keeps its ViewHolder in the tag and reuses
 * it when ListView recycles the row. The holder makes both avatars round when it is built, and
 * fills in names, avatars and scores in onBindData.
 */
package com.baidu.tieba.ala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.tieba.ala.data.AlaChallengeHistoryItem;

import java.util.ArrayList;

public class AlaChallengeHistoryListAdapter extends BaseAdapter {
    private static final int MAX_USERNAME_LENGTH = 8;
    /**
     * Owned by the adapter: setData copies items into it instead of keeping the caller's list.
     */
    private ArrayList<AlaChallengeHistoryItem> mChallengeList;
    private Context mContext;

    public AlaChallengeHistoryListAdapter(Context context) {
        this.mContext = context;
    }

    public int getCount() {
        return ListUtils.getCount(this.mChallengeList);
    }

    public Object getItem(int position) {
        // The list stays null until the first setData. A null list or an out-of-range position
        // returns null instead of throwing.
        if (this.mChallengeList == null || position < 0 || position >= this.mChallengeList.size()) {
            return null;
        }
        return this.mChallengeList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.ala_challenge_history_list_item_view, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        AlaChallengeHistoryItem data = (AlaChallengeHistoryItem) getItem(position);
        // An item that is missing is not bound, and the row is returned as it is.
        if (data == null) {
            return view;
        }
        holder.onBindData(data);
        return view;
    }

    /**
     * The first call creates the list and later calls clear and refill it, followed by a refresh.
     */
    public void setData(ArrayList<AlaChallengeHistoryItem> data) {
        if (this.mChallengeList == null) {
            this.mChallengeList = new ArrayList<>();
        } else {
            this.mChallengeList.clear();
        }
        this.mChallengeList.addAll(data);
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private RelativeLayout challengeCenterLayout;
        private HeadImageView imgChallengeHistoryLeft;
        private HeadImageView imgChallengeHistoryRight;
        private LinearLayout itemChallengeHistoryLeft;
        private LinearLayout itemChallengeHistoryRight;
        private TextView pkHistoryAnchorScore;
        private ImageView pkHistoryIcon;
        private TextView pkHistoryRivalScore;
        private TextView textChallengeHistoryLeft;
        private TextView textChallengeHistoryRight;

        public ViewHolder(View itemView) {
            this.itemChallengeHistoryLeft = (LinearLayout) itemView.findViewById(R.id.item_challenge_history_left);
            this.imgChallengeHistoryLeft = (HeadImageView) itemView.findViewById(R.id.img_challenge_history_left);
            this.textChallengeHistoryLeft = (TextView) itemView.findViewById(R.id.text_challenge_history_left);
            this.challengeCenterLayout = (RelativeLayout) itemView.findViewById(R.id.challenge_center_layout);
            this.pkHistoryAnchorScore = (TextView) itemView.findViewById(R.id.pk_history_anchor_score);
            this.pkHistoryIcon = (ImageView) itemView.findViewById(R.id.pk_history_icon);
            this.pkHistoryRivalScore = (TextView) itemView.findViewById(R.id.pk_history_rival_score);
            this.itemChallengeHistoryRight = (LinearLayout) itemView.findViewById(R.id.item_challenge_history_right);
            this.imgChallengeHistoryRight = (HeadImageView) itemView.findViewById(R.id.img_challenge_history_right);
            this.textChallengeHistoryRight = (TextView) itemView.findViewById(R.id.text_challenge_history_right);
            // Avatar styling is applied once per holder, not on every bind.
            this.imgChallengeHistoryLeft.setIsRound(true);
            this.imgChallengeHistoryLeft.setAutoChangeStyle(false);
            this.imgChallengeHistoryRight.setIsRound(true);
            this.imgChallengeHistoryRight.setAutoChangeStyle(false);
        }

        public void onBindData(AlaChallengeHistoryItem itemData) {
            if (itemData != null) {
                // userInfo, rivalInfo and pkInfo are read without null checks, so every item must
                // carry all three.
                String leftUserIcon = itemData.userInfo.portrait;
                this.imgChallengeHistoryLeft.startLoad(leftUserIcon, 12, false);
                String leftUserName = itemData.userInfo.getName_show();
                // Name length is measured by TextHelper with emoji taken into account. A name
                // longer than 8 is cut to its first 8 characters plus "...", so a 10-character
                // name shows 8 characters and the ellipsis, while an 8-character name is shown
                // whole.
                if (TextHelper.getTextLengthWithEmoji(leftUserName) > 8) {
                    leftUserName = TextHelper.subStringWithEmoji(leftUserName, 8) + "...";
                }
                this.textChallengeHistoryLeft.setText(leftUserName);
                String rightUserIcon = itemData.rivalInfo.portrait;
                this.imgChallengeHistoryRight.startLoad(rightUserIcon, 12, false);
                String rightUserName = itemData.rivalInfo.getName_show();
                if (TextHelper.getTextLengthWithEmoji(rightUserName) > 8) {
                    rightUserName = TextHelper.subStringWithEmoji(rightUserName, 8) + "...";
                }
                this.textChallengeHistoryRight.setText(rightUserName);
                // Both scores go through the same number formatter, so the two sides read alike.
                String anchorScore = StringHelper.numberUniformFormatExtra(itemData.pkInfo.anchor_score);
                String rivalScore = StringHelper.numberUniformFormatExtra(itemData.pkInfo.rival_score);
                this.pkHistoryAnchorScore.setText(anchorScore);
                this.pkHistoryRivalScore.setText(rivalScore);
            }
        }
    }
}
