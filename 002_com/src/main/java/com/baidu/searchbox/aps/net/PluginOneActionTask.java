/*
 * Builds the request parameters for querying one plugin by package name and turns the server's
 * JSON reply into a PluginList, by overriding the ActionBaseTask hooks with type ONE. getParser
 * returns this object, so the same instance both forms the request and parses the response. The
 * parameters are the channel, API level, package name, device id, an MD5 of the installed APK when
 * one exists, the host version, and a JSON string with CPU architecture and features.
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

import org.json.JSONException;
import org.json.JSONObject;

public class PluginOneActionTask extends ActionBaseTask<PluginList> implements ActionDataParser<PluginList> {
    private static final String TAG = "PluginOneActionTask";
    private static final Type TYPE = Type.ONE;
    private String mPackageName;

    public PluginOneActionTask(final Context context, final String packageName) {
        super(context, TYPE);
        this.mPackageName = packageName;
    }

    @Override
    protected List<ParamPair<?>> getParamList() {
        // The capacity of 1 is only a starting size; the list grows to hold up to seven pairs.
        List<ParamPair<?>> paramList = new ArrayList<>(1);
        try {
            paramList.add(new ParamPair<>("channel_id", getChannel()));
            paramList.add(new ParamPair<>("api_level", android.os.Build.VERSION.SDK_INT));
            paramList.add(new ParamPair<>("pkg", mPackageName));
            paramList.add(new ParamPair<>("cuid", Utility.getUID(mAppContext)));
            String apkPath = Utility.getInstalledApkPath(mAppContext, mPackageName);
            // The md5 pair is sent only when an installed APK path is found and that file exists;
            // otherwise the request carries no md5.
            if (!TextUtils.isEmpty(apkPath)) {
                File file = new File(apkPath);
                if (file.exists()) {

                    String md5 = CommonUtils.toMd5(file, false);

                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "getParamList: packageName = " + mPackageName + ", md5 = " + md5);
                    }

                    paramList.add(new ParamPair<>("md5", md5));
                }
            }

            int hostVersionCode = CommonUtils.getAppVersion(mAppContext);
            // A negative version code leaves out host_version entirely.
            if (hostVersionCode >= 0) {
                paramList.add(new ParamPair<>("host_version", String.valueOf(hostVersionCode)));
            }

            // If either put throws JSONException, the catch below swallows it and the list is
            // still returned with the pairs added so far but no query pair.
            JSONObject query = new JSONObject();
            query.put("cpu_arch", Utility.CPUInfo.getCpuArch());
            query.put("cpu_feature", Utility.CPUInfo.getCpuFeature());
            paramList.add(new ParamPair<>("query", query.toString()));

            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "getParamList: channelId = " + getChannel());
                Log.d(TAG, "getParamList: api_level = " + android.os.Build.VERSION.SDK_INT);
                Log.d(TAG, "getParamList: packageName = " + mPackageName);
                Log.d(TAG, "getParamList: cuid = " + Utility.getUID(mAppContext));
                Log.d(TAG, "getParamList: hostVersionCode = " + hostVersionCode);
                Log.d(TAG, "getParamList: query = " + query);
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return paramList;
    }

    @Override
    public PluginList parseData(final PluginJsonData actionData) {
        // A null response yields null, not an empty PluginList.
        if (actionData == null) {
            return null;
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "parseData actionData: " + actionData.toString());
        }

        List<JSONObject> dataset = actionData.getDataset();

        PluginList data = null;
        // A null or empty dataset also yields null.
        if (dataset != null && dataset.size() > 0) {
            data = new PluginList();

            List<Plugin> pluginList = new ArrayList<>();
            for (int i = 0; i < dataset.size(); i++) {
                JSONObject jsonObject = dataset.get(i);

                // parsePlugin is given the list built so far along with the entry; entries it
                // rejects are logged in debug and dropped, so three entries with one bad one give
                // a list of two.
                Plugin plugin = PluginActionTaskHelper.parsePlugin(pluginList, jsonObject);
                if (plugin != null) {
                    pluginList.add(plugin);
                } else {
                    if (BaseConfiger.isDebug()) {
                        Log.e(TAG, "PluginOneActionTask parseData jsonObject:" + jsonObject + " exception.");
                    }
                }
            }

            data.setPluginList(pluginList);
        }

        return data;
    }

    /**
     * Returning this makes parseData the parser for this task's own response.
     */
    @Override
    protected ActionDataParser<PluginList> getParser() {
        return this;
    }
}
