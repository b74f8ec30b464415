/*
 * Keeps a plugin's database rows consistent as events arrive: preset scans, network info, install
 * start and finish, uninstall, import, reset and server control. Each row has one of three types
 * (install, download, update), and every handler first loads the package's current rows through
 * PluginGroupManager, then rewrites them via PluginControl. Most handlers follow one pattern:
 * start from a baseline version, walk the download row and then the update row, and keep the
 * highest usable version (not broken, not marked for removal). They delete the rows they examined
 * and re-add the winner as the single update row. All public handlers are synchronized on the
 * single instance, so one handler's read-then-write sequence does not interleave with another's.
 */
package com.baidu.searchbox.aps.center.db.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

public class PluginDBManager {

    private static final String TAG = "PluginDBManager";

    // 插件记录类型
    private static final int TYPE_INSTALL = 1;
    /**
     * Stored in Plugin.type and passed as the type filter to the delete and retype calls; each
     * loaded group exposes one field per type.
     */
    private static final int TYPE_DOWNLOAD = 2;
    private static final int TYPE_UPDATE = 3;

    /**
     * Created lazily by getInstance and kept for the process; only the application context is
     * stored, so the Context passed in is not retained.
     */
    private static PluginDBManager sInstance;

    private Context mAppContext;

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized PluginDBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginDBManager(context);
        }
        return sInstance;
    }

    private PluginDBManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Runs when the preset is installed. The preset becomes the install row unless the existing
     * install row is newer, and any download or update row newer than the resulting baseline
     * survives only as the lone update row.
     */
    private void handlePresetInstalled(Plugin preset) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, preset.getPackageName());
        // Flags are reset before writing because the preset replaces the install row wholesale.
        preset.type = TYPE_INSTALL;
        preset.broken = false;
        preset.needRemove = false;
        // 插件安装记录
        long maxVersion = preset.version;
        // No install row means insert; an equal or newer preset overwrites it; an older preset
        // writes nothing, and the existing install version becomes the baseline.
        if (group.installPlugin == null) {
            PluginControl.getInstance(mAppContext).addPlugin(preset, true);
        } else if (preset.version >= group.installPlugin.version) {
            PluginControl.getInstance(mAppContext).updatePlugin(preset, true);
        } else {
            maxVersion = group.installPlugin.version;
        }
        // 下载或更新记录
        Plugin maxPlugin = null;
        if (group.downloadPlugin != null) {
            // The download row is always deleted here; its data returns, retyped as update, only
            // if it is healthy and beats the baseline.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    preset.getPackageName(), TYPE_DOWNLOAD, true);
            if (maxVersion < group.downloadPlugin.version
                    && !group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                maxVersion = group.downloadPlugin.version;
                maxPlugin = group.downloadPlugin;
            }
        }
        // The update row is checked after the download row with a strict less-than, so on a
        // version tie the download's data wins.
        if (group.updatePlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    preset.getPackageName(), TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            // Example: preset 5, install 7, download 9, update 8. The baseline is 7; download 9
            // wins, and update 8 loses to it. Both rows are deleted and the download's data is
            // re-added as type update, leaving install 7 and update 9.
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Runs when the preset is not installed, so the preset becomes the install row only when its
     * version equals a healthy install row; otherwise it competes as an upgrade candidate.
     */
    private void handlePresetNotInstalled(Plugin preset) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, preset.getPackageName());
        long maxVersion = preset.version;
        Plugin maxPlugin = null;
        // Against a healthy install row there are three cases. A newer install raises the baseline
        // and drops the preset; equal versions overwrite the install row with the preset; an older
        // install makes the preset the candidate. With no healthy install row, the preset is the
        // candidate outright.
        if (group.installPlugin != null && !group.installPlugin.broken && !group.installPlugin.needRemove) {
            if (maxVersion < group.installPlugin.version) {
                maxVersion = group.installPlugin.version;
            } else if (maxVersion == group.installPlugin.version) {
                preset.type = TYPE_INSTALL;
                preset.broken = false;
                preset.needRemove = false;
                PluginControl.getInstance(mAppContext).updatePlugin(preset, true);
            } else {
                // 预置插件版本高于已安装版本，作为升级记录
                maxPlugin = preset;
            }
        } else {
            maxPlugin = preset;
        }
        // Download and update rows are consumed as in the installed case, and a newer healthy one
        // replaces the preset as the candidate. Example: preset 6, no install, update 4: the
        // update row is deleted and the preset is written as update 6.
        if (group.downloadPlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    preset.getPackageName(), TYPE_DOWNLOAD, true);
            if (maxVersion < group.downloadPlugin.version
                    && !group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                maxVersion = group.downloadPlugin.version;
                maxPlugin = group.downloadPlugin;
            }
        }
        if (group.updatePlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    preset.getPackageName(), TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Common values are written before the broken/needRemove check, so even a rejected preset
     * refreshes them; install selects which reconciliation runs.
     */
    public synchronized void handlePreset(boolean install, Plugin preset) {
        // 更新公用信息
        PluginControl.getInstance(mAppContext).updatePluginCommonValue(preset, true);
        if (preset.broken || preset.needRemove) {
            return;
        }
        if (install) {
            handlePresetInstalled(preset);
        } else {
            handlePresetNotInstalled(preset);
        }
    }

    /**
     * Reconciles plugin info from the network. A disabled, broken or to-be-removed entry only
     * refreshes common values.
     */
    public synchronized void handleNet(Plugin netPlugin) {
        if (BaseConfiger.isDebug() && netPlugin != null) {
            Log.d(TAG, "handleNet: " + netPlugin.toString());
        }
        // 更新公用信息
        PluginControl.getInstance(mAppContext).updatePluginCommonValue(netPlugin, true);
        if (netPlugin.broken || netPlugin.needRemove || !netPlugin.enable) {
            return;
        }
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, netPlugin.getPackageName());
        Plugin maxPlugin = null;
        long maxVersion = netPlugin.version;
        // On equal versions the install row is rewritten only when the network updateVersion is
        // greater. Example: install updateVersion 2 with net 3 rewrites the row; net 2 changes
        // nothing, and no candidate is set.
        if (group.installPlugin != null && !group.installPlugin.broken && !group.installPlugin.needRemove) {
            if (maxVersion < group.installPlugin.version) {
                maxVersion = group.installPlugin.version;
            } else if (maxVersion == group.installPlugin.version) {
                if (group.installPlugin.updateVersion < netPlugin.updateVersion) {
                    netPlugin.type = TYPE_INSTALL;
                    netPlugin.broken = false;
                    netPlugin.needRemove = false;
                    PluginControl.getInstance(mAppContext).updatePlugin(netPlugin, true);
                }
            } else {
                maxPlugin = netPlugin;
            }
        } else {
            maxPlugin = netPlugin;
        }
        // 已下载的版本不低于当前版本，无需添加升级记录
        if (group.downloadPlugin != null && !group.downloadPlugin.broken
                && !group.downloadPlugin.needRemove && maxVersion <= group.downloadPlugin.version) {
            // Here the download row is kept, not deleted. A healthy download at or above the
            // baseline cancels the candidate and becomes the bar the update row must beat.
            // Example: net 5, no install, download 5: nothing from the network is added as an
            // update row.
            maxVersion = group.downloadPlugin.version;
            maxPlugin = null;
        }

        // The old update row is always deleted. It is re-added only if it still beats every other
        // version; otherwise the network candidate, if any, takes its place.
        if (group.updatePlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    netPlugin.getPackageName(), TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Called after a download has been installed. The download row is retyped to the install row,
     * so any existing install row is deleted first to avoid two install rows.
     */
    public synchronized void handleInstalled(String packageName) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        // Without a download row there is nothing to promote: debug builds throw, release builds
        // return without touching the database.
        if (group.downloadPlugin == null) {
            if (BaseConfiger.isDebug()) {
                throw new RuntimeException("Handle installed db manager error: no download!");
            }
            return;
        }
        // 安装记录删除
        Plugin maxPlugin = null;
        long maxVersion = -1;
        if (group.installPlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_INSTALL, true);
        }
        // The previous healthy install version becomes an upgrade candidate and survives as the
        // update row only if nothing newer exists.
        if (group.installPlugin != null && !group.installPlugin.broken && !group.installPlugin.needRemove) {
            maxVersion = group.installPlugin.version;
            maxPlugin = group.installPlugin;
        }
        // 下载器记录修改为安装记录
        if (group.downloadPlugin != null) {
            // The download row is retyped in place, so its data becomes the install row without
            // being re-inserted. A healthy download newer than the old install clears the
            // candidate. Example: old install 8, download 6 installed: install becomes 6, and
            // version 8 returns as an update row.
            PluginControl.getInstance(mAppContext).updatePluginType(
                    packageName, TYPE_INSTALL, TYPE_DOWNLOAD, true);
            if (maxVersion < group.downloadPlugin.version
                    && !group.downloadPlugin.broken&& !group.downloadPlugin.needRemove) {
                maxVersion = group.downloadPlugin.version;
                maxPlugin = null;
            }
        }
        // 删除更新等
        if (group.updatePlugin != null) {
            // The update row is deleted and comes back only if it is newer than both the old
            // install and the download.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Returns early when there is no install row or it is already marked for removal, so a second
     * non-permanent call changes nothing.
     */
    public synchronized void handleUninstalled(String packageName, boolean permanent) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        long maxVersion = -1;
        Plugin maxPlugin = null;
        if (group.installPlugin == null || group.installPlugin.needRemove) {
            return;
        }
        // 安装记录
        if (group.installPlugin != null) {
            // A permanent uninstall deletes the install row. Otherwise the row stays but is
            // flagged needRemove, which the other handlers treat as unusable.
            if (permanent) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                        packageName, TYPE_INSTALL, true);
            } else {
                // 未删除，标记为需要删除
                group.installPlugin.needRemove = true;
                PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
            }
            // An unbroken uninstalled version is offered back as an update row so it can be
            // installed again. Example: install 4 removed, no download or update: update row 4 is
            // added with needRemove cleared.
            if (!group.installPlugin.broken) {
                maxVersion = group.installPlugin.version;
                maxPlugin = group.installPlugin;
            }
        }
        // 下载器记录
        if (group.downloadPlugin != null && !group.downloadPlugin.needRemove
                && !group.downloadPlugin.broken && maxVersion < group.downloadPlugin.version) {
            // A healthy newer download row is left in place and cancels the candidate, because it
            // already supersedes the uninstalled version.
            maxVersion = group.downloadPlugin.version;
            maxPlugin = null;
        }

        // 升级记录删除
        if (group.updatePlugin != null) {
            // The update row is always deleted and is re-added only if it beats both the
            // uninstalled and downloaded versions.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Forces the imported plugin to be the install row whatever the versions, then drops download
     * and update rows without re-adding either. A null plugin or empty package name is ignored.
     */
    public synchronized void handleImport(Plugin importPlugin) {
        if (importPlugin == null || TextUtils.isEmpty(importPlugin.getPackageName())) {
            return;
        }
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, importPlugin.getPackageName());
        importPlugin.type = TYPE_INSTALL;
        importPlugin.broken = false;
        importPlugin.needRemove = false;
        if (group.installPlugin == null) {
            PluginControl.getInstance(mAppContext).addPlugin(importPlugin, true);
        } else {
            PluginControl.getInstance(mAppContext).updatePlugin(importPlugin, true);
        }

        if (group.downloadPlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    importPlugin.getPackageName(), TYPE_DOWNLOAD, true);
        }
        if (group.updatePlugin != null) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    importPlugin.getPackageName(), TYPE_UPDATE, true);
        }
    }

    /**
     * Leaves the install row as it is, deletes the download and update rows, and re-adds the
     * newest healthy one above the install version as the sole update row. Example: install 3,
     * broken download 5, update 4: download is gone and update 4 is re-added.
     */
    public synchronized void handleReset(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleReset: packageName=" + packageName);
        }
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        long maxVersion = -1;
        Plugin maxPlugin = null;
        if (group.installPlugin != null && !group.installPlugin.broken && !group.installPlugin.needRemove) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleReset: group.installPlugin.version=" + group.installPlugin.version);
            }
            maxVersion = group.installPlugin.version;
        }

        if (group.downloadPlugin != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleReset: group.downloadPlugin.version=" + group.downloadPlugin.version);
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_DOWNLOAD, true);
            if (maxVersion < group.downloadPlugin.version
                    && !group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                maxVersion = group.downloadPlugin.version;
                maxPlugin = group.downloadPlugin;
            }
        }
        if (group.updatePlugin != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleReset: group.updatePlugin.version=" + group.updatePlugin.version);
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_UPDATE, true);
            if (maxVersion < group.updatePlugin.version
                    && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                maxVersion = group.updatePlugin.version;
                maxPlugin = group.updatePlugin;
            }
        }
        // 添加升级记录
        if (maxPlugin != null) {
            maxPlugin.type = TYPE_UPDATE;
            maxPlugin.broken = false;
            maxPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Prepares an install by collapsing the pending download or update into a single download row.
     */
    public synchronized void handleInstallStart(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleInstallStart: packageName=" + packageName);
        }
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        Plugin maxPlugin = null;
        long maxVersion = -1;
        if (group.installPlugin != null && !group.installPlugin.broken && !group.installPlugin.needRemove) {
            maxVersion = group.installPlugin.version;
        }

        if (group.downloadPlugin != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: downloadPlugin != null");
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_DOWNLOAD, true);
            // The download row becomes the candidate whatever its flags or version; maxVersion
            // rises only for a healthy, newer download.
            maxPlugin = group.downloadPlugin;
            if (maxVersion < group.downloadPlugin.version
                    && !group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                maxVersion = group.downloadPlugin.version;
            }
        }

        if (group.updatePlugin != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: updatePlugin != null");
            }
            // With no download row, the update row is consumed and re-added as the download row if
            // it beats the install version (install 2, update 5 gives download 5). With a download
            // row present, the update row is deleted only when it is unusable or not newer;
            // otherwise it stays beside the download row.
            if (maxPlugin == null) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                        packageName, TYPE_UPDATE, true);
                if (maxVersion < group.updatePlugin.version
                        && !group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                    maxVersion = group.updatePlugin.version;
                    maxPlugin = group.updatePlugin;
                }
            } else if (maxVersion >= group.updatePlugin.version
                    || group.updatePlugin.broken || group.updatePlugin.needRemove) {
                // 已有下载记录时，仅删除无效的升级记录
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                        packageName, TYPE_UPDATE, true);
            }
        }
        // 添加下载记录
        if (maxPlugin != null) {
            // Only the type changes: broken and needRemove are written as they were, unlike the
            // paths that add update rows.
            maxPlugin.type = TYPE_DOWNLOAD;
            PluginControl.getInstance(mAppContext).addPlugin(maxPlugin, true);
        }
    }

    /**
     * Enforces a version floor. An install row below minVersion is kept but flagged needRemove,
     * while lower download and update rows are deleted. Example with minVersion 5: install 4 is
     * flagged, download 5 is kept.
     */
    public synchronized void handlePresetMinVersion(String packageName, long minVersion) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        if (group.installPlugin != null && group.installPlugin.version < minVersion) {
            group.installPlugin.needRemove = true;
            PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
        }
        if (group.downloadPlugin != null && group.downloadPlugin.version < minVersion) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_DOWNLOAD, true);
        }
        if (group.updatePlugin != null && group.updatePlugin.version < minVersion) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                    packageName, TYPE_UPDATE, true);
        }
    }

    /**
     * Copies enable onto the install and download rows. A row is marked broken when controlVersion
     * is non-negative and differs from its version, or when its version is below minVersion; a
     * negative controlVersion skips the exact-version check. Example: controlVersion 7, minVersion
     * 0: install 6 becomes broken, download 7 does not.
     */
    public synchronized void handleControl(String packageName, boolean enable, long minVersion, long controlVersion) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        if (group.installPlugin != null) {
            group.installPlugin.enable = enable;
            // broken is only ever set here, never cleared, so a later control that matches does
            // not revive the row.
            if ((controlVersion >= 0 && group.installPlugin.version != controlVersion)
                    || group.installPlugin.version < minVersion) {
                group.installPlugin.broken = true;
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleControl: install -> " + group.installPlugin.toString());
            }
            PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
        }
        if (group.downloadPlugin != null) {
            group.downloadPlugin.enable = enable;
            if ((controlVersion >= 0 && group.downloadPlugin.version != controlVersion)
                    || group.downloadPlugin.version < minVersion) {
                group.downloadPlugin.broken = true;
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleControl: download -> " + group.downloadPlugin.toString());
            }
            PluginControl.getInstance(mAppContext).updatePlugin(group.downloadPlugin, true);
        }
        if (group.updatePlugin != null) {
            // Update rows are not flagged but deleted on the same version conditions, and also
            // whenever enable is false.
            if (!enable
                    || (controlVersion >= 0 && group.updatePlugin.version != controlVersion)
                    || group.updatePlugin.version < minVersion) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleControl: delete update!");
                }
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(
                        packageName, TYPE_UPDATE, true);
            }
        }
    }
}
