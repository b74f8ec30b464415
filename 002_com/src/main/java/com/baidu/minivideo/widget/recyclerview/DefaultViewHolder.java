/*
 * A no-op holder: bindData ignores both position and item, so the row keeps whatever its layout
 * shows.
 */
package com.baidu.minivideo.widget.recyclerview;

import android.view.View;

/** A row that shows its view as it is, whatever the item. */
public class DefaultViewHolder extends BaseViewHolder {
    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, Object data) {
    }
}
