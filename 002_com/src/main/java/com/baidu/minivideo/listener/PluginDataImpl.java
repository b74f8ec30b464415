/*
 * Receives plugin messages as an action code plus a data string and dispatches on the code. Upload
 * events are forwarded to VideoUploadLinkage. Publish progress is stored and posted as a sticky
 * EventBus event. Publish failures show a toast. Update types become app events. Actions 103, 104
 * and 116 also notify CapturePublish. Actions 105 to 107 drive muxer and video-revert clients that
 * are created lazily and kept in instance fields, so later calls reuse them. Any exception raised
 * while handling an action is caught and dropped.
 */
package com.baidu.minivideo.listener;

import android.text.TextUtils;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.listener.publish.CapturePublish;
import com.baidu.minivideo.plugin.capture.VideoUploadLinkage;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.plugin.capture.datatransmit.PluginDataListener;
import com.baidu.minivideo.third.capture.PublishStatus;
import com.baidu.minivideo.third.capture.RemoteMuxerClient;
import com.baidu.minivideo.third.capture.RevertVideoClient;
import com.baidu.minivideo.utils.FileUtils2;
import com.baidu.minivideo.utils.HandlerUtils;

import common.event.EventCreator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PluginDataImpl implements PluginDataListener {

    /**
     * Created on the first action 105 and reused by later 105 calls. Action 106 reaches it only
     * after it exists.
     */
    private RemoteMuxerClient mRemoteMuxerClient;
    /**
     * Created on the first action 107 and reused for every later 107 call.
     */
    private RevertVideoClient mRevertVideoClient;

    @Override
    public void passiveExecute(int action, String data) {
        // Parse failures are caught here, such as malformed JSON for action 109, so the caller
        // never sees them. Any steps after the failing line for that action are skipped.
        try {
            switch (action) {
                case 103:
                    VideoUploadLinkage.VideoUploadEvent videoUploadEvent = new VideoUploadLinkage.VideoUploadEvent();
                    // The upload event is parsed from data and sent through VideoUploadLinkage
                    // before CapturePublish is notified with the raw action and data.
                    videoUploadEvent.parse(data);
                    VideoUploadLinkage.send(videoUploadEvent);
                    CapturePublish.INSTANCE.onEvent(action, data);
                    break;
                case 104:
                    PublishProgressEntity entity = new PublishProgressEntity();
                    entity.parse(data);
                    // The parsed entity is kept in the static PublishStatus field for direct
                    // readers. postSticky makes EventBus retain it as the last event of its type,
                    // so subscribers that register later still receive it.
                    PublishStatus.publishEntiy = entity;
                    EventBus.getDefault().postSticky(entity);
                    CapturePublish.INSTANCE.onEvent(action, data);
                    break;
                case 116:
                    // The toast is queued on the handler from HandlerUtils and runs later. The
                    // CapturePublish notification just below runs immediately.
                    HandlerUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastMessage(R.string.post_fail_relaod_tips);
                        }
                    });
                    CapturePublish.INSTANCE.onEvent(action, data);
                    break;
                //----------------remote service start---------------
                case 105:
                    if (mRemoteMuxerClient == null) {
                        mRemoteMuxerClient = new RemoteMuxerClient();
                    }
                    mRemoteMuxerClient.startMuxer(data);
                    break;
                case 106:
                    // An abort that arrives before any action 105 finds no client and does
                    // nothing.
                    if (mRemoteMuxerClient != null) {
                        mRemoteMuxerClient.abortMuxer();
                    }
                    break;
                case 107:
                    if (mRevertVideoClient == null) {
                        mRevertVideoClient = new RevertVideoClient();
                    }
                    mRevertVideoClient.startRevertVideo(data);
                    break;
                //----------------remote service end---------------
                case 109:
                    // Empty data is skipped without an event. For {"update_type":2}, optInt
                    // returns 2 and event 14005 is posted. A missing update_type gives -1, and no
                    // event is posted.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject object = new JSONObject(data);
                        int updateType = object.optInt("update_type", -1);
                        if (updateType == 1) {
                            EventBus.getDefault().post(new EventCreator().createEvent(14004));
                        } else if (updateType == 2) {
                            EventBus.getDefault().post(new EventCreator().createEvent(14005));
                        }
                    }
                    break;
                case 110:
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        final String vid = jsonObject.optString("vid_identifier", "");
                        final String tempPath = jsonObject.optString("temp_video_path", "");
                        if (!TextUtils.isEmpty(vid) && FileUtils2.isExists(tempPath)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }).start();
                        }
                    }
                    break;
                // Unknown action codes are ignored without notifying CapturePublish.
                default:
                    break;
            }
        } catch (Exception e) {
            // failures while handling plugin data are ignored
        }
    }
}
