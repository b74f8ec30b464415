/*
 * Keeps a base version for each package, read from the package's server extra JSON, in
 * APSExtStore, and pushes each batch to registered listeners. updateExt stores every parsable
 * package, then hands the collected map to listeners in the order they were added. getExt reads
 * back from the same store.
 */
package com.baidu.minivideo.app.feature.aps

import android.util.Log
import com.baidu.searchbox.pms.bean.PackageInfo
import org.json.JSONException
import org.json.JSONObject

object APSExtManager {
    const val TAG = "APS|APSExtManager"
    private val extListeners = ArrayList<ExtListener>()

    fun getExt(packageName: String, version: String): String? {
        return APSExtStore.get(packageName, version)
    }

    fun addExtListener(extListener: ExtListener) {
        extListener.run {
            extListeners.add(this)
        }
    }

    fun updateExt(packageInfoList: List<PackageInfo>) {
        log("updateExt")
        val map = HashMap<String, String>()
        packageInfoList.forEach { packageInfo ->
            try {
                // A JSONException from bad JSON or a missing base_apk_version skips that package,
                // so it is neither stored nor in the map.
                val baseVersion = JSONObject(packageInfo.extraServer).getString("base_apk_version")
                log("ExtStore.put(${packageInfo.packageName},${packageInfo.version},$baseVersion)")
                APSExtStore.put(packageInfo.packageName, packageInfo.version.toString(), baseVersion)
                map[packageInfo.packageName] = baseVersion
            } catch (ignored: JSONException) {
            }
        }
        // Listeners are called even when the map is empty.
        extListeners.forEach {
            it.onExtUpdate(map)
        }
    }

    interface ExtListener {
        fun onExtUpdate(packageExtMap: Map<String, String>)
    }

    private fun log(print: String) {
        Log.i(TAG, print)
    }
}
