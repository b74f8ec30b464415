package com.baidu.searchbox.pms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's answer of the package server: packages new to the client, packages with a newer
 * version, and packages whose settings changed.
 */
public class ResultData {
    public List<PackageInfo> addList = new ArrayList<>();
    public List<PackageInfo> updateList = new ArrayList<>();
    public List<PackageInfo> configChangeList = new ArrayList<>();
}
