package com.baidu.minivideo.widget.likebutton.praise.aps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A like-animation package is installed only when its file has the task's MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PraiseApsManagerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void packageWithAnotherMd5IsNotInstalled() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "praise.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("anim/1.png"));
            out.write(new byte[]{1, 2, 3});
        }
        final List<Integer> heard = new ArrayList<>();
        ApsTask task = new ApsTask("praise", zip.getPath(), "0123456789abcdef0123456789abcdef", 3);
        PraiseApsManager.getInstance().execute(task, (status, text) -> heard.add(status), false, "praise");
        assertEquals("[1]", heard.toString());
        assertFalse(new File(app.getFilesDir(), "praise/praise/3").exists());
    }
}
