/*
 * Shows a clickable charm count view. The layout is inflated once in the constructor, and the
 * count text is built from a format string. refreshCharmCount only ever raises the shown value,
 * while clearCharmCount sets it back to zero.
 */
package com.baidu.tieba.ala.liveroom.charm;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.StringHelper;

public class AlaCharmView {
    /**
     * The last count shown. It starts at zero, so the first refresh with any positive value is
     * shown.
     */
    private long mCurrentCount = 0;
    private TbPageContext mContext;
    private TextView mCharmValueView;
    private View mView;

    public AlaCharmView(TbPageContext context, View.OnClickListener onClickListener) {
        this.mContext = context;
        initUI(mContext, onClickListener);
    }

    private void initUI(TbPageContext context, View.OnClickListener onClickListener) {
        mView = LayoutInflater.from(context.getPageActivity()).inflate(R.layout.ala_charm_view_layout, null);
        mView.setBackgroundResource(R.drawable.sdk_live_gradient_bg_charm);
        mCharmValueView = (TextView) mView.findViewById(R.id.ala_charm_name_txt);
        mCharmValueView.setText(String.format(mContext.getString(R.string.sdk_charm_name), StringHelper.formatTosepara((int) mCurrentCount)));
        // The caller supplies the click listener, so tap handling lives with whoever owns this
        // view.
        mView.setOnClickListener(onClickListener);
    }

    private void updateCharmCount() {
        mCharmValueView.setText(String.format(mContext.getString(R.string.sdk_charm_name), StringHelper.formatTosepara((int) mCurrentCount)));
    }

    public void clearCharmCount() {
        this.mCurrentCount = 0;
        updateCharmCount();
    }

    public View getView() {
        return mView;
    }

    public void refreshCharmCount(long charmCount) {
        // A value not above the current count is ignored. For example, with 120 shown, a refresh
        // of 100 or 120 changes nothing, while 150 updates the text. Only clearCharmCount can
        // lower it.
        if (charmCount > mCurrentCount) {
            this.mCurrentCount = charmCount;
            updateCharmCount();
        }
    }
}
