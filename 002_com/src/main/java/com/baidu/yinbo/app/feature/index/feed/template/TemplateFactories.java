/*
 * Maps numeric template ids to the feed factories that build their cards. getTypeId turns a server
 * template name into one of those ids.
 */
package com.baidu.yinbo.app.feature.index.feed.template;

import android.util.SparseArray;

import com.baidu.minivideo.app.feature.follow.ui.FollowStateListener;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;

public class TemplateFactories extends SparseArray<FeedFactory> {

    public TemplateFactories(FollowStateListener followStateListener) {
        put(1, new BannerFactory("index"));
        put(2, new PartySelectedFactory(2));
        put(3, new LiveVideoFactory(3));
        put(4, new LiveVideoFactory(4));
    }

    /**
     * Three template names share id 3 and are rendered by the same LiveVideoFactory. Unknown names
     * return -1, which has no factory in this map.
     */
    public static int getTypeId(String template) {
        switch(template) {
            case "live_activity_banner":
                return 1;
            case "live_audio_special":
                return 2;
            case "livevideo":
            case "liveLike":
            case "liveShow":
                return 3;
            case "liveaudio":
                return 4;
        }
        return -1;
    }
}
