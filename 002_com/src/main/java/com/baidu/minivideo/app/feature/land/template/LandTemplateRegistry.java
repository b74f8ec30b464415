/*
 * Maps view types to factories; registerTemplates puts the one video factory under TYPE_VIDEO.
 * createData turns each raw JSON object into a VideoItem. Each bound row asks the list's action
 * for the current position to decide whether it is highlighted.
 */
package com.baidu.minivideo.app.feature.land.template;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.minivideo.app.feature.land.action.LandFeedAction;

import org.json.JSONObject;

/**
 * The templates of a detail page's video lists: one row a video, showing its title. The row of
 * the video the page shows is marked: the list action's current row, or before one is chosen the
 * row of the entity the list opened with. On the detail (land) page the rows are light on dark.
 */
public class LandTemplateRegistry extends SparseArray<FeedFactory> {
    /** A video of the list ({"nid": id, "title": ...}). */
    public static final int TYPE_VIDEO = 1;

    /**
     * The current row's colour on both pages. Other rows are white on the land page and black
     * elsewhere.
     */
    private static final int COLOR_CURRENT = Color.rgb(0xFF, 0x4A, 0x6E);

    private boolean isLandPage;
    private BaseEntity entity;

    /**
     * Call before rows are bound. Until then isLandPage is false and entity is null, so rows draw
     * black and only the action's position can mark a row.
     */
    public void init(String channel, boolean isLandPage, BaseEntity entity) {
        this.isLandPage = isLandPage;
        this.entity = entity;
    }

    public void registerTemplates() {
        put(TYPE_VIDEO, new VideoFactory());
    }

    private static class VideoItem extends FeedItem {
        /**
         * Each item owns a fresh entity, and createData sets only its id and title.
         */
        final BaseEntity entity = new BaseEntity();

        VideoItem() {
            super(TYPE_VIDEO);
        }

        @Override
        public BaseEntity getEntity() {
            return entity;
        }
    }

    private class VideoFactory extends FeedFactory {
        @Override
        public FeedViewHolder createViewHolder(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            int padding = UnitUtils.dip2px(parent.getContext(), 12);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FeedViewHolder(row) {
                @Override
                public void bindData(FeedItem data, int position) {
                    BaseEntity video = data.getEntity();
                    // Worked out on every bind, so the list must rebind its rows for the highlight
                    // to move when the current position changes.
                    boolean current = isCurrent(video, position);
                    ((TextView) mRoot).setText(video.title);
                    ((TextView) mRoot).setTextColor(current ? COLOR_CURRENT : isLandPage ? Color.WHITE : Color.BLACK);
                    mRoot.setSelected(current);
                }
            };
        }

        private boolean isCurrent(BaseEntity video, int position) {
            // -1 when the action is missing or is not a LandFeedAction; any negative value falls
            // through to the id check.
            int current = getFeedAction() instanceof LandFeedAction
                    ? ((LandFeedAction) getFeedAction()).getCurrentPosition() : -1;
            // A known position wins: with current 3, only the row at position 3 is marked,
            // whatever its id.
            if (current >= 0) {
                return current == position;
            }
            // Otherwise the opening entity's id is matched. An empty or null id marks nothing, so
            // id-less videos are never highlighted.
            return entity != null && !TextUtils.isEmpty(entity.id) && TextUtils.equals(entity.id, video.id);
        }

        @Nullable
        @Override
        public FeedItem createData(@Nullable JSONObject rawData) {
            if (rawData == null) {
                return null;
            }
            VideoItem item = new VideoItem();
            // optString gives an empty string for a missing nid or title, so such a row shows
            // blank and never matches by id.
            item.entity.id = rawData.optString("nid");
            item.entity.title = rawData.optString("title");
            return item;
        }
    }
}
