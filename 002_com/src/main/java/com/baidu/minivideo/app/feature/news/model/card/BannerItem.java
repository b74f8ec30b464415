/*
 * Wraps a banner entry as a news item: parseBanner checks the tpl view type, builds the banner
 * entity from the same JSON object and then stores the type. It returns null for null input, an
 * invalid type or any exception thrown while parsing.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.entity.BannerEntity;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * Banner item.
 */
public class BannerItem extends NewsItem {
    /**
     * Stays null until parseBanner fills it.
     */
    private BannerEntity mBanner;

    public BannerEntity getBanner() {
        return mBanner;
    }

    @Nullable
    public static BannerItem parseBanner(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            BannerItem item = new BannerItem();
            String viewType = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(viewType)) {
                return null;
            }

            item.mBanner = BannerEntity.parseBannerEntity(jsonObject);
            item.setViewType(viewType);
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
