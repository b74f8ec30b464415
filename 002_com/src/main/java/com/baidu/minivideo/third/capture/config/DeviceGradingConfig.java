package com.baidu.minivideo.third.capture.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.minivideo.plugin.capture.CaptureProvided;

import common.executor.ThreadPool;
import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门控设备特性，ARCamera的分级配置
 */
public final class DeviceGradingConfig {

    private static final String TAG ="GradingConfig";
    private static final boolean DEBUG = false;

    //存储Cache到SP的Key
    private static final String SP_KEY_GRADING_CONGFIG = "ar_grading_config";
    //API Name
    private static final String API_NAME = "getarconfig";
    private static final String REQUEST_PATH = "camera/getarconfig";

    //单例
    private static DeviceGradingConfig mInstance = new DeviceGradingConfig();

    public static DeviceGradingConfig getInstance() {
        return mInstance;
    }

    //首次请求失败，重试的最大次数
    private int mMaxTryTimes = 3;

    //MinVideo配置的真实数据
    private JSONObject mGradingJs;


    public void init() {
        loadData();
    }

    public void requestUpdate() {

        final List<Pair<String, String>> parameters = new ArrayList<>();

        String classificationID = getLastID();
        Pair<String, String> nameValue = Pair.create("classification_id", classificationID);
        parameters.add(nameValue);
        Pair<String, String> nameValue1 = Pair.create("hardware", Build.HARDWARE);
        parameters.add(nameValue1);
        Pair<String, String> nameValue2 = Pair.create("manufacture", Build.MANUFACTURER);
        parameters.add(nameValue2);
        Pair<String, String> nameValue3 = Pair.create("board", Build.BOARD);
        parameters.add(nameValue3);
        Pair<String, String> nameValue4 = Pair.create("device_type", "Android");
        parameters.add(nameValue4);
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                return parameters;
            }
            @Override
            public String getApiName() {
                return REQUEST_PATH;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(final JSONObject result) {
                ThreadPool.computation().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            onUpdateRequestFailed("");
                            return;
                        }
                        JSONObject dataJS = result.optJSONObject(API_NAME);
                        if (dataJS == null) {
                            onUpdateRequestFailed("");
                            return;
                        }
                        int status = dataJS.optInt("status", -1);
                        String msg = dataJS.optString("msg");
                        if (status != 0) {
                            onUpdateRequestFailed(msg==null?"":msg);
                            return;
                        }
                        dataJS = dataJS.optJSONObject("data");
                        if (dataJS == null || dataJS.length() == 0) {
                            onUpdateRequestFailed(msg==null?"":msg);
                            return;
                        }

                        onDataChanged(dataJS, true);
                    }
                });
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                mMaxTryTimes--;
                if (mMaxTryTimes > 0) {
                    requestUpdate();
                }
            }
        });
    }

    private String getLastID() {
        String classificationID = null;
        if (!isEmpty()) {
            classificationID = mGradingJs.optString("classification_id");
        }

        if (TextUtils.isEmpty(classificationID)) {
            classificationID = CLASSIFICATION_ID_DEF;
        }

        return classificationID;
    }

    public JSONObject getClassificationData() {
        return !isEmpty() ? mGradingJs.optJSONObject("classification") : null;
    }

    private void onDataChanged(final JSONObject data, boolean save) {

        if (data == null || data.length() == 0) {
            return;
        }
        mGradingJs = data;
        if (save) {
            saverCacheInfo();
        }

        CaptureProvided.putCache(SP_KEY_GRADING_CONGFIG, getClassificationData());
    }


    private void saverCacheInfo() {
        if (mGradingJs != null && mGradingJs.length() > 0) {
            ArSharedPreferences.putString(SP_KEY_GRADING_CONGFIG, mGradingJs.toString());
        }
    }

    private void readCacheInfo() {
        String configInfo = ArSharedPreferences.getString(SP_KEY_GRADING_CONGFIG, null);
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                JSONObject data = new JSONObject(configInfo);
                onDataChanged(data, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static final String CLASSIFICATION_ID_DEF = "default";

    private void onUpdateRequestFailed(String info) {
    }

    protected boolean isRequestNeed() {
        return isEmpty();
    }

    protected void loadData() {
        readCacheInfo();
        requestUpdate();
    }

    public JSONObject getData() {
        return mGradingJs;
    }

    public boolean isEmpty() {
        return mGradingJs == null || mGradingJs.length() == 0;
    }
}
