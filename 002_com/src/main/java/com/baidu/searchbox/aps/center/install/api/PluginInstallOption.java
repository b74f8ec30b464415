/*
 * A plain holder of request settings passed to InstallManager. A new option asks for a silent,
 * patch-based install of any version, with every pause, resume and cancel counted as automatic.
 */
package com.baidu.searchbox.aps.center.install.api;

import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginDownloadType;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;

/** How one install, pause or cancel is asked for: the kinds of each step and the version needed (-1 any). */
public class PluginInstallOption {
    public boolean isSilent;
    public long needVersion = -1;
    public PluginCancelType cancelType = PluginCancelType.AUTO_CANCEL_PLUGIN;
    public PluginResumeType resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;
    public PluginPauseType pauseType = PluginPauseType.AUTO_PAUSE_PLUGIN;
    public PluginDownloadType downloadType = PluginDownloadType.PATCH_DOWNLOAD_PLUGIN;
    /**
     * PluginInstallManager.startInstall always overwrites installType and resumeType, so these two
     * defaults apply only to options built elsewhere.
     */
    public PluginInstallType installType = PluginInstallType.SILENT_INSTALL_PLUGIN;

    public PluginInstallOption() {
    }

    /** A copy of other. */
    public PluginInstallOption(PluginInstallOption other) {
        // A field-by-field copy; every field is a primitive or an enum constant, so the copy
        // shares nothing with other.
        isSilent = other.isSilent;
        needVersion = other.needVersion;
        cancelType = other.cancelType;
        resumeType = other.resumeType;
        pauseType = other.pauseType;
        downloadType = other.downloadType;
        installType = other.installType;
    }

    @Override
    public String toString() {
        // Lists every field, for logs.
        return "PluginInstallOption{installType=" + installType + ", isSilent=" + isSilent + ", needVersion="
                + needVersion + ", downloadType=" + downloadType + ", pauseType=" + pauseType + ", resumeType="
                + resumeType + ", cancelType=" + cancelType + "}";
    }
}
