/*
 * Builds the URL and JSON post body for APS file-server requests. getPostContentData fills in
 * fixed fields such as product and host version, then an items section chosen by ApsFileType, an
 * optional force flag, the channel id, device environment data and an empty ext object. Hotfix
 * items come from cached download info, list items from locally known plugin groups with their
 * update version and APK MD5, and single items from generatePkgItem.
 */
package com.baidu.minivideo.app.feature.aps;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.megapp.ma.Util;
import com.baidu.minivideo.app.feature.aps.plugin.PluginEntry;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.common.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApsReqModel {
    private boolean mForce;
    private Context mContext;
    private String mPackageName;
    private ApsFileType mApsFileType;

    /**
     * is3P is stored inverted as mForce, so only requests that are not 3P get a force field.
     */
    public ApsReqModel(Context context, String packageName, boolean is3P) {
        mContext = context;
        mForce = !is3P;
        mPackageName = packageName;
    }

    protected String getUrl(String cmd) {
        // Appends the action with "&", so the server string from ApsConstants must already contain
        // a query part.
        return ApsConstants.getAPSFileServer() + "&action=" + cmd;
    }

    public String getPostContentData(ApsFileType fileType) {
        JSONObject postData = new JSONObject();

        try {
            postData.put("product_id", "16");
            postData.put("host_version", ApsUtils.readVersionName(mContext));

            if (fileType == ApsFileType.HOTFIX_PATCH) {
                setAPSFileItems(postData);
            } else if (fileType == ApsFileType.APS_PLUGIN_LIST) {
                JSONObject items = new JSONObject();
                String itemStr = getPluginPostData();
                // An empty item string becomes an empty JSON array, so the items key is always
                // present.
                JSONArray itemsArray = (!TextUtils.isEmpty(itemStr)) ? (new JSONArray(itemStr)) : new JSONArray();
                items.put("quanmin_plugin", itemsArray);
                postData.put("items", items);
            } else if (fileType == ApsFileType.APS_PLUGIN_SINGLE) {
                JSONObject items = new JSONObject();
                String itemStr = generatePkgItem(mPackageName);
                JSONArray itemsArray = (!TextUtils.isEmpty(itemStr)) ? (new JSONArray(itemStr)) : new JSONArray();
                items.put("quanmin_plugin", itemsArray);
                postData.put("items", items);
            }

            // Inside this branch mForce is true, so the field, when present, always carries 0, and
            // requests built with is3P omit it.
            if (mForce) {
                postData.put("force", mForce ? 0 : 1);
            }

            postData.put("channel_ids", getChannelId(fileType));

            JSONObject env = new JSONObject();
            // The inner catch keeps whatever environment keys were set before a failure, and env
            // is still attached.
            try {
                env.put("cpu_model", ApsUtils.getCpuModel());
                env.put("cpu_feature", ApsUtils.getCpuFeature());
                env.put("free_space", ApsUtils.getAvailableSpace());
                env.put("whole_space", ApsUtils.getTotalSpace());
            } catch (JSONException e) {
                LogUtils.error("haokan-aps", "getEnvStr, e=" + e.getLocalizedMessage());
            }
            postData.put("env", env);

            setExt(postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postData.toString();
    }

    private void setExt(JSONObject postData) {
        JSONObject extParams = new JSONObject();

        try {
            //ext 目前为空对象
            postData.put("ext", extParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAPSFileItems(JSONObject postData) throws JSONException {
        JSONObject items = new JSONObject();
        ApsRespModel.DownloadInfo info = ApsUtils.ShareStore.getCacheDownloadInfo(mContext, mPackageName);
        // Without cached info, or with empty fields in it, the item falls back to update_v "-1"
        // and this model's own package name.
        String updateValue = "-1", pkgName = mPackageName;

        if (info != null) {
            updateValue = !TextUtils.isEmpty(info.update_v) ? info.update_v : "-1";
            pkgName = !TextUtils.isEmpty(info.packageName) ? info.packageName : mPackageName;
        }

        JSONArray hotfix = new JSONArray();
        JSONObject pkg = new JSONObject();
        pkg.put("package_name", pkgName);
        pkg.put("update_v", updateValue);
        hotfix.put(pkg);
        items.put("haokan_hotfix", hotfix);

        if (postData != null) {
            postData.put("items", items);
        }
    }

    public String getPluginPostData() {
        JSONArray array = new JSONArray();

        List<PluginEntry> localPlugins = getPluginListInDB();

        if (localPlugins != null) {
            try {
                for (PluginEntry pluginEntry : localPlugins) {
                    if (pluginEntry != null) {
                        JSONObject item = new JSONObject();
                        item.put("package_name", pluginEntry.getPackageName());
                        // update_v is sent as a string, and md5 is added only when the installed
                        // APK file for the plugin exists.
                        item.put("update_v", String.valueOf(pluginEntry.getUpdateV()));
                        String installedApkPath = Util.getInstalledApkPath(Application.getInstance(), pluginEntry.getId());
                        File plugin = new File(installedApkPath);
                        if (plugin.exists()) {
                            item.put("md5", MD5Utils.toMd5(plugin, false));
                        }
                        array.put(item);
                    }
                }
            } catch (JSONException e) {
                if (LogUtils.sDebug) {
                    e.printStackTrace();
                }
            }
        }

        return array.toString();
    }

    /**
     * Returns one entry per non-empty package name that has a group, or null when the group map or
     * its key set is null.
     */
    private List<PluginEntry> getPluginListInDB() {
        Map<String, PluginGroupManager.PluginGroup> pluginGroupMap = PluginGroupManager.getAllPluginGroup(Application.getInstance());
        if (pluginGroupMap == null) {
            return null;
        }
        Set<String> packageNames = pluginGroupMap.keySet();
        if (packageNames == null) {
            return null;
        }

        List<PluginEntry> localPlugins = new ArrayList<>();
        for (String packageName : packageNames) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            long updateV = -1;
            PluginGroupManager.PluginGroup pluginGroup = pluginGroupMap.get(packageName);
            if (pluginGroup == null) {
                continue;
            }
            // These else-if branches take the first stage, in the order install, download, update,
            // that exists with a version above -1. For example, install 5 and download 7 give 5,
            // while install -1 and download 7 give 7. With no such stage the value stays -1.
            if (pluginGroup.installPlugin != null && updateV < pluginGroup.installPlugin.updateVersion) {
                updateV = pluginGroup.installPlugin.updateVersion;
            } else if (pluginGroup.downloadPlugin != null && updateV < pluginGroup.downloadPlugin.updateVersion) {
                updateV = pluginGroup.downloadPlugin.updateVersion;
            } else if (pluginGroup.updatePlugin != null && updateV < pluginGroup.updatePlugin.updateVersion) {
                updateV = pluginGroup.updatePlugin.updateVersion;
            }

            PluginEntry pluginEntry = new PluginEntry(Application.getInstance(), packageName, "", "");
            pluginEntry.setUpdateV(updateV);
            localPlugins.add(pluginEntry);
        }

        return localPlugins;
    }

    /**
     * Hotfix and any unlisted type use channel "44", and both plugin types use "60".
     */
    public String getChannelId(ApsFileType fileType) {
        String channelId;
        switch (fileType) {
            case HOTFIX_PATCH:
                channelId = "44";
                break;
            case APS_PLUGIN_SINGLE:
            case APS_PLUGIN_LIST:
                channelId = "60";
                break;
            default:
                channelId = "44";
                break;
        }
        return channelId;
    }

    /**
     * Produces a one-item array such as [{"package_name":"x","update_v":"0"}], or "" on JSON
     * failure, which getPostContentData turns into an empty array.
     */
    public static String generatePkgItem(String pluginPackageName) {
        JSONArray arrayItem = new JSONArray();

        try {
            JSONObject item = new JSONObject();
            item.put("package_name", pluginPackageName);
            item.put("update_v", "0");
            arrayItem.put(item);
        } catch (JSONException e) {
            if (LogUtils.sDebug) {
                e.printStackTrace();
            }
            return "";
        }

        return arrayItem.toString();
    }

}
