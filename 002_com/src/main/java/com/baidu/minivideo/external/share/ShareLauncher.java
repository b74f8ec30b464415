/*
 * Each share builds a fresh ShareDialog through dialog(), which is the one place a success is
 * recorded: it sets the shared flag and then tells the success listener and after it the complete
 * listener. show adds a dismiss hook that reads that flag to decide whether to report a cancel,
 * and a result hook that passes on the picked channel. shareToChannel skips the panel and shares
 * by matching a channel name to a MediaType. The setters return this so they can be chained, and
 * the entity and listeners must be set before show or shareToChannel runs.
 */
package com.baidu.minivideo.external.share;

import android.content.Context;
import android.view.View;

import common.share.BaiduException;
import common.share.ShareListener;
import common.share.ShareEntity;
import common.share.social.core.MediaType;

/**
 * Shares an entity for a caller outside a page (a plug-in): show opens the share panel on a page,
 * shareToChannel shares straight to a channel named as MediaType names it. The complete listener
 * hears a share handed on (onComplete), a panel closed without one (onCancel) or an unknown
 * channel (onError); the click listener hears the channel picked, with the entity's title.
 */
public class ShareLauncher {

    public interface ShareSuccessListener {
        void onShareSuccess();
    }

    public interface ShareClickListener {
        void onClick(int channel, String title);
    }

    private final Context context;
    private ShareEntity entity;
    private ShareListener completeListener;
    private ShareSuccessListener successListener;
    private ShareClickListener clickListener;
    /**
     * Set by the success callback of any dialog built here; the dismiss hook in show reads it to
     * tell a finished share from a cancel.
     */
    private boolean shared;

    public ShareLauncher(Context context) {
        this.context = context;
    }

    public ShareLauncher setShareEntity(ShareEntity entity) {
        this.entity = entity;
        return this;
    }

    public ShareLauncher setCompleteListener(ShareListener listener) {
        completeListener = listener;
        return this;
    }

    public ShareLauncher setSuccessListener(ShareSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public ShareLauncher setClickListener(ShareClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Opens the share panel on the page that anchor is in (context: that page). */
    public void show(Context page, View anchor) {
        // On dismiss, a cancel is reported only when no success has been recorded and a complete
        // listener is set.
        ShareDialog dialog = dialog(page).setDismissible(true).setOnDismissListener(() -> {
            if (!shared && completeListener != null) {
                completeListener.onCancel();
            }
        });
        // The picked channel id goes on with the entity's title, so show reads entity.title and
        // needs an entity set first.
        dialog.setShareResultListener((channelId, shareType) -> {
            if (clickListener != null) {
                clickListener.onClick(channelId, entity.title);
            }
        });
        dialog.show(anchor);
    }

    public void shareToChannel(String channelName) {
        // Compares channelName exactly, case included, with each MediaType's string form; the
        // first match shares through a dialog built on the launcher's own context.
        for (MediaType type : MediaType.values()) {
            if (type.toString().equals(channelName)) {
                dialog(context).shareTo(type);
                return;
            }
        }
        // No MediaType matched, so nothing is shared and the complete listener, if any, gets the
        // error.
        if (completeListener != null) {
            completeListener.onError(new BaiduException("unknown share channel: " + channelName));
        }
    }

    /**
     * Every call makes a new dialog with the current entity; its success callback sets shared
     * before telling either listener.
     */
    private ShareDialog dialog(Context page) {
        return new ShareDialog(page).setShareEntity(entity).setOnShareSuccessListener(() -> {
            shared = true;
            if (successListener != null) {
                successListener.onShareSuccess();
            }
            if (completeListener != null) {
                completeListener.onComplete();
            }
        });
    }
}
