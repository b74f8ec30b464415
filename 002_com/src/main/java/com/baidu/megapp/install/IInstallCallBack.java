/*
 * MAPackageManager calls one of these once per install; a failure always passes code -1.
 */
package com.baidu.megapp.install;

/** The end of one plug-in install. */
public interface IInstallCallBack {
    void onPacakgeInstalled(String packageName);

    void onPackageInstallFail(String packageName, String errorCode, String msg);
}
