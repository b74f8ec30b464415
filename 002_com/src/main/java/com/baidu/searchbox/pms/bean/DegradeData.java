package com.baidu.searchbox.pms.bean;

import java.util.ArrayList;
import java.util.List;

/** Packages the package server tells the client to take back to an older version. */
public class DegradeData {
    public List<PackageInfo> degradeList = new ArrayList<>();
}
