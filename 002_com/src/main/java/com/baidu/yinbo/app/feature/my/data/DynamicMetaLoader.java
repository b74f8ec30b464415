/*
 * Loads the metadata for one dynamic through InteractApi.fetchTextDetail and keeps the parsed
 * DynamicMeta for later reads. Set the listener before calling request, because the listener is
 * told only that the load worked or failed. It then reads the parsed value through getMeta.
 */
package com.baidu.yinbo.app.feature.my.data;

import androidx.annotation.Nullable;

import com.baidu.yinbo.app.feature.follow.ui.dynamic.entity.DynamicEntityParser;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.entity.DynamicMeta;
import com.baidu.yinbo.log.MVideoException;

import common.network.mvideo.MVideoCallback;

import org.json.JSONObject;

public class DynamicMetaLoader {

    public interface MetaListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Set when a request starts and cleared in both callbacks, so a call to request while one is
     * pending is dropped rather than queued.
     */
    private boolean isLoading;

    private DynamicMeta meta;

    private MetaListener listener;

    public void request(final String uk, final String dynamicId) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        InteractApi.fetchTextDetail(dynamicId, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // Cleared before parsing. The catch below routes a missing data or meta object
                    // into onFailure, so the listener hears onFailure for bad replies as well as
                    // for transport errors.
                    isLoading = false;
                    JSONObject data = json.getJSONObject("data");
                    JSONObject meta = data.getJSONObject("meta");
                    if (meta == null) {
                        onFailure(new MVideoException(3, ""));
                        return;
                    }
                    DynamicMetaLoader.this.meta = DynamicEntityParser.parseMeta(0, meta);
                    if (DynamicMetaLoader.this.listener != null) {
                        DynamicMetaLoader.this.listener.onSuccess();
                    }
                } catch (Exception e) {
                    onFailure(new MVideoException(1, ""));
                }
            }

            @Override
            public void onFailure(Exception e) {
                isLoading = false;
                if (DynamicMetaLoader.this.listener != null) {
                    DynamicMetaLoader.this.listener.onFailure();
                }
            }
        });
    }

    /**
     * Null until a response has been parsed; a later failed request keeps the previous value.
     */
    @Nullable
    public DynamicMeta getMeta() {
        return meta;
    }

    public void setListener(MetaListener listener) {
        this.listener = listener;
    }

}
