/*
 * Looks up, builds and caches the host's callback and manager objects for the plugin center. For
 * each one it reads a fully qualified class name from the application meta-data and builds that
 * class reflectively through its no-argument constructor. The single shared instance keeps each
 * result in its own field, so the meta-data is read again only while that field is still null. If
 * nothing is declared or building fails, the preset, activator, UI and parse getters fall back to
 * a built-in default. The request-params getter may return null. The download and PMS getters fall
 * back to the library singletons and throw if those are null too.
 */
package com.baidu.searchbox.aps.center.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.aps.plugin.PluginParseCallbackImpl_Factory;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.callback.impl.PresetCallbackImpl;
import com.baidu.searchbox.aps.center.callback.impl.TargetActivatorCallbackImpl;
import com.baidu.searchbox.aps.center.callback.impl.UICallbackImpl;
import com.baidu.searchbox.pms.download.DownloadManager;
import com.baidu.searchbox.pms.download.IDownloadManager;
import com.baidu.searchbox.pms.init.IPmsManager;
import com.baidu.searchbox.pms.init.PmsManager;

/**
 * Center层回调管理器，负责加载宿主通过AndroidManifest元数据声明的各个回调实现： <br>
 * 1. PluginActivator：用于点击插件化条目对应的Aps表的activator对象时，具体的唤起插件的动作需要宿主实现<br>
 * 2. UICallback：用于处理插件管理页面UI的各种需求定制，比如：<br>
 * 2.1 宿主需要提供需要过滤掉的插件列表，从而过滤不需要插件平台显示的插件<br>
 * 2.2 宿主需要往已安装列表，未安装列表动态添加Item的需求<br>
 * 2.3 开始设置界面，结束设置界面的动画效果需要进行动画定制<br>
 */
public class CenterCallbackController {

    /**
     * Each key's meta-data value must be a class name. A missing or empty value makes the matching
     * getter use its fallback.
     */
    private static final String META_DATA_PRESET = "aps.plugin.callback.preset";
    private static final String META_DATA_ACTIVATOR = "aps.plugin.callback.activator";
    private static final String META_DATA_UI = "aps.plugin.callback.ui";
    private static final String META_DATA_PARSE = "aps.plugin.callback.parse";
    private static final String META_DATA_REQUEST_PARAMS = "aps.plugin.callback.params";
    /**
     * These two keys are public, and the exception message in throwNoImplException names them too.
     */
    public static final String META_DATA_DOWNLOAD_MANAGER = "aps.plugin.callback.download_manager";
    public static final String META_DATA_PMS_MANAGER = "aps.plugin.callback.pms_manager";

    /**
     * Created on the first getInstance call and never replaced for the life of the process.
     */
    private static CenterCallbackController sInstance;
    private Context mAppContext;
    private PresetCallback mPresetCallback;
    private TargetActivatorCallback mActivatorCallback;
    private UICallback mUICallback;
    private PluginParseCallback mPluginNetCallback;
    private RequestParamsCallback mRequestParamsCallback;
    private IDownloadManager mDownloadManager;
    private IPmsManager mPmsManager;

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The context passed
     * on any later call is ignored.
     */
    public static CenterCallbackController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CenterCallbackController.class) {
                if (sInstance == null) {
                    sInstance = new CenterCallbackController(context);
                }
            }
        }
        return sInstance;
    }

    private CenterCallbackController(Context context) {
        // Keeping only the application context means the shared instance holds no Activity passed
        // in by a caller.
        mAppContext = context.getApplicationContext();
    }

    /**
     * 宿主预置方案实现 <br>
     * getter方法：创建一个实例，或者从缓存中取得实例 <br>
     */
    public synchronized PresetCallback getPresetCallback() {
        // The lookup runs only while nothing is cached. After a declared class or the default is
        // stored, later calls return it at once.
        if (mPresetCallback == null) {
            try {
                ApplicationInfo appInfo = PluginManager.getApplicationInfoWithMetaData();
                if (appInfo != null && appInfo.metaData != null) {
                    String className = appInfo.metaData.getString(META_DATA_PRESET);
                    if (!TextUtils.isEmpty(className)) {
                        // The declared class must extend PresetCallback and have an accessible
                        // no-arg constructor. A ClassCastException from the cast below is not one
                        // of the caught types, so it reaches the caller.
                        Class<?> targetClazz = Class.forName(className);
                        if (targetClazz != null) {
                            mPresetCallback = (PresetCallback) targetClazz.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // Reflection failures print a stack trace only in debug builds. Otherwise they are
                // silent, and the method drops through to the default below.
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // 如果没有设置，则使用一个空实现，避免null指针
        if (mPresetCallback == null) {
            // Caching the default means a later fix to the meta-data has no effect until the
            // process restarts.
            mPresetCallback = new PresetCallbackImpl();
        }

        return mPresetCallback;
    }


    /**
     * 宿主回调实现 <br>
     * getter方法：创建一个实例，或者从缓存中取得实例 <br>
     */
    public synchronized TargetActivatorCallback getActivatorCallback() {
        // Same lazy lookup as getPresetCallback, read from the activator key and cast to
        // TargetActivatorCallback.
        if (mActivatorCallback == null) {
            try {
                ApplicationInfo appInfo = PluginManager.getApplicationInfoWithMetaData();
                if (appInfo != null && appInfo.metaData != null) {
                    String className = appInfo.metaData.getString(META_DATA_ACTIVATOR);
                    if (!TextUtils.isEmpty(className)) {
                        Class<?> targetClazz = Class.forName(className);
                        if (targetClazz != null) {
                            mActivatorCallback = (TargetActivatorCallback) targetClazz.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // 如果没有设置，则使用一个空实现，避免null指针
        if (mActivatorCallback == null) {
            // A do-nothing activator is used when the host declares none or building it fails.
            mActivatorCallback = new TargetActivatorCallbackImpl();
        }

        return mActivatorCallback;
    }

    /**
     * 宿主回调实现 <br>
     * getter方法：创建一个实例，或者从缓存中取得实例 <br>
     */
    public synchronized UICallback getUICallback() {
        // Same lazy lookup, read from the UI key; the declared class must extend UICallback.
        if (mUICallback == null) {
            try {
                ApplicationInfo appInfo = PluginManager.getApplicationInfoWithMetaData();
                if (appInfo != null && appInfo.metaData != null) {
                    String className = appInfo.metaData.getString(META_DATA_UI);
                    if (!TextUtils.isEmpty(className)) {
                        Class<?> targetClazz = Class.forName(className);
                        if (targetClazz != null) {
                            mUICallback = (UICallback) targetClazz.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // 如果没有设置，则使用一个空实现，避免null指针
        if (mUICallback == null) {
            // UICallbackImpl supplies the parse methods that UICallback leaves abstract, so pages
            // still work with no host UI class.
            mUICallback = new UICallbackImpl();
        }

        return mUICallback;
    }

    /**
     * 返回插件解析回调 <br>
     */
    @NonNull
    public synchronized PluginParseCallback getPluginParseCallback() {
        if (mPluginNetCallback == null) {
            // Uses the shared newInstance helper, which returns null on any lookup or reflection
            // failure instead of throwing.
            mPluginNetCallback = (PluginParseCallback)newInstance(META_DATA_PARSE);
        }

        if (mPluginNetCallback == null) {
            // The factory-supplied default applies only when the meta-data names no usable class.
            mPluginNetCallback = PluginParseCallbackImpl_Factory.get();
        }

        return mPluginNetCallback;
    }

    /**
     * 返回请求参数回调 <br>
     */
    @Nullable
    public synchronized RequestParamsCallback getRequestParamsCallback() {
        // There is no fallback here, so callers must handle null. Because null is not cached, each
        // call repeats the meta-data lookup until a class is found.
        if (mRequestParamsCallback == null) {
            mRequestParamsCallback = (RequestParamsCallback)newInstance(META_DATA_REQUEST_PARAMS);
        }
        return mRequestParamsCallback;
    }

    /**
     * 返回下载管理器 <br>
     */
    @NonNull
    public synchronized IDownloadManager getDownloadManager() {
        if (mDownloadManager == null) {
            // A host-declared implementation takes priority over the library's own
            // DownloadManager.
            mDownloadManager = (IDownloadManager)newInstance(META_DATA_DOWNLOAD_MANAGER);
        }

        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();
        }
        if (mDownloadManager == null) {
            // throwNoImplException always throws, so the return below is reached only with a
            // non-null manager.
            throwNoImplException(IDownloadManager.class.getName(), META_DATA_DOWNLOAD_MANAGER);
        }
        return mDownloadManager;
    }

    /**
     * 返回包管理器管理器 <br>
     */
    @NonNull
    public synchronized IPmsManager getPmsManager() {
        if (mPmsManager == null) {
            // Same order as getDownloadManager: host class first, then PmsManager.getInstance(),
            // then an exception.
            mPmsManager = (IPmsManager)newInstance(META_DATA_PMS_MANAGER);
        }

        if (mPmsManager == null) {
            mPmsManager = PmsManager.getInstance();
        }

        if (mPmsManager == null) {
            throwNoImplException(IPmsManager.class.getName(), META_DATA_PMS_MANAGER);
        }
        return mPmsManager;
    }

    private void throwNoImplException(String className, String metaDataName) {
        // The message names the interface and the meta-data key to declare. For example,
        // "...IPmsManager" with key aps.plugin.callback.pms_manager.
        throw new RuntimeException("No implement for " + className + "\nyou should declare " + metaDataName + " in AndroidManifest.xml\n");

    }

    /**
     * Shared lookup that returns a new object or null. It returns null when the application info
     * or its meta-data is absent, when the key's value is empty, or when one of the three caught
     * reflection exceptions occurs.
     */
    private Object newInstance(String metaDataName) {
        try {
            ApplicationInfo appInfo = PluginManager.getApplicationInfoWithMetaData();
            if (appInfo != null && appInfo.metaData != null) {
                String className = appInfo.metaData.getString(metaDataName);
                if (!TextUtils.isEmpty(className)) {
                    Class<?> targetClazz = Class.forName(className);
                    if (targetClazz != null) {
                        return targetClazz.newInstance();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        // Reached on every failure path, so a null result does not tell the caller why.
        return null;
    }
}
