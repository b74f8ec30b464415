/*
 * BdListView adds getView's result as a footer and removes getView's result later.
 */
package com.baidu.live.adp.widget.listview;

import android.view.View;

/**
 * A list's next-page footer: the view shown below the rows.
 */
public abstract class BdIListPage {
    public abstract View getView();
}
