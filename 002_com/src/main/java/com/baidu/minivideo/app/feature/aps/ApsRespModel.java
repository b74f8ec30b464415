/*
 * Turns a JSON response into an ApsRespModel: an error code, message, timestamp and request id,
 * plus two lists built from the "haokan_hotfix" arrays under "data" and "filtered_data". The
 * string overload parses the text and hands the JSONObject to the object overload, which fills the
 * fields of the instance it is called on and returns that same instance. The nested DownloadInfo
 * is separate: it writes a flat JSON string with toJSONString and reads one back with parse.
 */
package com.baidu.minivideo.app.feature.aps;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApsRespModel {
    /**
     * Stays -1 when "errno" is absent or not an int, because getInt throws and the catch skips
     * every later field.
     */
    public int mErrorCode = -1;
    public String mErrorMessage;
    public long mTimestamp;
    public String mRequestId;
    /**
     * Each fromJson call appends to these lists and never clears them, so parsing twice into one
     * instance adds both sets of entries.
     */
    public List<HotfixModel> hModels = new ArrayList<>();
    public List<FilteredModel> fModels = new ArrayList<>();

    /**
     * Returns null for null or empty text, or for text that is not a JSON object; otherwise it
     * returns this instance, filled.
     */
    public ApsRespModel fromJson(String jsonStr, ApsFileType type) {
        if (TextUtils.isEmpty(jsonStr))
            return null;
        try {
            return fromJson(new JSONObject(jsonStr), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ApsRespModel fromJson(JSONObject obj, ApsFileType type) {
        // A null object leaves every field as it was and still returns this instance rather than
        // null.
        if (obj == null)
            return this;
        try {
            mErrorCode = obj.getInt("errno");
            JSONObject data = obj.optJSONObject("data");
            // The "data" array is read only for HOTFIX_PATCH; "filtered_data" below is read for
            // any type.
            if (data != null && type == ApsFileType.HOTFIX_PATCH) {
                JSONArray array = data.optJSONArray("haokan_hotfix");
                HotfixModel model = null;
                if (null != array) {
                    final int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject ob = array.optJSONObject(i);
                        model = new HotfixModel();
                        // A null or non-object array entry is skipped, so the list can be shorter
                        // than the array.
                        if (ob != null) {
                            // Missing keys become "" rather than null, so callers can compare
                            // these fields without a null check.
                            model.name = ob.optString("name", "");
                            model.version = ob.optString("version", "");
                            model.packageName = ob.optString("package_name", "");
                            model.packageSize = ob.optString("package_size", "");
                            model.md5 = ob.optString("md5", "");
                            model.hostMinVersion = ob.optString("host_min_version", "");
                            model.hostMaxVersion = ob.optString("host_max_version", "");
                            model.downloadUrl = ob.optString("download_url", "");
                            model.updateV = ob.optString("update_v", "");
                            model.wifi = ob.optString("wifi", "");
                            hModels.add(model);
                        }
                    }
                } else
                    LogUtils.d("haokan-aps", "Invalid data field!");
            }

            // Runs only when "errno" parsed, since an exception there jumps past this block.
            JSONObject fdata = obj.optJSONObject("filtered_data");
            if (fdata != null) {
                JSONArray array = fdata.optJSONArray("haokan_hotfix");
                FilteredModel model = null;
                if (null != array) {
                    final int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject ob = array.optJSONObject(i);
                        model = new FilteredModel();
                        if (ob != null) {
                            model.errno = ob.optString("errno", "");
                            model.errmsg = ob.optString("version", "");
                            model.packageName = ob.optString("package_name", "");
                            model.tipmsg = ob.optString("tipmsg", "");
                            model.updateV = ob.optString("updateV", "");
                            fModels.add(model);
                        }
                    }
                } else
                    LogUtils.d("haokan-aps", "Invalid filtered_data field!");
            }
            // has() together with isNull() keeps the existing value when the key is absent or
            // holds JSON null.
            if (obj.has("errmsg")) {
                if (!obj.isNull("errmsg"))
                    mErrorMessage = obj.getString("errmsg");
            }
            if (obj.has("timestamp")) {
                if (!obj.isNull("timestamp")) {
                    try {
                        // A JSON number or numeric string such as "123" gives 123; text that is
                        // not a whole number, such as "abc" or "1.5", gives 0.
                        mTimestamp = Long.valueOf(obj.getString("timestamp"));
                    } catch (NumberFormatException numInvalid) {
                        numInvalid.printStackTrace();
                        mTimestamp = 0;
                    }
                }
            }
            if (obj.has("requestid")) {
                if (!obj.isNull("requestid"))
                    mRequestId = obj.getString("requestid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public String toString() {
        return "ApsRespModel{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mTimestamp=" + mTimestamp +
                ", mRequestId='" + mRequestId + '\'' +
                ", hModels=" + hModels +
                ", fModels=" + fModels +
                '}';
    }

    /**
     * An inner, non-static class, so every instance is tied to an enclosing ApsRespModel; fromJson
     * creates them from within that instance.
     */
    public class HotfixModel {

        public static final int TYPE_INSTALL = 1;
        public static final int TYPE_DOWNLOADING = 2;
        public static final int TYPE_UPDATE = 3;

        public String packageName;
        public String updateV;
        public String downloadUrl;
        public String version;
        public String wifi;
        public String packageSize;
        public String md5;
        public String name;
        public String hostMinVersion;
        public String hostMaxVersion;

        @Override
        public String toString() {
            return "packageName=" + packageName + ", "
                    + "updateVersion=" + updateV + ", "
                    + "downloadUrl=" + downloadUrl + ", "
                    + "version=" + version + ", "
                    + "isWifi=" + wifi + ", "
                    + "APSFileSize=" + packageSize + ", "
                    + "APSFileMd5=" + md5 + ", "
                    + "name=" + name + ", "
                    + "minHostVersion=" + hostMinVersion + ", "
                    + "maxHostVersion=" + hostMaxVersion + ", ";
        }

    }

    public class FilteredModel {
        public String errno;
        public String errmsg;
        public String packageName;
        public String tipmsg;
        public String updateV;
    }

    /**
     * it's a tool to save & get downloading entity
     */
    public static class DownloadInfo {
        public String packageName;
        public String downloadUrl;
        public String filePath;
        public String folder;
        /**
         * Stays 2 unless set, and toJSONString writes it even when the string fields are empty.
         */
        public int downloadType = 2;
        public String update_v;

        /**
         * Empty or null strings are left out of the output and folder is never written, so the
         * JSON holds only the non-empty values plus download_type.
         */
        public String toJSONString() {
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(packageName))
                    object.put("package_name", packageName);
                if (!TextUtils.isEmpty(downloadUrl))
                    object.put("download_url", downloadUrl);
                if (!TextUtils.isEmpty(filePath))
                    object.put("file_path", filePath);
                object.put("download_type", downloadType);
                if (!TextUtils.isEmpty(update_v))
                    object.put("update_version", update_v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Every key is read with getString or getInt, so a missing key makes the whole call return
         * null. Output from toJSONString with any empty string field therefore parses back as
         * null.
         */
        public static DownloadInfo parse(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr))
                return null;
            // Built before parsing, but it is dropped on failure, so callers get either a fully
            // read object or null.
            DownloadInfo info = new DownloadInfo();
            try {
                JSONObject object = new JSONObject(jsonStr);
                info.packageName = object.getString("package_name");
                info.downloadUrl = object.getString("download_url");
                info.filePath = object.getString("file_path");
                info.downloadType = object.getInt("download_type");
                info.update_v = object.getString("update_version");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return info;
        }
    }
}
