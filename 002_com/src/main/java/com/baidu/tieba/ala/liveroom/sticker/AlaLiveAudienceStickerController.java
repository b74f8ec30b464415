/*
 * Keeps a full-screen sticker layer in sync with a list of sticker descriptions and fills it
 * asynchronously. initStickerContainerView must run first, since the other methods use the
 * container it creates. setStickerData compares the incoming list with the stored one. Only when
 * they differ does it clear the layer and start one image load per sticker. A generation counter
 * is captured at each load and bumped on every rebuild, so callbacks from an earlier list are
 * dropped.
 */
package com.baidu.tieba.ala.liveroom.sticker;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.resourceloader.BdResourceCallback;
import com.baidu.live.adp.lib.resourceloader.BdResourceLoader;
import com.baidu.live.adp.widget.imageview.BdImage;
import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.tbadk.TbPageContext;

import java.util.List;

public class AlaLiveAudienceStickerController {
    private AudienceStickerContainerView mStickerContainerView;
    private List<AlaLiveStickerInfo> mStickerList;
    private TbPageContext mTbPageContext;
    /**
     * Bumped on each rebuild; a load callback whose captured value differs belongs to a replaced
     * list.
     */
    private int mStickerGeneration;

    public AlaLiveAudienceStickerController(TbPageContext tbPageContext) {
        this.mTbPageContext = tbPageContext;
    }

    /**
     * Creates the container once and reuses it, so a later call with another parent moves the same
     * view and its stickers; a null parent or page context does nothing.
     */
    public void initStickerContainerView(ViewGroup viewGroup) {
        if (viewGroup == null || this.mTbPageContext == null) {
            return;
        }
        if (this.mStickerContainerView == null) {
            this.mStickerContainerView = new AudienceStickerContainerView(this.mTbPageContext.getPageActivity());
        }
        // A view can have only one parent, and addView would throw if it were still attached
        // elsewhere.
        if (this.mStickerContainerView.getParent() != null) {
            ((ViewGroup) this.mStickerContainerView.getParent()).removeView(this.mStickerContainerView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Index 0 puts the layer beneath the parent's existing children; -1 for both sides is
        // MATCH_PARENT.
        viewGroup.addView(this.mStickerContainerView, 0, layoutParams);
    }

    public void setStickerData(List<AlaLiveStickerInfo> list) {
        // Positions are fractions of the container size, so nothing is stored before layout, and
        // the same list passed later still counts as new.
        if (this.mStickerContainerView.getWidth() <= 0 || this.mStickerContainerView.getHeight() <= 0) {
            return;
        }
        // becomes false when the new list matches the current one
        boolean changed = true;
        // Different sizes, any unequal element at the same index, or a switch between null and
        // non-null is a change; two nulls or equal lists are not.
        if (this.mStickerList != null && list != null) {
            if (this.mStickerList.size() != list.size()) {
                this.mStickerList = list;
            } else {
                int size = list.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        changed = false;
                        break;
                    } else if (!this.mStickerList.get(i).equals(list.get(i))) {
                        this.mStickerList = list;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        } else if (this.mStickerList != null && list == null) {
            this.mStickerList = list;
        } else if (this.mStickerList != null || list == null) {
            changed = false;
        } else {
            this.mStickerList = list;
        }
        if (changed) {
            this.mStickerContainerView.removeAllViews();
            this.mStickerGeneration++;
            if (this.mStickerList != null && this.mStickerList.size() > 0) {
                for (AlaLiveStickerInfo alaLiveStickerInfo : this.mStickerList) {
                    addStickerView(alaLiveStickerInfo);
                }
            }
        }
    }

    public void addStickerView(final AlaLiveStickerInfo alaLiveStickerInfo) {
        if (alaLiveStickerInfo == null || TextUtils.isEmpty(alaLiveStickerInfo.link)) {
            return;
        }
        final String url = alaLiveStickerInfo.link;
        final int generation = this.mStickerGeneration;
        BdResourceLoader.getInstance().loadResource(url, 10, new BdResourceCallback<BdImage>() {
            @Override
            protected void onLoaded(BdImage bdImage, String key, int i) {
                super.onLoaded(bdImage, key, i);
                // A rebuild happened since this load began; adding now would mix stickers from two
                // lists.
                if (generation != AlaLiveAudienceStickerController.this.mStickerGeneration) {
                    return;
                }
                // The bitmap is attached only when the returned key matches the requested url.
                if (bdImage == null || bdImage.getRawBitmap() == null || key == null || !key.equals(url)) {
                    return;
                }
                alaLiveStickerInfo.bitmap = bdImage.getRawBitmap();
                AlaLiveAudienceStickerController.this.mStickerContainerView.addStickerView(alaLiveStickerInfo);
            }
        }, null);
    }

    public void onChallengeStart() {
        // 8 is View.GONE, so the layer takes no space; onChallengeEnd restores it with 0, VISIBLE.
        this.mStickerContainerView.setVisibility(8);
    }

    public void onChallengeEnd() {
        this.mStickerContainerView.setVisibility(0);
    }
}
