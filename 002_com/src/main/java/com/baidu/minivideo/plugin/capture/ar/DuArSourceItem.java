/*
 * Computes the paths of one AR resource from its public fields, and unpacks its downloaded zip.
 * The mark file .loaded is created only after every entry has been written. isLoaded checks only
 * for that mark, so it never reports a folder that is only partly unpacked.
 */
package com.baidu.minivideo.plugin.capture.ar;

import com.baidu.minivideo.task.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One AR resource of a plugin (type "so" or "source") for one AR version: where it is fetched
 * from, and where it lives once unpacked (files/arsource/PLUGIN/VERSION/TYPE, marked by .loaded).
 */
public class DuArSourceItem {
    private static final String MARK = ".loaded";

    public String mPluginType;
    public String mType;
    public String mVersion;
    public String mUrl;
    public String mMd5;

    public File getSourceFile() {
        return new File(Application.getInstance().getFilesDir(),
                "arsource/" + mPluginType + "/" + mVersion + "/" + mType);
    }

    /** Where a preset copy of the resource would be (under the app's files, "arsource_preset"). */
    public File getCopySourceFile() {
        // Unlike getSourceFile, this path holds no version.
        return new File(Application.getInstance().getFilesDir(),
                "arsource_preset/" + mPluginType + "/" + mType);
    }

    /** The downloaded package, before it is unpacked. */
    public String getLoadingFile() {
        // The package sits beside the folder: files/arsource/live/3/so.zip for the folder
        // files/arsource/live/3/so.
        return getSourceFile().getAbsolutePath() + ".zip";
    }

    public boolean isLoaded() {
        return new File(getSourceFile(), MARK).isFile();
    }

    /**
     * The same test as isLoaded; the one mark stands for the whole folder.
     */
    public boolean allFileLoaded() {
        return isLoaded();
    }

    /**
     * Unpacks the downloaded package into the source folder; false when it is no zip. A folder
     * already unpacked (by an earlier fetch of the same start) is kept: its libraries may be loaded.
     */
    public boolean onResLoaded(String loadingFile) {
        if (isLoaded()) {
            new File(loadingFile).delete();
            return true;
        }
        File dir = getSourceFile();
        dir.mkdirs();
        // Counts every entry, including those skipped below, so only an archive with no entries at
        // all fails.
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(loadingFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                entries++;
                File out = new File(dir, entry.getName());
                // An entry whose path would resolve outside the folder, for example through "..",
                // is skipped and not written.
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Reads until the current entry ends, since ZipInputStream returns -1 at the
                    // end of each entry.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            // With no entries, no mark is made and the package stays in place.
            if (entries == 0) {
                return false;
            }
            // The mark comes last, after all files are written.
            new File(dir, MARK).createNewFile();
            new File(loadingFile).delete();
            return true;
        } catch (IOException e) {
            // On an I/O error the package stays and the folder gets no mark, so isLoaded stays
            // false.
            return false;
        }
    }
}
