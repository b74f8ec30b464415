/*
 * Reads server responses for two location lookups: POI search, kept under "poisByLocation", and
 * address-name suggestions, kept under "suggestionByAddrname". Each status check gates the readers
 * that follow it. Only a status of "0" lets the address, list and next-page readers go on into the
 * nested "data" object; otherwise they return "", null or false. Both list parsers turn array
 * entries into LocationInfoModel objects and store missing or empty fields as empty strings.
 */
package common.lbs.location;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询定位相关请求的响应json对象工具类
 */
public class LocationParseJsonHelper {

    /**
     * 查询poi的结果是否正常
     */
    public static boolean isPoiResultOk(JSONObject jsonObj) {
        // A null response counts as a failed lookup, so every reader below also returns its empty
        // value for null input.
        if (jsonObj == null) {
            return false;
        }
        JSONObject poisByLocation = jsonObj.optJSONObject("poisByLocation");
        if (poisByLocation == null) {
            return false;
        }
        String status = poisByLocation.optString("status");
        // Only the exact string "0" is success. A missing status comes back from optString as
        // empty and fails, as does any other code such as "1".
        return !TextUtils.isEmpty(status) && "0".equals(status);
    }

    /**
     * 获取poi地址
     */
    public static String getPoiAddress(JSONObject jsonObj) {
        if (!isPoiResultOk(jsonObj)) {
            return "";
        }
        String address = "";
        // The poisByLocation lookup cannot be null here because isPoiResultOk has just checked it;
        // only "data" may be absent, which leaves the address as "".
        JSONObject data = jsonObj.optJSONObject("poisByLocation").optJSONObject("data");
        if (data != null) {
            address = data.optString("formatted_address");
        }
        return TextUtils.isEmpty(address) ? "" : address;
    }

    /**
     * 返回poi的位置信息集合
     */
    public static List<LocationInfoModel> parsePoiList(JSONObject jsonObj){
        if (!isPoiResultOk(jsonObj)) {
            // Returns null rather than an empty list when the status fails or when data or
            // poi_info is missing. An empty poi_info array yields an empty list, so callers must
            // handle both cases.
            return null;
        }
        JSONObject data = jsonObj.optJSONObject("poisByLocation").optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray poiArr = data.optJSONArray("poi_info");
        if (poiArr == null) {
            return null;
        }
        List<LocationInfoModel> addressList = new ArrayList<LocationInfoModel>();
        LocationInfoModel address = null;
        JSONObject poiInfo = null;
        for (int index = 0; index < poiArr.length(); index++) {
            address = new LocationInfoModel();
            poiInfo = poiArr.optJSONObject(index);
            // Each field is read by key and stored as "" when missing or empty. This parser also
            // fills pid and citycode, which the suggestion parser leaves unset.
            address.setName(TextUtils.isEmpty(poiInfo.optString("name")) ? "" : poiInfo.optString("name"));
            address.setAddress(TextUtils.isEmpty(poiInfo.optString("addr")) ? "" : poiInfo.optString("addr"));
            address.setLng(TextUtils.isEmpty(poiInfo.optString("lng")) ? "" : poiInfo.optString("lng"));
            address.setLat(TextUtils.isEmpty(poiInfo.optString("lat")) ? "" : poiInfo.optString("lat"));
            address.setSn(TextUtils.isEmpty(poiInfo.optString("sn")) ? "" : poiInfo.optString("sn"));
            address.setTag(TextUtils.isEmpty(poiInfo.optString("tag")) ? "" : poiInfo.optString("tag"));
            address.setPid(TextUtils.isEmpty(poiInfo.optString("pid")) ? "" : poiInfo.optString("pid"));
            address.setCityCode(TextUtils.isEmpty(poiInfo.optString("citycode")) ? "" : poiInfo.optString("citycode"));
            addressList.add(address);
        }
        return addressList;
    }

    /**
     * poi的结果是否有下一页
     */
    public static boolean hasNextPoiPage(JSONObject jsonObj) {
        if (!isPoiResultOk(jsonObj)) {
            return false;
        }
        JSONObject data = jsonObj.optJSONObject("poisByLocation").optJSONObject("data");
        if (data == null) {
            return false;
        }
        // A missing isnextpage flag means there is no further page.
        return data.optBoolean("isnextpage", false);
    }

    /**
     * 根据地址名查询suggestion的结果是否正常
     */
    public static boolean isSuggestionResultOk(JSONObject jsonObj){
        if (jsonObj == null) {
            return false;
        }
        // Same check as isPoiResultOk, but under the "suggestionByAddrname" key, which
        // LocationSearchManager also sends as the request method name.
        JSONObject suggestionByAddrname = jsonObj.optJSONObject("suggestionByAddrname");
        if (suggestionByAddrname == null) {
            return false;
        }
        String status = suggestionByAddrname.optString("status");
        return !TextUtils.isEmpty(status) && "0".equals(status);
    }

    /**
     * Same shape as parsePoiList but reads the "addrname" array: null on a bad status or a missing
     * data object or array, and an empty list for an empty array. LocationSearchManager treats
     * both null and empty as no result.
     */
    public static List<LocationInfoModel> parseSuggestionList(JSONObject jsonObj){
        if (!isSuggestionResultOk(jsonObj)) {
            return null;
        }
        JSONObject data = jsonObj.optJSONObject("suggestionByAddrname").optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray poiArr = data.optJSONArray("addrname");
        if (poiArr == null) {
            return null;
        }
        List<LocationInfoModel> addressList = new ArrayList<LocationInfoModel>();
        LocationInfoModel address = null;
        JSONObject poiInfo = null;
        for (int index = 0; index < poiArr.length(); index++) {
            address = new LocationInfoModel();
            poiInfo = poiArr.optJSONObject(index);
            address.setName(TextUtils.isEmpty(poiInfo.optString("name")) ? "" : poiInfo.optString("name"));
            address.setAddress(TextUtils.isEmpty(poiInfo.optString("addr")) ? "" : poiInfo.optString("addr"));
            address.setLng(TextUtils.isEmpty(poiInfo.optString("lng")) ? "" : poiInfo.optString("lng"));
            address.setLat(TextUtils.isEmpty(poiInfo.optString("lat")) ? "" : poiInfo.optString("lat"));
            address.setSn(TextUtils.isEmpty(poiInfo.optString("sn")) ? "" : poiInfo.optString("sn"));
            address.setTag(TextUtils.isEmpty(poiInfo.optString("tag")) ? "" : poiInfo.optString("tag"));
            addressList.add(address);
        }
        return addressList;
    }

    /**
     * Returns false when the status fails, data is missing or the flag is absent;
     * LocationSearchManager passes this value on as hasNext.
     */
    public static boolean hasNextSuggestionPage(JSONObject jsonObj) {
        if (!isSuggestionResultOk(jsonObj)) {
            return false;
        }
        JSONObject data = jsonObj.optJSONObject("suggestionByAddrname").optJSONObject("data");
        if (data == null) {
            return false;
        }
        return data.optBoolean("isnextpage", false);
    }

}
