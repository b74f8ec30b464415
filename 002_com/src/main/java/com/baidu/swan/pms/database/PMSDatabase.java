/*
 * Defines the package-management database as an abstract API with a single, lazily created shared
 * instance, which is a PMSDatabaseImpl. Callers get it through getInstance and use its abstract
 * operations to query, save, update and delete package records, file lists, app info, package info
 * and generic PMSEntity rows. No call order is imposed by this class, but two of its queries are
 * marked WorkerThread.
 */
package com.baidu.swan.pms.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.baidu.swan.pms.model.PMSAppConfig;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSDiffRecord;
import com.baidu.swan.pms.model.PMSDownloadRecords;
import com.baidu.swan.pms.model.PMSEntity;
import com.baidu.swan.pms.model.PMSFile;
import com.baidu.swan.pms.model.PMSPackage;
import com.baidu.swan.pms.model.PMSPackageInfo;

import java.util.List;
import java.util.Map;

/**
 * Swan 包管理系统的数据库
 * PMS = Package Management System
 *
 */
public abstract class PMSDatabase {

    /**
     * 单例的存在
     */
    private static volatile PMSDatabase sInstance = null;

    /**
     * Protected so that outside code cannot construct instances and must go through getInstance,
     * while subclasses can still be built.
     */
    protected PMSDatabase() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * check stops two threads that both saw null from each creating one, and the volatile field
     * publishes the finished object to other threads.
     */
    public static PMSDatabase getInstance() {
        if (sInstance == null) {
            synchronized (PMSDatabase.class) {
                if (sInstance == null) {
                    // This is the only place sInstance is assigned, so every caller shares this
                    // one PMSDatabaseImpl.
                    sInstance = new PMSDatabaseImpl();
                }
            }
        }
        return sInstance;
    }

    public abstract boolean hasPackage(String packageMd5, int category);

    /**
     * 根据包的字符串查询所有小程序文件
     *
     * @param packageMd5
     * @return 文件列表
     */
    @NonNull
    @WorkerThread
    public abstract List<PMSFile> queryPackageFiles(@NonNull String packageMd5, int category);

    /**
     * 修改Application状态
     *
     * @param appId
     * @param maxPkgVersion
     */
    public abstract boolean updatePackageState(String appId, String maxPkgVersion, String otherPkgVersions);

    public abstract boolean savePackage(PMSPackage packageModel, PMSAppInfo appInfo);

    /**
     * Takes the package, its files, the diff record, the download records and the app info in one
     * call, and reports success as a single boolean.
     */
    public abstract boolean savePackageWithFiles(PMSPackage packageModel, List<PMSFile> fileList, PMSDiffRecord diffRecordModel, PMSDownloadRecords downloadRecords, PMSAppInfo appInfo);

    public abstract Map<String, PMSPackage> getPackageMap();

    public abstract Map<String, PMSAppInfo> getAppInfoMap();

    /**
     * @param cls   删除表的class
     * @param where 删除表的约束where语句
     * @param <T>   表
     * @return 是否删除成功
     */
    public abstract <T extends PMSEntity> boolean deleteEntity(Class<T> cls, String where);

    /**
     * @param cls   查询表的class
     * @param where 查询表的约束where语句
     * @param <T>   表
     * @return 查询记录
     */
    public abstract <T extends PMSEntity> T findEntity(Class<T> cls, String where);

    /**
     *  存储Entity
     * @param entity  要保存的entity
     * @param <T>  Entity的泛型
     * @return 是否存储成功
     */
    public abstract <T extends PMSEntity> boolean saveEntity(T entity);

    /**
     * 更新App状态
     *
     * @param appid
     * @param appStatus
     */
    public abstract void updateAppStatus(String appid, String appStatus);

    public abstract PMSPackageInfo queryPackageInfo(String appKey, String where);

    public abstract boolean insertPackageInfo(PMSPackageInfo packageInfo);

    public abstract boolean updatePackageInfo(PMSPackageInfo packageInfo);

    public abstract boolean insertAppInfo(PMSAppInfo appInfo);

    public abstract boolean updateAppInfo(PMSAppInfo appInfo);

    /**
     * Callers must handle a null result.
     */
    @Nullable
    public abstract PMSAppConfig queryAppConfig(String appId);

    public abstract PMSAppInfo getAppInfo(String appId);

    /**
     * 删除app对应在数据库中的所有数据
     */
    public abstract boolean deleteAppInfo(String appId);

    /**
     * Marked WorkerThread like queryPackageFiles, so it is meant to be called off the main thread.
     */
    @WorkerThread
    public abstract int getLatestVersion(@NonNull String appId);

    public abstract void removeAppPackages(String appId);
}
