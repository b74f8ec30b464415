/*
 * A TextView that adds data binding of text, click listener, background, text colour and
 * visibility. It also takes a font loaded through TypefaceLoader and a text size picked from
 * TextSizeTable by the level TextSizeManager reports. During construction, layout attributes set
 * up the bindings, the typeface loader and the size row, and setDataContext later copies bound
 * values onto the view. When a MeasureListener is set, each measure pass runs twice to report the
 * full and the limited height. Below Jelly Bean the view keeps its own record of the line or
 * height limit, since TextView.getMaxLines exists only from Jelly Bean on.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.manager.changetextsize.TextSizeManager;
import com.baidu.hao123.framework.manager.changetextsize.TextSizeTable;
import com.baidu.hao123.framework.utils.OSUtils;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;

public class MTextView extends TextView implements DataContextSetter, FragmentHolder {

    protected DataBinder binder;
    protected MeasureListener measureListener;
    /**
     * Below Jelly Bean only: the last line count or pixel height passed to a limiting setter; it
     * starts unlimited.
     */
    protected int maxLinesValue = Integer.MAX_VALUE;
    /**
     * 1 means maxLinesValue is a line count, 2 means it is a height in pixels; getMaxLines returns
     * -1 in mode 2.
     */
    protected int maxLinesMode = 1;

    /**
     * Becomes true once a non-negative row index is set; only then do refreshTextSize and the
     * setTextSize overrides consult TextSizeTable.
     */
    private boolean textSizeScaled = false;
    /**
     * Row of TextSizeTable.sizes to use, or -1 for none.
     */
    private int textSizeArrayIndex = -1;
    /**
     * Kept for TextSizeManager lookups and for creating the typeface loader after construction.
     */
    private Context context;

    /**
     * Null until applyAttributes or setFont creates it; views made with the one-argument
     * constructor get it only from setFont.
     */
    private TypefaceLoader typeface;

    private boolean binderDetached = false;

    public MTextView(Context context) {
        super(context);
        this.context = context;
        initBinder(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBinder(context);
        applyAttributes(context, attrs, 0);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBinder(context);
        applyAttributes(context, attrs, defStyle);
    }

    // Receives the height without a line limit and the height with the current line limit
    public static interface MeasureListener {

        /**
         * Called from onMeasure on every pass while a listener is set, so it may fire several
         * times for one layout.
         */
        void onHeightsMeasured(int timesHeight, int oneHeight);
    }

    public void setMeasureListener(MeasureListener listener) {
        measureListener = listener;
    }

    /**
     * With a listener set, the text is measured once with no line limit and once with the previous
     * limit restored, and the second result is kept as the view's size. currentLines of -1 means
     * the limit was a pixel height, which is saved first and restored through setMaxHeight.
     * Example: text that wraps to 5 lines with maxLines 2 reports the height of 5 lines, then that
     * of 2.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureListener != null) {
            int currentLines = getMaxLines();
            int currentHeight = currentLines == -1
                    ? (OSUtils.hasJellyBean() ? getMaxHeight() : maxLinesValue) : 0;
            // Below Jelly Bean this also rewrites maxLinesValue and maxLinesMode, which the
            // restore below sets back.
            setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int timesHeight = getMeasuredHeight();
            if (currentLines == -1) {
                setMaxHeight(currentHeight);
            } else {
                setMaxLines(currentLines);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int oneHeight = getMeasuredHeight();
            measureListener.onHeightsMeasured(timesHeight, oneHeight);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * TextView.setHeight fixes the height in pixels, so the limit is recorded as a height.
     */
    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
        if (!OSUtils.hasJellyBean()) {
            maxLinesValue = pixels;
            maxLinesMode = 2; // height
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        if (!OSUtils.hasJellyBean()) {
            maxLinesValue = maxHeight;
            maxLinesMode = 2; // height
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (!OSUtils.hasJellyBean()) {
            maxLinesValue = lines;
            maxLinesMode = 1; // lines
        }
    }

    /**
     * onMeasure also calls this with Integer.MAX_VALUE to lift the limit for its first pass.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (!OSUtils.hasJellyBean()) {
            maxLinesValue = maxLines;
            maxLinesMode = 1; // lines
        }
    }

    /**
     * From Jelly Bean on, the platform value is returned; before it, the recorded limit is
     * returned, or -1 when the limit is a height.
     */
    @Override
    public int getMaxLines() {
        if (OSUtils.hasJellyBean()) {
            return super.getMaxLines();
        } else {
            if (maxLinesMode == 1) {
                return maxLinesValue;
            } else {
                return -1;
            }
        }
    }

    protected void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    /**
     * Reads the binding names and resets text, click listener and background when bindAttribute
     * accepts their bindings; text colour and visibility are bound without a reset. The typeface
     * loader is then created from the same attributes, and the size row index is read, with -1
     * when it is absent. Any index of 0 or more turns scaling on, but refreshTextSize applies only
     * rows that exist in TextSizeTable.
     */
    @SuppressWarnings("ResourceType")
    protected void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String textBind = a.getString(R.styleable.DataContext_binding_text);
        if (binder.bindAttribute(R.styleable.DataContext_binding_text,
                textBind)) {
            // as default
            setText(null);
        }

        String clickBind = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (binder.bindAttribute(R.styleable.DataContext_binding_onclick,
                clickBind)) {
            // as default
            setOnClickListener(null);
        }

        String bgBind = a
                .getString(R.styleable.DataContext_binding_background);
        if (binder.bindAttribute(R.styleable.DataContext_binding_background,
                bgBind)) {
            // as default
            setBackgroundResource(0);
        }

        String fgBind = a
                .getString(R.styleable.DataContext_binding_forground);
        binder.bindAttribute(
                R.styleable.DataContext_binding_forground,
                fgBind);

        String visibilityBind = a
                .getString(R.styleable.DataContext_binding_visibility);
        binder.bindAttribute(
                R.styleable.DataContext_binding_visibility,
                visibilityBind);
        a.recycle();

        typeface = TypefaceLoader.create(this, context, attrs);

        TypedArray b = getContext().obtainStyledAttributes(attrs,
                R.styleable.ChangeTextSize, defStyle, 0);

        textSizeArrayIndex = b.getInt(R.styleable.ChangeTextSize_textSizeArrayIndex, -1);
        if (textSizeArrayIndex >= 0) {
            textSizeScaled = true;
        }

        b.recycle();

        // Applies the table size at once, so a set row replaces the XML text size.
        refreshTextSize();
    }

    /**
     * All text passes through TypefaceLoader, which returns the text and buffer type to use; this
     * also runs from the TextView constructor, before typeface is assigned.
     */
    @Override
    public void setText(CharSequence text,
            BufferType type) {
        Pair pair = TypefaceLoader.applyTypeface(typeface, text,
                type);
        super.setText((CharSequence) pair.first, (BufferType) pair.second);
    }

    public void setFont(String font) {
        // typeface is only created in applyAttributes, so views built from code alone create the
        // loader here.
        if (typeface == null) {
            typeface = TypefaceLoader.create(this, context, null);
        }
        typeface.setFont(font);
    }

    public void setFont(@StringRes int fontId) {
        String font = getResources().getString(fontId);
        setFont(font);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binderDetached) {
            binder.attach();
            binderDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        binder.detach();
        binderDetached = true;
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int bindingAttr, String propName) {
        binder.bindAttribute(bindingAttr, propName);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the new context before any binding is read below.
        binder.setDataContext(dataContext);
        try {
            // Bound properties are applied in order; an exception in any step skips the rest and
            // is only printed.
            if (binder.hasBinding(R.styleable.DataContext_binding_text)) {
                Object textPriter = binder
                        .getBinding(R.styleable.DataContext_binding_text);
                if (textPriter != null) {
                    // CharSequence values keep their spans; any other object is shown through
                    // String.valueOf, so an Integer 42 shows as "42".
                    if (textPriter instanceof CharSequence) {
                        setText((CharSequence) textPriter);
                    } else {
                        setText(String.valueOf(textPriter));
                    }
                } else {
                    // as default
                    setText(null);
                }

            }

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder
                        .getBinding(R.styleable.DataContext_binding_onclick);
                if (clickListener != null
                        && (clickListener instanceof View.OnClickListener)) {
                    OnClickListener listener = (OnClickListener) clickListener;
                    setOnClickListener(listener);
                } else {
                    // as default value
                    setOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object bgColor = binder
                        .getBinding(R.styleable.DataContext_binding_background);
                if (bgColor != null && (bgColor instanceof Integer)) {
                    ThemeHelper.setThemeBackground(this, (Integer) bgColor);
                } else {
                    // as default
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_forground)) {
                Object fgColor = binder
                        .getBinding(R.styleable.DataContext_binding_forground);
                // Only an Integer changes the text colour; other values leave the current colour
                // as it is.
                if (fgColor != null && (fgColor instanceof Integer)) {
                    ThemeHelper.setTextColor(this, (Integer) fgColor);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibilityPriter = binder
                        .getBinding(R.styleable.DataContext_binding_visibility);
                // A missing or non-Integer visibility falls back to VISIBLE.
                if (visibilityPriter != null
                        && (visibilityPriter instanceof Integer)) {
                    int visibilityValue = (Integer) visibilityPriter;
                    setVisibility(visibilityValue);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(FragmentViewRegistry fragment) {
        binder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return binder.getFragment();
    }

    /**
     * 设置 textSizeArrayIndex
     */
    public void setTextSizeArrayIndex(int textSizeArrayIndex) {
        // An index outside the table is ignored and leaves scaling as it was; a valid one switches
        // scaling on and applies the row at once.
        if (textSizeArrayIndex >= 0 && textSizeArrayIndex < TextSizeTable.sizes.length) {
            textSizeScaled = true;
            this.textSizeArrayIndex = textSizeArrayIndex;
            refreshTextSize();
        }
    }

    /**
     * 立即修改此textView的大小
     */
    public void refreshTextSize() {
        // Views without a size row keep whatever size was set on them.
        if (!textSizeScaled) {
            return;
        }

        if (textSizeArrayIndex >= 0 && textSizeArrayIndex < TextSizeTable.sizes.length) {
            int[] textSizes = TextSizeTable.sizes[textSizeArrayIndex];
            applyTextSize(context, textSizes);
        }
    }

    /**
     * Picks the column for the current level, in sp: SMALL 0, NORMAL 1, BIG 2, LARGE 3, so each
     * row needs at least four entries. For a row {12, 14, 16, 18} at BIG the text becomes 16sp.
     * super.setTextSize is called so that the overrides below are not re-entered.
     */
    private void applyTextSize(Context context, int[] textSizes) {
        if (context == null) {
            return;
        }

        switch (TextSizeManager.getInstance().getTextSizeLevel(context)) {
            case SMALL:
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
                break;
            case NORMAL:
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[1]);
                break;
            case BIG:
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[2]);
                break;
            case LARGE:
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[3]);
                break;
        }
    }

    @Override
    public void setTextSize(float size) {
        // The table size is set first and the caller's size after it, so the caller's value is the
        // one that remains.
        if (textSizeScaled) {
            if (textSizeArrayIndex >= 0 && textSizeArrayIndex < TextSizeTable.sizes.length) {
                int[] textSizes = TextSizeTable.sizes[textSizeArrayIndex];
                applyTextSize(context, textSizes);
            }
        }
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // As in setTextSize(float), the caller's unit and size are applied last.
        if (textSizeScaled) {
            if (textSizeArrayIndex >= 0 && textSizeArrayIndex < TextSizeTable.sizes.length) {
                int[] textSizes = TextSizeTable.sizes[textSizeArrayIndex];
                applyTextSize(context, textSizes);
            }
        }
        super.setTextSize(unit, size);
    }

}
