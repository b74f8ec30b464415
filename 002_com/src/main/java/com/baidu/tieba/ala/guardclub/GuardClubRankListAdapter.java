/*
 * Keeps its own list, which setData replaces and addData extends, each notifying the list view.
 * getView reuses row views and binds place, name, score colour, avatar and join button for each
 * position. Clicks go to the Callback with that row's item; without a callback they do nothing.
 * setType and setLoginUserId do not notify, so they must be set before rows are drawn or be
 * followed by a refresh.
 */
package com.baidu.tieba.ala.guardclub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.guardclub.model.GuardClubRankInfo;
import com.baidu.tieba.ala.guardclub.view.GuardClubRankHeaderAvatarItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clubs of a rank below its first three: place (from 4), the anchor's avatar, name and score
 * (type 1 total, 0 week), and a join button on the clubs the viewer may still join (not joined,
 * not the viewer's own).
 */
public class GuardClubRankListAdapter extends BaseAdapter {
    public interface Callback {
        void onAvatarClicked(GuardClubRankInfo info);

        void onJoinClicked(GuardClubRankInfo info);
    }

    /** The list starts below the header's three clubs. */
    private static final int FIRST_PLACE = 4;

    private final Context mContext;
    private final List<GuardClubRankInfo> mDatas = new ArrayList<>();
    private int mType;
    private String mLoginUserId;
    private Callback mCallback;

    public GuardClubRankListAdapter(Context context) {
        mContext = context;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setLoginUserId(String loginUserId) {
        mLoginUserId = loginUserId;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns the adapter's own list, not a copy; a caller that changes it must notify the adapter
     * itself.
     */
    public List<GuardClubRankInfo> getDatas() {
        return mDatas;
    }

    public void setData(List<GuardClubRankInfo> data) {
        mDatas.clear();
        // Clears before adding, so passing the list from getDatas back in leaves the adapter
        // empty. A null list fails here.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<GuardClubRankInfo> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row keeps its old views, so every field and listener below is set again on
            // each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_guard_club_rank_item, parent, false);
        }
        final GuardClubRankInfo info = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.guard_club_rank_item_place)).setText(String.valueOf(position + FIRST_PLACE));
        ((TextView) convertView.findViewById(R.id.guard_club_rank_item_name)).setText(info.name);
        TextView score = (TextView) convertView.findViewById(R.id.guard_club_rank_item_score);
        score.setText(info.score);
        // Type 1 gets one colour; any other type gets the second.
        score.setTextColor(mType == 1 ? 0xFFC36BEA : 0xFFD46AC7);
        GuardClubRankHeaderAvatarItemView avatar = (GuardClubRankHeaderAvatarItemView) convertView.findViewById(R.id.guard_club_rank_item_avatar);
        avatar.setData(info.portrait, info.levelUrl, info.living);
        // A new listener on each bind captures this position's item, so a reused row reports its
        // current club.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onAvatarClicked(info);
                }
            }
        });
        View join = convertView.findViewById(R.id.guard_club_rank_item_join);
        // Hidden when the club is joined or its id equals the login id; for example, id "7" with
        // login "7" hides it. A null id keeps the button unless the club is joined.
        join.setVisibility(info.joined || (info.id != null && info.id.equals(mLoginUserId)) ? View.GONE : View.VISIBLE);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onJoinClicked(info);
                }
            }
        });
        return convertView;
    }
}
