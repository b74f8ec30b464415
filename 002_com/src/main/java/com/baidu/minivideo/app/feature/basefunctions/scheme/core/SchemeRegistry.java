/*
 * Keeps an ordered list of classes that carry a SchemeRoute. dispatch walks the list in the order
 * the classes were added and hands the scheme to the first one whose route matches the builder's
 * Uri. A matching Activity subclass is started by start with the builder's Uri, extras, flags,
 * request code and animations. Any other match is created with its no-argument constructor and
 * asked to handle the scheme. dispatch returns false when nothing matches or the handler cannot be
 * created.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.SchemeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes of the app's pages and scheme handlers, read from their SchemeRoute. dispatch finds
 * the first route that matches a scheme's host and path: a page is started with the scheme as
 * its data and the scheme's parameters as extras; a handler gets the scheme.
 */
public class SchemeRegistry {
    private static final String TAG = "SchemeRegistry";

    /**
     * The order of adding decides which of two overlapping routes wins: a route with /item/{id}
     * added before one with /item/new also takes /item/new.
     */
    private final List<Class<?>> targets = new ArrayList<>();

    public void addActivity(Class<? extends Activity> activity) {
        add(activity);
    }

    public void addHandler(Class<? extends SchemeHandler> handler) {
        add(handler);
    }

    private void add(Class<?> target) {
        // Classes without the annotation are logged and left out, since dispatch reads the route
        // from each class; adding the same class twice keeps one entry.
        if (target.getAnnotation(SchemeRoute.class) == null) {
            Log.w(TAG, target.getName() + " has no route");
        } else if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public boolean dispatch(Context context, SchemeBuilder builder) {
        Uri uri = builder.getUri();
        for (Class<?> target : targets) {
            SchemeRoute route = target.getAnnotation(SchemeRoute.class);
            if (!matches(route, uri)) {
                continue;
            }
            // Anything that is not an Activity is cast to SchemeHandler; addHandler is the only
            // other way into the list.
            if (Activity.class.isAssignableFrom(target)) {
                return start(context, target, builder);
            }
            try {
                // A new instance is made on every dispatch, so instance state does not carry over
                // between schemes. A class without an accessible no-argument constructor ends in
                // the catch and returns false.
                return ((SchemeHandler) target.newInstance()).handle(context, builder);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "cannot create " + target.getName(), e);
                return false;
            }
        }
        return false;
    }

    static boolean matches(SchemeRoute route, Uri uri) {
        // Hosts compare exactly and case-sensitively, with a missing host counting as empty, so a
        // route with the default empty host matches only schemes that have no host.
        if (!TextUtils.equals(route.host(), uri.getHost() == null ? "" : uri.getHost())) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Limit -1 keeps trailing empty segments: "/shoot/album" splits to ["", "shoot", "album"],
        // "" to [""] and "/" to ["", ""]. So an empty route path matches no path but not "/", and
        // a trailing slash fails against a route without one.
        String[] want = route.path().split("/", -1);
        String[] have = path.split("/", -1);
        if (want.length != have.length) {
            return false;
        }
        for (int i = 0; i < want.length; i++) {
            // A "{name}" segment matches any non-empty segment, so a /user/{id} route takes
            // /user/42 but not /user/; every other segment must be equal.
            boolean variable = want[i].startsWith("{") && want[i].endsWith("}") && !have[i].isEmpty();
            if (!variable && !want[i].equals(have[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean start(Context context, Class<?> page, SchemeBuilder builder) {
        Intent intent = new Intent(context, page).setData(builder.getUri());
        if (builder.getExtra() != null) {
            intent.putExtras(builder.getExtra());
        }
        // -1 is the builder's value for no flags, so flags are added only when they were set.
        if (builder.getFlags() != -1) {
            intent.addFlags(builder.getFlags());
        }
        // Starting a page from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. On this path
        // the request code and animations are not applied.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        Activity activity = (Activity) context;
        // A negative request code means a plain start with no result expected.
        if (builder.getRequestCode() >= 0) {
            activity.startActivityForResult(intent, builder.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
        if (builder.getEnterAnim() != -1 || builder.getExitAnim() != -1) {
            // When only one animation is set, the other becomes 0, which means no animation for
            // that side; for example, enter 5 and exit -1 give (5, 0).
            activity.overridePendingTransition(Math.max(builder.getEnterAnim(), 0), Math.max(builder.getExitAnim(), 0));
        }
        return true;
    }
}
