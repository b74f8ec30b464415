/*
 * Builds live-video feed cards from raw JSON and binds them to LiveVideoView rows. createData
 * parses "content" into a LiveVideoEntity and "log_ext" into a LiveVideoLogExtEntity, and stores
 * both in a LiveVideoData tagged with the factory's type. The inner view holder reads that type
 * and the factory's FeedAction. It logs a show event on each bind, and on a tap it logs a click
 * event and then opens the entity's cmd scheme.
 */
package com.baidu.yinbo.app.feature.index.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.config.AppUtils;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.utils.ImageLoader2;
import com.baidu.yinbo.app.feature.index.feed.entity.LiveVideoEntity;
import com.baidu.yinbo.app.feature.index.feed.entity.LiveVideoLogExtEntity;
import com.baidu.yinbo.app.feature.index.feed.widget.LiveVideoView;
import com.baidu.yinbo.log.LogSession;
import com.baidu.yinbo.log.EventPayload;
import com.baidu.yinbo.log.UbcLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoFactory extends FeedFactory {

    /**
     * Passed to every item and view this factory creates. TemplateFactories builds one instance
     * with 3 and one with 4.
     */
    public int type;

    public static class LiveVideoData extends FeedItem {
        private LiveVideoEntity entity;
        private LiveVideoLogExtEntity logExt;

        /**
         * Releases the cover image by its URL when the item is recycled, as long as an entity was
         * parsed.
         */
        @Override
        public void recycle() {
            super.recycle();
            if (entity != null) {
                ImageLoader2.releaseImage(entity.cover);
            }
        }

        public LiveVideoData(int type) {
            super(type);
        }
    }

    public LiveVideoFactory(int type) {
        this.type = type;
    }

    @Override
    public FeedViewHolder createViewHolder(ViewGroup parent) {
        return new LiveVideoViewHolder(new LiveVideoView(parent.getContext()));
    }

    /**
     * Either sub-object may be missing, so the entity or logExt can stay null. The holder checks
     * both before using them.
     */
    @Nullable
    @Override
    public FeedItem createData(@Nullable JSONObject rawData) throws JSONException {
        LiveVideoData data = new LiveVideoData(type);
        if (rawData != null) {
            JSONObject json = rawData.optJSONObject("content");
            if (json != null) {
                data.entity = LiveVideoEntity.parseJson(json);
            }

            JSONObject logExtJson = rawData.optJSONObject("log_ext");
            if (logExtJson != null) {
                data.logExt = LiveVideoLogExtEntity.parseJson(logExtJson);
            }
        }

        return data;
    }

    /**
     * A non-static inner class, so it can reach LiveVideoFactory.this for the type and FeedAction.
     * The FeedAction is captured once, in the constructor.
     */
    public class LiveVideoViewHolder extends FeedViewHolder {
        private Context mContext;
        private LiveVideoView videoView;
        private LiveVideoData data;
        private FeedAction feedAction;

        public LiveVideoViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            videoView = (LiveVideoView)itemView;
            mContext = itemView.getContext();
            feedAction = LiveVideoFactory.this.getFeedAction();
        }

        /**
         * The click listener is replaced on each bind, so it always acts on the current data. A
         * show event is logged every time a row is bound, including when it is rebound.
         */
        @Override
        public void bindData(FeedItem data, int position) {
            this.data = (LiveVideoData)data;
            videoView.setData(this.data.entity, getAdapterPosition(), LiveVideoFactory.this.type);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScheme();
                }
            });
            logEvent("show", "content_show", "2324");
        }

        /**
         * The fast-double-click guard drops repeated taps. The click event is only logged, and the
         * scheme only opened, when cmd is non-empty, and the event is logged before the scheme
         * opens.
         */
        private void openScheme() {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            if (data != null && data.entity != null && !TextUtils.isEmpty(data.entity.cmd)) {
                logEvent("read", "content_clk", "2325");
                SchemeBuilder scheme = new SchemeBuilder(data.entity.cmd);
                scheme.open(mContext);
            }
        }

        /**
         * The event is silently skipped when the FeedAction, the data, the logExt or the log
         * session is missing. The ext fields copy logExt, with uk logged under "author_id", and
         * "pos" records the adapter position.
         */
        private void logEvent(String type, String value, String id) {
            if (feedAction != null && data != null && data.logExt != null) {
                try {
                    LogSession session = feedAction.getLogSession();
                    if (session == null) return;
                    EventPayload payload = session.createPayload();
                    payload.put("type", type);
                    payload.put("value", value);
                    payload.getExt().put("id", data.logExt.id);
                    payload.getExt().put("content_type", data.logExt.content_type);
                    payload.getExt().put("live_id", data.logExt.live_id);
                    payload.getExt().put("custom_room_id", data.logExt.custom_room_id);
                    payload.getExt().put("room_id", data.logExt.room_id);
                    payload.getExt().put("nid", data.logExt.nid);
                    payload.getExt().put("author_id", data.logExt.uk);
                    payload.getExt().put("pos", getAdapterPosition());
                    UbcLogger.companion.getLogger().onEvent(id, payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
