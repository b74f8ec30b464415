/*
 * Sets the share content of the hosting WebViewActivity. When isShowShare is "1", the shareInfo
 * extra is parsed as JSON into a ShareEntity with common fields plus one ShareInfo each for the
 * keys weixin_friend, weixin, qq_friend, qq_zone and weibo. Any other value clears the activity's
 * share entity. Once the guard passes, the result is always code 0.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;

import common.share.ShareEntity;

import org.json.JSONException;
import org.json.JSONObject;

@SchemeRoute(host = "", path = "/setshare")
public class WebViewShareScheme extends BaseScheme {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (!builder.isShowAnimation() || !(context instanceof WebViewActivity)) {
            // Unlike the close and swipe-back handlers, a failed guard returns false and notifies
            // no result, so the scheme stays unhandled.
            return false;
        }

        boolean isShare = TextUtils.equals(builder.getExtraValue("isShowShare"), "1");
        String shareInfo;

        // Stays null unless isShowShare is "1" and shareInfo is non-empty and parses; passing null
        // to setShareEntity clears any earlier share setup.
        ShareEntity entity = null;

        // shareInfo is read only when isShare is true, because && short-circuits.
        if (isShare && !TextUtils.isEmpty(shareInfo = builder.getExtraValue("shareInfo"))) {
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);

                String title = jsonObject.optString("title", "");
                String content = jsonObject.optString("content", "");
                String icon = jsonObject.optString("icon", "");
                String link = jsonObject.optString("link", "");
                String type = jsonObject.optString("type", "0");
                jsonObject.optString("channel", "0");

                String wbTitle = jsonObject.optString("wbtitle", "");
                String wbContent = jsonObject.optString("wbcontent", "");

                // Each platform key defaults to "{}", so the later new JSONObject yields empty
                // fields. optString turns a nested JSON object into its JSON text, so the value
                // may be an object or a JSON-encoded string.
                String weixin_friend = jsonObject.optString("weixin_friend", "{}");
                String weixin = jsonObject.optString("weixin", "{}");
                String qq_friend = jsonObject.optString("qq_friend", "{}");
                String qq_zone = jsonObject.optString("qq_zone", "{}");
                String weibo = jsonObject.optString("weibo", "{}");
                String command = jsonObject.optString("command", "");
                String tokenType = jsonObject.optString("tokenType", "0");

                // The entity is created before the platform objects are parsed, so a malformed
                // platform value jumps to the catch with entity already set and only the earlier
                // fields filled.
                entity = new ShareEntity();
                entity.imgDownUrl = icon;
                entity.mLinkUrl = link;
                entity.title = title;
                entity.mSummary = content;
                entity.type = type;
                entity.tokenType = Integer.parseInt(tokenType);

                // Only a non-empty command is passed to setmBaiduCodeShareInfo.
                if (!TextUtils.isEmpty(command)) {
                    entity.setmBaiduCodeShareInfo(command);
                }

                JSONObject wxfriendobj = new JSONObject(weixin_friend);
                entity.weiXinShareInfo = new ShareEntity.ShareInfo();
                // optString without a fallback returns an empty string for missing keys; only type
                // has an explicit fallback of "0".
                entity.weiXinShareInfo.title = wxfriendobj.optString("title");
                entity.weiXinShareInfo.content = wxfriendobj.optString("content");
                entity.weiXinShareInfo.link = wxfriendobj.optString("link");
                entity.weiXinShareInfo.icon = wxfriendobj.optString("icon");
                entity.weiXinShareInfo.shareType = wxfriendobj.optString("type", "0");

                JSONObject wxobj = new JSONObject(weixin);
                // The weixin key fills timeLineShareInfo, while weixin_friend above fills
                // weiXinShareInfo.
                entity.timeLineShareInfo = new ShareEntity.ShareInfo();
                entity.timeLineShareInfo.title = wxobj.optString("title");
                entity.timeLineShareInfo.content = wxobj.optString("content");
                entity.timeLineShareInfo.link = wxobj.optString("link");
                entity.timeLineShareInfo.icon = wxobj.optString("icon");
                entity.timeLineShareInfo.shareType = wxobj.optString("type", "0");

                JSONObject qqfriendobj = new JSONObject(qq_friend);
                entity.qqShareInfo = new ShareEntity.ShareInfo();
                entity.qqShareInfo.title = qqfriendobj.optString("title");
                entity.qqShareInfo.content = qqfriendobj.optString("content");
                entity.qqShareInfo.link = qqfriendobj.optString("link");
                entity.qqShareInfo.icon = qqfriendobj.optString("icon");
                entity.qqShareInfo.shareType = qqfriendobj.optString("type", "0");

                JSONObject qqzoneobj = new JSONObject(qq_zone);
                entity.qZoneShareInfo = new ShareEntity.ShareInfo();
                entity.qZoneShareInfo.title = qqzoneobj.optString("title");
                entity.qZoneShareInfo.content = qqzoneobj.optString("content");
                entity.qZoneShareInfo.link = qqzoneobj.optString("link");
                entity.qZoneShareInfo.icon = qqzoneobj.optString("icon");
                entity.qZoneShareInfo.shareType = qqzoneobj.optString("type", "0");

                JSONObject wbobj = new JSONObject(weibo);
                // The top-level wbtitle and wbcontent replace the weibo object's title and content
                // only when both are non-empty. Example: wbtitle "W", wbcontent "C" and weibo
                // {"link":"L"} give title W, content C and link L; with wbcontent empty, title and
                // content come from the weibo object instead.
                if (TextUtils.isEmpty(wbTitle) || TextUtils.isEmpty(wbContent)) {
                    entity.weiBoShareInfo = new ShareEntity.ShareInfo();
                    entity.weiBoShareInfo.title = wbobj.optString("title");
                    entity.weiBoShareInfo.content = wbobj.optString("content");
                    entity.weiBoShareInfo.link = wbobj.optString("link");
                    entity.weiBoShareInfo.icon = wbobj.optString("icon");
                    entity.weiBoShareInfo.shareType = wbobj.optString("type", "0");
                } else {
                    entity.weiBoShareInfo = new ShareEntity.ShareInfo();
                    entity.weiBoShareInfo.title = wbTitle;
                    entity.weiBoShareInfo.content = wbContent;
                    entity.weiBoShareInfo.link = wbobj.optString("link");
                    entity.weiBoShareInfo.icon = wbobj.optString("icon");
                    entity.weiBoShareInfo.shareType = wbobj.optString("type", "0");
                }
            } catch (JSONException e) {
            }
        }

        ((WebViewActivity) context).setShareEntity(isShare ? entity : null);
        // Reached with or without a parsed entity, so the caller gets code 0 even when shareInfo
        // was empty or malformed.
        notifyResult(builder, 0, "", new JSONObject());
        return true;
    }

}
