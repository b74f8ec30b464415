/*
 * Carries the list of feed tabs from an update. Each tab holds a name, an id, a show type, a
 * template name and an ext string, along with constant id and template values. Tabs are compared
 * by id and template name only, and isIndexTab checks whether given ids belong to the fixed index
 * tab set.
 */
package com.baidu.minivideo.app.feature.index.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateEntity {
    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    public ArrayList<FeedTabEntity> feedTabs = new ArrayList<FeedTabEntity>();

    /**
     * Serializable, so every field must stay serializable for the tab to be stored or passed as a
     * whole.
     */
    public static class FeedTabEntity implements Serializable {
        //固定的 tabId 取值
        public static final String TAG_FIND = "faxian";
        public static final String TAG_IMMERSE = "immersion";
        public static final String TAG_LOCAL = "tongcheng";
        public static final String TAG_LIVE = "zhibo";
        public static final String TAG_GAME = "youxi";
        public static final String TAG_GAME_PIAZZA = "game_piazza";
        public static final String TAG_WEB = "web";
        public static final String TAG_SHORTVIDEO = "duanshipin";
        public static final String TAG_VOICE = "voice";
        public static final String TAG_EXTENSION = "extension";

        public String tabName;//频道名称
        public String tabId;//频道id普通频道为faxian、tongcheng、zhibo
        public int tabShowType;//频道内容样式

        public static final String TPLNAME_LIVE = "livevideo";//直播
        public static final String TPLNAME_GAME = "game";//游戏
        public static final String TPLNAME_IMMERSION = "immersion";//沉浸式
        public static final String TPLNAME_FOLLOW = "concern_feed";//关注
        public static final String TPLNAME_GAME_PIAZZA = "game_piazza";//广场
        public static final String TPLNAME_SHORTVIDEO = "shortvideo";//短视频
        public static final String TPLNAME_VOICE = "voice";//语音直播
        public static final String TPLNAME_WEB = "web";//H5
        public static final String TPLNAME_EXTENSION = "extension";

        public String tplName;//频道类型名称
        public String ext;

        /**
         * Returns true as soon as any argument equals one of nine tab ids. TAG_VOICE is not in the
         * set, so isIndexTab("voice") is false. An empty call or null arguments return false. For
         * example, isIndexTab("x", "zhibo") is true on its second argument.
         */
        public static boolean isIndexTab(String... tag) {
            for (String s : tag) {
                if (TAG_FIND.equals(s)
                    || TAG_IMMERSE.equals(s)
                    || TAG_LOCAL.equals(s)
                    || TAG_LIVE.equals(s)
                    || TAG_GAME.equals(s)
                    || TAG_GAME_PIAZZA.equals(s)
                    || TAG_SHORTVIDEO.equals(s)
                    || TAG_WEB.equals(s)
                    || TAG_EXTENSION.equals(s)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FeedTabEntity) {
                FeedTabEntity b = (FeedTabEntity) obj;
                return (TextUtils.equals(tabId, b.tabId)
                        && TextUtils.equals(tplName, b.tplName));
            }
            return false;
        }

        @Override
        public String toString() {
            // Lists every field, including the ones equals ignores, for logging.
            final StringBuilder sb = new StringBuilder("FeedTabEntity{");
            sb.append("tabName='").append(tabName).append('\'');
            sb.append(", tabId='").append(tabId).append('\'');
            sb.append(", tabShowType=").append(tabShowType);
            sb.append(", tplName='").append(tplName).append('\'');
            sb.append(", ext='").append(ext).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
