/*
 * MAPackageManager calls it once per deletePackage call, when an observer is given.
 */
package com.baidu.megapp.pm;

/** The end of one plug-in removal; returnCode 1 when it was removed. */
public interface IPackageDeleteObserver {
    void packageDeleted(String packageName, int returnCode);
}
