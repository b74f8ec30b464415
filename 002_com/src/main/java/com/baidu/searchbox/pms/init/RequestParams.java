package com.baidu.searchbox.pms.init;

import com.baidu.searchbox.pms.bean.PackageParams;
import com.baidu.searchbox.pms.callback.PackageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One request to the package server: its run type and its channels, each asking for its packages
 * (all of the channel's, or those named) and told the answer through its callback.
 */
public class RequestParams {
    private String mRunType;
    private List<Channel> mChannelList = new ArrayList<>();

    public RequestParams addChannel(Channel channel) {
        mChannelList.add(channel);
        return this;
    }

    public List<Channel> getChannelList() {
        return mChannelList;
    }

    public String getRunType() {
        return mRunType;
    }

    public void setRunType(String runType) {
        mRunType = runType;
    }

    public static class Channel {
        private String mChannelId;
        private List<PackageParams> mPackageParamsList;
        private boolean mFetchAllPackages;
        private PackageCallback mCallback;

        public String getChannelId() {
            return mChannelId;
        }

        public void setChannelId(String channelId) {
            mChannelId = channelId;
        }

        public List<PackageParams> getPackageParamsList() {
            return mPackageParamsList;
        }

        public void setPackageParamsList(List<PackageParams> packageParamsList) {
            mPackageParamsList = packageParamsList;
        }

        public boolean isFetchAllPackages() {
            return mFetchAllPackages;
        }

        public void setFetchAllPackages(boolean fetchAllPackages) {
            mFetchAllPackages = fetchAllPackages;
        }

        public PackageCallback getCallback() {
            return mCallback;
        }

        public void setCallback(PackageCallback callback) {
            mCallback = callback;
        }
    }
}
