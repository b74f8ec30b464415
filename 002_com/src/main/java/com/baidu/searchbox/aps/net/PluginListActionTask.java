/*
 * Builds the plugin-list query and turns its reply into a PluginList. The class is its own parser:
 * run in the base class sends the parameters built here and later hands the decoded data back to
 * parseData. parseData feeds each row through the helper while growing a list, so duplicate
 * packages are skipped. setUpdateVersionData must be called before run for the per-package update
 * items to be sent.
 */
package com.baidu.searchbox.aps.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.net.base.ParamPair;
import com.baidu.searchbox.aps.net.base.PluginJsonData;
import com.baidu.searchbox.aps.net.base.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询插件列表的任务
 */
public class PluginListActionTask extends ActionBaseTask<PluginList>
        implements ActionDataParser<PluginList> {

    private static final String TAG = "PluginListActionTask";

    private static final Type TYPE = Type.LIST;

    private Map<String, Long> mUpdateVersionMap;

    public PluginListActionTask(Context context) {
        super(context, TYPE);
    }

    @Override
    protected List<ParamPair<?>> getParamList() {
        // Parameters sent are channel_id, api_level, the optional items, cuid, host_version when
        // known, and query with CPU data.
        List<ParamPair<?>> paramList = new ArrayList<ParamPair<?>>(1);
        try {
            paramList.add(new ParamPair("channel_id", getChannel()));
            paramList.add(new ParamPair("api_level", Build.VERSION.SDK_INT));
            if (mUpdateVersionMap != null) {
                // Each item carries pkg and update_v as text, plus the MD5 of the installed APK
                // file when that file exists; for example, com.a mapped to 3 becomes
                // {"pkg":"com.a","update_v":"3"}.
                JSONArray updateVersionArray = new JSONArray();
                Set<String> packageNameSet = mUpdateVersionMap.keySet();
                if (packageNameSet != null) {
                    for (String packageName : packageNameSet) {
                        if (TextUtils.isEmpty(packageName)) {
                            continue;
                        }
                        
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "getParamList: packageName=" + packageName);
                        }
                        
                        long version = mUpdateVersionMap.get(packageName);
                        JSONObject obj = new JSONObject();
                        obj.put("pkg", packageName);
                        obj.put("update_v", String.valueOf(version));
                        
                        String apkPath = Utility.getInstalledApkPath(mAppContext, packageName);
                        if (!TextUtils.isEmpty(apkPath)) {
                            File apkFile = new File(apkPath);
                            if (apkFile.exists()) {
                                String md5 = CommonUtils.toMd5(apkFile, false);
                                if (BaseConfiger.isDebug()) {
                                    Log.d(TAG, "getParamList: packageName=" + packageName + ", md5=" + md5);
                                }
                                
                                obj.put("md5", md5);
                            }
                        }
                        
                        updateVersionArray.put(obj);
                    }
                }
                paramList
                        .add(new ParamPair("items", updateVersionArray.toString()));
            }
            paramList.add(new ParamPair("cuid", Utility.getUID(mAppContext)));
            int hostVersionCode = CommonUtils.getAppVersion(mAppContext);
            // A negative version code is taken as unknown, and the parameter is omitted.
            if (hostVersionCode >= 0) {
                paramList.add(new ParamPair("host_version", String.valueOf(hostVersionCode)));
            }
            JSONObject queryObj = new JSONObject();
            queryObj.put("cpu_arch", Utility.CPUInfo.getCpuArch());
            queryObj.put("cpu_feature", Utility.CPUInfo.getCpuFeature());
            paramList.add(new ParamPair("query", queryObj.toString()));
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return paramList;
    }
    
    /** 设置版本号 */
    public void setUpdateVersionData(Map<String, Long> updateVersionMap) {
        // The map is kept by reference and read only when getParamList runs.
        mUpdateVersionMap = updateVersionMap;
    }

    @Override
    public PluginList parseData(PluginJsonData actionData) {
        if (actionData == null) {
            return null;
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "parseData actionData: " + actionData.toString());
        }
        List<?> dataset = actionData.getDataset();
        PluginList pluginList = null;
        // A null or empty dataset yields null rather than an empty PluginList.
        if (dataset != null && dataset.size() > 0) {
            if (BaseConfiger.isDebug()) {
                Log.e(TAG, "PluginListActionTask parseData dataset.size():" + dataset.size());
            }
            pluginList = new PluginList();
            List<Plugin> pluginsList = new ArrayList<Plugin>();
            for (int index = 0; index < dataset.size(); index++) {
                // Passing the list built so far lets parsePlugin reject a package already
                // accepted. Each row must be a JSONObject, or the cast throws ClassCastException.
                Plugin plugin = PluginActionTaskHelper.parsePlugin(pluginsList, (JSONObject) dataset.get(index));
                if (plugin != null) {
                    if (BaseConfiger.isDebug()) {
                        Log.e(TAG, "PluginListActionTask parseData plugin:" + plugin.toString());
                    }
                    pluginsList.add(plugin);
                }
            }
            pluginList.setPluginList(pluginsList);
        }
        return pluginList;
    }

    @Override
    protected ActionDataParser<PluginList> getParser() {
        // Returning this makes the base-class response parser call parseData above.
        return this;
    }
}
