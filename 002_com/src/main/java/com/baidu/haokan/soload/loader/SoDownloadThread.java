/*
 * Runs on a background thread to fetch a zipped so package, unpack it and load its libraries, then
 * reports the result once on the UI thread. run goes strictly in order: it fetches the archive to
 * <libDir>/res.zip, unzips it into libDir, then asks the owning SoLoader to load everything from
 * <libDir>/res. Any failed step ends the run with false. Fetching and unzipping each get up to
 * five attempts. cancel only stops the callback from being delivered; the work itself continues.
 */
package com.baidu.haokan.soload.loader;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.UiUtils;
import com.baidu.hao123.framework.utils.ZipUtils;
import com.baidu.haokan.soload.SoLoadCallback;
import com.baidu.haokan.soload.SoRequest;
import com.baidu.haokan.soload.source.AssetsSource;
import com.baidu.haokan.soload.source.FileSource;
import com.baidu.haokan.soload.source.HttpSource;
import com.baidu.haokan.soload.source.SourceFetcher;

import java.io.File;

public class SoDownloadThread extends Thread{

    private SoLoader loader;
    private SoRequest request;
    private SoLoadCallback callback;
    private volatile  boolean mIsCancelled;

    public SoDownloadThread(SoLoader loader, SoRequest request, SoLoadCallback callback) {
        this.loader = loader;
        this.request = request;
        this.callback = callback;
        mIsCancelled = false;
    }

    @Override
    public void run() {
        super.run();
        // libDir is <soRoot>/<md5 of url>, the same folder SoLoader.resDir looks inside, so a
        // later load finds the unpacked files.
        File libDir = SoLoader.libDir(loader.getSoDirProvider(), request);
        File resFile = new File(libDir, "res.zip");
        FileUtils.ensureParent(resFile);
        boolean downloadResult = downloadWithRetry(request.url, resFile, request.md5);
        if (!downloadResult) {
            notifyResult(false);
            return;
        }
        boolean copyResult = copyWithRetry(resFile, libDir);
        if (!copyResult) {
            notifyResult(false);
            return;
        }
        // The archive is expected to unpack to a res folder inside libDir, which is the only place
        // loadAll then reads from.
        File resDir = new File(libDir, "res");
        boolean loadResult = loader.loadAll(resDir);
        if (!loadResult) {
            notifyResult(false);
            return;
        }
        notifyResult(true);
    }

    private boolean copyWithRetry(File src, File dstDir){
        int limit = 5;
        while (limit > 0){
            boolean b = ZipUtils.unzip(src, dstDir);
            if(b){
                return b;
            }
            limit--;
        }

        return false;
    }

    private boolean downloadWithRetry(String url, File target, String md5){
        SourceFetcher fetchSource = loader.getSourceFetcher();
        if (fetchSource == null) {
            fetchSource = pickSource(url);
        }

        if (fetchSource == null) {
            return false;
        }

        int limit = 5;
        while (limit > 0){
            boolean fetchResult = fetchSource.fetch(url, target, md5);
            if (fetchResult) {
                return true;
            }
            limit--;
        }
        return false;
    }

    private SourceFetcher pickSource(String url) {
        SourceFetcher source;
        if (url.toLowerCase().startsWith("http")) {
            source = new HttpSource();
        } else if (url.startsWith(AssetsSource.ASSETS_PATH_PREFIX)) {
            source = new AssetsSource();
        } else if (url.startsWith(FileSource.FILE_PATH_PREFIX)) {
            source = new FileSource();
        } else {
            source = null;
        }
        return source;
    }

    public void cancel() {
        mIsCancelled = true;
        callback = null;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    private void notifyResult(final boolean success) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs on the UI thread, so a cancel that happens before the posted
                // runnable runs still suppresses the callback.
                if (!isCancelled() && null != callback) {
                    callback.onResult(success);
                }
            }
        });
    }
}
