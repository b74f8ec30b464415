/*
 * Keeps its own copy of the joined-club list and turns each entry into a row with the club name,
 * the anchor and a quit button. The page replaces or extends the copy through setJoinListData and
 * addJoinListData, and removes a row through deletItem. Each change calls notifyDataSetChanged so
 * the list redraws. Taps go to the single OnItemClickListener; pageDestroy drops it, after which
 * taps do nothing.
 */
package com.baidu.tieba.ala.guardclub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the joined guard clubs: the club's name, its anchor and a quit button.
 */
public class GuardClubJoinListAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onUserAvatarClick(GuardClubJoinInfo joinInfo);

        void onQuitClubClick(GuardClubJoinInfo joinInfo, int pos);
    }

    private final Context mContext;
    /**
     * Owned copy: lists handed in are copied into it, so later changes to those lists do not show
     * here.
     */
    private final List<GuardClubJoinInfo> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public GuardClubJoinListAdapter(Context context, BdUniqueId bdUniqueId) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setJoinListData(List<GuardClubJoinInfo> list) {
        // list must not be null here, whereas addJoinListData ignores a null list.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addJoinListData(List<GuardClubJoinInfo> list) {
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void deletItem(int pos) {
        // Positions outside the current list are ignored instead of throwing.
        if (pos >= 0 && pos < mData.size()) {
            mData.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void pageDestroy() {
        mListener = null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GuardClubJoinInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. Text and listeners are set again below,
        // so nothing of the previous item stays on it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.guard_club_join_list_item, parent, false);
        final GuardClubJoinInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.guard_club_join_name)).setText(info.regimentName);
        TextView anchor = (TextView) view.findViewById(R.id.guard_club_join_anchor);
        anchor.setText(info.anchorName);
        // Listeners are rebuilt on every bind and capture this row's info and position. mListener
        // is read at tap time, so pageDestroy also silences rows already on screen.
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUserAvatarClick(info);
                }
            }
        });
        view.findViewById(R.id.guard_club_join_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the one at bind time. After deletItem the list rebinds, so the
                    // positions line up again.
                    mListener.onQuitClubClick(info, position);
                }
            }
        });
        return view;
    }
}
