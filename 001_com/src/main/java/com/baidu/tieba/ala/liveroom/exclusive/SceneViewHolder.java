/*
 * Holds the views of one scene item and binds an AlaSceneData to them: a round avatar, a label and
 * a background painted by ExclusiveSenceUtils.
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
  private Context mContext;
  private ViewGroup mContentView;
  private TbImageView mImageView;
  public View mRootView;
  private TextView mTextView;

  /**
   * The avatar uses the same default drawable for its background and error image, and is drawn
   * round and stretched to fit, without a border.
   */
  public SceneViewHolder(View root) {
    this.mContext = root.getContext();
    this.mRootView = root;
    this.mImageView = (TbImageView) this.mRootView.findViewById(R.id.iv_scene_avatar);
    this.mImageView.setDefaultBgResource(R.drawable.sdk_pic_mycenter_avatar_def);
    this.mImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
    this.mImageView.setIsRound(true);
    this.mImageView.setAutoChangeStyle(false);
    this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    this.mImageView.setDrawBorder(false);
    this.mTextView = (TextView) this.mRootView.findViewById(R.id.tv_scene_name);
    this.mContentView = (ViewGroup) this.mRootView.findViewById(R.id.ll_content_container);
  }

  public View getRootView() {
    return this.mRootView;
  }

  /**
   * Null data leaves the views as they were. isCheck true paints the item's own start and end
   * colors as a gradient; false uses the plain drawable for the given orientation.
   */
  public void onBindData(AlaSceneData data, boolean isCheck, boolean isPortrait) {
    if (data == null) {
      return;
    }
    this.mImageView.startLoad(data.imageUrl, 10, false);
    this.mTextView.setText(data.getLabelName());
    ExclusiveSenceUtils.updateViewBg(this.mContext, this.mContentView, isCheck, data.startColor, data.endColor, isPortrait);
  }
}
