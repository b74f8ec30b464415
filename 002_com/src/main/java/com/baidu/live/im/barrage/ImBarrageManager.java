/*
 * Builds the ordered list of paid barrage options from globally synced settings, and keeps
 * per-session barrage UI state in one shared instance. getInfos and getInfosForYuyin read the
 * synced pay barrage entries and pass them to infoAdd. infoAdd adds guard throne and noble entries
 * to the front or back, depending on feature switches, the baidu flag and the size hint. Both
 * getters return null rather than an empty array when nothing qualifies. The switch flag, selected
 * id and mark list are plain shared fields that release resets.
 */
package com.baidu.live.im.barrage;

import com.baidu.live.data.AlaLiveMarkData;
import com.baidu.live.data.LiveSyncData;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImBarrageManager {
    /**
     * The class's own copy of the marks; it stays null until setMarkDatas first runs, so
     * getMarkDatas can return null.
     */
    private List<AlaLiveMarkData> mMarkDatas;
    private String mSelectId;
    private boolean mSwitchOn = false;

    public static ImBarrageManager getInstance() {
        return Holder.instance;
    }

    /**
     * The instance is created when Holder is first loaded, which is on the first getInstance call,
     * and class initialization makes sure only one is built.
     */
    private static class Holder {
        private static final ImBarrageManager instance = new ImBarrageManager();
    }

    private ImBarrageManager() {
    }

    /**
     * Adds throne and noble entries to datas, creating the list when it is null, and returns it;
     * each group is added only when its array is non-empty and its switches allow it.
     */
    private List<SyncLiveActivityPayBarrageInfo> infoAdd(boolean baidu, int size, List<SyncLiveActivityPayBarrageInfo> datas, SyncLiveActivityPayBarrageInfo[] throne,
                                                         SyncLiveActivityPayBarrageInfo[] noble) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        LiveSyncData alaSyncData = AlaSyncSettings.getInstance().mLiveSyncData;
        // Throne needs the synced guard switch on and no local switch disabling it; a null local
        // switch object counts as allowed.
        boolean isThrone = AlaSyncSettings.getInstance().mSyncData != null && AlaSyncSettings.getInstance().mSyncData.mGuardThroneSwitch && (TbadkCoreApplication.sAlaLiveSwitchData == null || !TbadkCoreApplication.sAlaLiveSwitchData.isGuardThroneSwitchUnabled());
        // Noble is never shown in the mobile Baidu app; elsewhere, a missing remote or local
        // switch object counts as enabled.
        boolean isNoble = !TbadkCoreApplication.getInst().isMobileBaidu() && ((alaSyncData == null || alaSyncData.liveActivitySwitchData == null || alaSyncData.liveActivitySwitchData.noble)) && ((TbadkCoreApplication.sAlaLiveSwitchData == null || !TbadkCoreApplication.sAlaLiveSwitchData.isNobleInfoSwitchUnabled()));
        boolean hasThrone = throne != null && throne.length > 0 && isThrone;
        boolean isAvailable = size > 2;
        boolean hasNoble = noble != null && noble.length > 0 && isNoble;
        // 根据 baidu 和 size 决定守护宝座弹幕与贵族弹幕插入到列表头部还是尾部
        if (baidu && isAvailable) {
            // With baidu and size 3, noble is inserted at 0 and then throne at 0, giving throne,
            // noble, then the pay entries.
            if (hasNoble) {
                datas.addAll(0, Arrays.asList(noble));
            }
            if (hasThrone) {
                datas.addAll(0, Arrays.asList(throne));
            }
        } else if (baidu) {
            // With baidu and size 2 or less, the order is throne, pay entries, noble.
            if (hasThrone) {
                datas.addAll(0, Arrays.asList(throne));
            }
            if (hasNoble) {
                datas.addAll(Arrays.asList(noble));
            }
        } else {
            // When not baidu and size is above 2, noble goes first and throne last; otherwise both
            // are appended, throne before noble.
            if (isAvailable) {
                if (hasNoble) {
                    datas.addAll(0, Arrays.asList(noble));
                }
                if (hasThrone) {
                    datas.addAll(Arrays.asList(throne));
                }
            } else {
                if (hasThrone) {
                    datas.addAll(Arrays.asList(throne));
                }
                if (hasNoble) {
                    datas.addAll(Arrays.asList(noble));
                }
            }
        }
        return datas;
    }

    public SyncLiveActivityPayBarrageInfo[] getInfos() {
        // Not baidu with size 0, so the order is pay entries, then throne, then noble.
        return getInfos(false, 0);
    }

    public SyncLiveActivityPayBarrageInfo[] getInfos(boolean baidu, int size) {
        SyncLiveActivityPayBarrageInfo[] ret = null;
        List<SyncLiveActivityPayBarrageInfo> datas = null;
        LiveSyncData alaSyncData = AlaSyncSettings.getInstance().mLiveSyncData;
        // Throne and noble entries are offered only when the pay barrage switch is on, but then
        // they can appear even with no pay entries.
        if (alaSyncData != null && alaSyncData.liveActivitySwitchData != null && alaSyncData.liveActivitySwitchData.payBarrage && alaSyncData.liveActivityData != null) {
            SyncLiveActivityPayBarrageInfo[] payBarrageInfos = alaSyncData.liveActivityData.payBarrageInfos;
            if (payBarrageInfos != null && payBarrageInfos.length > 0) {
                // Copied into an ArrayList because the list from Arrays.asList has a fixed size
                // and infoAdd inserts into it.
                datas = new ArrayList<>(Arrays.asList(payBarrageInfos));
            }
            datas = infoAdd(baidu, size, datas, alaSyncData.liveActivityData.throneBarrageInfos, alaSyncData.liveActivityData.nobleBarrageInfos);
        }
        // An empty result becomes null, so callers must check for null instead of testing the
        // length.
        if (datas != null && !datas.isEmpty()) {
            ret = datas.toArray(new SyncLiveActivityPayBarrageInfo[datas.size()]);
        }
        return ret;
    }

    public SyncLiveActivityPayBarrageInfo[] getInfosForYuyin() {
        return getInfosForYuyin(0);
    }

    public SyncLiveActivityPayBarrageInfo[] getInfosForYuyin(int size) {
        SyncLiveActivityPayBarrageInfo[] ret = null;
        List<SyncLiveActivityPayBarrageInfo> datas = null;
        LiveSyncData alaSyncData = AlaSyncSettings.getInstance().mLiveSyncData;
        if (alaSyncData != null && alaSyncData.liveActivitySwitchData != null && alaSyncData.liveActivitySwitchData.payBarrage && alaSyncData.liveActivityData != null) {
            SyncLiveActivityPayBarrageInfo[] payBarrageInfos = alaSyncData.liveActivityData.payBarrageInfos;
            if (payBarrageInfos != null && payBarrageInfos.length > 0) {
                datas = new ArrayList<>(Arrays.asList(payBarrageInfos));
            }
            // No throne entries and the non-baidu order are used, so noble goes first when size is
            // above 2 and last otherwise.
            datas = infoAdd(false, size, datas, null, alaSyncData.liveActivityData.nobleBarrageInfos);
        }
        if (datas != null && !datas.isEmpty()) {
            ret = datas.toArray(new SyncLiveActivityPayBarrageInfo[datas.size()]);
        }
        return ret;
    }

    public boolean getSwitchStatus() {
        return mSwitchOn;
    }

    public void setSwitchStatus(boolean on) {
        mSwitchOn = on;
    }

    public String getSelectId() {
        return mSelectId;
    }

    public void setSelectId(String id) {
        mSelectId = id;
    }

    public List<AlaLiveMarkData> getMarkDatas() {
        return mMarkDatas;
    }

    /**
     * Copies the elements into the owned list, so later changes to the caller's list are not seen;
     * null or empty input leaves it empty.
     */
    public void setMarkDatas(List<AlaLiveMarkData> datas) {
        if (this.mMarkDatas == null) {
            this.mMarkDatas = new ArrayList<>();
        }
        this.mMarkDatas.clear();
        if (datas != null && !datas.isEmpty()) {
            this.mMarkDatas.addAll(datas);
        }
    }

    /**
     * The mark list is emptied but kept, so after one setMarkDatas call getMarkDatas returns an
     * empty list, not null.
     */
    public void release() {
        mSwitchOn = false;
        mSelectId = null;
        if (mMarkDatas != null) {
            mMarkDatas.clear();
        }
    }

}
