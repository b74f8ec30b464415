/*
 * Routes a SchemeBuilder to an in-app target. One lazily built singleton owns a SchemeRegistry
 * filled with handler classes and then activity classes when it is constructed. route asks the
 * registry to dispatch the builder and, when that fails, retries with the builder's fallback, so a
 * chain of __fallback schemes is tried in order. Adding a new target means adding it to
 * registerHandlers or registerActivities, since nothing is registered later.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.app.Activity;
import android.content.Context;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.core.SchemeRegistry;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.SchemeHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.LoginHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.ShareHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootAlbumHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootDraftHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootFilterHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootLiveHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootPhotoHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootRecordHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.ShootSchemeHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootStickerHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootTemplateHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl.ShootVideoHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.ShowToastHandler;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan.SwanAppScheme;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan.SwanGameScheme;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan.SwanSchemeRedirect;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview.WebViewCloseScheme;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview.WebViewShareScheme;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview.WebViewSwipeBackScheme;
import com.baidu.minivideo.app.feature.news.view.AssistantActivity;
import com.baidu.minivideo.app.feature.teenager.TeenagerStatusActivity;
import com.baidu.minivideo.im.activity.SplashChatAcitity;
import com.baidu.yinbo.app.feature.follow.ui.contacts.ContactsActivity;
import com.baidu.yinbo.app.feature.my.edit.UserInfoEditActivity;
import com.baidu.yinbo.app.feature.my.ui.AnchorCenterActivity;
import com.baidu.yinbo.app.feature.my.ui.DynamicDetailActivity;
import com.baidu.yinbo.app.feature.my.ui.FansActivity;
import com.baidu.yinbo.app.feature.my.ui.FeedBackProxyActivity;
import com.baidu.yinbo.app.feature.my.ui.FollowActivity;
import com.baidu.yinbo.app.feature.my.ui.FriendsActivity;
import com.baidu.yinbo.app.feature.my.ui.MeetActivity;
import com.baidu.yinbo.app.feature.my.ui.ProfileActivity;
import com.baidu.yinbo.app.feature.my.ui.SettingActivity;
import com.baidu.yinbo.app.feature.my.ui.VisitorsActivity;
import com.baidu.yinbo.app.feature.search.ui.SearchActivity;
import com.baidu.yinbo.app.feature.video.VideoDetailActivity;

/**
 * Scheme分发器 , 负责将和Android交互的Scheme路由到对应的类中进行处理
 */

public class SchemeRouter {

    private static final String TAG = "com.baidu.minivideo.app.feature.basefunctions.scheme.h";

    /**
     * Final and filled only in the constructor, so the set of routable targets is fixed once the
     * singleton exists.
     */
    private final SchemeRegistry registry;

    private static SchemeRouter instance;

    /**
     * Handlers are registered before activities, and both before the instance is published to
     * getInstance callers.
     */
    private SchemeRouter() {
        registry = new SchemeRegistry();
        registerHandlers();
        registerActivities();
    }

    /**
     * Lazy creation with a class lock. The first caller pays for building the registry, and every
     * later caller shares it.
     */
    public static SchemeRouter getInstance() {
        if (instance == null) {
            synchronized (SchemeRouter.class) {
                if(instance == null) {
                    instance = new SchemeRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Each activity class is passed to SchemeRegistry.addActivity; how the registry matches a URI
     * to one of them is decided there.
     */
    private void registerActivities() {
        registerActivity(WebViewActivity.class);
        registerActivity(ContactsActivity.class);
        registerActivity(SearchActivity.class);
        registerActivity(FeedBackProxyActivity.class);
        registerActivity(TeenagerStatusActivity.class);
        registerActivity(ProfileActivity.class);
        registerActivity(UserInfoEditActivity.class);
        registerActivity(FollowActivity.class);
        registerActivity(FansActivity.class);
        registerActivity(VisitorsActivity.class);
        registerActivity(MeetActivity.class);
        registerActivity(FriendsActivity.class);
        registerActivity(SplashChatAcitity.class);
        registerActivity(SettingActivity.class);
        registerActivity(AnchorCenterActivity.class);
        registerActivity(DynamicDetailActivity.class);
        registerActivity(VideoDetailActivity.class);
        registerActivity(AssistantActivity.class);
        registerActivity(MeetActivity.class);
    }

    /**
     * Handler classes are passed as classes, not instances; the registry is given the type and
     * handles instantiation and matching itself.
     */
    private void registerHandlers() {
        registerHandler(ShootPhotoHandler.class);
        registerHandler(ShareHandler.class);
        registerHandler(LoginHandler.class);
        registerHandler(ShowToastHandler.class);
        registerHandler(ShootStickerHandler.class);
        registerHandler(ShootAlbumHandler.class);
        registerHandler(ShootVideoHandler.class);
        registerHandler(ShootLiveHandler.class);
        registerHandler(ShootTemplateHandler.class);
        registerHandler(ShootFilterHandler.class);
        registerHandler(ShootDraftHandler.class);
        registerHandler(ShootSchemeHandler.class);
        registerHandler(SwanAppScheme.class);
        registerHandler(SwanGameScheme.class);
        registerHandler(SwanSchemeRedirect.class);
        registerHandler(ShootRecordHandler.class);
        registerHandler(WebViewSwipeBackScheme.class);
        registerHandler(WebViewShareScheme.class);
        registerHandler(WebViewCloseScheme.class);
        registerHandler(LoginHandler.class);
    }

    /**
     * Thin wrapper so the register lists above read as plain calls against the single registry.
     */
    private void registerActivity(Class<? extends Activity> activity) {
        registry.addActivity(activity);
    }

    private void registerHandler(Class<? extends SchemeHandler> handler) {
        registry.addHandler(handler);
    }

    /**
     * Rejects a null context, builder or Uri, which also covers a fallback whose string failed to
     * parse. Example: A fails and its fallback B succeeds, so the result is true. If B also fails
     * and has no fallback, the result is false.
     */
    public boolean route(Context context, SchemeBuilder schemeBuilder) {
        if(context == null || schemeBuilder == null || schemeBuilder.getUri() == null) {
            LogUtils.warn(TAG, "params is not null");
            return false;
        }

        boolean success = registry.dispatch(context, schemeBuilder);
        if (!success && schemeBuilder.getFallback() != null) {
            // Recursion depth follows the length of the fallback chain, and the result is whatever
            // the last attempt returns.
            return route(context, schemeBuilder.getFallback());
        }
        return success;
    }
}
