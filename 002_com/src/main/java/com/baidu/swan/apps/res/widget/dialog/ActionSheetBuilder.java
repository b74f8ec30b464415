/*
 * Builds an action sheet whose panels are stacked from the bottom up inside a relative layout. The
 * button panel is pinned to the bottom at the list-item height, the divider sits on top of it, and
 * the list container sits on top of the divider with a height that wraps its content. create()
 * assigns these layout params and then hands off to the parent builder's create().
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.swan.apps.R;

//底部弹框构建器：自下而上依次排列按钮栏、分割线与列表
public class ActionSheetBuilder extends ActionSheetDialog.Builder {
    public ActionSheetBuilder(Context context) {
        super(context);
        // The context is kept in this class's own private field because create() needs it to read
        // dimension resources.
        mContext = context;
    }

    private Context mContext;

    @Override
    public ActionSheetDialog create() {
        //设置Sheet父布局的各个inner布局params
        mBtnHeight = mContext.getResources().getDimensionPixelSize(R.dimen.aiapps_action_sheet_list_item);
        RelativeLayout.LayoutParams btnPanelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        btnPanelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mDialog.mBtnPanelLayout.setLayoutParams(btnPanelLp);
        RelativeLayout.LayoutParams dividerPanelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.aiapps_action_sheet_bottom_divider));
        // The ABOVE rule anchors by view id, so the button panel must have an id for the divider
        // to sit on top of it.
        dividerPanelLp.addRule(RelativeLayout.ABOVE,mDialog.mBtnPanelLayout.getId());
        mDialog.mDivider2.setLayoutParams(dividerPanelLp);
        setDividerColor(R.color.aiapps_action_sheet_split_color);
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listLp.addRule(RelativeLayout.ABOVE,mDialog.mDivider2.getId());
        mDialog.mListContainer.setLayoutParams(listLp);
        // The layout params are set before delegating, so the parent create() works with the
        // repositioned panels.
        return super.create();
    }
}
