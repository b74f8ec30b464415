/*
 * Builds a bottom dialog in two phases: addItem and setTitleText collect views, then build places
 * the title, the items in order and a cancel row in a vertical layout and creates the Dialog.
 * cancelable, canceledOnTouchOutside and show use that Dialog, so they must be called after build.
 * A click on any row dismisses the dialog before its listener runs.
 */
package com.pridatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, with an optional title and a cancel row.
 */
public class CommentActionSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    protected final Context mContext;
    protected final List<TextView> mItems = new ArrayList<TextView>();
    /**
     * Created hidden; setTitleText makes it visible, so a sheet without a title leaves no space
     * for one.
     */
    protected TextView mTitleView;
    /**
     * Null until build is called.
     */
    protected Dialog mDialog;

    public CommentActionSheetDialog(Context context) {
        mContext = context;
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setVisibility(View.GONE);
    }

    protected void addItem(String text, final OnItemClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // The padding of 30 is in pixels.
        item.setPadding(0, 30, 0, 30);
        // The index is captured at creation, so which is the row's place among the items: the
        // first added is 0 and the third is 2, whatever the title.
        final int which = mItems.size();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the sheet is already closed when the listener runs, even
                // if the listener opens another sheet.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        mItems.add(item);
    }

    /**
     * Items must be added before this call, since the layout is filled only here.
     */
    public CommentActionSheetDialog build() {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(mTitleView);
        for (TextView item : mItems) {
            content.addView(item);
        }
        TextView cancel = new TextView(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        content.addView(cancel);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // getWindow may return null, so the gravity is set only when a window exists.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public CommentActionSheetDialog cancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CommentActionSheetDialog canceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
