/*
 * Prepares one music track for the capture plugin, recording each stage as a bit in mState and
 * reporting progress, completion and failure to the receiver inherited from PluginTask. The
 * constructor parses the track JSON and, if the plugin is not yet installed, waits for its install
 * result; load() requests a download link whose response fills MusicData and starts the downloads.
 * A downloaded music file is copied into the plugin's temp music folder, deferred until the plugin
 * is ready if needed. Completion is signalled once that copy and any accompaniment download have
 * both succeeded.
 */
package com.baidu.minivideo.plugin.capture.start;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hao123.framework.utils.Md5;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceLoader;
import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceManager;
import com.baidu.minivideo.app.feature.cipherurl.CipherUrlLog;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.download.DownloadManager;
import com.baidu.minivideo.plugin.capture.download.DownloadRequest;
import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.FileUtils;

import common.network.download.DownloadCallback2;
import common.network.download.Downloader;
import common.network.download.Task;
import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class MusicResource extends PluginTask implements Resource {
    public static final String TAG = "Resource.Music";

    /**
     * Stage bits OR-ed into mState: 0x01 JSON parsed, 0x02 link response handled, 0x04 music file
     * present, 0x08 file in place for the plugin, 0x10 plugin installed.
     */
    public static final int STATE_MASK_INIT = 1;
    public static final int STATE_MASK_DATA = 1 << 1;
    public static final int STATE_MASK_FILE = 1 << 2;
    public static final int STATE_MASK_READY = 1 << 3;
    public static final int STATE_MASK_PLUGIN_READY = 1 << 4;

    /**
     * Set when the plugin install reports failure; it lies outside STATE_READY, so once set
     * isReady stays false (for example 0x3f is not equal to 0x1f).
     */
    public static final int STATE_MASK_PLUGIN_FAIL = 1 << 5;

    /**
     * Equals 0x1f; isReady requires an exact match, not just the presence of these bits.
     */
    public static final int STATE_READY = STATE_MASK_INIT | STATE_MASK_DATA |
            STATE_MASK_FILE | STATE_MASK_READY | STATE_MASK_PLUGIN_READY;

    /**
     * Covers bits 0x10 through 0x80; notifyFail masks with the same value, so plugin status
     * survives while the loading stages are cleared.
     */
    public static final int STATE_MASK_FAIL = 0xf0;

    /**
     * Equals 0x17, everything except the copy bit 0x08: the state in which a plugin that becomes
     * ready late triggers the deferred copy.
     */
    public static final int STATE_FILE_WITH_PLUGIN = STATE_MASK_INIT
            | STATE_MASK_DATA | STATE_MASK_FILE | STATE_MASK_PLUGIN_READY;

    /**
     * Fraction of the music file downloaded, 0 to 1, taken from the Downloader callbacks and
     * weighted by 0.8 in getProgress.
     */
    private float mDownloadProgress = 0;
    private int mState = 0;
    private MusicData mMusicData;
    private KSongData mkSongData;
    /**
     * Both flags are reset when the link response arrives; the music flag is set after a
     * successful copy, and whichever of the two finishes last calls notifyCopyComplete.
     */
    private boolean mIsDownAccompanySuccess;
    private boolean mIsDownMusicSuccess;

    /**
     * Only music_id is required; any parse failure leaves mMusicData null and sets STATE_READY, so
     * the resource reports itself ready with no data.
     */
    public MusicResource(String json) {
        try {
            JSONObject root = new JSONObject(json);
            mMusicData = new MusicData();
            mMusicData.id = root.getString("music_id");
            mMusicData.singer = root.optString("music_author");
            mMusicData.duration = root.optString("duration");
            mMusicData.icon = root.optString("music_icon");
            mMusicData.title = root.optString("music_title");
            mMusicData.played_web = root.optInt("played_web");
            mState |= STATE_MASK_INIT;
            PluginLoaderHelper helper = PluginLoaderHelper.get
                    ("com.baidu.capture");
            // An already installed plugin sets the plugin bit at once; otherwise the install
            // listener sets it on completion or records the failure bit.
            if (CapturePluginHelper.getInstance().isInstalled()) {
                notifyPluginReady();
            } else {
                helper.addProgressReceiver(new ProgressListener() {
                    @Override
                    public void onStart(PluginTask task, float progress) {
                    }

                    @Override
                    public void onProgress(PluginTask task, float progress) {
                    }

                    @Override
                    public void onComplete(PluginTask task) {
                        notifyPluginReady();
                    }

                    @Override
                    public void onFail(PluginTask task) {
                        notifyPluginFail();
                    }
                });
            }
        } catch (Exception e) {
            mMusicData = null;
            mState = STATE_READY;
        }
    }

    private boolean isPluginReady() {
        return (mState & STATE_MASK_PLUGIN_READY) > 0;
    }

    private boolean isRequestReady() {
        return (mState & STATE_MASK_DATA) > 0;
    }

    private void notifyPluginFail() {
        mState |= STATE_MASK_PLUGIN_FAIL;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(this);
        }
        log(String.format("notifyPluginFail: %02x", mState));
    }

    private void notifyPluginReady() {
        mState |= STATE_MASK_PLUGIN_READY;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onProgress(this, getProgress());
        }
        // Exact equality means the file was downloaded while the plugin was missing, so
        // copyToPlugin returned early then and has to run now; a state that also carries 0x20 or
        // already has 0x08 does not match.
        if (mState == STATE_FILE_WITH_PLUGIN) {
            copyToPlugin();
        }
        log(String.format("notifyPluginReady: %02x", mState));
    }

    private void notifyFail() {
        // Keeps only the bits in STATE_MASK_FAIL; for example 0x17 becomes 0x10, so the data, file
        // and ready stages must be reached again.
        mState &= 0xf0;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(this);
        }
        log(String.format("notifyFail: %02x", mState));
    }

    /**
     * Once the plugin is installed, a draft file already stored under the track's sk is reused
     * through notifyFileExists instead of downloading; without the plugin the download starts
     * directly.
     */
    private void notifyRequestComplete() {
        mState |= STATE_MASK_DATA;
        if (isPluginReady()) {
            CaptureManager.getInstance().getDetailDraftFilePath(mMusicData.sk, new
                    InvokeCallback() {
                        @Override
                        public void onResult(int type, String path) {
                            File f = new File(path);
                            if (f.exists()) {
                                notifyFileExists();
                            } else {
                                downloadMusicFile();
                            }
                        }
                    });
        } else {
            downloadMusicFile();
        }
        if (getProgressReceiver() != null) {
            getProgressReceiver().onProgress(this, getProgress());
        }
        log(String.format("notifyRequestComplete: %02x", mState));
    }

    private void notifyDownloadComplete() {
        mState |= STATE_MASK_FILE;
        copyToPlugin();
        if (getProgressReceiver() != null) {
            getProgressReceiver().onProgress(this, getProgress());
        }
        log(String.format("notifyDownloadComplete: %02x", mState));
    }
    private void notifyCopyComplete() {
        mState |= STATE_MASK_READY;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
        log(String.format("notifyCopyComplete: %02x", mState));
    }

    private void notifyFileExists() {
        // Sets the file and ready bits together, skipping the copy step because the file is
        // already where the plugin looks for it.
        mState |= STATE_MASK_FILE | STATE_MASK_READY;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
        log(String.format("notifyFileExistsc: %02x", mState));
    }

    @Override
    public boolean isReady() {
        // True for 0x1f only; any extra bit, such as the plugin failure bit, keeps it false.
        return mState == STATE_READY;
    }

    @Override
    public void load() {
        requestMusicLink();
    }

    private void requestMusicLink() {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "camera/getmusiclink";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                List params = new ArrayList();
                params.add(Pair.create("alg_v", "aps1.0.0"));
                params.add(Pair.create("app_id", "0"));
                params.add(Pair.create("music_id", mMusicData.id));
                // The accompaniment is requested only if setKSongData was called before load,
                // because this list is built when the request is sent.
                if (mkSongData != null && mkSongData.mKsongType != 0) {
                    params.add(Pair.create("need_accompany", "1"));
                }
                return params;
            }

        }, new MVideoCallback() {
            @Override
            public void onResponse(final JSONObject json) {
                ResourceLoader loader = ResourceManager.getLoader("res-ll");
                if (!loader.isLoaded()) {
                    // retry the response once the resource is loaded
                    loader.addObserver(new Observer() {
                        @Override
                        public void update(Observable o, Object error) {
                            // A null argument from the observer means loading succeeded, so the
                            // same JSON is processed again; anything else is turned into a
                            // failure.
                            if (error == null) {
                                onResponse(json);
                            } else {
                                onFailure(new RuntimeException(error.toString()));
                            }
                        }
                    });
                    loader.tryLoad();
                    return;
                }
                try {
                    // path and sk are required and throw into onFailure when absent, while size,
                    // rate, salt and sl fall back to defaults.
                    JSONObject data = json
                            .getJSONObject("getmusiclink")
                            .getJSONObject("data");
                    String url = data.getString("path");
                    mMusicData.size = data.optLong("size");
                    mMusicData.sk = data.getString("sk");
                    mMusicData.rate = data.optInt("rate");
                    mMusicData.salt = data.optString("salt");
                    mMusicData.sl = data.optInt("sl");
                    StringBuilder cipherLog = new StringBuilder();
                    // The final URL comes from buildSaltLog using salt and sl; an empty result is
                    // reported with the text collected in cipherLog, and execution continues with
                    // that value.
                    mMusicData.url = CipherUrlLog
                            .buildSaltLog(url, mMusicData.salt, mMusicData.sl, cipherLog);
                    if (TextUtils.isEmpty(mMusicData.url)) {
                        CipherUrlLog.reportError(cipherLog.toString());
                    }

                    JSONObject accompanyObject = data.optJSONObject("accompany_info");
                    if (accompanyObject != null) {
                        mMusicData.bgAccompanimentUrl = accompanyObject.optString
                                ("accompany_url");
                    }
                    // Reset before any download starts so completion flags from an earlier
                    // response cannot end this load early.
                    mIsDownAccompanySuccess = false;
                    mIsDownMusicSuccess = false;
                    downloadMusicFile();
                    // The accompaniment is fetched only when the response carried a non-empty
                    // accompany_url.
                    if (isNeedDownLoadAccompany()) {
                        downloadAccompanimentFile();
                    }
                    notifyRequestComplete();
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                notifyFail();
            }
        });
    }

    /**
     * Downloads into a task named music-<sk>; on completion the path is stored in MusicData, and
     * in the KSong data when present, before the file stage is recorded.
     */
    private void downloadMusicFile() {
        Task task = new Task(mMusicData.url, String.format("music-%s", mMusicData.sk));
        task.setLifetime(1);
        Downloader.getInstance().start(task, new DownloadCallback2() {
            @Override
            public void onStart(File file, int progress, int total) {
                // Float division turns the counts into a fraction, e.g. 300 of 1200 gives 0.25,
                // which adds 0.2 to getProgress.
                mDownloadProgress = progress * 1.0f / total;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(MusicResource.this, getProgress());
                }
            }

            @Override
            public void onProgress(int progress, int total) {
                mDownloadProgress = progress * 1.0f / total;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(MusicResource.this, getProgress());
                }
            }

            @Override
            public void onComplete(File file) {
                if (mkSongData != null && mkSongData.mMusicData != null) {
                    mkSongData.mMusicData.bgOriginalLocalPath = file.getAbsolutePath();
                }
                mMusicData.localPath = file.getAbsolutePath();
                notifyDownloadComplete();
            }

            @Override
            public void onFail(Exception exception) {
                notifyFail();
            }
        });
    }

    /**
     * The accompaniment is cached in the temp dir under the MD5 of its URL, so an existing file
     * with that name is reused without downloading.
     */
    private void downloadAccompanimentFile() {
        if (mMusicData != null) {
            final String url = mMusicData.bgAccompanimentUrl;
            String fileName = Md5.MD5(url);
            if (new File(getTempDir(), fileName).exists()) {
                if (mkSongData != null && mkSongData.mMusicData != null) {
                    mkSongData.mMusicData.bgAccompanimentLocalPath = new File(getTempDir(), fileName).getAbsolutePath();
                }
                mIsDownAccompanySuccess = true;
                if (mIsDownMusicSuccess) {
                    notifyCopyComplete();
                }
            } else {
                DownloadRequest request = new DownloadRequest.Builder().setUri(url).setFolder
                        (getTempDir()).setName(fileName).build();
                DownloadManager.getInstance().download(request, fileName, new DownloadCallback() {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(MusicResource.this, getProgress());
                        }
                    }

                    @Override
                    public void onProgress(long current, long total, int percent) {
                        super.onProgress(current, total, percent);
                        // Reports the accompaniment's own fraction directly rather than the
                        // combined value from getProgress.
                        float progress = current * 1.0f / total;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(MusicResource.this, progress);
                        }
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        super.onCompleted(filePath);
                        if (mkSongData != null && mkSongData.mMusicData != null) {
                            mkSongData.mMusicData.bgAccompanimentLocalPath = filePath;
                        }
                        mIsDownAccompanySuccess = true;
                        if (mIsDownMusicSuccess) {
                            notifyCopyComplete();
                        }
                    }

                    // Signals failure to the receiver without changing mState, then deletes the
                    // file at MusicData's accompaniment path if one exists.
                    @Override
                    public void onFailed(DownloadException e) {
                        super.onFailed(e);
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onFail(MusicResource.this);
                        }
                        String path = mMusicData.bgAccompanimentLocalPath;
                        if (path != null && new File(path).exists()) {
                            new File(path).delete();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the plugin for the draft file name, then for that draft's temp music folder, and copies
     * the local file there under the sk name, treating a copy result of 0 as failure. While the
     * plugin is not installed it does nothing, leaving the copy to notifyPluginReady.
     */
    private void copyToPlugin() {
        if (!CapturePluginHelper.getInstance().isInstalled()) {
            return;
        }
        CaptureManager.getInstance().getDraftFileName(new InvokeCallback() {
            @Override
            public void onResult(int code, String fileName) {
                CaptureManager.getInstance().getTempMusicPath(fileName, new InvokeCallback() {
                    @Override
                    public void onResult(int code, String data) {
                        File dest = new File(data, mMusicData.sk);
                        if (FileUtils.copyFile(new File(mMusicData.localPath), dest) == 0) {
                            notifyFail();
                        } else {
                            // From here localPath points at the copy inside the plugin folder
                            // rather than the download.
                            mMusicData.localPath = dest.getAbsolutePath();
                            mIsDownMusicSuccess = true;
                            // Equivalent to: no accompaniment needed, or it already finished;
                            // otherwise the accompaniment callback completes the load.
                            if (!isNeedDownLoadAccompany() || (isNeedDownLoadAccompany() && mIsDownAccompanySuccess)) {
                                notifyCopyComplete();
                            }
                        }
                    }
                });
            }
        });
    }

    public MusicData getMusicData() {
        return mMusicData;
    }

    @Override
    public float getProgress() {
        // 10% for the link response, 80% for the music download and 10% for the plugin; e.g.
        // response received, half downloaded, plugin missing gives 0.1 + 0.4 = 0.5.
        return (isRequestReady() ? 0.1f : 0) + mDownloadProgress * 0.8f + (isPluginReady() ? 0.1f : 0);
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public boolean isCompleted() {
        // Completion for PluginTask means exactly STATE_READY.
        return isReady();
    }

    @Override
    public PluginTask getProgressProvider() {
        // The resource is its own progress source, reporting through this task's receiver.
        return this;
    }

    /**
     * The KSong data receives the local paths of the music and accompaniment as each download
     * finishes.
     */
    public void setKSongData(KSongData data) {
        mkSongData = data;
    }

    private boolean isNeedDownLoadAccompany() {
        if (mMusicData != null && !TextUtils.isEmpty(mMusicData.bgAccompanimentUrl))
            return true;
        return false;
    }

    /**
     * Messages are discarded, so the state dumps above produce no output.
     */
    private void log(String msg) {
    }
}
