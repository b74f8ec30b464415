/*
 * Holds at most one operation widget for an entity, chosen by the style string in the entity's
 * landDetail.operation. setData reuses the current child when its type matches the style;
 * otherwise it removes it and builds a new one, and only "vote" maps to a widget. Log info is
 * copied into a widget only when it is created, so setLogInfo must run before that setData call.
 * resume and setOnOperationClickListener act on the last created widget, held in operationView.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.app.entity.BaseEntity;

public class DetailOperationContainer extends FrameLayout {
    private String mPageTab;
    private String mPageTag;
    private String mPagePreTab;
    private String mPagePreTag;
    private OperationView operationView;

    public DetailOperationContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public DetailOperationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailOperationContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Lets the child widget draw outside this container's bounds.
        setClipChildren(false);
    }

    public void setLogInfo(String tab, String tag, String preTab, String preTag) {
        mPageTab = tab;
        mPageTag = tag;
        mPagePreTab = preTab;
        mPagePreTag = preTag;
    }

    /**
     * Example: style "vote" with a vote child already shown only rebinds it. Style "vote" with no
     * child creates, adds and binds a VoteOperationView. A style such as "quiz" removes any old
     * child and sets operationView to null, and leaves the visibility as it was.
     */
    public void setData(BaseEntity model) {
        String style = getOperationStyle(model);
        if (TextUtils.equals(style, "invalid")) {
            // Gone as default.
            setVisibility(View.GONE);
            return;
        }

        if (getChildCount() > 0) {
            // The cast holds because this class adds only OperationView instances as children.
            OperationView child = (OperationView) getChildAt(0);
            if (TextUtils.equals(style, child.getOptType())) {
                setVisibility(View.VISIBLE);
                child.bindEntity(model);
                return;
            } else {
                removeAllViews();
            }
        }

        // operationView changes only on this path, so when a child is reused the field keeps the
        // same reference.
        operationView = createOperationView(style);
        if (operationView != null) {
            setVisibility(View.VISIBLE);
            if (operationView instanceof View) {
                addView((View) operationView);
            }
            // Log info is applied only at creation; a reused child keeps the values it got then.
            operationView.setLogInfo(mPageTab, mPageTag, mPagePreTab, mPagePreTag);
            operationView.bindEntity(model);
        }

    }

    private OperationView createOperationView(String style) {
        if (TextUtils.equals(style, "vote")) {
            return new VoteOperationView(getContext());
        }
        // Invalid key
        return null;
    }

    /**
     * Returns "invalid" for a null model, a missing landDetail or operation, or a null or empty
     * style.
     */
    private static String getOperationStyle(BaseEntity model) {
        if (model != null
                && model.landDetail != null
                && model.landDetail.operation != null
                && !TextUtils.isEmpty(model.landDetail.operation.style)) {
            return model.landDetail.operation.style;
        }
        return "invalid";
    }

    public void resume() {
        if (operationView != null) {
            operationView.onResume();
        }
    }

    /**
     * The listener goes only to the current widget; a widget created by a later setData does not
     * get it, so call this again after each new widget.
     */
    public void setOnOperationClickListener(OnOperationClickListener listener) {
        if (operationView != null) {
            operationView.setOnOperationClickListener(listener);
        }
    }

    public interface OperationView {

        void setLogInfo(String tab, String tag, String preTab, String preTag);

        void bindEntity(BaseEntity model);

        void onResume();

        String getOptType();

        void setOnOperationClickListener(OnOperationClickListener listener);
    }

    public interface OnOperationClickListener {
        void onOperationClick(boolean complete, String style, String option);
    }
}
