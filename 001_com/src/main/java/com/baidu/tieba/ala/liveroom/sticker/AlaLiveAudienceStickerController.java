/*
 * Loads sticker images for a live room audience view and places them in a full-size overlay
 * container. setStickerData compares an incoming list with the last one drawn. When the list
 * differs, it clears the container and calls addStickerView for each sticker, which loads the
 * image by link and then hands the sticker to the container. initStickerContainerView must run
 * first, because the other public methods use the container without a null check.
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
    /**
     * The last list drawn; it is replaced only when setStickerData detects a change.
     */
    private List<AlaLiveStickerInfo> mStickerList;
    private TbPageContext mTbPageContext;
    /**
     * Raised on every redraw; each load callback compares it with the value captured when its
     * request began.
     */
    private int mStickerGeneration;

    public AlaLiveAudienceStickerController(TbPageContext pageContext) {
        this.mTbPageContext = pageContext;
    }

    public void addStickerView(AlaLiveStickerInfo sticker) {
        if (sticker != null && !TextUtils.isEmpty(sticker.link)) {
            String cachedKey = sticker.link;
            // Captured per request: if the request starts at generation 3 and a redraw makes it 4
            // before the callback, the image is dropped.
            int generation = this.mStickerGeneration;
            BdResourceLoader.getInstance().loadResource(cachedKey, 10, new BdResourceCallback<BdImage>() {
                @Override
                protected void onLoaded(BdImage image, String key, int statusCode) {
                    super.onLoaded(image, key, statusCode);
                    // Ignore results that belong to a different request or to a list already redrawn
                    if (generation == AlaLiveAudienceStickerController.this.mStickerGeneration && image != null && image.getRawBitmap() != null && key != null && key.equals(cachedKey)) {
                        // The bitmap is stored on the sticker object itself before the container
                        // reads it.
                        sticker.bitmap = image.getRawBitmap();
                        AlaLiveAudienceStickerController.this.mStickerContainerView.addStickerView(sticker);
                    }
                }
            }, null);
        }
    }

    /**
     * Reuses one container across calls and detaches it from any earlier parent first. It is added
     * at index 0, below the parent's other children, and fills the parent (-1 is MATCH_PARENT).
     */
    public void initStickerContainerView(ViewGroup parentView) {
        if (parentView != null && this.mTbPageContext != null) {
            if (this.mStickerContainerView == null) {
                this.mStickerContainerView = new AudienceStickerContainerView(this.mTbPageContext.getPageActivity());
            }
            if (this.mStickerContainerView.getParent() != null) {
                ((ViewGroup) this.mStickerContainerView.getParent()).removeView(this.mStickerContainerView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            parentView.addView(this.mStickerContainerView, 0, params);
        }
    }

    public void onChallengeEnd() {
        // 0 is View.VISIBLE, so the stickers show again once the challenge ends.
        this.mStickerContainerView.setVisibility(0);
    }

    public void onChallengeStart() {
        // 8 is View.GONE, which hides the stickers while the challenge runs.
        this.mStickerContainerView.setVisibility(8);
    }

    public void setStickerData(List<AlaLiveStickerInfo> stickerList) {
        // Before layout, the list is ignored and not stored, so the same list sent again after
        // layout is still drawn.
        if (this.mStickerContainerView.getWidth() > 0 && this.mStickerContainerView.getHeight() > 0) {
            boolean needUpdate = false;
            // Lists of equal length are compared element by element with equals; any mismatch or
            // change in length adopts the new list.
            if (this.mStickerList != null && stickerList != null) {
                if (this.mStickerList.size() == stickerList.size()) {
                    int n = stickerList.size();
                    int i = 0;
                    while (true) {
                        if (i >= n) {
                            break;
                        } else if (this.mStickerList.get(i).equals(stickerList.get(i))) {
                            i++;
                        } else {
                            this.mStickerList = stickerList;
                            needUpdate = true;
                            break;
                        }
                    }
                } else {
                    this.mStickerList = stickerList;
                    needUpdate = true;
                }
            } else if ((this.mStickerList == null || stickerList != null) && (this.mStickerList != null || stickerList == null)) {
                needUpdate = false;
            } else {
                this.mStickerList = stickerList;
                needUpdate = true;
            }
            if (needUpdate) {
                this.mStickerContainerView.removeAllViews();
                // Makes callbacks still pending from the previous list discard their images.
                this.mStickerGeneration++;
                if (this.mStickerList != null && this.mStickerList.size() > 0) {
                    for (AlaLiveStickerInfo sticker : this.mStickerList) {
                        addStickerView(sticker);
                    }
                }
            }
        }
    }
}
