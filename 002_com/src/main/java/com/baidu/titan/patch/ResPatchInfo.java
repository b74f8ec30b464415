/*
 * parseInto fills a ResPatchInfo made by the caller from the meta's "res" object. Glob filters
 * become compiled regexes, the name arrays are appended to their lists, and each largeMod item
 * goes both into largeModFiles, keeping order, and into largeModMap, keyed by name. patchMode is
 * written last, so it stays -1 unless every earlier step succeeded, and isValid then tells whether
 * the rest can be used. matchesAny tests an entry name against the compiled filters.
 */
package com.baidu.titan.patch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The resource part of a patch, from the "res" object of assets/titan_res_so_meta.json: mode 1
 * keeps the old apk's entries that match "filters" (globs), and the lists say which entries are
 * added, modified, removed, unchanged, or rebuilt from a bsdiff ("largeMod": name, md5, crc).
 */
public class ResPatchInfo {

    /**
     * -1 means not parsed or failed; only 0 and 1 count as valid.
     */
    public int patchMode = -1;
    /**
     * parseInto never sets this field.
     */
    public File tmpDir;
    public final ArrayList<Pattern> resFilters = new ArrayList<Pattern>();
    public final ArrayList<String> addResList = new ArrayList<String>();
    public final ArrayList<String> modResList = new ArrayList<String>();
    public final ArrayList<String> removedResList = new ArrayList<String>();
    public final ArrayList<String> unchangeResList = new ArrayList<String>();
    public final ArrayList<String> largeModFiles = new ArrayList<String>();
    /**
     * A name repeated in largeMod is added twice to largeModFiles, but the map keeps only its last
     * item.
     */
    public final HashMap<String, ResFileInfo> largeModMap = new HashMap<String, ResFileInfo>();
    /** Entries written stored from a file already at hand; the meta format lists none. */
    public final HashMap<String, File> storeResMap = new HashMap<String, File>();

    public static class ResFileInfo {
        public String md5;
        public long crc;
        /**
         * parseInto fills md5 and crc only; file stays null.
         */
        public File file;
    }

    /** Fills info from the meta text; a missing or malformed "res" leaves it invalid. */
    public static void parseInto(String metaJson, ResPatchInfo info) {
        try {
            JSONObject res = new JSONObject(metaJson).optJSONObject("res");
            if (res == null) {
                return;
            }
            JSONArray filters = res.optJSONArray("filters");
            // The null check in the loop condition makes a missing array add nothing.
            for (int i = 0; filters != null && i < filters.length(); i++) {
                info.resFilters.add(globToPattern(filters.getString(i)));
            }
            readList(res, "add", info.addResList);
            readList(res, "mod", info.modResList);
            readList(res, "remove", info.removedResList);
            readList(res, "unchange", info.unchangeResList);
            JSONArray large = res.optJSONArray("largeMod");
            for (int i = 0; large != null && i < large.length(); i++) {
                JSONObject item = large.getJSONObject(i);
                ResFileInfo fileInfo = new ResFileInfo();
                fileInfo.md5 = item.getString("md5");
                fileInfo.crc = item.getLong("crc");
                String name = item.getString("name");
                info.largeModFiles.add(name);
                info.largeModMap.put(name, fileInfo);
            }
            // Read last, so any earlier exception skips it; a missing mode also throws.
            info.patchMode = res.getInt("mode");
        } catch (JSONException e) {
            // Lists filled before the failure are kept; only the mode marks the object invalid.
            info.patchMode = -1;
        }
    }

    public boolean isValid() {
        return patchMode == 0 || patchMode == 1;
    }

    public static boolean matchesAny(List<Pattern> patterns, String name) {
        for (Pattern p : patterns) {
            // matches() needs the whole name to match, so a filter without * must equal the name
            // exactly.
            if (p.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    private static void readList(JSONObject res, String key, List<String> out) throws JSONException {
        JSONArray arr = res.optJSONArray(key);
        for (int i = 0; arr != null && i < arr.length(); i++) {
            out.add(arr.getString(i));
        }
    }

    private static Pattern globToPattern(String glob) {
        StringBuilder sb = new StringBuilder();
        // The -1 limit keeps empty trailing parts, so a trailing star still gets its .*; for
        // example, "a*" splits into "a" and "".
        String[] parts = glob.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(".*");
            }
            if (!parts[i].isEmpty()) {
                sb.append(Pattern.quote(parts[i]));
            }
        }
        return Pattern.compile(sb.toString());
    }
}
