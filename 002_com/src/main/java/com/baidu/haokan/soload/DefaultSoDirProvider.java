/*
 * Supplies the so root directory as a "solibs" folder under the app's internal files directory,
 * making sure its parent exists before returning it.
 */
package com.baidu.haokan.soload;

import android.content.Context;

import com.baidu.hao123.framework.utils.FileUtils;

import java.io.File;

public class DefaultSoDirProvider implements SoDirProvider {

    private Context mContext;

    public DefaultSoDirProvider(Context context) {
        mContext = context;
    }

    @Override
    public File getSoDir() {
        File file = new File(mContext.getFilesDir(), "solibs");
        FileUtils.ensureParent(file);
        return file;
    }
}
