/*
 * Holds one package entry of the resource manifest: its name, download URL, MD5 and the names of
 * its files.
 */
package com.baidu.minivideo.app.feature.basefunctions.resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePackage {
  private String name;
  private String url;
  private String md5;
  private String[] files;

  public static ResourcePackage fromJson(JSONObject json) throws JSONException {
    ResourcePackage pkg = new ResourcePackage();
    // Every key is required, and each element of "files" must be an object with a "name"; anything
    // missing throws JSONException.
    pkg.name = json.getString("name");
    pkg.url = json.getString("url");
    pkg.md5 = json.getString("md5");

    JSONArray arr = json.getJSONArray("files");
    pkg.files = new String[arr.length()];

    for (int i = 0; i < pkg.files.length; i++) {
      JSONObject file = arr.getJSONObject(i);
      pkg.files[i] = file.getString("name");
    }

    return pkg;
  }

  public String getUrl() {
    return url;
  }

  public String getMd5() {
    return md5;
  }

  /**
   * Returns the array held by the package itself.
   */
  public String[] getFiles() {
    return files;
  }

  public String getName() {
    return name;
  }
}
