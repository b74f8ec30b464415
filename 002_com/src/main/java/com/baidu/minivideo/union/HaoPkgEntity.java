package com.baidu.minivideo.union;

import android.text.TextUtils;

import java.util.HashMap;

/**
 *
 * 管理配置
 *
 */
public class HaoPkgEntity {


    private String mPkgList;
    private String mUrl;
    private String mOpen;
    private HashMap<String, String> mHashPkg = new HashMap<String, String>();

    public HaoPkgEntity() {

    }

    public void setDatas(String pkgList, String url, String isOpen) {
        setPkgList(pkgList);
        setUrl(url);
        setIsOpen(isOpen);
    }

    public String getPkgList() {
        return mPkgList;
    }

    public void setPkgList(final String pkgs) {
        this.mPkgList = pkgs;
        initHashPkgs();
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(final String url) {
        this.mUrl = url;
    }

    public String getIsOpen() {
        return mOpen;
    }

    public void setIsOpen(final String open) {
        this.mOpen = open;
    }

    private void initHashPkgs() {
        mHashPkg.clear();
        if (TextUtils.isEmpty(mPkgList)) {
            return;
        }

        String[] pkgs = mPkgList.split(",");
        for (String s : pkgs) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            mHashPkg.put(s, "0");
        }
    }

    public boolean isInHashPkgs(String pkgName) {
        boolean isInPkgs = false;
        if (mHashPkg.containsKey(pkgName)) {
            isInPkgs = true;
        }
        return isInPkgs;
    }
}
