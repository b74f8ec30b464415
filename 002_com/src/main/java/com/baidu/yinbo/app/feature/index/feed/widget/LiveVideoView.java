/*
 * Room card view inflated from a layout. setData fills the title, the host-and-audience line and
 * the kind label, then clears the cover and loads it asynchronously. coverUrl records which cover
 * the card last asked for, so a load that finishes after the card was rebound to another room is
 * ignored.
 */
package com.baidu.yinbo.app.feature.index.feed.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.utils.ImageLoader2;
import com.baidu.yinbo.app.feature.index.feed.entity.LiveVideoEntity;

/**
 * A home-feed live room card: the room's cover, title, the host's name with the audience, and the
 * room's kind (the voice-room template, type 4, says so when the entity gives no kind).
 */
public class LiveVideoView extends LinearLayout {
    private final ImageView coverView;
    private final TextView titleView;
    private final TextView infoView;
    private final TextView typeView;
    /**
     * The cover URL of the latest setData; null after a call with no entity.
     */
    private String coverUrl;

    public LiveVideoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated into this view, so the findViewById lookups below resolve inside that layout.
        LayoutInflater.from(context).inflate(R.layout.yinbo_live_video_view, this, true);
        coverView = (ImageView) findViewById(R.id.live_video_cover);
        titleView = (TextView) findViewById(R.id.live_video_title);
        infoView = (TextView) findViewById(R.id.live_video_info);
        typeView = (TextView) findViewById(R.id.live_video_type);
    }

    /** entity null: an empty card. */
    public void setData(LiveVideoEntity entity, int position, int type) {
        titleView.setText(entity == null ? "" : entity.title);
        // The format string gets the host's name and the audience text as its two arguments; a
        // null entity shows an empty line.
        infoView.setText(entity == null ? "" : getContext().getString(R.string.yinbo_live_video_info,
                entity.userName, entity.audienceCountDesc));
        String kind = entity == null ? "" : entity.typeDesc;
        // The fallback applies only to type 4 with an empty kind. For example, type 3 with no
        // typeDesc shows an empty label.
        if (TextUtils.isEmpty(kind) && type == 4) {
            kind = getContext().getString(R.string.yinbo_live_video_audio);
        }
        typeView.setText(kind);
        final String url = entity == null ? null : entity.cover;
        coverUrl = url;
        // Cleared first, so the previous room's cover is not shown while the new one loads, or at
        // all when the new URL is empty.
        coverView.setImageBitmap(null);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadImage(url, new ImageLoader2.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(Bitmap image) {
                    // A rebound card shows only its own cover.
                    if (TextUtils.equals(url, coverUrl)) {
                        coverView.setImageBitmap(image);
                    }
                }

                @Override
                public void onLoadingFailed(String message) {
                }
            });
        }
    }
}
