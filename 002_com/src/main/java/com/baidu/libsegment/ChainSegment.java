/*
 * Narrows the segment tree API of BaseSegment to ChainSegment. The constructors forward a toggle
 * flag, which is false unless given, and addChild accepts only ChainSegment children. Each
 * navigation getter casts what BaseSegment returns. The BaseSegment-typed overrides go through the
 * typed getters, and the package-level bindView/unbindView go through protected typed overloads,
 * so a subclass that overrides one typed method handles both call paths.
 */
package com.baidu.libsegment;

import android.content.Context;
import android.view.View;

public class ChainSegment extends BaseSegment {

    protected ChainSegment(Context context) {
        super(context, false);
    }

    protected ChainSegment(Context context, boolean toggle) {
        super(context, toggle);
    }

    public void addChild(ChainSegment child, int index) {
        super.addChild(child, index);
    }

    public void addChild(ChainSegment child) {
        super.addChild(child);
    }

    @Override
    void bindView(View target, BaseSegment segment) {
        // Relies on every segment passed here being a ChainSegment; any other segment makes this
        // cast throw ClassCastException.
        bindView(target, (ChainSegment) segment);
    }

    @Override
    void unbindView(View target, BaseSegment segment) {
        unbindView(target, (ChainSegment) segment);
    }

    protected void bindView(View target, ChainSegment segment) {
        super.bindView(target, segment);
    }

    protected void unbindView(View target, ChainSegment segment) {
        super.unbindView(target, segment);
    }

    public ChainSegment getPreviousSegment() {
        return (ChainSegment) super.getPrevious();
    }

    @Override
    public void removeChild(BaseSegment segment) {
        super.removeChild(segment);
    }

    public ChainSegment getChildSegment(int i) {
        return (ChainSegment) super.getChild(i);
    }

    public ChainSegment getNextSegment() {
        return (ChainSegment) super.getNext();
    }

    public ChainSegment getParentSegment() {
        return (ChainSegment) super.getParent();
    }

    @Override
    public BaseSegment getChild(int i) {
        // Goes through getChildSegment, which calls super.getChild, so this override is not
        // re-entered.
        return getChildSegment(i);
    }

    @Override
    public BaseSegment getNext() {
        return getNextSegment();
    }

    @Override
    public BaseSegment getPrevious() {
        return getPreviousSegment();
    }

    @Override
    public BaseSegment getParent() {
        return getParentSegment();
    }

    public static void initialize() {
        BaseSegment.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
