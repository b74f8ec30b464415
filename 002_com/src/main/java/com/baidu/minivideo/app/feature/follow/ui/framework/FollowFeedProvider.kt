/*
 * Exposes a FeedContract's entities as video feed items and pages through it. getItems wraps the
 * current entities anew on each call. loadMore registers a one-shot listener on the contract and
 * starts the load. On append or failure, the listener reports to the caller's callback,
 * unregisters itself and clears isLoading.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework

import com.baidu.minivideo.app.entity.BaseEntity
import com.baidu.minivideo.app.feature.land.feed.FeedContract
import com.baidu.yinbo.app.feature.video.provider.VideoDataProvider
import com.baidu.yinbo.app.feature.video.template.VideoItemFactory

class FollowFeedProvider(val landDataManage: FeedContract) : VideoDataProvider {

    override fun getLoadMoreHandler(): VideoDataProvider.LoadMoreHandler {
        // Each call creates a new loader, so separate handlers do not share isLoading.
        return MoreLoader()
    }

    override fun getItems(): List<FeedItem> {
        return landDataManage.getEntities().map {
            VideoItemFactory.EntityItem(it)
        }
    }

    private inner class MoreLoader : VideoDataProvider.LoadMoreHandler {

        private var isLoading: Boolean = false

        override fun hasMore(): Boolean {
            return landDataManage.isLoadMoreEnabled()
        }

        override fun loadMore(callback: VideoDataProvider.LoadCallback) {
            isLoading = true
            // The listener is set before loadMore so that a result delivered during that call
            // still reaches it.
            landDataManage.setListener(LoadCallbackListener(callback))
            landDataManage.loadMore()
        }

        private inner class LoadCallbackListener(private val callback: VideoDataProvider.LoadCallback) : FeedContract.FeedListener {
            override fun onLoadFinished() {
            }

            override fun onStart() {
            }

            /**
             * A data change does not end the load: the listener stays registered and isLoading
             * stays true.
             */
            override fun onDataChanged(entity: ArrayList<out BaseEntity>?) {

            }

            override fun onDataAppended(entity: ArrayList<out BaseEntity>?) {
                callback.onLoaded()
                landDataManage.clearListener(this)
                isLoading = false
            }

            override fun onLoadFailed() {
                callback.onError()
                landDataManage.clearListener(this)
                isLoading = false
            }

        }

        override fun isLoading(): Boolean {
            return isLoading
        }
    }
}
