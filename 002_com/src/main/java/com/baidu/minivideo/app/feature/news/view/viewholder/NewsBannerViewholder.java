/*
 * Binds a banner card into a BannerView row.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import com.baidu.minivideo.app.feature.news.model.card.BannerItem;
import com.baidu.minivideo.widget.BannerView;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;

/** The message center's banner row. */
public class NewsBannerViewholder extends BaseViewHolder {
    public NewsBannerViewholder(BannerView itemView) {
        super(itemView);
    }

    /**
     * Casts the row to BannerView and the data to BannerItem, so this holder must be built with a
     * BannerView and given only banner cards.
     */
    @Override
    public void bindData(int position, Object data) {
        ((BannerView) itemView).setBannerEntity(((BannerItem) data).getBanner());
    }
}
