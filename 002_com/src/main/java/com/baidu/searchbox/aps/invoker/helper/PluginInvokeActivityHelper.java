/*
 * Runs a relay activity that reads plugin launch requests from its intent extras. It dispatches
 * each request one of three ways: call a named plugin method, start an intent aimed at the plugin,
 * or load and run the plugin by package name. A host interface first sees the parsed BaseExtra and
 * can take over the request. A method call keeps the activity open with a loading view until the
 * first load-context or result callback closes it on the main thread. The other two paths record a
 * statistic with their returned code and finish at once.
 */
package com.baidu.searchbox.aps.invoker.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.ui.PluginLoadingView;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginStatistic;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class PluginInvokeActivityHelper {
    /**
     * These are the extra keys read from the launching intent. The JavaScript interface also uses
     * the package, method, params, from and flag keys as JSON field names.
     */
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_METHOD_NAME = "method_name";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_PARAMS_ENCODED = "params_encoded";
    public static final String EXTRA_INTENT = "intent";
    public static final String EXTRA_CLASS = "class";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_THIRD_INVOKE = "third_invoke";
    public static final String EXTRA_LOADING = "loading";

    public static final String INVOKE_ACTION = "com.baidu.searchbox.plugin.action.INVOKE";

    private Context mAppContext;
    /**
     * Either the load-context callback or the result callback may arrive first, and both try to
     * finish; this flag lets only the first one do so.
     */
    private boolean mHasFinished = false;
    private Handler mHandler;
    private PluginLoadingView mLoadingView;
    private InvokeActivityInterface mInterface;

    public static class BaseExtra {
        public String packageName;
        public String methodName;
        public String clazz;
        public String params;
        public String from;
        public Intent intent;
        public int flag;
        public boolean needLoading;
        public boolean thirdInvoke;
    }

    public interface InvokeActivityInterface {
        Object[] parseExtraInHost(Intent in);
        void parseExtraInHost(Intent in, BaseExtra out);
        boolean handleActionInHost(Intent in, BaseExtra extra, Object[] extraObject);
        void finish();
    }

    public PluginInvokeActivityHelper(Context context, InvokeActivityInterface inf) {
        mAppContext = context.getApplicationContext();
        mInterface = inf;
    }

    public void onCreate(Activity activity) {
        // The handler uses the main looper, so posted work can touch views and finish the activity
        // whatever thread the plugin callbacks arrive on.
        mHandler = new Handler(Looper.getMainLooper());
        activity.setContentView(ResourceUtils.getHostLayoutId("aps_invoker_plugin_invoke_layout"));
        mLoadingView = (PluginLoadingView) activity.findViewById(
                ResourceUtils.getHostIdId("aps_invoker_plugin_invoke_loading"));
        Intent in = activity.getIntent();
        // With no intent there is nothing to dispatch, so the activity closes after the layout is
        // set.
        if (in == null) {
            activity.finish();
            return;
        }
        handleAction(activity, in);
    }

    private void handleAction(Activity activity, Intent in) {
        boolean finishActivity = false;
        boolean needStatistic = true;
        // Every path that records a statistic overwrites this initial value.
        int errorCode = -1000000;
        BaseExtra extra = parseBaseExtra(in);
        Object[] extraObject = null;
        // The host hooks run before the package check. The object-returning hook supplies
        // pass-through extras, and the second may rewrite the parsed fields. A true result from
        // handleActionInHost means the host handled the request, so the activity closes and no
        // statistic is recorded.
        if (mInterface != null) {
            extraObject = mInterface.parseExtraInHost(in);
            mInterface.parseExtraInHost(in, extra);
            if (mInterface.handleActionInHost(in, extra, extraObject)) {
                activity.finish();
                return;
            }
        }
        // Without a package name no path can run, so the activity closes and no statistic is
        // recorded.
        if (TextUtils.isEmpty(extra.packageName)) {
            activity.finish();
            return;
        }
        // The branch order sets priority: a method name wins over an intent, which wins over a
        // plain package launch.
        if (!TextUtils.isEmpty(extra.methodName)) {
            // This path leaves finishing to the callbacks below and records no statistic.
            needStatistic = false;
            finishActivity = false;
            // The loading view stays visible until handleFinishInCallback hides it.
            showLoadingView();
            PluginInvoker.LoadContextCallback loadContextCallback = new PluginInvoker.LoadContextCallback() {

                @Override
                public void onCallback() {
                    handleFinishInCallback();
                }
            };
            InvokeCallback invokeCallback = new InvokeCallback() {

                @Override
                public void onResult(int statusCode, String result) {
                    handleFinishInCallback();
                }
            };
            handleInvoke(extra.packageName, extra.methodName, extra.from, extra.params,
                    loadContextCallback, invokeCallback, extra.flag, extraObject);
        } else if (extra.intent != null) {
            errorCode = handleIntent(extra.packageName, extra.intent, extra.clazz,
                    extra.flag, extraObject);
            finishActivity = true;
        } else {
            errorCode = handlePackageName(extra.packageName, extra.flag, extraObject, extra.thirdInvoke);
            finishActivity = true;
        }
        // Only the intent and package-name branches reach this point, so errorCode is always the
        // launcher's return value.
        if (needStatistic) {
            boolean installInvokeMethod = PluginCache.getInstance(extra.packageName)
                    .isInstallInvokeMethod(mAppContext, extra.methodName);
            PluginStatistic.addInvokePluginStatistic(mAppContext, errorCode,
                extra.packageName, extra.methodName, extra.from, extra.flag, extraObject, installInvokeMethod);
        }
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * The flag is tested and set under the lock, so a second callback returns early. The UI work
     * is then posted to the main thread.
     */
    private void handleFinishInCallback() {
        synchronized(this) {
            if (mHasFinished) {
                return;
            }
            mHasFinished = true;
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                hideLoadingView();
                if (mInterface != null) {
                    // Finishing goes through the interface, so the owning activity's own finish()
                    // runs, including any override it has.
                    mInterface.finish();
                }
            }
        });
    }

    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private int handlePackageName(String packageName, int flag, Object[] extraObject, boolean thirdInvoke) {
        // When call-speed debugging is on, the start time is stored in a shared static field
        // before the launch.
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }
        return TargetActivatorProxy.loadTargetAndRun(PluginManager.getAppContext(), packageName, flag, extraObject, thirdInvoke);
    }

    private int handleIntent(String packageName, Intent intent, String className, int flag, Object[] extraObject) {
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }
        // The code works on a copy, so the parsed extra stays unchanged.
        Intent in = new Intent(intent);
        // The selector is cleared and the four URI-grant flags are masked off. The forwarded
        // intent therefore carries no selector and no URI permission grants from the incoming
        // string.
        in.setSelector(null);
        in.setFlags(in.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // The target package always comes from extra.packageName and replaces any component in the
        // parsed intent. Without a class name, the class part is left empty.
        if (TextUtils.isEmpty(className)) {
            in.setComponent(new ComponentName(packageName, ""));
        } else {
            in.setComponent(new ComponentName(packageName, className));
        }
        return TargetActivatorProxy.loadTargetAndRun(PluginManager.getAppContext(), in, flag, extraObject);
    }

    private void handleInvoke(String packageName, String methodName, String from, String params,
                              PluginInvoker.LoadContextCallback loadContextCallback, InvokeCallback invokeCallback, int flag, Object[] extraObject) {
        PluginInvoker.invokePlugin(PluginManager.getAppContext(), packageName, methodName, from,
                params, loadContextCallback, invokeCallback, null, flag, extraObject);
    }

    /**
     * Reads every supported extra. params may be URL-decoded, intent is parsed from a URI string,
     * and flag is parsed from a string extra. third_invoke is read as a boolean extra.
     */
    private BaseExtra parseBaseExtra(Intent intent) {
        BaseExtra extra = new BaseExtra();
        extra.packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        extra.methodName = intent.getStringExtra(EXTRA_METHOD_NAME);
        extra.params = parseExtraParams(intent.getStringExtra(EXTRA_PARAMS),
                intent.getStringExtra(EXTRA_PARAMS_ENCODED));
        extra.intent = parseExtraIntent(intent.getStringExtra(EXTRA_INTENT));
        extra.clazz = intent.getStringExtra(EXTRA_CLASS);
        extra.from = intent.getStringExtra(EXTRA_FROM);
        extra.flag = parseExtraFlag(intent.getStringExtra(EXTRA_FLAG));
        extra.needLoading = TextUtils.equals(
                "1", intent.getStringExtra(EXTRA_LOADING));
        extra.thirdInvoke = intent.getBooleanExtra(EXTRA_THIRD_INVOKE, false);
        return extra;
    }

    /**
     * Empty or non-numeric text such as "abc" yields 0, while "16" yields 16.
     */
    private int parseExtraFlag(String extraFlag) {
        if (TextUtils.isEmpty(extraFlag)) {
            return 0;
        }
        int flag = 0;
        try {
            flag = Integer.valueOf(extraFlag);
        } catch (NumberFormatException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
            flag = 0;
        }
        return flag;
    }

    /**
     * The text is decoded only when params_encoded is exactly "1"; for example, "a%3Db" becomes
     * "a=b". If decoding throws, for instance on a malformed percent sequence, the raw text is
     * kept.
     */
    private String parseExtraParams(String extraParams, String extraParamsSecurity) {
        String params = extraParams;
        if (TextUtils.equals("1", extraParamsSecurity)
                && !TextUtils.isEmpty(extraParams)) {
            try {
                params = URLDecoder.decode(
                        extraParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * First tries to parse the string as an intent: URI. If that fails, it retries once on a
     * URL-decoded copy, so a percent-encoded URI is also accepted. It returns null when both
     * attempts fail.
     */
    private Intent parseExtraIntent(String extraIntent) {
        if (TextUtils.isEmpty(extraIntent)) {
            return null;
        }
        Intent in = null;
        try {
            in = Intent.parseUri(extraIntent, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        if (in == null) {
            String extraIntentDecoded = null;
            try {
                extraIntentDecoded = URLDecoder.decode(
                        extraIntent, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(extraIntentDecoded)) {
                try {
                    in = Intent.parseUri(extraIntentDecoded, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e0) {
                    if (BaseConfiger.isDebug()) {
                        e0.printStackTrace();
                    }
                }
            }
        }
        return in;
    }
}
