/*
 * Serves the share route. It reads the share text, link, icon and optional per-platform JSON
 * overrides from the scheme extras into a ShareEntity and wraps that in a ShareDialog. It then
 * shares straight to one platform, copies the link, or shows the panel over the activity's content
 * view. Results reach the caller through sendResult as separate events: "ondismiss" when the
 * dialog closes, "onsuccess" after a share and "onclick" when a channel is picked in the panel. An
 * empty link gets an immediate code 903 instead. Any exception escaping setup is logged, and the
 * route reports itself unhandled.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;
import com.baidu.minivideo.external.share.ShareDialog;

import common.share.ShareEntity;
import common.share.social.core.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

@SchemeRoute(
        host = "utils",
        path = "/share"
)
public class ShareHandler extends BaseScheme {

    @Override
    public boolean invoke(final Context context, final SchemeBuilder scheme) {
        if (context == null || scheme == null) {
            return false;
        }

        try {
            View v = null;

            // The panel needs an anchor view, and only an Activity supplies one: the first child
            // of its content frame. Any other context leaves v null, so only the direct channels 1
            // to 7 can act.
            if (context instanceof Activity) {
                ViewGroup group = (ViewGroup) ((Activity) context)
                        .findViewById(android.R.id.content);
                v = group.getChildAt(0);
            }

            // 分享title
            final String title = scheme.getExtraString("title", "");
            // 分享内容
            final String content = scheme.getExtraString("content", "");
            // 分享icon
            final String icon = scheme.getExtraString("icon", "");
            // 分享link
            final String link = scheme.getExtraString("link", "");
            // 分享type
            final String type = scheme.getExtraString("type", "0");
            // 分享ChannelId
            String channel = scheme.getExtraString("channel", "0");
            // 微博标题
            String wbtitle = scheme.getExtraString("wbtitle", "");
            // 微博简介
            String wbcontent = scheme.getExtraString("wbcontent", "");
            // 微信好友分享数据
            String weixinFriend = scheme.getExtraString("weixin_friend", "");
            // 微信朋友圈数据
            String weixin = scheme.getExtraString("weixin", "");
            // qq朋友分享数据
            String qqFriend = scheme.getExtraString("qq_friend", "");
            // qqzone数据
            String qqQzone = scheme.getExtraString("qq_zone", "");
            // 微博数据
            String weibo = scheme.getExtraString("weibo", "");

            // 百度codeId
            String command = scheme.getExtraString("command", "");

            // 分享的tokenType，默认是0
            String tokenType = scheme.getExtraString("tokenType", "0");

            final ShareEntity entity = new ShareEntity();
            try {
                entity.imgDownUrl = icon;
                entity.mLinkUrl = link;
                entity.title = title;
                entity.mSummary = content;
                entity.type = type;
                // A non-numeric tokenType throws NumberFormatException, which the inner catch does
                // not take. The outer catch logs it and the method returns false.
                entity.tokenType = Integer.parseInt(tokenType);

                if (!TextUtils.isEmpty(command)) {
                    entity.setmBaiduCodeShareInfo(command);
                }

                // Each platform override is optional. An empty extra leaves that platform's info
                // null. A present one must parse as a JSON object; missing keys become empty
                // strings, and a missing type becomes "0".
                JSONObject weixinFriendObject = TextUtils.isEmpty(weixinFriend) ? null : new JSONObject(weixinFriend);
                if (weixinFriendObject != null) {
                    entity.weiXinShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.weiXinShareInfo.title = weixinFriendObject.optString("title");
                    entity.weiXinShareInfo.content = weixinFriendObject.optString("content");
                    entity.weiXinShareInfo.link = weixinFriendObject.optString("link");
                    entity.weiXinShareInfo.icon = weixinFriendObject.optString("icon");
                    entity.weiXinShareInfo.type = weixinFriendObject.optString("type", "0");
                }

                JSONObject weixinObject = TextUtils.isEmpty(weixin) ? null : new JSONObject(weixin);
                if (weixinObject != null) {
                    entity.timeLineShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.timeLineShareInfo.title = weixinObject.optString("title");
                    entity.timeLineShareInfo.content = weixinObject.optString("content");
                    entity.timeLineShareInfo.link = weixinObject.optString("link");
                    entity.timeLineShareInfo.icon = weixinObject.optString("icon");
                    entity.timeLineShareInfo.type = weixinObject.optString("type", "0");
                }

                JSONObject qqObject = TextUtils.isEmpty(qqFriend) ? null : new JSONObject(qqFriend);
                if (qqObject != null) {
                    entity.qqShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.qqShareInfo.title = qqObject.optString("title");
                    entity.qqShareInfo.content = qqObject.optString("content");
                    entity.qqShareInfo.link = qqObject.optString("link");
                    entity.qqShareInfo.icon = qqObject.optString("icon");
                    entity.qqShareInfo.type = qqObject.optString("type", "0");
                }

                JSONObject qZoneObject = TextUtils.isEmpty(qqQzone) ? null : new JSONObject(qqQzone);
                if (qZoneObject != null) {
                    entity.qZoneShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.qZoneShareInfo.title = qZoneObject.optString("title");
                    entity.qZoneShareInfo.content = qZoneObject.optString("content");
                    entity.qZoneShareInfo.link = qZoneObject.optString("link");
                    entity.qZoneShareInfo.icon = qZoneObject.optString("icon");
                    entity.qZoneShareInfo.type = qZoneObject.optString("type", "0");
                }

                JSONObject weiboObject = TextUtils.isEmpty(weibo) ? null : new JSONObject(weibo);
                // Separate wbtitle and wbcontent replace the weibo object's title and content only
                // when both are non-empty. If either is empty, the object's own title and content
                // are used.
                if (weiboObject != null && !TextUtils.isEmpty(wbtitle) && !TextUtils.isEmpty(wbcontent)) {
                    entity.weiBoShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.weiBoShareInfo.title = wbtitle;
                    entity.weiBoShareInfo.content = wbcontent;
                    entity.weiBoShareInfo.link = weiboObject.optString("link");
                    entity.weiBoShareInfo.icon = weiboObject.optString("icon");
                    entity.weiBoShareInfo.type = weiboObject.optString("type", "0");
                } else if (weiboObject != null) {
                    entity.weiBoShareInfo = new ShareEntity.PlatformShareInfo();
                    entity.weiBoShareInfo.title = weiboObject.optString("title");
                    entity.weiBoShareInfo.content = weiboObject.optString("content");
                    entity.weiBoShareInfo.link = weiboObject.optString("link");
                    entity.weiBoShareInfo.icon = weiboObject.optString("icon");
                    entity.weiBoShareInfo.type = weiboObject.optString("type", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final View view = v;
            // An unparsable channel is logged and falls back to 0, which showSharePanel treats as
            // the default case and answers by showing the panel.
            int channelId = 0;
            try {
                channelId = Integer.parseInt(channel);
            } catch (NumberFormatException e) {
                LogUtils.warn(getClass().getName(), e.toString());
            }

            final String slog = scheme.getExtraString("slog", "{}");
            final String loc = scheme.getExtraString("loc", "");
            final String tab = scheme.getExtraString("tab", "");

            // Checked only after the entity is built. An empty link answers with code 903 and
            // returns true, so the caller sees the route as handled although no dialog appears.
            if (TextUtils.isEmpty(link)) {
                sendResult(scheme, 903, "分享链接为空", new JSONObject());
                return true;
            }

            // The dialog is built even for direct shares and copy-link, because showSharePanel
            // acts through it in every branch that returns true.
            final ShareDialog dialog = new ShareDialog(context)
                    .setShareEntity(entity)
                    .setShowAnimation(scheme.isShowAnimation())
                    .setOnDismissListener(new Runnable() {

                        @Override
                        public void run() {
                            sendResult(scheme, 0, "弹窗关闭",
                                    new JSONObject(), "ondismiss");
                        }
                    }).setOnShareSuccessListener(new Runnable() {

                        @Override
                        public void run() {
                            JSONObject js = new JSONObject();
                            try {
                                // Reports the raw channel extra as given, for example "2", not the
                                // parsed channelId, together with the requested type.
                                js.put("shareChannel", channel);
                                js.put("shareType", type);
                            } catch (JSONException e) {
                            }
                            sendResult(scheme, 0, "分享成功", js,
                                    "onsuccess");
                        }
                    });

            final int finalChannelId = channelId;
            // Whether the route counts as handled is decided by showSharePanel.
            return showSharePanel(context, dialog, view, finalChannelId,
                    slog, tab, type, scheme, loc);
        } catch (Exception e) {
            LogUtils.warn(getClass().getName(), e.toString());
        }

        return false;
    }

    public boolean showSharePanel(final Context context, final ShareDialog dialog, View view,
                                  int channelId, final String slog,
                                  final String tab, final String type,
                                  final SchemeBuilder scheme, final String loc) {
        // Channels 1 to 6 pick a MediaType and share directly without showing the panel; for
        // example, 2 selects MediaType.WEIXIN_TIMELINE. Channel 7 copies the link. Anything else,
        // including the fallback 0, goes on to the panel.
        MediaType mediaType = null;
        switch (channelId) {
            case 1: // 微信好友分享
                mediaType = MediaType.WEIXIN_FRIEND;
                MediaType.WEIXIN_FRIEND.toString();
                break;
            case 2: // 微信朋友圈分享
                mediaType = MediaType.WEIXIN_TIMELINE;
                MediaType.WEIXIN_TIMELINE.toString();
                break;
            case 3: // qq好友分享
                mediaType = MediaType.QQFRIEND;
                MediaType.QQFRIEND.toString();
                break;
            case 4: // qqzone分享
                mediaType = MediaType.QZONE;
                break;
            case 5: // 百度Hi分享
                mediaType = MediaType.BAIDUHI;
                MediaType.BAIDUHI.toString();
                break;
            case 6: // 微博分享
                mediaType = MediaType.SINAWEIBO;
                MediaType.SINAWEIBO.toString();
                break;
            case 7: // 复制链接
                dialog.copyLink();
                return true;
            default:
                break;
        }

        if (mediaType != null) {
            dialog.shareTo(mediaType);
            return true;
        }

        // Showing the panel is posted to the anchor view's message queue instead of running
        // inline. Without an anchor view, the method returns false and nothing is shown or
        // reported.
        if (view != null) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    // The tab and loc extras are attached to the dialog as stat info before it is
                    // shown.
                    ShareEntity.StatInfo statInfo = new ShareEntity.StatInfo();
                    statInfo.tab = tab;
                    statInfo.loc = loc;
                    dialog.setStatInfo(statInfo);
                    dialog.show(view);
                    dialog.setShareResultListener(new ShareDialog.ShareResultListener() {

                        @Override
                        public void onShareResult(int channelId, String shareType) {

                            // The clicked channel arrives as an int and is sent as its decimal
                            // string, so 3 becomes "3".
                            reportShareClick("" + channelId, shareType, scheme);

                        }

                    });
                }

            });
            return true;
        }

        return false;
    }

    /**
     * Sends code 0 under the "onclick" event with the clicked channel and share type. A failed put
     * is ignored, and whatever was added is still sent.
     */
    private void reportShareClick(String channel, String shareType, final SchemeBuilder scheme) {
        JSONObject js = new JSONObject();
        try {
            js.put("shareChannel", channel);
            js.put("shareType", shareType);
        } catch (JSONException e) {
        }
        sendResult(scheme, 0, "分享点击", js, "onclick");
    }

}
