/*
 * Only parseEntries creates these holders. It appends one entry per array item, in array order,
 * and fills the public fields straight from the JSON.
 */
package com.baidu.titan.patch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One native library of a patch, from the "so" array of assets/titan_res_so_meta.json: where it
 * goes, the final file's md5, and either the md5 of a bsdiff against the apk's entry (with that
 * entry's crc) or "0" for a whole file.
 */
public class PatchEntry {

    public String name;
    public String path;
    public String md5;
    public String patchMd5;
    public String apkCrc;

    /** Adds the entries of the meta's "so" array; leaves the list as it is when there are none. */
    public static void parseEntries(String metaJson, List<PatchEntry> out) {
        try {
            JSONArray so = new JSONObject(metaJson).optJSONArray("so");
            if (so == null) {
                return;
            }
            for (int i = 0; i < so.length(); i++) {
                JSONObject item = so.getJSONObject(i);
                PatchEntry entry = new PatchEntry();
                // name and md5 are required: a missing one throws and ends the whole parse.
                entry.name = item.getString("name");
                // path and apkCrc default to empty strings, and patchMd5 defaults to "0", so these
                // three are never null after a successful parse.
                entry.path = item.optString("path", "");
                entry.md5 = item.getString("md5");
                entry.patchMd5 = item.optString("patchMd5", "0");
                entry.apkCrc = item.optString("apkCrc", "");
                out.add(entry);
            }
        } catch (JSONException e) {
            // A bad item clears the whole list, including entries the list held before this call,
            // so the caller never keeps part of a failed parse.
            out.clear();
        }
    }
}
