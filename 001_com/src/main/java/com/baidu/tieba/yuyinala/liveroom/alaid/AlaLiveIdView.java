/*
 * Inflates the ID badge layout and writes a room ID into it through a format string;
 * AlaLiveIdController creates it and decides where it goes.
 */
package com.baidu.tieba.yuyinala.liveroom.alaid;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

public class AlaLiveIdView {
    private TbPageContext mContext;
    private TextView mIdTextView;
    private View mView;

    AlaLiveIdView(TbPageContext context) {
        this.mContext = context;
        initUI();
    }

    private void initUI() {
        // Inflating with a null parent leaves the layout root's own parameters unapplied, so the
        // caller's addView parameters decide placement.
        this.mView = LayoutInflater.from(this.mContext.getPageActivity()).inflate(R.layout.yuyin_ala_id_view_layout, null);
        this.mIdTextView = (TextView) this.mView.findViewById(R.id.ala_id_txt);
    }

    public View getView() {
        return this.mView;
    }

    void setValues(long id2) {
        if (this.mIdTextView != null) {
            // The id is written as decimal text into the yuyin_sdk_live_id format string.
            this.mIdTextView.setText(String.format(this.mContext.getString(R.string.yuyin_sdk_live_id), new Object[]{String.valueOf(id2)}));
        }
    }
}
