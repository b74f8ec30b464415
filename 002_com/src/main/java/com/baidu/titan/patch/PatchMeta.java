/*
 * Reads a patch archive's JSON meta entry into a PatchMeta, and writes it back out as JSON under
 * the same key, so the apk id survives a parse and serialize round trip.
 */
package com.baidu.titan.patch;

import com.baidu.titan.util.FileUtils2;
import com.baidu.titan.util.IoUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The description a patch carries in its archive ({@link #ENTRY}): for now the id of the apk
 * build it was made for.
 */
public class PatchMeta {

    public static final String ENTRY = "assets/titan_patch_meta.json";

    public String apkId;

    /** Reads the meta from the patch archive; null when it is not a zip or has no valid meta. */
    public static PatchMeta parse(File patchFile) {
        ZipFile zip = null;
        try {
            // Opening throws IOException for a file that is not a zip or cannot be read, and that
            // ends in null.
            zip = new ZipFile(patchFile);
            ZipEntry entry = zip.getEntry(ENTRY);
            if (entry == null) {
                return null;
            }
            // The entry is buffered whole and decoded as UTF-8; text that is not a JSON object
            // throws JSONException and gives null.
            JSONObject json = new JSONObject(new String(FileUtils2.readEntryBytes(entry, zip), "UTF-8"));
            PatchMeta meta = new PatchMeta();
            // A missing apkId still yields a meta, with a null apkId, rather than a null result.
            meta.apkId = json.optString("apkId", null);
            return meta;
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Runs on every path, including the early null return, so the zip is always closed.
            IoUtils2.closeZipQuietly(zip);
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // With a null apkId, put removes the key, so the output is {}.
            json.put("apkId", apkId);
        } catch (JSONException e) {
            // a string value does not throw
        }
        return json.toString();
    }
}
