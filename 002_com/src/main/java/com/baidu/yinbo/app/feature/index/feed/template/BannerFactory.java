/*
 * Builds banner cards for a staggered-grid feed. createData produces a BannerData, and
 * BannerViewHolder styles a BannerView and binds that data. The mFrom string set at construction
 * switches both steps. When it is "search", the banner entity comes from SearchConfig instead of
 * the raw JSON, and the holder gets extra margins.
 */
package com.baidu.yinbo.app.feature.index.feed.template;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.minivideo.app.entity.BannerEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.utils.DensityUtils;
import com.baidu.minivideo.widget.BannerView;
import com.baidu.yinbo.app.feature.search.ui.SearchConfig;

import org.json.JSONObject;

public class BannerFactory extends FeedFactory {

    public String mFrom;

    /**
     * Its type is fixed at 1, the same key TemplateFactories uses for the banner factory.
     */
    public static class BannerData extends FeedItem {
        public BannerEntity bannerEntity;

        public BannerData() {
            super(1);
        }
    }

    public BannerFactory(String from) {
        mFrom = from;
    }

    @Override
    public FeedViewHolder createViewHolder(ViewGroup parent) {
        return new BannerViewHolder(new BannerView(parent.getContext()), mFrom);
    }

    /**
     * In the search case rawData is ignored. Otherwise the "content" sub-object is parsed. A null
     * rawData still returns a BannerData, but with a null entity. Any exception during parsing
     * yields null instead of an item.
     */
    @Nullable
    @Override
    public FeedItem createData(@Nullable JSONObject rawData) {
        try {
            BannerData data = new BannerData();
            if (TextUtils.equals(mFrom, "search")) {
                data.bannerEntity = SearchConfig.getBannerEntity();
            } else if (rawData != null) {
                data.bannerEntity = BannerEntity.parseBannerEntity(rawData.optJSONObject("content"));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static class BannerViewHolder extends FeedViewHolder {

        /**
         * Sets rounded pictures and indicator sizes in dp, converted to pixels for the current
         * resources.
         */
        public BannerViewHolder(BannerView itemView, String from) {
            super(itemView);
            itemView.setShowRoundPicture(true, 9);
            itemView.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            itemView.setIndicatorMargin(0, 0, 0, (int) DensityUtils.dp2px(itemView.getResources(), 6));
            itemView.setLargeIndicatorItemSize((int) DensityUtils.dp2px(itemView.getResources(), 16));
            itemView.setSmallIndicatorItemSize((int) DensityUtils.dp2px(itemView.getResources(), 4));
            itemView.setIndicatorInterval((int) DensityUtils.dp2px(itemView.getResources(), 4));
            // Existing layout params are converted to StaggeredGridLayoutManager params. If there
            // are none, match-parent width and wrap-content height are used. The full span set
            // below makes the banner cover every column rather than a single cell.
            ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams svLp;
            if (lp == null) {
                svLp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                svLp = new StaggeredGridLayoutManager.LayoutParams(lp);
            }
            // Only the search banner gets 16dp side margins and a 10dp top margin.
            if (TextUtils.equals(from, "search")) {
                svLp.leftMargin =(int) DensityUtils.dp2px(itemView.getResources(), 16);
                svLp.rightMargin = (int) DensityUtils.dp2px(itemView.getResources(), 16);
                svLp.topMargin = (int) DensityUtils.dp2px(itemView.getResources(), 10);
            }
            svLp.setFullSpan(true);
            mRoot.setLayoutParams(svLp);
        }

        /**
         * The aspect ratio passed is the inverse of mBannerWH; for example, 2.0 becomes 0.5. The >
         * 0 check avoids dividing by zero or using a negative ratio, and the view's previous ratio
         * is kept in that case. The entity is set even when it is null.
         */
        @Override
        public void bindData(FeedItem data, int position) {
            BannerData bd = (BannerData) data;
            if (bd.bannerEntity != null && bd.bannerEntity.mBannerWH > 0) {
                ((BannerView) mRoot).setAspectRatio((float) (1 / bd.bannerEntity.mBannerWH));
            }
            ((BannerView) mRoot).setBannerEntity(bd.bannerEntity);
        }
    }
}
