/*
 * Builds the tables that map bridge names such as "_naLocationService" to module objects, one
 * table for the V8 side and one for the Webview side. Both methods use the same seventeen keys, so
 * each name resolves to the matching module on either side, and every module receives the
 * SwanApiContext passed in. Each call creates a new HashMap and new module objects. So, for
 * example, the LocationApi cached inside a location module is not shared between two calls.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.SwanApiContext;

import java.util.HashMap;
import java.util.Map;

@Keep
@SuppressWarnings({"unused", "deprecation"})
public class SwanApi$$ModulesProvider {

    // Returns a fresh mutable HashMap; every key is distinct, so no put overwrites an earlier one.
    public static Map<String, Object>  getV8ApiModules(SwanApiContext swanApiContext) {
        Map<String, Object>  modules = new HashMap<String, Object>();
        modules.put("_naAccount", new SwanApi$$AccountV8Module(swanApiContext));
        modules.put("_naBasic", new SwanApi$$BasicV8Module(swanApiContext));
        modules.put("_naBookshelf", new SwanApi$$BookshelfV8Module(swanApiContext));
        modules.put("_naFavorite", new SwanApi$$FavoriteV8Module(swanApiContext));
        modules.put("_naFile", new SwanApi$$FileV8Module(swanApiContext));
        modules.put("_naGameCenter", new SwanApi$$GameCenterV8Module(swanApiContext));
        modules.put("_naImage", new SwanApi$$ImageV8Module(swanApiContext));
        modules.put("_naInteraction", new SwanApi$$InteractionV8Module(swanApiContext));
        // The location module's three methods all share one LocationApi within this module object.
        modules.put("_naLocationService", new SwanApi$$LocationServiceV8Module(swanApiContext));
        modules.put("_naNetwork", new SwanApi$$NetworkV8Module(swanApiContext));
        modules.put("_naPlugin", new SwanApi$$PluginV8Module(swanApiContext));
        modules.put("_naRouter", new SwanApi$$RouterV8Module(swanApiContext));
        modules.put("_naSetting", new SwanApi$$SettingV8Module(swanApiContext));
        modules.put("_naStorage", new SwanApi$$StorageV8Module(swanApiContext));
        modules.put("_naSubscription", new SwanApi$$SubscriptionV8Module(swanApiContext));
        modules.put("_naSystem", new SwanApi$$SystemV8Module(swanApiContext));
        modules.put("_naUtils", new SwanApi$$UtilsV8Module(swanApiContext));
        return modules;
    }
    // Keeps the key set identical to getV8ApiModules; only the module classes differ.
    public static Map<String, Object>  getWebviewApiModules(SwanApiContext swanApiContext) {
        Map<String, Object>  modules = new HashMap<String, Object>();
        modules.put("_naAccount", new SwanApi$$AccountWebviewModule(swanApiContext));
        modules.put("_naBasic", new SwanApi$$BasicWebviewModule(swanApiContext));
        modules.put("_naBookshelf", new SwanApi$$BookshelfWebviewModule(swanApiContext));
        modules.put("_naFavorite", new SwanApi$$FavoriteWebviewModule(swanApiContext));
        modules.put("_naFile", new SwanApi$$FileWebviewModule(swanApiContext));
        modules.put("_naGameCenter", new SwanApi$$GameCenterWebviewModule(swanApiContext));
        modules.put("_naImage", new SwanApi$$ImageWebviewModule(swanApiContext));
        modules.put("_naInteraction", new SwanApi$$InteractionWebviewModule(swanApiContext));
        // Pairs with the V8 location module under the same key; its methods differ from the V8
        // ones only in debug log text.
        modules.put("_naLocationService", new SwanApi$$LocationServiceWebviewModule(swanApiContext));
        modules.put("_naNetwork", new SwanApi$$NetworkWebviewModule(swanApiContext));
        modules.put("_naPlugin", new SwanApi$$PluginWebviewModule(swanApiContext));
        modules.put("_naRouter", new SwanApi$$RouterWebviewModule(swanApiContext));
        modules.put("_naSetting", new SwanApi$$SettingWebviewModule(swanApiContext));
        modules.put("_naStorage", new SwanApi$$StorageWebviewModule(swanApiContext));
        modules.put("_naSubscription", new SwanApi$$SubscriptionWebviewModule(swanApiContext));
        modules.put("_naSystem", new SwanApi$$SystemWebviewModule(swanApiContext));
        modules.put("_naUtils", new SwanApi$$UtilsWebviewModule(swanApiContext));
        return modules;
    }
}
