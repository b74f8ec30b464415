/*
 * Keeps one ResourceLoader per package name in a static map. init creates or re-sets up a loader
 * for each package in the asset res-manifest.json, then closes every loader still uninitialized.
 * getLoader creates a placeholder for any name not yet in the map.
 */
package com.baidu.minivideo.app.feature.basefunctions.resource;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManager {
  private static HashMap<String, ResourceLoader> loaders = new HashMap<>();
  private static boolean sInitialized = false;

  public synchronized static void init(Context context) {
    // Set before reading, so later placeholders are closed even when the manifest cannot be read.
    // Exceptions are swallowed, and packages handled before a failure keep their loaders.
    sInitialized = true;
    try {
      InputStream fis = context.getAssets().open("res-manifest.json");
      byte[] data = new byte[fis.available()];
      fis.read(data);

      JSONObject root = new JSONObject(new String(data));
      JSONArray arr = root.getJSONArray("packages");

      for (int i = 0; i < arr.length(); i++) {
        JSONObject obj = arr.getJSONObject(i);
        ResourcePackage pkg = ResourcePackage.fromJson(obj);
        if (!loaders.containsKey(pkg.getName())) {
          loaders.put(pkg.getName(), new ResourceLoader(context, pkg));
        } else {
          loaders.get(pkg.getName()).setup(context, pkg);
        }
      }

      for (ResourceLoader loader : loaders.values()) {
        if (!loader.isInitialized()) {
          loader.close();
        }
      }
    } catch (Exception exc) {
    }
  }

  public synchronized static ResourceLoader getLoader(String name) {
    if (!loaders.containsKey(name)) {
      ResourceLoader loader = new ResourceLoader(null, null);
      // Before init, a placeholder stays open so a later init listing that name can set it up.
      // After init, an unlisted name gets a closed loader, which reports loaded and has no local
      // directory.
      if (sInitialized) {
        loader.close();
      }
      loaders.put(name, loader);
    }

    return loaders.get(name);
  }
}
