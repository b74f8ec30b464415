/*
 * Passes video-upload results through EventBus's default bus as sticky events, so a listener
 * registered after send still gets the latest one. A subclass calls register and unregister and
 * overrides onReceiveMessage, which is invoked on the main thread. VideoUploadEvent serializes
 * itself to JSON, storing each nested module as a JSON string that parse later decodes again.
 */
package com.baidu.minivideo.plugin.capture;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.minivideo.plugin.capture.bean.HttpRequestPublishModule;
import com.baidu.minivideo.plugin.capture.bean.Jsonable;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoUploadLinkage {

    public interface VideoUploadLinkageListener extends ApsListener {
        void onReceiveMessage(VideoUploadEvent videoUploadEvent);
    }

    public static class VideoUploadEvent implements Jsonable {
        public VideoUploadEvent() {
        }

        public VideoUploadEvent(String vid,
                                boolean hasShared,
                                HttpRequestPublishModule.ShareData shareData,
                                @Nullable HttpRequestPublishModule.PopInfoDaLiBao popInfoDaLiBao,
                                boolean isSyncPublish,
                                boolean isCartoonStyle) {
            this.vid = vid;
            this.hasShared = hasShared;
            this.mShareData = shareData;
            this.mPopInfoDaLiBao = popInfoDaLiBao;
            this.mIsSyncPublish = isSyncPublish;
            this.mIsCartoonStyle = isCartoonStyle;
        }

        public String vid;
        public boolean hasShared;
        public HttpRequestPublishModule.ShareData mShareData;
        /**
         * Optional; toJson leaves out the key while this is null.
         */
        public HttpRequestPublishModule.PopInfoDaLiBao mPopInfoDaLiBao = null;
        public HttpRequestPublishModule.CompleteTask mCompleteTask = null;
        public boolean mIsSyncPublish = false;
        public boolean mIsCartoonStyle = false;

        @Override
        public JSONObject toJson() {
            // mShareData must be non-null. Otherwise the exception is caught, and the returned
            // object holds only vid.
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("vid", vid);
                json.put("mShareData", mShareData.toJson().toString());
                if (mPopInfoDaLiBao != null) {
                    json.put("mPopInfoDaLiBao", mPopInfoDaLiBao.toJson().toString());
                }
                if (mCompleteTask != null) {
                    json.put("mCompleteTask", mCompleteTask.toJson().toString());
                }
                json.put("hasShared", hasShared);
                json.put("mIsSyncPublish", mIsSyncPublish);
                json.put("mIsCartoonStyle", mIsCartoonStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public boolean parse(String json) {
            try {
                if (TextUtils.isEmpty(json)) {
                    return false;
                }
                JSONObject object = new JSONObject(json);
                vid = object.optString("vid");
                HttpRequestPublishModule publishModule = new HttpRequestPublishModule();
                // ShareData is an inner class, so it needs an enclosing HttpRequestPublishModule
                // instance.
                HttpRequestPublishModule.ShareData shareData = publishModule.new ShareData();
                shareData.parse(object.optString("mShareData"));
                mShareData = shareData;

                // Always replaced by a fresh object, even when the key is absent. mCompleteTask,
                // by contrast, is set only when its parse succeeds.
                HttpRequestPublishModule.PopInfoDaLiBao popInfoDaLiBao = new HttpRequestPublishModule.PopInfoDaLiBao();
                popInfoDaLiBao.parse(object.optString("mPopInfoDaLiBao"));
                mPopInfoDaLiBao = popInfoDaLiBao;

                HttpRequestPublishModule.CompleteTask complete = new HttpRequestPublishModule.CompleteTask();
                if (complete.parse(object.optString("mCompleteTask"))) {
                    mCompleteTask = complete;
                }
                hasShared = object.optBoolean("hasShared");
                mIsSyncPublish = object.optBoolean("mIsSyncPublish");
                mIsCartoonStyle = object.optBoolean("mIsCartoonStyle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bus keeps only the last sticky event of this type, and each later register delivers it
     * again.
     */
    public static void send(VideoUploadEvent message) {
        EventBus.getDefault().postSticky(message);
    }

    /**
     * Sticky delivery means the stored event arrives right after register, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceive(VideoUploadEvent videoUploadEvent) {
        onReceiveMessage(videoUploadEvent);
    }

    /**
     * Does nothing by default; subclasses override it to handle events.
     */
    public void onReceiveMessage(VideoUploadEvent videoUploadEvent) {
    }

}
