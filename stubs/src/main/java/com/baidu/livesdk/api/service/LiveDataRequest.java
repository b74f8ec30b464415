package com.baidu.livesdk.api.service;

import java.util.List;

/**
 * Stand-in for the outside live SDK's live-data service (the SDK is not served by any registry):
 * the host implements it and hands it to LiveSDK.setLiveDataRequest; the plugin asks it for pages
 * of live rooms.
 */
public interface LiveDataRequest {

    void queryPageData(String pageKey, int page, int size, PageDataReceiver receiver);

    /** Hears one page of rooms. */
    interface PageDataReceiver {
        void onReceiver(PageData data);
    }

    /** One page: the answer's error number and message, its paging and its rooms. */
    class PageData {
        private final int mErrno;
        private final String mMessage;
        private final PageInfo mPageInfo;
        private final List<LiveData> mLiveDatas;

        public PageData(int errno, String message, PageInfo pageInfo, List<LiveData> liveDatas) {
            mErrno = errno;
            mMessage = message;
            mPageInfo = pageInfo;
            mLiveDatas = liveDatas;
        }

        public int getErrno() {
            return mErrno;
        }

        public String getMessage() {
            return mMessage;
        }

        public PageInfo getPageInfo() {
            return mPageInfo;
        }

        public List<LiveData> getLiveDatas() {
            return mLiveDatas;
        }
    }

    /** The page number and page size of an answer. */
    class PageInfo {
        private final int mPage;
        private final int mPageSize;

        public PageInfo(int page, int pageSize) {
            mPage = page;
            mPageSize = pageSize;
        }

        public int getPage() {
            return mPage;
        }

        public int getPageSize() {
            return mPageSize;
        }
    }

    /** One room: its id and its content (the room's JSON). */
    class LiveData {
        private final String mRoomId;
        private final String mContent;

        public LiveData(String roomId, String content) {
            mRoomId = roomId;
            mContent = content;
        }

        public String getRoomId() {
            return mRoomId;
        }

        public String getContent() {
            return mContent;
        }
    }
}
