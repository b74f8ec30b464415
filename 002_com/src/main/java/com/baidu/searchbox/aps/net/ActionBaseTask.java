/*
 * Base for network queries that post parameters to a fixed endpoint and turn the JSON reply into a
 * typed result. A subclass supplies the request parameters and a data parser, and the constructor
 * picks the endpoint from the task type. execute queues run on a worker thread while excuteSync
 * calls it directly, and both do so only when the network is up. run sends the request
 * synchronously; the inner parser reads the stream, checks the error code and hands successful
 * data to the subclass parser. The callback receives either the result or the error code.
 */
package com.baidu.searchbox.aps.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.net.base.HttpRequestInfo;
import com.baidu.searchbox.aps.net.base.HttpRequester;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.IResponseParser;
import com.baidu.searchbox.aps.net.base.ParamPair;
import com.baidu.searchbox.aps.net.base.PluginJsonData;
import com.baidu.searchbox.aps.net.base.ResponseHandler;
import com.baidu.searchbox.aps.net.base.Utility;

import java.io.InputStream;
import java.util.List;

/** 
 * 所有Action的基类
 */
public abstract class ActionBaseTask<T> implements Runnable {

    private static final String TAG = "ActionBaseTask";

    public static final String META_DATA_NAME_CHANNEL = "aps.plugin.param.channel";
    
    protected Context mAppContext = null;
    private String mUrl = null;
    private Type mType = Type.LIST;
    private IResponseHandler.ResponseCallback<T> mCallback = null;
    /**
     * Channel shared by all instances, filled once from manifest meta-data by getChannel and then
     * reused.
     */
    private static String sChannel = null;

    public enum Type {
        // 获取插件列表
        LIST,
        // 获取单个插件对应地操作,例如查询
        ONE;

        /**
         * LIST and any other value fall through to the list endpoint; only ONE selects the
         * single-query address.
         */
        public static String getUrl(Type query) {
            String url = null;
            switch (query) {
            case ONE:
                url = Utility.QAConfig.addressQueryOne;
                break;
            case LIST:
            default:
                url = Utility.QAConfig.addressQueryList;
                break;
            }
            return url;
        }

        public static String getActionTypeStr(Type query) {
            String type = null;
            switch (query) {
            case ONE:
                type = "";
                break;
            case LIST:
            default:
                type = "pluginlist";
                break;
            }
            return type;
        }
        
    }

    /**
     * Only the application context is kept, and the URL is resolved once here from the type.
     */
    public ActionBaseTask(Context context, Type type) {
        mAppContext = context.getApplicationContext();
        mType = type;
        initUrl();
    }

    private void initUrl() {
        mUrl = Type.getUrl(mType);
    }

    public void setCallback(IResponseHandler.ResponseCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // When reached through excuteSync, this also lowers the priority of the caller's thread,
        // since run executes there.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (!Utility.isUrl(mUrl)) {
            if (BaseConfiger.isDebug()) {
                Log.e(TAG, "Invalid url: " + mUrl);
            }
            return;
        }

        List<ParamPair<?>> params = getParamList();
        IResponseParser<InputStream, T> parser = new ResponseParser();
        // A subclass returning null cancels the request without invoking the callback.
        if (params == null) {
            return;
        }
        HttpRequestInfo info = new HttpRequestInfo(mUrl, (byte) 2);
        ResponseHandler<T> handlerCallback = new ResponseHandler<T>(info, mCallback);
        HttpRequester<T> requester = new HttpRequester<T>(mAppContext);
        requester.requestSync(info, params, parser, handlerCallback);
    }

    /** 添加异步任务 */
    public boolean execute() {
        // Returns false without queuing when offline, so the callback is not reached in that case.
        if (!ConnectManager.isNetworkConnected(mAppContext)) {
            if (BaseConfiger.isDebug()) {
                Log.e(TAG, "Network is not available");
            }
            return false;
        }
        // The thread name joins the tag and the type, for example ActionBaseTask_LIST.
        ApsThreadUtils.executeThread(this, TAG + "_" + mType);
        return true;
    }
    
    /** 添加同步任务 */
    public boolean excuteSync() {
        // Runs the whole request on the calling thread and returns only after the response has
        // been handled. The return value reports only the network check, not whether the request
        // succeeded.
        if (!CommonUtils.isNetworkConnected(mAppContext)) {
            if (BaseConfiger.isDebug()) {
                Log.e(TAG, "Network is not available");
            }
            return false;
        }
        
        run();
        
        return true;
    }

    /** 获取参数实体 */
    protected abstract List<ParamPair<?>> getParamList();

    /** 获取对应类型的解析器 */
    protected abstract ActionDataParser<T> getParser();

    protected Context getAppContext() {
        return mAppContext;
    }

    protected static String getChannel() {
        // Class-level lock so concurrent first calls perform the package lookup once.
        synchronized (ActionBaseTask.class) {
            if (sChannel == null) {
                ApplicationInfo info = null;
                try {
                    PackageManager pkgManager = PluginManager.getAppContext()
                            .getPackageManager();
                    info = pkgManager.getApplicationInfo(PluginManager
                            .getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }

                if (info != null && info.metaData != null) {
                    int channelId = 0;
                    // Bundle.getInt returns 0 when the key is absent or not an integer, so 0 is
                    // treated as no channel.
                    channelId = info.metaData.getInt(META_DATA_NAME_CHANNEL);
                    if (channelId != 0) {
                        sChannel = String.valueOf(channelId);
                    }
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "getChannel: info != null && info.metaData != null && sChannel=" + sChannel);
                    }
                }

                // Storing an empty string instead of leaving null marks the lookup as done, so
                // later calls return it without querying the package manager again.
                if (TextUtils.isEmpty(sChannel)) {
                    sChannel = "";
                }
            }
        }
        return sChannel;
    }

    /** 默认发送数据之后解析返回值操作 */ 
    private class ResponseParser implements IResponseParser<InputStream, T> {

        @Override
        public T parseResponse(InputStream input) {
            // If reading the stream throws, this empty response is still handed to fromJson below.
            String response = "";
            try {
                response = Utility.getStringFromInput(input);
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "response=(" + response + ")");
                }
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "response: " + response);
            }
            PluginJsonData actionData = PluginJsonData.fromJson(response);
            if (actionData == null) {
                return null;
            }
            boolean isError = false;
            int errorCode = 0;
            errorCode = actionData.getErrorCode();
            // Any non-zero code counts as an error: the subclass parser is skipped, the callback
            // gets the code through handleNetException, and null is returned.
            if (errorCode != 0) {
                isError = true;
            }
            T ret = null;
            if (!isError) {
                if (actionData != null) {
                    ActionDataParser<T> parser = getParser();
                    if (parser != null) {
                        ret = parser.parseData(actionData);
                    }
                }
            } else {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "Error=" + errorCode);
                }
                if (mCallback != null) {
                    mCallback.handleNetException(errorCode);
                }
            }
            return ret;
        }

    }

}
