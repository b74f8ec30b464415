/*
 * Binds one seat. setData stores the seat data, index and side for the click handler and fills in
 * the avatar and name. The click listener installed in the constructor reports those stored
 * values. A seat is rebound in place by calling setData again, and a free seat clears its avatar
 * and shows a label instead of a user name.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;

/**
 * One mic seat: the seated user's avatar and name, or the seat's own name when it is free.
 * A tap hands the seat to the listener.
 */
public class WheatItemView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(AlaWheatInfoData data, int position, boolean isHostWheat);
    }

    private final HeadImageView mAvatar;
    private final TextView mName;
    /**
     * Set at any time; the click handler reads it at click time, so setting it after construction
     * works.
     */
    private OnItemClickListener mListener;
    /**
     * Whatever the latest setData passed, including null for a free seat; the click handler
     * reports it as is.
     */
    private AlaWheatInfoData mData;
    private int mPosition;
    private boolean mIsHostWheat;

    public WheatItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.yuyinala_liveroom_wheat_item_view, this);
        mAvatar = (HeadImageView) findViewById(R.id.wheat_item_avatar);
        mName = (TextView) findViewById(R.id.wheat_item_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener is ignored. With a listener, a free seat reports null
                // data along with its index and side.
                if (mListener != null) {
                    mListener.onItemClick(mData, mPosition, mIsHostWheat);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(AlaWheatInfoData data, int position, boolean isHostWheat, AlaLiveShowData alaLiveShowData) {
        mData = data;
        mPosition = position;
        mIsHostWheat = isHostWheat;
        // Free seat: the host seat gets the host label, and the others get a seat label formatted
        // with position + 1, so index 0 reads as seat 1.
        if (data == null) {
            mAvatar.setImageDrawable(null);
            mName.setText(isHostWheat ? getContext().getString(R.string.yuyinala_wheat_host)
                    : getContext().getString(R.string.yuyinala_wheat_seat, position + 1));
            return;
        }
        // Only a non-empty portrait url starts an avatar load.
        if (!TextUtils.isEmpty(data.portrait)) {
            mAvatar.startLoad(data.portrait, 12, false);
        }
        mName.setText(data.userName);
    }

    public AlaWheatInfoData getData() {
        return mData;
    }
}
