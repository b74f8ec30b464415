/*
 * Builds a PMS request for the plugin channel, receives its answer, and turns a successful answer
 * into Plugin objects for a ResponseCallback. execute builds the RequestParams through getChannel,
 * which attaches a PackageCallback. That callback stores each answer in mResultCache and delivers
 * it at once, or leaves it until notifyCallback if onInterceptor returns true. Delivered data is
 * converted on a worker scheduler, optionally saved to the plugin database, and handed to
 * onSuccess on the main thread or a worker; an answer without data goes to onFailed. Setters
 * return this, so a task is configured by chaining before execute.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.aps.center.callback.RequestParamsCallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.bean.PackageParams;
import com.baidu.searchbox.pms.bean.ResultData;
import com.baidu.searchbox.pms.callback.PackageCallback;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RequestNetTask {
    private static final String TAG = "RequestNetTask";

    /**
     * Sent as both version fields when no local version is used for a package.
     */
    public static final long NO_VERSION = -1L;
    public static final String CHANNEL_ID_APS = "1";
    public static final String RUN_TYPE_APS_DETAIL = "aps_1";

    /**
     * Defaults to true, so onSuccess runs on the Android main thread unless changed.
     */
    private boolean mResponseMainThread = true;
    private boolean mIsForceFetch;
    private boolean mIsFetchAll;
    private List<String> mPackageNameList;
    private ResponseCallback mResponseCallback;

    /**
     * Holds the last answer until notifyCallback consumes it; null means nothing is pending.
     */
    private ResultCache mResultCache;

    private Context mContext;

    private RequestParams.Channel mChannel;

    public RequestNetTask(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public RequestNetTask setForceFetch(boolean isForceFetch) {
        this.mIsForceFetch = isForceFetch;
        return this;
    }

    public RequestNetTask setFetchAll(boolean isFetchAll) {
        this.mIsFetchAll = isFetchAll;
        return this;
    }

    public RequestNetTask setPackageName(String packageName) {
        // Replaces any earlier list with a one-element immutable list.
        this.mPackageNameList = Collections.singletonList(packageName);
        return this;
    }

    public RequestNetTask setPackageNameList(List<String> packageList) {
        this.mPackageNameList = packageList;
        return this;
    }

    public RequestNetTask setResponseMainThread(boolean isResponseMainThread) {
        this.mResponseMainThread = isResponseMainThread;
        return this;
    }

    public RequestNetTask setResponseCallback(ResponseCallback responseCallback) {
        this.mResponseCallback = responseCallback;
        return this;
    }

    /**
     * The host's RequestParamsCallback, if set, may return a different RequestParams, and the
     * returned object is what the PMS manager runs.
     */
    public void execute() {
        RequestParams requestParams = new RequestParams();
        requestParams.addChannel(getChannel());
        requestParams.setRunType(RUN_TYPE_APS_DETAIL);

        //提供给宿主的参数修改类
        CenterCallbackController controller = CenterCallbackController.getInstance(PluginManager.getAppContext());
        RequestParamsCallback requestParamsCallback = controller.getRequestParamsCallback();
        if (requestParamsCallback != null) {
            requestParams =
                    requestParamsCallback.onChangeRequestParams(1, requestParams);
        }
        controller.getPmsManager().execute(requestParams);
    }

    /**
     * Creates a new Channel on every call and overwrites mChannel. A package list is added only
     * when non-empty, and a callback bound to this task is attached each time.
     */
    public RequestParams.Channel getChannel() {
        mChannel = new RequestParams.Channel();
        mChannel.setChannelId(CHANNEL_ID_APS);
        if (mPackageNameList != null && mPackageNameList.size() > 0) {
            mChannel.setPackageParamsList(getParamsList(mPackageNameList, mIsForceFetch));
        }
        mChannel.setFetchAllPackages(mIsFetchAll);
        initCallback(mChannel);
        return mChannel;
    }

    /**
     * Consumes the cache at most once: data goes to onSuccess, and a cache without data goes to
     * onError. The cache is then cleared, so a second call does nothing until a new answer
     * arrives.
     */
    public void notifyCallback() {
        if (mResultCache != null) {
            if (mResultCache.resultData != null) {
                onSuccess(mResultCache.resultData);
            } else {
                onError();
            }
            mResultCache = null;
        }
    }

    private void initCallback(RequestParams.Channel channel) {
        channel.setCallback(new PackageCallback() {

            @Override
            public void onResultData(ResultData resultData) {
                // The cache is filled before onInterceptor runs, so an intercepting callback can
                // delay delivery and a later notifyCallback still finds the result. With no
                // ResponseCallback set, the result simply stays cached.
                mResultCache = new ResultCache();
                mResultCache.resultData = resultData;
                if(mResponseCallback != null) {
                    if (!mResponseCallback.onInterceptor(mResultCache)) {
                        notifyCallback();
                    }
                }
            }

            @Override
            public void onFetchError(ErrorInfo errorInfo) {
                mResultCache = new ResultCache();
                mResultCache.errorInfo = errorInfo;
                if(mResponseCallback != null) {
                    if (!mResponseCallback.onInterceptor(mResultCache)) {
                        notifyCallback();
                    }
                }
            }

            @Override
            public void onDegradeData(DegradeData degradeData) {

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void onSuccess(final ResultData resultData) {
        // The conversion, including any database writes, runs on the scheduler from ApsThreadUtils
        // rather than on the caller's thread.
        Observable<List<Plugin>> observable = Observable.create(new Observable.OnSubscribe<List<Plugin>>() {
            @Override
            public void call(Subscriber<? super List<Plugin>> subscriber) {
                subscriber.onNext(convertToPluginList(resultData));
            }
        })
                .subscribeOn(ApsThreadUtils.getScheduler(false));
        // Only the thread that receives the list changes: the main thread when mResponseMainThread
        // is true, otherwise the same worker scheduler.
        if(mResponseMainThread) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = observable.observeOn(ApsThreadUtils.getScheduler(false));
        }
        observable.subscribe(new Action1<List<Plugin>>() {
            @Override
            public void call(List<Plugin> list) {
                if(mResponseCallback != null) {
                    mResponseCallback.onSuccess(list);
                }
            }
        });
    }

    /**
     * Merges the add, update and config-change lists in that order, skipping null ones. It then
     * lets the host's PluginParseCallback turn them into Plugin objects.
     */
    private List<Plugin>convertToPluginList(ResultData resultData) {
        List<PackageInfo> packageInfoList = new ArrayList<>();
        if (resultData.addList != null) {
            packageInfoList.addAll(resultData.addList);
        }
        if (resultData.updateList != null) {
            packageInfoList.addAll(resultData.updateList);
        }
        if (resultData.configChangeList != null) {
            packageInfoList.addAll(resultData.configChangeList);
        }

        PluginParseCallback pluginParseCallback = CenterCallbackController.getInstance(PluginManager.getAppContext())
                .getPluginParseCallback();
        List<Plugin> pluginList = pluginParseCallback.processPlugin(packageInfoList);
        // 是否需要存储到aps自己的数据库
        if (pluginParseCallback.needSaveToApsDb()) {
            savePlugin(pluginList);
        }

        if(BaseConfiger.isDebug() && pluginList != null) {
            for (Plugin plugin : pluginList) {
                Log.d("aps_" + TAG, "【插件Item】 success:plugin:" + plugin.toString());
            }
        }

        return pluginList;
    }

    private void onError() {
        if(mResponseCallback != null) {
            mResponseCallback.onFailed();
        }
    }

    /**
     * 保存从网络获取的Plugin
     *
     * @param pluList
     */
    private void savePlugin(List<Plugin> pluList) {
        // Null or empty lists write nothing.
        if (pluList == null || pluList.size() == 0) {
            return;
        }
        for (Plugin plu : pluList) {
            // The install version stays -1 unless the plugin is forced. For example, force true
            // with version 12 passes 12, while force false passes -1.
            long installVersion = -1;
            if (plu.force) {
                installVersion = plu.version;
            }
            // Each plugin gets two writes in order: first the control values (enable flag, minimum
            // version, install version), then the full network record.
            PluginDBManager.getInstance(PluginManager.getAppContext())
                    .handleControl(plu.getPackageName(),
                            plu.enable,
                            plu.minVersion,
                            installVersion);

            PluginDBManager.getInstance(PluginManager.getAppContext())
                    .handleNet(plu);
        }
    }

    /**
     * Returns null for a null list, otherwise one entry per name in order. Force fetch or a null
     * group map sends NO_VERSION for both fields. Otherwise it sends the highest local copy's
     * version and updateVersion, falling back to NO_VERSION when the package has no local copy.
     */
    private List<PackageParams> getParamsList(List<String> packageNameList, boolean isForceFetch) {
        List<PackageParams> packageParamsList = null;
        if (packageNameList != null) {
            Map<String, PluginGroupManager.PluginGroup> allPluginGroup = PluginGroupManager.getAllPluginGroup(mContext);
            packageParamsList = new ArrayList<>(packageNameList.size());
            for (String packageName : packageNameList) {
                if (isForceFetch || allPluginGroup == null) {
                    packageParamsList.add(new PackageParams(packageName, NO_VERSION, NO_VERSION));
                } else {
                    PluginGroupManager.PluginGroup pluginGroup = allPluginGroup.get(packageName);
                    Plugin plu = getMaxVersionPlugin(pluginGroup);
                    if (plu == null) {
                        packageParamsList.add(new PackageParams(packageName, NO_VERSION, NO_VERSION));
                    } else {
                        packageParamsList.add(new PackageParams(plu.getPackageName(), plu.version, plu.updateVersion));
                    }
                }
            }
        }
        return packageParamsList;
    }

    /**
     * 获取最大版本的插件
     */
    private Plugin getMaxVersionPlugin(PluginGroupManager.PluginGroup pluginGroup) {
        if (pluginGroup == null) {
            return null;
        }
        // Any of the three slots may be null; the comparator ranks null below any plugin.
        List<Plugin> pluginList = Arrays.asList(pluginGroup.installPlugin, pluginGroup.downloadPlugin, pluginGroup.updatePlugin);
        // Collections.max keeps its current best unless a later element compares greater. So ties
        // keep the earlier slot (installed, then downloaded, then update), and three null slots
        // give null. Example: installed updateVersion 3, downloaded null and update 5 gives the
        // update plugin.
        Plugin max = Collections.max(pluginList, new Comparator<Plugin>() {
            @Override
            public int compare(Plugin o1, Plugin o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1.updateVersion > o2.updateVersion) {
                    return 1;
                } else if (o1.updateVersion < o2.updateVersion) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return max;
    }

    /**
     * onInterceptor returns false by default, which delivers each answer at once; returning true
     * leaves it cached until notifyCallback.
     */
    public static abstract class ResponseCallback {
        public abstract void onSuccess(List<Plugin> list);
        public abstract void onFailed();
        public boolean onInterceptor(final ResultCache cache) {
            return false;
        }
    }

    /**
     * Each answer sets one of the two fields. notifyCallback checks only resultData and treats its
     * absence as failure.
     */
    public static class ResultCache {
        public ResultData resultData;
        public ErrorInfo errorInfo;
    }
}
