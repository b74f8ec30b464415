/*
 * A downloadable theme template described by a JSON string. parse() keeps the raw JSON and reads
 * its file and id fields. Readiness asks EffectInfoHelp whether the template path is already
 * loaded. load() downloads the archive through Downloader, unzips it, and reports completion or
 * failure through a DownloadTask, which also serves as the progress provider.
 */
package com.baidu.minivideo.plugin.capture.start;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.basefunctions.download.DownloadTask;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.bean.EffectInfoHelp;
import com.baidu.searchbox.util.FileUtils;

import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;

import org.json.JSONObject;

public class ThemeTemplateResource implements Resource {

    private ThemeTemplateEntity mThemeTemplateEntity;
    private DownloadTask mProgressProvider = null;

    public ThemeTemplateResource(String raw) {
        mThemeTemplateEntity = ThemeTemplateEntity.parse(raw);
    }

    /**
     * A template that failed to parse counts as ready, so execute() never loads it. As a result,
     * load() only runs with a parsed entity.
     */
    @Override
    public boolean isReady() {
        if (mThemeTemplateEntity == null) {
            return true;
        }
        return EffectInfoHelp.isResourceLoaded(mThemeTemplateEntity.mTemplateFilePath);
    }

    @Override
    public void load() {
        // The task name includes the theme id. For example, id 7 gives theme-template-7, and a
        // missing id gives theme-template-.
        Task task = new Task(mThemeTemplateEntity.mTemplateFilePath
                , String.format("theme-template-%s", mThemeTemplateEntity.mThemeId));
        task.setLifetime(1);

        mProgressProvider = new DownloadTask() {
            @Override
            public void onComplete(File file) {
                // The archive is extracted to the folder that EffectInfoHelp derives from the
                // template path. If unzipping throws, that folder is deleted and the provider
                // reports failure instead of completion.
                final File unzipFile = new File(EffectInfoHelp.getFilePath(mThemeTemplateEntity.mTemplateFilePath));
                try {

                    EffectInfoHelp.unzipFile(file, unzipFile);
                    super.onComplete(file);
                } catch (Exception e) {
                    FileUtils.deleteFile(unzipFile);
                    super.onFail(e);
                }
            }
        };
        Downloader.getInstance().start(task, mProgressProvider);
    }

    @Override
    public PluginTask getProgressProvider() {
        // Before load() there is no download, so this returns a stub that reports complete at
        // progress 1 as soon as it is attached. The composite then does not wait on it.
        if (mProgressProvider == null) {
            return new PluginTask() {
                @Override
                protected void onAttach() {
                    getProgressReceiver().onComplete(this);
                }

                @Override
                protected void onDetach() {
                }

                @Override
                public float getProgress() {
                    return 1.f;
                }

                @Override
                public boolean isCompleted() {
                    return true;
                }
            };
        }
        return mProgressProvider;
    }

    public String getTemplate() {
        return mThemeTemplateEntity == null ? "" : mThemeTemplateEntity.mRawData;
    }

    @Nullable
    public ThemeTemplateEntity getTemplateEntity() {
        return mThemeTemplateEntity;
    }

    public static class ThemeTemplateEntity {
        public String mTemplateFilePath;
        public String mThemeId;
        public String mRawData;

        /**
         * optString gives an empty string for a missing key, and JSON that cannot be parsed
         * returns null.
         */
        @Nullable
        public static ThemeTemplateEntity parse(String json) {
            try {
                ThemeTemplateEntity entity = new ThemeTemplateEntity();
                JSONObject jsonObject = new JSONObject(json);
                entity.mTemplateFilePath = jsonObject.optString("file");
                entity.mThemeId = jsonObject.optString("id");
                entity.mRawData = json;
                return entity;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
