/*
 * Downloads a recorded chat log into a cache file and replays its messages by timestamp. Each line
 * is a numeric time, a space, then a JSON message. After a successful download, a background task
 * indexes the lines into imDic as time-keyed buckets. Past 1 MB, repeated-time lines keep only a
 * character offset and are read back later. Query methods run only once indexing has finished in
 * the UI callback. They gather buckets, read deferred lines, parse the JSON into
 * ALAGroupChatMessage on the single executor, and pass the resulting ChatMessage lists to the
 * handler.
 */
package com.baidu.live.im;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.baidu.live.adp.lib.safe.JavaTypesHelper;
import com.baidu.live.adp.lib.util.BdLog;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.Md5;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.data.ALAUserData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.tbadk.core.util.FileHelper;
import com.baidu.live.tbadk.download.DownloadData;
import com.baidu.live.tbadk.download.FileDownloadCallBack;
import com.baidu.live.tbadk.download.FileSerialDownLoader;
import com.baidu.live.tbadk.util.ISingleRunnableCallback;
import com.baidu.live.tbadk.util.SingleRunnable;
import com.baidu.live.tbadk.util.TbSingleExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ALAIMRecordParser {

    /**
     * onPreMessageReceived receives batches from getMessagesBeforeTime and onMessageReceived
     * receives batches from getMessagesWithTime. Each is called from the executor's UI callback
     * when parsing was needed, otherwise directly on the querying thread.
     */
    public interface ALAIMRecordHandler {
        void onPreMessageReceived(List<ChatMessage> msgList);

        void onMessageReceived(List<ChatMessage> msgList);
    }

    /**
     * One record line, in one of three states: only fileOffset set (unread), data set (read but
     * unparsed), or msg set (parsed).
     */
    public static class ImData {
        public ChatMessage msg;
        public long time;
        /**
         * Raw JSON text after the time prefix; processMsg sets it to null once msg is built, so a
         * parsed entry keeps only msg.
         */
        public String data;
        /**
         * Character position of the line's start in the local file, used by preProcessMsgList to
         * read it later; stays 0 when the text was stored during indexing.
         */
        public long fileOffset;
    }

    private ALAIMRecordHandler mMsgHandler;
    private Context mContext;
    /**
     * LongSparseArray keeps keys sorted ascending, so index order is time order; each bucket holds
     * entries in the order their lines appeared in the file.
     */
    private LongSparseArray<List<ImData>> imDic;
    /**
     * Set only in the UI callback after indexing; both query methods return early while it is
     * false, so a new download blocks queries until re-indexing ends.
     */
    private boolean isPreProcessCompleted = false;
    /**
     * Path of the last successful download, reopened by preProcessMsgList to read deferred lines.
     */
    private String mLocalPath;
    private String mUrl;
    private DownloadData mDownloadData;
    /**
     * Compared against character offsets rather than bytes, since preProcessIM counts characters.
     */
    private static final long FILE_MAX_OFFSET = 1048576;//1mb
    private static final int MSG_TYPE_UNREAD = 0;
    private static final int MSG_TYPE_UNDECODE = 1;
    private static final int MSG_TYPE_DONE = 2;
    /**
     * Time passed to the most recent query; it is stored even when that query finds no messages.
     */
    private long lastUpdateRecoredTime;

    public ALAIMRecordParser(Context context, ALAIMRecordHandler handler) {
        this.mContext = context;
        this.mMsgHandler = handler;
        imDic = new LongSparseArray<List<ImData>>();
    }

    /**
     * Collects only entries that already carry a message, so entries whose JSON failed to parse
     * are left out. A non-empty input can still yield an empty, non-null list, which callers then
     * pass to the handler.
     */
    private List<ChatMessage> getChatListByImData(List<ImData> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ChatMessage> list = new LinkedList<ChatMessage>();
        for (ImData data2 : data) {
            if (data2.msg != null) {
                list.add(data2.msg);
            }
        }
        return list;
    }

    /**
     * Names the cache file by the MD5 of the URL, so downloading the same URL again targets the
     * same file. Creates the imRecord directory when it is missing, and returns null for an empty
     * URL.
     */
    private String getFileFullPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        StringBuilder path = new StringBuilder();
        path.append(getRecordImCacheDirPath());
        File dir = new File(path.toString());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        path.append(Md5.toMd5(str));
        return path.toString();
    }

    public static String getRecordImCacheDirName() {
        return "imRecord";
    }

    /**
     * Builds "<cache dir>/imRecord/" with a trailing slash, so getFileFullPath can append the file
     * name directly.
     */
    private String getRecordImCacheDirPath() {
        StringBuilder path = new StringBuilder();
        path.append(FileHelper.getCacheDir());
        path.append("/");
        path.append(getRecordImCacheDirName());
        path.append("/");
        return path.toString();
    }

    /**
     * Reports on all entries with no message. Any such entry with an empty body means a line that
     * was never read back (UNREAD); otherwise any with a non-empty body means text that still needs
     * parsing (UNDECODE). An empty or null list counts as DONE.
     */
    private int hasMsgUntreated(List<ImData> list) {
        if (list != null && list.size() != 0) {
            int type = MSG_TYPE_DONE;
            for (ImData imData : list) {
                if (imData.msg == null) {
                    if (TextUtils.isEmpty(imData.data)) {
                        return MSG_TYPE_UNREAD;
                    }
                    type = MSG_TYPE_UNDECODE;
                }
            }
            return type;
        }
        return MSG_TYPE_DONE;
    }

    /**
     * Parses the time prefix up to the first space; a line with no space, an empty prefix, or a
     * non-numeric or negative time gives null. When data is non-null it is filled in place, which
     * preProcessMsgList relies on. Example: "1500 {...}" with offset 0 gives time 1500 and data
     * "{...}"; with offset 2000000 only fileOffset is set and the text is left for later.
     */
    private ALAIMRecordParser.ImData initIMData(ALAIMRecordParser.ImData data, String line, long offset) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        int index = line.indexOf(" ");
        if (index < 0) {
            return null;
        }
        String str = line.substring(0, index);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // toLong falls back to -1 on parse failure, so the check below rejects both unparsable and
        // negative times.
        long time = JavaTypesHelper.toLong(str, -1);
        if (time < 0) {
            return null;
        }
        if (data == null) {
            data = new ImData();
        }
        data.time = time;
        if (offset > 0) {
            data.fileOffset = offset;
        } else {
            data.data = line.substring(index + 1, line.length());
        }
        return data;
    }

    /**
     * Builds imDic, keyed by time, from the downloaded file, adding lines in file order. Blank or
     * malformed lines are skipped but still count toward the offset.
     */
    private void preProcessIM(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File imLocalCache = new File(path);
        if (!imLocalCache.exists() || imLocalCache.isDirectory()) {
            return;
        }

        // read file
        FileReader reader = null;
        try {
            reader = new FileReader(imLocalCache);
        } catch (FileNotFoundException e) {
            BdLog.e(e);
        }

        if (reader == null) {
            return;
        }

        BufferedReader bReader = new BufferedReader(reader);
        String strLine;
        long offset = 0;
        long lastTime = 0;
        try {
            while ((strLine = bReader.readLine()) != null) {
                // The offset counts characters, as a Reader skip does, and includes the line
                // terminator that readLine strips, so it tracks the start of each line.
                long lineOffset = offset;
                offset += strLine.length() + 1;
                if (TextUtils.isEmpty(strLine)) {
                    continue;
                }
                int pos = strLine.indexOf(" ");
                if (pos < 0) {
                    continue;
                }
                String timeStr = strLine.substring(0, pos);
                if (TextUtils.isEmpty(timeStr)) {
                    continue;
                }
                long time = JavaTypesHelper.toLong(timeStr, -1);
                ImData data;
                // Only lines beyond FILE_MAX_OFFSET that share the previous indexed line's time
                // are deferred. A line whose time differs from the last indexed one keeps its text
                // even past 1 MB.
                if (lineOffset > FILE_MAX_OFFSET && lastTime == time) {
                    data = initIMData(null, strLine, lineOffset);
                } else {
                    data = initIMData(null, strLine, 0);
                }
                if (data == null) {
                    continue;
                }
                List<ImData> imList = imDic.get(data.time);
                if (imList == null) {
                    imList = new LinkedList<ImData>();
                    imDic.put(data.time, imList);
                }
                imList.add(data);
                // Updated only for lines that were indexed, so skipped malformed lines do not
                // break a run of equal times.
                lastTime = time;
            }
        } catch (IOException e) {
            BdLog.e(e);
        } finally {
            try {
                reader.close();
                bReader.close();
            } catch (IOException e) {
                BdLog.e(e);
            }
        }
    }

    /**
     * Opens the local file once and fills each unread entry by skipping to its offset and reading
     * one line. Already read entries and zero offsets are left untouched. A failed skip closes the
     * readers and abandons the remaining entries, which stay unread.
     */
    private void preProcessMsgList(List<ImData> list) {
        if (list == null || TextUtils.isEmpty(mLocalPath)) {
            return;
        }
        File imLocalCache = new File(mLocalPath);
        if (!imLocalCache.exists() || imLocalCache.isDirectory()) {
            return;
        }
        // read file
        FileReader reader = null;
        try {
            reader = new FileReader(imLocalCache);
        } catch (FileNotFoundException e) {
            BdLog.e(e);
        }

        if (reader == null) {
            return;
        }

        BufferedReader bReader = new BufferedReader(reader);
        long offset = 0;
        for (ImData data : list) {
            if (!TextUtils.isEmpty(data.data) || data.fileOffset <= 0) {//已读ImData
                continue;
            }
            // Each unread entry skips forward from the current position to its own offset, so
            // the list must hold unread entries in file order.
            if (offset < data.fileOffset) {// skip forward to this unread line
                long toSkip = data.fileOffset - offset;
                offset = data.fileOffset;
                try {
                    bReader.skip(toSkip);
                } catch (IOException e) {
                    BdLog.e(e);
                    try {
                        reader.close();
                        bReader.close();
                    } catch (IOException e1) {
                        BdLog.e(e1);
                    }
                    return;
                }
            }
            try {
                String line;
                if ((line = bReader.readLine()) != null) {
                    initIMData(data, line, 0);
                    // Advances by the line plus one terminator character, matching preProcessIM's
                    // counting so positions stay comparable to stored offsets.
                    offset += line.length() + 1;
                }
            } catch (IOException e) {
                BdLog.e(e);
                try {
                    reader.close();
                    bReader.close();
                } catch (IOException e1) {
                    BdLog.e(e1);
                }
            }
        }
        try {
            reader.close();
            bReader.close();
        } catch (IOException e) {
            BdLog.e(e);
        }
    }

    /**
     * Parses each entry that has text but no message. An entry whose JSON does not parse keeps its
     * text, so later queries classify it as undecoded and try again.
     */
    private void processMsg(List<ImData> imList) {
        if (imList == null || imList.size() == 0) {
            return;
        }
        for (ImData data2 : imList) {
            if (!TextUtils.isEmpty(data2.data) && data2.msg == null) {
                JSONObject data = null;
                try {
                    data = new JSONObject(data2.data);
                } catch (JSONException e1) {
                    BdLog.e(e1);
                }
                if (data == null) {
                    continue;
                }
                ALAGroupChatMessage msg = new ALAGroupChatMessage();
                msg.setContent(data.optString("content"));
                msg.setMsgType(data.optInt("msg_type"));
                ALAUserData userInfo = new ALAUserData();
                userInfo.userId = data.optString("user_id");
                userInfo.userName = data.optString("user_name");
                // level_id is read as a string and converted, with 0 when it is missing or not
                // numeric; the user id is converted the same way to a long with 0 as the fallback.
                userInfo.level_id = JavaTypesHelper.toInt(data.optString("level_id"), 0);
                userInfo.portrait = data.optString("bd_portrait");
                // Prefers bd_portrait and falls back to portrait only when the first is null or
                // empty.
                if (StringUtils.isNull(userInfo.portrait)) {
                    userInfo.portrait = data.optString("portrait");
                }
                msg.setUserInfo(userInfo);
                msg.setUserId(JavaTypesHelper.toLong(userInfo.userId, 0));
                msg.setTime(data2.time);
                data2.msg = msg;
                data2.data = null;
            }
        }
    }

    /**
     * Drives the indexing step; a failed download only shows the error string as a toast and
     * leaves the existing index and completion flag as they are.
     */
    private FileDownloadCallBack mDownloadCallback = new FileDownloadCallBack() {
        @Override
        public void onFileDownloadFailed(DownloadData downloadData, int errorCode, String errorString) {
            BdUtilHelper.showToast(mContext, errorString);
        }

        @Override
        public void onFileDownloadSucceed(final DownloadData data) {
            // Recorded before indexing starts, so preProcessMsgList later reads the same file that
            // produced the stored offsets.
            mLocalPath = data.getPath();
            TbSingleExecutor.execute(new SingleRunnable<Object>() {

                @Override
                public Object doInBackground() {
                    // Cleared on the executor just before rebuilding, so an index from an earlier
                    // record is replaced rather than merged.
                    imDic.clear();
                    preProcessIM(data.getPath());
                    return null;
                }

            }, new ISingleRunnableCallback<Object>() {

                @Override
                public void onReturnDataInUI(Object result) {
                    isPreProcessCompleted = true;
                }
            });
        }

        @Override
        public boolean onFileDownloaded(DownloadData downloadData) {
            return true;
        }

        @Override
        public boolean onPreDownload(DownloadData downloadData) {
            return true;
        }

        @Override
        public void onFileUpdateProgress(DownloadData downloadData) {
        }

    };

    /**
     * Stops any type-16 download and empties the index; queries then return early because imDic is
     * empty, even though the completion flag is not reset.
     */
    public void cancel() {
        FileSerialDownLoader.getInstance().cancelDownloadByType(16);
        imDic.clear();
    }

    /**
     * Resets the completion flag and cancels any type-16 download before starting a new one into
     * the URL's cache file. The old index stays in memory but cannot be queried until the new
     * download has been indexed.
     */
    public void downloadRecord(String url) {
        this.mUrl = url;
        isPreProcessCompleted = false;
        FileSerialDownLoader
                .getInstance()
                .cancelDownloadByType(16);
        mDownloadData = new DownloadData(url);
        mDownloadData.setUrl(url);
        mDownloadData.setPath(getFileFullPath(url));
        mDownloadData.setType(16);
        mDownloadData.setCallback(mDownloadCallback);
        FileSerialDownLoader.getInstance().startDownLoadWithoutMax(mDownloadData);
    }

    public long getLastUpdateRecoredTime() {
        return lastUpdateRecoredTime;
    }

    /**
     * Finds endIndex as the last key below lastTime. It then walks back until at least 100
     * messages are counted, and sends those buckets up to and including endIndex. The bucket at
     * lastTime itself is not sent. For example, with keys 10, 20 and 30 and lastTime 25 or 30, the
     * buckets for 10 and 20 are sent.
     */
    public void getMessagesBeforeTime(long lastTime) {
        if (imDic.size() == 0
                || !isPreProcessCompleted) {
            return;
        }
        lastUpdateRecoredTime = lastTime;
        final List<ImData> list = new LinkedList<ImData>();
        // Defaults to the last bucket, so a lastTime beyond every key selects all buckets. A
        // lastTime below the first key gives -1, and no messages are sent.
        int endIndex = imDic.size() - 1;
        for (int i = 0; i < imDic.size(); i++) {
            if (imDic.keyAt(i) > lastTime) {
                endIndex = i - 1;
                break;
            } else if (imDic.keyAt(i) == lastTime) {
                endIndex = i - 1;
                break;
            }
        }
        int startIndex = endIndex + 1;
        int msgCount = 0;
        // The bucket that makes the count reach 100 is still included, so a batch can exceed 100.
        // Example: sizes 60, 50, 30 with endIndex 2 count 30, then 80, then 140 at index 0, so all
        // 140 are sent.
        for (int i = endIndex; i >= 0; i--) {
            startIndex = i;
            List<ImData> imList = imDic.valueAt(i);
            if (imList != null && imList.size() > 0) {
                msgCount += imList.size();
            }
            if (msgCount >= 100) {
                break;
            }
        }
        for (int i = startIndex; i <= endIndex; i++) {
            List<ImData> imList = imDic.valueAt(i);
            if (imList != null && imList.size() > 0) {
                list.addAll(imList);
            }
        }
        // Background work is used only when some entry is unparsed; file reading happens only when
        // at least one entry has not been read back yet.
        final int type = hasMsgUntreated(list);
        if (type != MSG_TYPE_DONE) {
            TbSingleExecutor.execute(new SingleRunnable<List<ImData> >() {

                @Override
                public List<ImData> doInBackground() {
                    if (type == MSG_TYPE_UNREAD) {
                        preProcessMsgList(list);
                    }

                    processMsg(list);
                    return list;
                }

            }, new ISingleRunnableCallback<List<ImData> >() {

                @Override
                public void onReturnDataInUI(List<ImData>  result) {
                    List<ChatMessage> datalist = getChatListByImData(result);
                    if (datalist != null && mMsgHandler != null) {
                        mMsgHandler.onPreMessageReceived(datalist);
                    }
                }
            });
        } else {
            List<ChatMessage> datalist = getChatListByImData(list);
            if (datalist != null && mMsgHandler != null) {
                mMsgHandler.onPreMessageReceived(datalist);
            }
        }
    }

    /**
     * Delivers only the bucket whose key exactly equals time; a time with no bucket produces no
     * callback.
     */
    public void getMessagesWithTime(long time) {
        if (imDic.size() == 0
                || !isPreProcessCompleted) {
            return;
        }
        lastUpdateRecoredTime = time;
        final List<ImData> list = imDic.get(time);
        if (list == null || list.size() == 0) {
            return;
        }
        // Same classification as getMessagesBeforeTime: unread entries are first read from the
        // file, then every entry that has text is parsed on the executor before onMessageReceived
        // is called.
        final int type = hasMsgUntreated(list);
        if (type != MSG_TYPE_DONE) {
            TbSingleExecutor.execute(new SingleRunnable<List<ImData> >() {

                @Override
                public List<ImData> doInBackground() {
                    if (type == MSG_TYPE_UNREAD) {
                        preProcessMsgList(list);
                    }

                    processMsg(list);
                    return list;
                }

            }, new ISingleRunnableCallback<List<ImData> >() {

                @Override
                public void onReturnDataInUI(List<ImData>  result) {
                    List<ChatMessage> datalist = getChatListByImData(result);
                    if (datalist != null && mMsgHandler != null) {
                        mMsgHandler.onMessageReceived(datalist);
                    }
                }
            });
        } else {
            List<ChatMessage> datalist = getChatListByImData(list);
            if (datalist != null && mMsgHandler != null) {
                mMsgHandler.onMessageReceived(datalist);
            }
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
