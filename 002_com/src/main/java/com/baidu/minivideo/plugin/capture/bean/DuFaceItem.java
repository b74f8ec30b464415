/*
 * Extends FaceItem with the AR case version and two extra files, each a ModelFile under
 * files/duar/KIND/KEY. parse reads the sticker and its files from JSON. It points localPath at the
 * sticker folder when that folder already holds files. toJson writes everything back and adds the
 * path of the ability folder. Each part counts as ready when its folder holds any file. The
 * sticker zip goes through getLoadingFile and onResLoaded.
 */
package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * An AR face sticker: the sticker itself (a zip unpacked under files/duar/sticker/KEY), the
 * ability model it needs (unpacked under files/duar/ability/KEY) and its native libraries
 * (DuSoFileModel). It is ready once all three are loaded. "case_version" is the AR case version
 * the sticker is made for.
 */
public class DuFaceItem extends FaceItem {
    public int caseVersion;
    /**
     * Both start as empty abilities, so the getters never return null before parse, and both count
     * as loaded.
     */
    private ModelFile mAbilityModel = new ModelFile(new DuAbility(), "ability");
    private DuSoFileModel mSoFileModel = new DuSoFileModel(new DuAbility());

    @Override
    public boolean parse(JSONObject json) {
        super.parse(json);
        // A missing case_version reads as 0.
        caseVersion = json.optInt("case_version");
        mAbilityModel = new ModelFile(DuAbility.parse(json.optJSONObject("ability_model")), "ability");
        mSoFileModel = new DuSoFileModel(DuAbility.parse(json.optJSONObject("so_file")));
        // Otherwise localPath keeps the value parsed from local_path.
        if (isStickerLoaded()) {
            localPath = getStickerDir().getAbsolutePath();
        }
        // FaceItem.parse(String) lands here too, since it calls the overridden parse(JSONObject).
        // An empty key makes the parse fail.
        return !TextUtils.isEmpty(sk);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // ability_model_path is written here, but parse does not read it back.
            json.put("case_version", caseVersion).put("ability_model", mAbilityModel.getAbility().toJson())
                    .put("ability_model_path", mAbilityModel.getLocalFile().getAbsolutePath())
                    .put("so_file", mSoFileModel.getAbility().toJson());
        } catch (JSONException e) {
            // plain values do not throw
        }
        return json;
    }

    /** Whether the plug-in's AR engine (of case version minCaseVersion and up) can show it. */
    public boolean isSupport(int minCaseVersion) {
        // Example: case version 5 with minCaseVersion 4 is supported. A sticker without
        // case_version reads as 0 and passes only when minCaseVersion is 0 or less.
        return caseVersion >= minCaseVersion;
    }

    public boolean isResLoaded() {
        // All three must be loaded; an ability or so entry without a url counts as loaded.
        return isStickerLoaded() && isAbilityModelLoaded() && isSoFileLoaded();
    }

    public boolean isStickerLoaded() {
        return isLoadedDir(getStickerDir());
    }

    public boolean isAbilityModelLoaded() {
        return mAbilityModel.isLoaded();
    }

    public boolean isSoFileLoaded() {
        return mSoFileModel.isLoaded();
    }

    public ModelFile getAbilityModel() {
        return mAbilityModel;
    }

    public DuSoFileModel getSoFileModel() {
        return mSoFileModel;
    }

    /** Where the downloaded sticker zip is put before it is unpacked. */
    public String getLoadingFile() {
        return getStickerDir().getAbsolutePath() + ".zip";
    }

    /** Unpacks the sticker zip at zipPath into its folder; false when it cannot. */
    public boolean onResLoaded(String zipPath) {
        File dir = getStickerDir();
        try {
            FileUtils2.unzipFile(new File(zipPath), dir.getAbsolutePath());
        } catch (IOException e) {
            return false;
        }
        // The zip is removed once unpacking succeeds, even if the folder then turns out to be
        // empty.
        new File(zipPath).delete();
        if (!isLoadedDir(dir)) {
            return false;
        }
        // localPath is set only when the folder holds files.
        localPath = dir.getAbsolutePath();
        return true;
    }

    private File getStickerDir() {
        // An empty key falls back to the folder "default".
        return new File(root("sticker"), TextUtils.isEmpty(sk) ? "default" : sk);
    }

    static File root(String kind) {
        // Creates the folder on every call, so callers can write into it at once.
        File dir = new File(new File(AppContext.get().getFilesDir(), "duar"), kind);
        dir.mkdirs();
        return dir;
    }

    static boolean isLoadedDir(File dir) {
        String[] names = dir.list();
        // A missing path or a plain file lists as null, so both count as not loaded.
        return dir.isDirectory() && names != null && names.length > 0;
    }

    /** A file the sticker needs, unpacked into its own folder (named by its key). */
    public static class ModelFile {
        private final DuAbility mAbility;
        private final String mKind;

        ModelFile(DuAbility ability, String kind) {
            mAbility = ability;
            mKind = kind;
        }

        public DuAbility getAbility() {
            return mAbility;
        }

        public File getLocalFile() {
            return new File(root(mKind), TextUtils.isEmpty(mAbility.mSk) ? "default" : mAbility.mSk);
        }

        /** Loaded when unpacked, or when the sticker needs none (no address). */
        public boolean isLoaded() {
            // A url with an empty folder means the file is still to be fetched.
            return TextUtils.isEmpty(mAbility.mUrl) || isLoadedDir(getLocalFile());
        }
    }
}
