/*
 * Exercises the package database through the life of one app. A package with one file is saved
 * together with its app info. It is then looked up by md5 and category, by latest version and by
 * its file list. The app's state is updated, and finally all of the app's packages are removed.
 * AppRuntimeInit.onApplicationCreate runs first so that getInstance finds the application runtime
 * set up.
 */
package com.baidu.swan.pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.baidu.swan.pms.database.PMSDatabase;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSFile;
import com.baidu.swan.pms.model.PMSPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A saved package is found again; removing the app's packages forgets it and its files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PMSDatabaseTest {
    @Test
    public void savedPackageIsFound() {
        AppRuntimeInit.onApplicationCreate();
        PMSDatabase db = PMSDatabase.getInstance();
        PMSPackage pkg = new PMSPackage();
        pkg.bundleId = "app1";
        pkg.md5 = "m1";
        pkg.category = 0;
        pkg.versionCode = 12;
        PMSAppInfo app = new PMSAppInfo();
        app.appId = "app1";
        app.appName = "One";
        PMSFile file = new PMSFile();
        file.packageMd5 = "m1";
        file.name = "app.js";
        // Checked before saving, so the later true comes from this save and not from state left
        // over.
        assertFalse(db.hasPackage("m1", 0));
        assertTrue(db.savePackageWithFiles(pkg, Collections.singletonList(file), null, null, app));

        assertTrue(db.hasPackage("m1", 0));
        // The same md5 under category 1 is not found, because lookups match md5 and category
        // together.
        assertFalse(db.hasPackage("m1", 1));
        assertEquals(12, db.getLatestVersion("app1"));
        assertEquals("app.js", db.queryPackageFiles("m1", 0).get(0).name);
        // The version is passed as the string "12", and getAppInfo then reports it as
        // maxPkgVersion.
        assertTrue(db.updatePackageState("app1", "12", ""));
        assertEquals("12", db.getAppInfo("app1").maxPkgVersion);

        db.removeAppPackages("app1");
        assertFalse(db.hasPackage("m1", 0));
        // Removal also drops the file rows keyed by the package md5, so the file query comes back
        // empty rather than null.
        assertTrue(db.queryPackageFiles("m1", 0).isEmpty());
    }
}
