/*
 * Builds the panel in code on each show: a row of equal-width text buttons in a bottom-gravity
 * Dialog. A tap reports the channel id, then copies or shares, then dismisses. Sharing sends plain
 * text through a chooser, records the last channel and runs the success callback.
 */
package com.baidu.minivideo.external.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;

import common.share.ShareEntity;
import common.share.social.ShareChannelHolder;
import common.share.social.core.MediaType;

/**
 * The share panel: one button per channel (WeChat friend and timeline, QQ, QZone, Weibo) and one
 * that copies the link. The channels' own SDKs can't be had here, so a channel hands its text and
 * link (the channel's own, else the entity's) to the system's share sheet. Channel ids as the
 * share scheme numbers them: 1 WeChat friend, 2 timeline, 3 QQ, 4 QZone, 5 Baidu Hi, 6 Weibo,
 * 7 copy link.
 */
public class ShareDialog {

    /** Hears which channel the user picked, with the entity's share type. */
    public interface ShareResultListener {
        void onShareResult(int channelId, String shareType);
    }

    /**
     * The order here sets the button order and must match PANEL_NAMES index for index.
     */
    private static final MediaType[] PANEL = {MediaType.WEIXIN_FRIEND, MediaType.WEIXIN_TIMELINE,
            MediaType.QQFRIEND, MediaType.QZONE, MediaType.SINAWEIBO};
    private static final int[] PANEL_NAMES = {R.string.share_weixin_friend, R.string.share_weixin_timeline,
            R.string.share_qq_friend, R.string.share_qzone, R.string.share_weibo};

    private final Context context;
    /**
     * Without an entity, show returns at once and both share actions do nothing.
     */
    private ShareEntity entity;
    private ShareEntity.StatInfo statInfo;
    /**
     * True by default: back and outside touches close the panel unless this is set false.
     */
    private boolean dismissible = true;
    private boolean showAnimation;
    private Runnable onDismiss;
    private Runnable onShareSuccess;
    private ShareResultListener resultListener;
    /**
     * Created anew by each show; the click handlers dismiss this field.
     */
    private Dialog dialog;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog setData(ShareEntity entity) {
        return setShareEntity(entity);
    }

    public ShareDialog setShareEntity(ShareEntity entity) {
        this.entity = entity;
        return this;
    }

    public ShareDialog setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public ShareDialog setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }

    public ShareDialog setOnDismissListener(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }

    public ShareDialog setOnShareSuccessListener(Runnable onShareSuccess) {
        this.onShareSuccess = onShareSuccess;
        return this;
    }

    public void setStatInfo(ShareEntity.StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    public void setShareResultListener(ShareResultListener listener) {
        resultListener = listener;
    }

    /** Shows the panel at the bottom of the window that anchor is in. */
    public void show(View anchor) {
        // A finishing activity can no longer show a window, so the panel is skipped.
        if (entity == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        // The loop runs one step past PANEL. The extra step, where i equals PANEL.length, builds
        // the copy-link button with channel 7 and no media type.
        for (int i = 0; i <= PANEL.length; i++) {
            final int channelId = i < PANEL.length ? channelId(PANEL[i]) : 7;
            final MediaType type = i < PANEL.length ? PANEL[i] : null;
            TextView button = new TextView(context);
            button.setText(i < PANEL.length ? PANEL_NAMES[i] : R.string.share_copy_link);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 48, 0, 48);
            // The listener hears the choice before the action runs, whatever copying or sharing
            // then does.
            button.setOnClickListener(v -> {
                if (resultListener != null) {
                    resultListener.onShareResult(channelId, entity.type);
                }
                if (type == null) {
                    copyLink();
                } else {
                    shareTo(type);
                }
                // dialog is assigned after this loop but before show, so it is set by the time any
                // button can be tapped.
                dialog.dismiss();
            });
            // Width 0 with weight 1 (and wrap-content height, -2) splits the row evenly, so the
            // six buttons each take a sixth.
            panel.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        dialog = new Dialog(context);
        dialog.setContentView(panel);
        dialog.setCancelable(dismissible);
        dialog.setCanceledOnTouchOutside(dismissible);
        // Runs on any dismissal, whether from a button tap or a cancel.
        dialog.setOnDismissListener(d -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Animation resource 0 means none, so the panel appears at once.
            if (!showAnimation) {
                dialog.getWindow().setWindowAnimations(0);
            }
        }
        dialog.show();
    }

    public void copyLink() {
        // An empty link copies nothing, records no channel and runs no success callback.
        if (entity == null || TextUtils.isEmpty(entity.mLinkUrl)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The entity title becomes the clip's label and the link its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(entity.title, entity.mLinkUrl));
        ShareChannelHolder.setLastChannel(7);
        ToastUtil.showToastMessage(R.string.share_link_copied);
        if (onShareSuccess != null) {
            onShareSuccess.run();
        }
    }

    /** Hands the channel's text and link to the system's share sheet. */
    public void shareTo(MediaType type) {
        if (entity == null) {
            return;
        }
        ShareEntity.ShareInfo info = channelInfo(type);
        // Each field falls back on its own: channel info with a title but empty content uses its
        // title with the entity's summary.
        String title = info != null && !TextUtils.isEmpty(info.title) ? info.title : entity.title;
        String content = info != null && !TextUtils.isEmpty(info.content) ? info.content : entity.mSummary;
        String link = info != null && !TextUtils.isEmpty(info.link) ? info.link : entity.mLinkUrl;
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped and the rest joined by newlines: content "Watch", link "L" and
        // no code give "Watch\nL".
        for (String part : new String[]{content, link, entity.mBaiduCodeShareInfo}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        // The channel is recorded and success reported as soon as the chooser starts, before the
        // user picks a target.
        ShareChannelHolder.setLastChannel(channelId(type));
        if (onShareSuccess != null) {
            onShareSuccess.run();
        }
    }

    private ShareEntity.ShareInfo channelInfo(MediaType type) {
        // Any other media type has no channel info, so the entity's own texts are used.
        switch (type) {
            case WEIXIN_FRIEND:
                return entity.weiXinShareInfo;
            case WEIXIN_TIMELINE:
                return entity.timeLineShareInfo;
            case QQFRIEND:
                return entity.qqShareInfo;
            case QZONE:
                return entity.qZoneShareInfo;
            case SINAWEIBO:
                return entity.weiBoShareInfo;
            default:
                return null;
        }
    }

    private static int channelId(MediaType type) {
        switch (type) {
            case WEIXIN_FRIEND:
                return 1;
            case WEIXIN_TIMELINE:
                return 2;
            case QQFRIEND:
                return 3;
            case QZONE:
                return 4;
            case BAIDUHI:
                return 5;
            // Every type not listed, SINAWEIBO included, maps to 6. type must not be null, since a
            // switch on null throws.
            default:
                return 6;
        }
    }
}
