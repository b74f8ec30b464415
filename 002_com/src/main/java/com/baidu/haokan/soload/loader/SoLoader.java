/*
 * Coordinates loading a set of SoLibrary entries for one request, trying local folders first and
 * downloading only when required libraries are missing. Libraries are registered with addLibrary
 * and the callback is set before load is called. load reports through the callback: synchronously
 * for local outcomes, and from the UI thread after a background download. Each request maps to
 * <soRoot>/<md5 of url>/res, which both this class and SoDownloadThread use, so a finished
 * download is found by later calls. At most one download thread is tracked at a time.
 */
package com.baidu.haokan.soload.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.soload.DefaultSoDirProvider;
import com.baidu.haokan.soload.SoDirProvider;
import com.baidu.haokan.soload.SoLibrary;
import com.baidu.haokan.soload.SoLoadCallback;
import com.baidu.haokan.soload.SoRequest;
import com.baidu.haokan.soload.source.SourceFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载so的管理器
 */
public class SoLoader {

    protected final Context mContext;
    /**
     * This defaults to DefaultSoDirProvider when the constructor gets null, so it is never null.
     */
    private SoDirProvider soDirProvider;

    private List<SoLibrary> libraries;
    private SoLoadCallback callback;

    private SoDownloadThread loadThread;
    private SourceFetcher sourceFetcher;

    public SoLoader(Context context) {
        this(context, null);
    }

    public SoLoader(Context context,SoDirProvider provider) {
        if(provider == null){
            provider = new DefaultSoDirProvider(context);
        }
        mContext = context;
        libraries = new ArrayList<>();
        soDirProvider = provider;
    }

    public SoDirProvider getSoDirProvider(){
        return soDirProvider;
    }

    public void addLibrary(SoLibrary library) {
        libraries.add(library);
    }

    public void setCallback(SoLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * 非阻塞加载，有需要的话会触发下载工作
     */
    public void load(SoRequest request) {
        Log.d("SoLoader", "so url: " + request.url);
        // dirName is null for an empty url, so this check must come before resDir builds paths.
        if (TextUtils.isEmpty(request.url)) {
            Log.e("SoLoader", "so url is null or empty");
            notifyCallback(false);
            return;
        }
        File res = resDir(soDirProvider, request);
        // Every library, required or not, must report success for this fast path; a single failure
        // falls through to the next step.
        boolean result = loadLibsInto(mContext, res);
        if (result) {
            notifyCallback(true);
            return;
        }
        //加载非必须的lib
        loadOptional(res);
        // Optional libraries are loaded by name first; when no library is required, success is
        // reported even if some optional loads failed.
        if (!hasRequiredLib()) {
            notifyCallback(true);
            return;
        }

        File cover = res;
        // All required files already sit in res, for example from an earlier download, so they are
        // loaded here without downloading again.
        boolean loaded = isLoaded(cover);
        if (loaded) {
            result = loadAll(cover);
            notifyCallback(result);
        } else {
            // Only this path runs asynchronously; the thread receives the callback as it is now,
            // so later setCallback calls do not reach it.
            startAsyncLoad(request);
        }
    }

    public boolean loadFromUrl(String url){
        return loadSync(new SoRequest(url));
    }

    public boolean loadSync(SoRequest request){
        Log.d("SoLoader", "so url: " + request.url);
        if (TextUtils.isEmpty(request.url)) {
            Log.e("SoLoader", "so url is null or empty");
            return false;
        }
        File res = resDir(soDirProvider, request);
        boolean result = loadLibsInto(mContext, res);
        // loadSync never downloads; subclasses can override loadFallback, which returns false
        // here.
        if (!result) {
            result = loadFallback(mContext, res);
        }
        return result;
    }

    protected boolean loadFallback(Context context, File libDir){
        return false;
    }

    public boolean loadAll(File soLibDir) {
        // Required libraries are loaded by absolute path first, stopping at the first missing or
        // unloadable file; then each library's own load runs on the same folder.
        for (SoLibrary library : libraries) {
            if (library.isRequired()) {
                File soFile = new File(soLibDir, library.getLibName());
                boolean loadResult = SoLoadHelper.loadIfExists(soFile);
                if (!loadResult) {
                    return false;
                }
            }
        }
        return loadLibsInto(mContext, soLibDir);
    }

    protected boolean isLoaded(File soLibDir) {
        if (false == soLibDir.exists()) {
            return false;
        }
        for (SoLibrary library : libraries) {
            if (library.isRequired()) {
                File soFile = new File(soLibDir, library.getLibName());
                if (!soFile.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void notifyCallback(boolean result) {
        if (null != callback) {
            callback.onResult(result);
        }
    }

    /**
     * 异步加载
     * 下载并加载
     */
    private void startAsyncLoad(SoRequest request) {
        // This suppresses the previous thread's callback before starting a new one; the old thread
        // itself is not stopped.
        cancelLoad();
        loadThread = new SoDownloadThread(this, request, callback);
        loadThread.start();
    }

    public void cancelLoad() {
        if (loadThread != null) {
            loadThread.cancel();
            loadThread = null;
        }
    }

    protected boolean loadLibsInto(Context context, File soLibDir) {
        for (SoLibrary library : libraries) {
            boolean loadResult = library.load(context, soLibDir);
            if (!loadResult) {
                return false;
            }
        }
        return true;
    }

    /**
     * 这里都是从os路径里加载的so
     */
    private void loadOptional(File libDir) {
        for (SoLibrary library : libraries) {
            if (!library.isRequired()) {
                SoLoadHelper.loadSo(mContext, library, libDir);
            }
        }
    }

    private boolean hasRequiredLib() {
        for (SoLibrary library : libraries) {
            if (library.isRequired()) {
                return true;
            }
        }
        return false;
    }

    public SourceFetcher getSourceFetcher() {
        return sourceFetcher;
    }

    public void setSourceFetcher(SourceFetcher sourceFetcher) {
        this.sourceFetcher = sourceFetcher;
    }

    public static File libDir(SoDirProvider provider, SoRequest request){
        return new File(provider.getSoDir(), request.dirName);
    }

    public static File resDir(SoDirProvider provider, SoRequest request){
        File libDir = libDir(provider, request);
        return new File(libDir, "res");
    }
}
