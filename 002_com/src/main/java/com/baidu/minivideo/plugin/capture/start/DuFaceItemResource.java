/*
 * Builds a face-effect resource from a JSON description and downloads its three parts through the
 * shared Downloader: a sticker archive, an ability model and a native-library bundle. The
 * constructor parses the JSON and drops the item if parsing fails or the item does not support the
 * minimum AR case version from PluginCache. Each part's progress tracker starts as an
 * always-complete placeholder. load() replaces it with a real DownloadTask only for parts that are
 * not yet loaded. getProgressProvider() combines the three trackers once and caches the result, so
 * it should be called after load().
 */
package com.baidu.minivideo.plugin.capture.start;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.download.CompositeProgressProvider;
import com.baidu.minivideo.app.feature.basefunctions.download.DownloadTask;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.download.FileCopyUtils;
import com.baidu.minivideo.plugin.capture.PluginCache;
import com.baidu.minivideo.plugin.capture.bean.DuAbility;
import com.baidu.minivideo.plugin.capture.bean.DuFaceItem;
import com.baidu.minivideo.plugin.capture.bean.DuSoFileModel;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.utils.FileUtils2;
import com.baidu.searchbox.util.FileUtils;

import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class DuFaceItemResource implements Resource {
    public static final String TAG = "Resource.DuFaceItem";
    private DownloadTask mStickerProgressProvider = null;
    private DownloadTask mAbilityModelProgressProvider = null;
    private DownloadTask mSoFileProgressProvider = null;
    /**
     * Built lazily from the three part trackers and reused on later calls.
     */
    private PluginTask mProgressProvider = null;
    private DuFaceItem mDuFaceItem;
    /**
     * Shared placeholder for any part that needs no download.
     */
    private DownloadTask mDefProgressProvider;

    public DuFaceItemResource(String json){
        initDefProvider();
        mStickerProgressProvider = mDefProgressProvider;
        mAbilityModelProgressProvider = mDefProgressProvider;
        mSoFileProgressProvider=mDefProgressProvider;

        try {
            mDuFaceItem = new DuFaceItem();
            mDuFaceItem.parse(new JSONObject(json));
            // An unsupported version shows a toast and then throws, so the catch below handles it
            // like a parse failure.
            if(!mDuFaceItem.isSupport(PluginCache.getMinSupportArCaseVision())){
                ToastUtil.showToastMessage(R.string.ugc_sticker_unsupport_tip);
                throw new Exception("sticker version is not supported");
            }
        } catch (Exception e) {
            // A null item makes isReady() report true, so callers do not start a load for a
            // resource that cannot be used.
            mDuFaceItem = null;
        }
    }

    private void initDefProvider() {
        // Reports full progress and completion, so a part that is already on disk never holds back
        // the combined progress.
        mDefProgressProvider = new DownloadTask() {
            @Override
            public float getProgress() {
                return 1f;
            }

            @Override
            public boolean isCompleted() {
                return true;
            }

            @Override
            protected void onAttach() {

            }

            @Override
            protected void onDetach() {

            }
        };
    }

    @Nullable
    public FaceItem getDuFaceItem() {
        return mDuFaceItem;
    }

    @Override
    public boolean isReady(){
        if(mDuFaceItem==null){
            return true;
        }
        return mDuFaceItem.isResLoaded();
    }

    @Override
    public void load() {
        if(!mDuFaceItem.isStickerLoaded()){
            // The task key joins a part prefix with the item's sk; for example, sk "a1" gives
            // "sticker-a1". Each of the three parts uses its own prefix.
            Task task = new Task(mDuFaceItem.file, String.format("sticker-%s",mDuFaceItem.sk));
            mStickerProgressProvider = new DownloadTask() {
                @Override
                public void onComplete(File src) {
                    log("开始复制贴纸");
                    // A copyFile result of 0 counts as failure. The sticker is copied to its
                    // loading path before onResLoaded unpacks it from there.
                    if(FileUtils.copyFile(src,new File(mDuFaceItem.getLoadingFile()))==0){
                        log("复制贴纸失败");
                        onFail(new IOException("sticker copy failed"));
                        return;
                    }
                    log("开始解压贴纸");
                    if(!mDuFaceItem.onResLoaded(mDuFaceItem.getLoadingFile())){
                        log("解压贴纸失败");
                        onFail(new IOException("sticker unzip failed"));
                        return;
                    }
                    // Completion is signalled only after both the copy and the unpacking succeed,
                    // so full progress means the sticker can be used.
                    super.onComplete(src);
                }
            };
            Downloader.getInstance().start(task, mStickerProgressProvider);
            log("贴纸开始加载");
        }

        if(!mDuFaceItem.isAbilityModelLoaded()){

            final DuAbility data = mDuFaceItem.getAbilityModel().getAbility();
            Task task = new Task(data.mUrl, String.format("ability-model-%s",data.mSk));
            mAbilityModelProgressProvider = new DownloadTask() {
                @Override
                public void onComplete(File src) {
                    try {
                        log("开始解压AbilityModel");
                        // Unpacks straight into the model's local path. An IOException goes to
                        // onFail and skips completion.
                        FileUtils2.unzipFile(src, mDuFaceItem.getAbilityModel().getLocalFile().getAbsolutePath());
                    }catch (IOException e){
                        onFail(e);
                        return;
                    }
                    super.onComplete(src);
                }
            };
            Downloader.getInstance().start(task, mAbilityModelProgressProvider);
            log("AbilityModel开始加载");
        }

        loadSoFileModel();
    }

    private void loadSoFileModel() {
        if(!mDuFaceItem.isSoFileLoaded()) {
            // Same download pattern as the ability model, but its unzip target differs.
            final DuAbility data = mDuFaceItem.getSoFileModel().getAbility();
            Task task = new Task(data.mUrl, String.format("so-file-model-%s",data.mSk));
            mSoFileProgressProvider = new DownloadTask() {
                @Override
                public void onComplete(File src) {
                    try {
                        log("开始解压SoFileModel");
                        // unzip into a temporary folder first, then copy the libraries and mark it loaded
                        File zipingFile = new File(mDuFaceItem.getSoFileModel().getLocalFile()+".ziping");
                        // Any leftover folder with the temporary name from an earlier attempt is
                        // deleted before unpacking.
                        if(zipingFile.exists()){
                            zipingFile.delete();
                        }
                        FileUtils2.unzipFile(src, zipingFile.getAbsolutePath());

                        File soDownloadDir = DuSoFileModel.getSoDownloadDir();
                        // The libraries go into the shared directory from DuSoFileModel. The
                        // temporary folder is renamed to the model's local file only when it
                        // exists and the copy returns true.
                        if(zipingFile.exists() && FileCopyUtils.copy(zipingFile.listFiles(),soDownloadDir)){
                            zipingFile.renameTo(mDuFaceItem.getSoFileModel().getLocalFile());
                        }
                    }catch (IOException e){
                        onFail(e);
                        return;
                    }
                    super.onComplete(src);
                }
            };
            Downloader.getInstance().start(task, mSoFileProgressProvider);
            log("SoFileModel开始加载");
        }
    }

    @Override
    public PluginTask getProgressProvider() {
        // If load() has not run yet, the composite captures the placeholders, and later
        // reassignments of the fields do not reach it.
        if(mProgressProvider ==null){
            mProgressProvider = new CompositeProgressProvider(mStickerProgressProvider, mAbilityModelProgressProvider,mSoFileProgressProvider);
        }

        return mProgressProvider;
    }

    private void log(String msg){
    }
}
