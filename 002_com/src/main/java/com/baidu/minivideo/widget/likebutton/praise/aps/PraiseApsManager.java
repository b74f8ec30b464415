package com.baidu.minivideo.widget.likebutton.praise.aps;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.feature.aps.ApsUtils;
import com.baidu.minivideo.task.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs downloaded like-animation packages: the zip is unpacked to files/praise/NAME/VERSION and
 * the installed version and folder are kept as "praise_resource_infoNAME". A package whose file
 * does not have the task's MD5 is not installed. The listener hears status 0 on success and 1 on
 * failure.
 */
public class PraiseApsManager {
    private static final PraiseApsManager INSTANCE = new PraiseApsManager();

    public interface ApsResultListener {
        void onResult(int status, String resultTxt);
    }

    public static PraiseApsManager getInstance() {
        return INSTANCE;
    }

    public void execute(ApsTask task, ApsResultListener listener, boolean replaceExisting, String name) {
        File dir = new File(Application.getInstance().getFilesDir(), "praise/" + name + "/" + task.version);
        if (dir.isDirectory() && !replaceExisting) {
            listener.onResult(0, "installed");
            return;
        }
        if (!TextUtils.isEmpty(task.md5) && !ApsUtils.Md5.checkFullMd5(new File(task.path), task.md5)) {
            listener.onResult(1, "md5");
            return;
        }
        try {
            unzip(new File(task.path), dir);
            JSONObject info = new JSONObject();
            info.put("version", task.version);
            info.put("dir", dir.getAbsolutePath());
            PreferenceUtils.putString("praise_resource_info" + name, info.toString());
            listener.onResult(0, "ok");
        } catch (IOException | JSONException e) {
            listener.onResult(1, String.valueOf(e.getMessage()));
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
