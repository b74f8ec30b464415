/*
 * Measures the cleanable folder and deletes all of it once it passes the quota in bytes; release
 * has nothing to free.
 */
package com.baidu.live.storage.opt;

import com.baidu.live.storage.StorageHelper;
import com.baidu.live.tbadk.core.util.FileHelper;

import java.io.File;

/**
 * The default storage check: when the cleanable resources pass the quota, they are deleted.
 */
class StorageOptOperationImpl implements IStorageOptOperation {

    @Override
    public boolean checkSpace(long quota, Object extra) {
        File cleanable = new File(StorageHelper.getCleanableDir());
        // A missing folder measures 0, so it always passes the check.
        if (FileHelper.getFileLength(cleanable) <= quota) {
            return true;
        }
        // Over quota, the whole cleanable folder is removed, not just enough to fit. The result is
        // whether that delete left nothing behind.
        return FileHelper.deleteFileOrDir(cleanable);
    }

    @Override
    public void release() {
    }
}
