/*
 * Holds the loading row at the end of the message list.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import com.baidu.minivideo.widget.LoadMoreView;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;

/** The list's last row while more messages load; the view shows its own text. */
public class NewsLoadmoreViewholder extends BaseViewHolder {
    public NewsLoadmoreViewholder(LoadMoreView itemView) {
        super(itemView);
    }

    /**
     * Nothing to bind: the data is ignored and the LoadMoreView keeps its own state.
     */
    @Override
    public void bindData(int position, Object data) {
    }
}
