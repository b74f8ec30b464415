/*
 * Builds the map of preset plugins bundled as JSON assets under preset/plugin. Asset names
 * matching plugin_information*.json are turned into PresetInfo objects carrying the highest vN tag
 * in the name. Versioned files are then dropped except the one with the highest version not above
 * the device SDK level, and the rest are ordered with the default file last. Each kept file is
 * parsed entry by entry, with one per-package minimum-version map shared across files, so a higher
 * minimum seen earlier also applies later. Every parsed minimum is pushed to the plugin database,
 * and accepted entries are reported to the preset callback.
 */
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.data.PresetPluginData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInitPresetInformationManager {
    private static final String TAG = "InitPresetInformationM";

    private static final String FILE_PRESET_DIR = "preset/plugin";
    private static final String FILE_NAME_PREFIX = "plugin_information";
    private static final String FILE_NAME_SUFFIX = ".json";
    /**
     * 8192-character buffer for the reader that pulls in each JSON asset.
     */
    private static final int FILE_STREAM_BUFFER_SIZE = 1024 * 8;

    /**
     * Values of an entry's optional dataType field: DATA_TYPE_ALL, used when the field is absent,
     * builds full plugin data, while DATA_TYPE_VERSION_ONLY only records the entry's minimum
     * version and yields no plugin.
     */
    private static final int DATA_TYPE_ALL = 1;
    private static final int DATA_TYPE_VERSION_ONLY = 2;

    private static PluginInitPresetInformationManager sInstance;
    private Context mAppContext;

    /**
     * Lazily creates one shared instance with double-checked locking; the context passed on any
     * later call is ignored once the instance exists.
     */
    public static PluginInitPresetInformationManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (PluginInitPresetInformationManager.class) {
                if (null == sInstance) {
                    sInstance = new PluginInitPresetInformationManager(context);
                }
            }
        }
        return sInstance;
    }

    private PluginInitPresetInformationManager(Context context) {
        // Keeps the application context so the singleton does not hold on to whatever
        // shorter-lived context first created it.
        mAppContext = context.getApplicationContext();
    }

    /**
     * Returns null when no usable info file exists; otherwise returns a map that is empty if every
     * file failed to read or every entry was rejected. Files are merged in list order and putAll
     * lets a later file replace an earlier one's entry for the same package, so the default file,
     * which comes last, wins for packages it shares with the versioned file.
     */
    public Map<String, PresetPluginData> loadPresetList() {
        List<PresetInfo> infoList = loadPresetInfoList();
        if (null == infoList || infoList.size() == 0) {
            return null;
        }

        Map<String, PresetPluginData> presetPlugins = new LinkedHashMap<>();
        // Package name to the largest minVersion seen so far, shared by all files so each entry is
        // checked against the strictest minimum from any file parsed before it or earlier in its
        // own file.
        Map minVersions = new HashMap();

        for (PresetInfo info : infoList) {
            Map<String, PresetPluginData> data = loadPreset(info, minVersions);
            if (null == data) {
                continue;
            }
            presetPlugins.putAll(data);
        }
        return presetPlugins;
    }

    private Map<String, PresetPluginData> loadPreset(PresetInfo info, Map minVersions) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "loadPreset: info=" + info.toString());
        }

        BufferedReader bufferedReader = null;
        InputStream stream = null;
        try {
            // A read failure, out-of-memory error or malformed JSON falls through to return null,
            // so this file adds nothing while the other files are still loaded.
            stream = mAppContext.getAssets().open(FILE_PRESET_DIR + "/" + info.getFileName());
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(stream, "UTF-8"), FILE_STREAM_BUFFER_SIZE);
            String s;
            // Lines are joined without separators, which keeps the JSON valid because line breaks
            // between tokens are only whitespace.
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            JSONArray data = new JSONArray(sb.toString());
            return parsePresetList(data, minVersions);
        } catch (OutOfMemoryError e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // Closing the buffered reader also closes the InputStreamReader and the asset stream
            // beneath it.
            CommonUtils.closeSafely(bufferedReader);
        }
        return null;
    }

    private List<PresetInfo> loadPresetInfoList() {
        // Scan, then filter, then order; each step returns null for a null or empty input, so an
        // empty scan ends the whole chain with null.
        return orderPresetInfoList(choosePresetInfoFromList(checkPresetInfoList()));
    }

    private List<PresetInfo> orderPresetInfoList(List<PresetInfo> infoList) {
        if (null == infoList || infoList.size() == 0) {
            return null;
        }
        // The comparator places a default entry after any other and otherwise sorts by descending
        // version. After filtering, at most one versioned entry and the single
        // plugin_information.json remain, so in practice the versioned file comes first.
        Collections.sort(infoList, new Comparator<PresetInfo>() {
            @Override
            public int compare(PresetInfo o1, PresetInfo o2) {
                if (o1.isDefault()) {
                    return 1;
                }
                if (o2.isDefault()) {
                    return -1;
                }
                if (o1.version < o2.version) {
                    return 1;
                }
                if (o1.version > o2.version) {
                    return -1;
                }
                return 0;
            }
        });
        return infoList;
    }

    private List<PresetInfo> choosePresetInfoFromList(List<PresetInfo> infoList) {
        if (null == infoList || infoList.size() == 0) {
            return null;
        }

        // A manual index is used because entries are removed in place: nulls and every versioned
        // entry are dropped, while defaults are kept by advancing the index.
        int index = 0;
        int version = Build.VERSION.SDK_INT;
        PresetInfo chooseInfo = null;
        for (; infoList.size() > index; ) {
            PresetInfo info = infoList.get(index);
            if (null == info) {
                infoList.remove(index);
                continue;
            }
            if (info.isDefault()) {
                index++;
                continue;
            }

            // Keeps the highest version not above the running SDK level; for example, on SDK 28
            // with v21, v26 and v29 files, v29 is too high and v26 beats v21.
            if (version >= info.version) {
                if (null == chooseInfo || chooseInfo.version < info.version) {
                    chooseInfo = info;
                }
            }
            infoList.remove(index);
        }
        if (null != chooseInfo) {
            // The chosen versioned entry is appended after the defaults; orderPresetInfoList fixes
            // the final order afterwards.
            infoList.add(chooseInfo);
        }

        // Null when there is neither a default file nor a versioned file the device SDK level can
        // use.
        if (infoList.size() == 0) {
            return null;
        } else {
            return infoList;
        }
    }

    private List<PresetInfo> checkPresetInfoList() {
        String[] assetNames = null;
        try {
            // An IOException leaves assetNames null, and the whole preset load then returns null.
            assetNames = mAppContext.getAssets().list(FILE_PRESET_DIR);
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        if (null == assetNames) {
            return null;
        }

        // 筛选预置插件信息文件
        List<PresetInfo> infoList = new ArrayList<>();
        for (String name : assetNames) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "checkPresetInfoList: name=" + name);
            }

            if (!TextUtils.isEmpty(name) && name.startsWith(FILE_NAME_PREFIX) && name.endsWith(FILE_NAME_SUFFIX)) {
                PresetInfo info = checkPresetInfo(name);
                if (info != null) {
                    infoList.add(info);
                }
            }
        }

        return infoList;
    }

    private PresetInfo checkPresetInfo(String name) {
        // Among names that passed the prefix and suffix test, only the exact name
        // plugin_information.json has this length, so it becomes the default entry with version 0.
        if (name.length() == (FILE_NAME_PREFIX.length() + FILE_NAME_SUFFIX.length())) {
            // name = plugin_information.json
            return new PresetInfo(name, true);
        }

        // Splits the text between prefix and suffix on dashes; for example,
        // plugin_information-v21.json leaves "-v21", which splits into "" and "v21", and the empty
        // part is ignored.
        String[] parts = name.substring(FILE_NAME_PREFIX.length(), name.length() - FILE_NAME_SUFFIX.length()).split
                ("-");

        if (null == parts) {
            return null;
        }

        PresetInfo info = new PresetInfo(name, false);
        // A versioned name is kept only if at least one part produced a version; names such as
        // plugin_information-beta.json or plugin_information-v0.json give null and are dropped.
        boolean useful = false;
        for (String part : parts) {
            if (checkPresetInfo(info, part)) {
                useful = true;
            }
        }
        if (useful) {
            return info;
        } else {
            return null;
        }
    }

    private boolean checkPresetInfo(PresetInfo info, String part) {
        if (TextUtils.isEmpty(part)) {
            return false;
        }

        // Only parts starting with v are read; any other part is ignored without rejecting the
        // name.
        if (part.startsWith("v")) {
            return checkPresetInfoForVersion(info, part);
        }

        return false;
    }

    private boolean checkPresetInfoForVersion(PresetInfo info, String part) {
        // Drops the leading v and parses the rest as a decimal int, keeping it only if it is above
        // the current value, so -v21-v26 ends with version 26, while vx or v0 returns false.
        String partVersion = part.substring(1);
        try {
            int version = Integer.valueOf(partVersion);
            if (version > info.version) {
                info.version = version;
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private PresetPluginData parsePresetPlugin(JSONObject object, Map<String, Integer> minVersions) {
        if (null == object) {
            return null;
        }
        String packageName = parsePresetPluginPackageName(object);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        int dataType = parsePresetPluginDataType(object);

        // The entry's minVersion, 0 by default, is raised to any larger minimum already recorded
        // for the package and stored back, so the map value never falls; for example, a stored 5
        // and an entry value of 3 give 5.
        int minVersion = Integer.valueOf(object.optString("minVersion", "0"));
        if (minVersions.containsKey(packageName)) {
            int oriMinVersion = minVersions.get(packageName).intValue();
            if (minVersion < oriMinVersion) {
                minVersion = oriMinVersion;
            }
        }
        minVersions.put(packageName, minVersion);

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "parsePresetPlugin: packageName \uff1a " + packageName);
        }
        // The effective minimum goes to the plugin database for every entry that has a package
        // name, including version-only entries and entries rejected further down.
        PluginDBManager.getInstance(mAppContext).handlePresetMinVersion(packageName,
                (long) minVersion);
        // this entry only carries the min version
        if (dataType == DATA_TYPE_VERSION_ONLY) {
            return null;
        }

        String name = object.optString("name", "");
        String description = object.optString("description", "");
        boolean removable = object.optBoolean("removable", true);
        boolean visible = object.optBoolean("visible", true);
        String version = object.optString("version", "0");
        String installTip = object.optString("installTip", "");
        String signature = object.optString("signature", "");
        String behavior = object.optString("behavior", "");
        boolean accessable = object.optBoolean("accessable", true);
        String fullApkMd5 = object.optString("md5", "");
        String invokeMethods = object.optString("invokeMethods", "");
        String dependence = object.optString("dependence", "");
        String apkSize = object.optString("apkSize", "");
        boolean realtimeUpload = object.optBoolean("realtimeUpload", true);

        String cmdList = object.optString("cmdList", "");

        JSONArray cInfos = object.optJSONArray("cInfos");

        // Preset data always starts with update version 0, marked neither broken nor for removal.
        long updateVersion = 0;
        PresetPluginData plugin = new PresetPluginData(packageName);
        plugin.name = name;
        plugin.description = description;
        plugin.updateVersion = updateVersion;
        plugin.removable = removable;
        plugin.visible = visible;
        plugin.version = CommonUtils.toLong(version);
        plugin.signature = signature;
        plugin.behavior = behavior;
        plugin.installTip = installTip;
        plugin.invokeMethods = invokeMethods;
        plugin.accessable = accessable;
        plugin.fullApkMd5 = fullApkMd5;
        plugin.dependence = dependence;
        plugin.apkSize = apkSize;
        plugin.realtimeUpload = realtimeUpload;
        plugin.broken = false;
        plugin.needRemove = false;
        plugin.cmdList = cmdList;

        // cInfos stays null when the entry has no cInfos array.
        plugin.cInfos = parsePresetCInfos(cInfos);


        // Rejects a bundled plugin whose version is below the effective minimum; for example,
        // version 4 against a minimum of 5 gives null. The host callback is only called for
        // entries that get past this check.
        if (plugin.version < (long) minVersion) {
            // invalid preset plugin
            return null;
        }

        CenterCallbackController.getInstance(mAppContext).getPresetCallback()
                .handleParsePresetInHost(packageName, object);

        return plugin;
    }

    private static String parsePresetPluginPackageName(JSONObject object) {
        String packageName = null;
        try {
            // getString throws when packageName is missing, leaving null so the caller skips the
            // entry.
            packageName = object.getString("packageName");
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return packageName;
    }

    private static int parsePresetPluginDataType(JSONObject object) {
        return object.optInt("dataType", DATA_TYPE_ALL);
    }


    private Map<String, PresetPluginData> parsePresetList(JSONArray array, Map minVersions) {
        if (null == array) {
            return null;
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "parsePresetList: " + array.toString());
        }

        Map<String, PresetPluginData> data = new LinkedHashMap<>();

        for (int index = 0; index < array.length(); index++) {
            JSONObject each = null;
            try {
                // An element that is not a JSON object is skipped instead of failing the whole
                // file.
                each = array.getJSONObject(index);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            if (each == null) {
                continue;
            }

            PresetPluginData presetPlugin = parsePresetPlugin(each, minVersions);
            if (null != presetPlugin) {
                // Within one file, the first accepted entry for a package is kept and later
                // duplicates are ignored.
                if (!data.containsKey(presetPlugin.getPackageName())) {
                    data.put(presetPlugin.getPackageName(), presetPlugin);
                }
            }
        }

        return data;
    }

    private List<PresetPluginData.CInfo> parsePresetCInfos(JSONArray array) {
        if (null == array) {
            return null;
        }

        List<PresetPluginData.CInfo> cInfos = new ArrayList<>();

        // model is required: the first element that lacks it, or that is not an object, stops the
        // loop, and the elements read before it are still returned.
        try {
            for (int index = 0; index < array.length(); index++) {
                JSONObject each = array.getJSONObject(index);

                PresetPluginData.CInfo cInfo = new PresetPluginData.CInfo();
                cInfo.model = each.getString("model");
                // feature is optional and becomes an empty string when absent.
                cInfo.feature = each.optString("feature");
                cInfos.add(cInfo);
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        return cInfos;
    }

    /**
     * Describes one info asset: its file name, whether it is the unversioned default, and the
     * highest vN value parsed from its name, which stays 0 for the default.
     */
    public static class PresetInfo {
        private String mFileName;
        private boolean mIsDefault;

        public int version = 0;

        public PresetInfo(String name, boolean isDefault) {
            mFileName = name;
            mIsDefault = isDefault;
        }

        public String getFileName() {
            return mFileName;
        }

        public boolean isDefault() {
            return mIsDefault;
        }


        @Override
        public String toString() {
            // Renders the three fields as a JSON string, used in the debug log of loadPreset.
            JSONObject object = new JSONObject();
            try {
                object.put("file_name", mFileName);
                object.put("is_default", mIsDefault);
                object.put("version", version);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return object.toString();
        }
    }
}
