/*
 * A text view tip that bindData fills with the author's name and the page log fields; a click
 * sends a click log and then opens the author's command scheme. The click handler reads the fields
 * that bindData stored, so a tip clicked before binding, or bound to an entity without an author
 * command, does nothing. After opening the scheme the tip hides itself. setPagTag can replace the
 * tag later without rebinding.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.index.log.StatTracker;

/**
 * The tip beside the avatar while the author is live ("name is live"); a tap opens the author's
 * scheme (the live room) and is logged with the page's tab and tag.
 */
public class LivePreviewTipsPop extends TextView {
    private BaseEntity entity;
    private String tab;
    private String tag;
    private String preTab;
    private String preTag;

    public LivePreviewTipsPop(Context context) {
        this(context, null);
    }

    public LivePreviewTipsPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is set once here and reads the fields current at click time, so a rebind
        // changes what a later click logs and opens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null || entity.landDetail == null || entity.landDetail.authorInfo == null
                        || TextUtils.isEmpty(entity.landDetail.authorInfo.cmd)) {
                    return;
                }
                // The log goes out before the scheme is opened, with vid carrying the entity id.
                StatTracker.StatParams params = new StatTracker.StatParams();
                params.k = "click";
                params.v = "live_preview";
                params.vid = entity.id;
                params.tab = tab;
                params.tag = tag;
                params.preTab = preTab;
                params.preTag = preTag;
                StatTracker.send(getContext(), params);
                new SchemeHandler(entity.landDetail.authorInfo.cmd).open(getContext());
                // Hides with GONE, so the tip takes no layout space until something makes it
                // visible again.
                hide();
            }
        });
    }

    public void bindData(BaseEntity entity, String tab, String tag, String preTab, String preTag) {
        this.entity = entity;
        this.tab = tab;
        this.tag = tag;
        this.preTab = preTab;
        this.preTag = preTag;
        // A missing author or name becomes an empty string in the formatted text rather than the
        // word null.
        String name = entity != null && entity.landDetail != null && entity.landDetail.authorInfo != null
                ? entity.landDetail.authorInfo.name : null;
        setText(getContext().getString(R.string.live_preview_tip, name == null ? "" : name));
    }

    /** Lines the tip up with the avatar it points at. */
    public void setLayoutParam(View anchor) {
        if (anchor != null) {
            // Uses the anchor's top within the anchor's own parent, so the two line up only when
            // tip and anchor share that coordinate origin; a null anchor leaves the translation as
            // it was.
            setTranslationY(anchor.getTop());
        }
    }

    /**
     * Replaces only the tag; the tab and the pre values set by bindData stay.
     */
    public void setPagTag(String tag) {
        this.tag = tag;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
