/*
 * Holds the views of one scene row and binds a scene into them. The row shows a round avatar
 * loaded from the scene's URL, its label, and a background painted by ExclusiveSenceUtils
 * according to selection and orientation. One instance lives in each inflated row's tag and is
 * reused when the row is recycled.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.data.AlaSceneData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.TbImageView;

public class SceneViewHolder {
    public View mRootView;
    private TbImageView mImageView;
    private Context mContext;
    private ViewGroup mContentView;
    private TextView mTextView;

    public SceneViewHolder(View view) {
        this.mContext = view.getContext();
        this.mRootView = view;
        this.mImageView = (TbImageView) this.mRootView.findViewById(R.id.iv_scene_avatar);
        // The same placeholder serves while loading and on failure, so a missing or broken URL
        // shows the default avatar.
        this.mImageView.setDefaultBgResource(R.drawable.sdk_pic_mycenter_avatar_def);
        this.mImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        this.mImageView.setIsRound(true);
        this.mImageView.setAutoChangeStyle(false);
        this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mImageView.setDrawBorder(false);
        this.mTextView = (TextView) this.mRootView.findViewById(R.id.tv_scene_name);
        this.mContentView = (ViewGroup) this.mRootView.findViewById(R.id.ll_content_container);
    }

    public void onBindData(AlaSceneData alaSceneData, boolean selected, boolean isPort) {
        // A null scene returns before any view is touched, so a recycled row keeps what its
        // previous bind put there.
        if (alaSceneData == null) {
            return;
        }
        this.mImageView.startLoad(alaSceneData.imageUrl, 10, false);
        this.mTextView.setText(alaSceneData.getLabelName());
        // Uses the scene's own start and end colors, so each selected row can show a different
        // gradient.
        ExclusiveSenceUtils.updateViewBg(this.mContext, this.mContentView, selected, alaSceneData.startColor, alaSceneData.endColor, isPort);
    }

    public View getRootView() {
        return this.mRootView;
    }
}
