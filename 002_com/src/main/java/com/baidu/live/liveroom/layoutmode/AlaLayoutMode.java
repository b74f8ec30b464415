/*
 * Extends BDLayoutMode to widen the horizontal margins of marked views on screens taller than 16:9
 * when in landscape. While layouts inflate, initModeInfos records the ids of views whose XML sets
 * the bezel-loss attribute, together with an optional original margin.
 * adjustWhenOrientationChanged later walks a view tree with an explicit stack. For each marked
 * view, matched by recorded id or by a bezel-loss tag, it picks the side to adjust from the layout
 * params and sets that margin to the original margin, plus extra padding in landscape. On other
 * screens the walk is skipped.
 */
package com.baidu.live.liveroom.layoutmode;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.BDLayoutMode;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

/**
 * 将layoutMode的调整（e.g.全面屏）放在这里
 */

public class AlaLayoutMode extends BDLayoutMode {

    //左右间距的调整类型
    private static final int MARGIN_TYPE_LEFT = 1;
    private static final int MARGIN_TYPE_RIGHT = 2;
    private static final int MARGIN_TYPE_BOTH = 3;
    /**
     * MARGIN_TYPE_NONE makes adjustForBezelLoss leave the view's margins untouched.
     */
    private static final int MARGIN_TYPE_NONE = 4;


    /**
     * Extra pixels added on top of the original margin in landscape.
     */
    public final int BEZEL_LESS_PADDING_LR;
    public final boolean IS_BEZEL_LESS_SCREEN;
    /**
     * Original margin used when neither the XML attribute nor a tag supplies one.
     */
    public final int NORMAL_PADDING_LR;

    /**
     * Holds raw XML id attribute values. Compiled layouts report an id as "@" followed by the
     * decimal resource id, which is the form the lookups rebuild from view.getId().
     */
    private HashSet<String> mBezelLossViewSet = new HashSet<>();
    /**
     * Same keys as mBezelLossViewSet; the value is -1 when the XML gave no origin margin.
     */
    private HashMap<String, Integer> mOriginMargin = new HashMap<>();

    /**
     * All three fields are fixed at construction. Example: a 2160x1080 screen gives 19440 > 17280
     * and counts as bezel-less, while 1920x1080 gives 17280, which is not greater, so exactly 16:9
     * counts as normal.
     */
    public AlaLayoutMode(){
        super();
        Resources res = TbadkCoreApplication.getInst().getResources();
        BEZEL_LESS_PADDING_LR = res.getDimensionPixelSize(R.dimen.sdk_tbds90);
        NORMAL_PADDING_LR = res.getDimensionPixelSize(R.dimen.sdk_ds20);

        // 屏幕高宽比大于16:9时视为全面屏
        IS_BEZEL_LESS_SCREEN = BdUtilHelper.getEquipmentHeight(TbadkCoreApplication.getInst()) * 9 >
                BdUtilHelper.getEquipmentWidth(TbadkCoreApplication.getInst()) * 16;
    }

    @Override
    public void initModeInfos(String createMode, Context context, AttributeSet attrs) {
        super.initModeInfos(createMode, context, attrs);

        final int count = attrs.getAttributeCount();
        // Stays empty when the element has no id attribute, and then nothing is recorded even if
        // the view is marked.
        String id = "";

        // Read and recycled before the attribute loop, because only the two extracted values are
        // needed afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sdk_BezelLossAttr);
        int originMargin = -1;
        boolean isBezelLossView;
        isBezelLossView = typedArray.getBoolean(R.styleable.sdk_BezelLossAttr_sdk_ala_bezel_loss, false);
        originMargin = typedArray.getDimensionPixelSize(R.styleable.sdk_BezelLossAttr_sdk_ala_bezel_origin_margin, -1);
        typedArray.recycle();

        // Stops at the first attribute whose local name is "id".
        for(int i = 0; i < count; i++){
            String attr = attrs.getAttributeName(i);
            String val = attrs.getAttributeValue(i);
            if("id".equals(attr)){
                id = val;
                break;
            }
        }
        // Re-inflating the same id overwrites its stored margin; the set ignores the duplicate.
        if(isBezelLossView && !StringUtils.isNull(id)){
            mBezelLossViewSet.add(id);
            mOriginMargin.put(id, originMargin);
        }
    }

    private boolean isBezelLoss(View view){
        if(view == null){
            return false;
        }
        if(mBezelLossViewSet.contains(String.valueOf("@"+view.getId()))){
            return true;
        }
        return false;
    }

    private int getOriginMargin(View view){
        if(view == null){
            return -1;
        }

        Integer val = mOriginMargin.get(String.valueOf("@"+view.getId()));
        if(val == null){
            return -1;
        } else {
            return val;
        }
    }

    /**
     * Only an Integer tag counts; a missing tag or any other type yields -1.
     */
    private int getOriginByTag(View view){
        if(view == null){
            return -1;
        }
        Object tag = view.getTag(R.id.sdk_bezel_origin_margin);
        if(tag instanceof Integer){
            return (int) tag;
        }
        return  -1;
    }

    /**
     * orientation is compared with Configuration.ORIENTATION_LANDSCAPE. Any other value applies
     * the plain original margin, which undoes the landscape widening after rotating back.
     */
    public void adjustWhenOrientationChanged(View rootView, int orientation){
        if(rootView == null){
            return;
        }
        if(!IS_BEZEL_LESS_SCREEN){
            return;
        }

        Stack<View> stack = new Stack<>();
        stack.push(rootView);

        // The root is adjusted too. Child order does not matter, because each view is adjusted
        // independently of the others.
        while (!stack.isEmpty()){
            final View view = stack.pop();
            adjustForBezelLoss(view, orientation);
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup) view;
                int count = vg.getChildCount();
                View child;

                for(int i=0; i<count; i++){
                    child = vg.getChildAt(i);
                    stack.push(child);
                }
            }
        }
    }

    private void adjustForBezelLoss(View view, int orientation){
        // Views whose layout params are not MarginLayoutParams are skipped even when marked.
        if(view.getTag(R.id.sdk_bezel_loss) != null || isBezelLoss(view)){
            if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams params;
                int type = getMarginType(view);
                if(type == MARGIN_TYPE_LEFT){
                    params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    params.leftMargin = getMarginByOrientation(view, orientation);
                    view.setLayoutParams(params);
                } else if(type == MARGIN_TYPE_RIGHT){
                    params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    params.rightMargin = getMarginByOrientation(view, orientation);
                    view.setLayoutParams(params);
                } else if (type == MARGIN_TYPE_BOTH){
                    params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    // Both sides receive the same value.
                    params.leftMargin = params.rightMargin = getMarginByOrientation(view, orientation);
                    view.setLayoutParams(params);
                }
            }
        }
    }




    /**
     * Precedence is XML margin, then tag, then NORMAL_PADDING_LR. Example: an XML margin of 30
     * gives 30 + BEZEL_LESS_PADDING_LR in landscape and 30 otherwise.
     */
    private int getMarginByOrientation(View view, int orientation){

        int originMargin = getOriginMargin(view); // 优先用xml中配置的，找不到时取tag
        if(originMargin < 0){
            originMargin = getOriginByTag(view);
        }
        if(originMargin < 0){
            originMargin = NORMAL_PADDING_LR; // 最终都没有找到，那么就用默认值
        }

        if(IS_BEZEL_LESS_SCREEN && orientation == Configuration.ORIENTATION_LANDSCAPE){
            return originMargin + BEZEL_LESS_PADDING_LR;
        } else {
            return originMargin;
        }
    }

    /**
     * 根据布局参数判断需要调整的边距类型
     */
    private int getMarginType(View view){
        // RelativeLayout.LayoutParams: aligning to the parent's left wins over aligning to the
        // right, and each needs a positive margin on that side. Otherwise, a match_parent width
        // with both margins positive gives BOTH, and any other width looks only at the left
        // margin. Example: wrap_content, ALIGN_PARENT_RIGHT with rightMargin 0 and leftMargin 0
        // gives NONE.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            int[] rules = params.getRules();
            if(RelativeLayout.ALIGN_PARENT_LEFT < rules.length
                    && rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE &&
                    params.leftMargin > 0){
                return MARGIN_TYPE_LEFT;
            } else if(RelativeLayout.ALIGN_PARENT_RIGHT < rules.length
                    && rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE
                    && params.rightMargin > 0){
                return MARGIN_TYPE_RIGHT;
            } else {
                if(params.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                        params.width == ViewGroup.LayoutParams.FILL_PARENT){
                    if(params.leftMargin > 0 && params.rightMargin > 0){
                        return MARGIN_TYPE_BOTH;
                    } else if(params.leftMargin > 0){
                        return MARGIN_TYPE_LEFT;
                    } else if(params.rightMargin > 0){
                        return MARGIN_TYPE_RIGHT;
                    } else {
                        return MARGIN_TYPE_NONE;
                    }
                } else {
                    if(params.leftMargin > 0){
                        return MARGIN_TYPE_LEFT;
                    } else{
                        return MARGIN_TYPE_NONE;
                    }
                }
            }
        } else if(layoutParams instanceof FrameLayout.LayoutParams){
            // Masking START also gives LEFT. An unset gravity of -1 masks to 7, which matches
            // neither side and gives NONE.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
            if((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT){
                return MARGIN_TYPE_LEFT;
            } else if((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT){
                return MARGIN_TYPE_RIGHT;
            } else {
                return MARGIN_TYPE_NONE;
            }
        } else if(layoutParams instanceof LinearLayout.LayoutParams){
            if(view.getParent() instanceof LinearLayout){
                LinearLayout parent = (LinearLayout)view.getParent();
                // 水平布局：从两端向内找第一个可见节点，目标在其之前（或就是它）则属于左侧/右侧
                if(parent.getOrientation() == LinearLayout.HORIZONTAL){
                    int count = parent.getChildCount();
                    boolean isLeftChecking = true, isRightChecking = true;
                    // Scans inward from both ends until each side meets a visible child. Example:
                    // with children [A gone, B visible, C visible], B is LEFT because A is
                    // skipped, and C is RIGHT. With [A visible, B, C visible], B is NONE. A lone
                    // visible child is LEFT because the left check runs first.
                    for(int i=0; i<count;i++){
                        if(isLeftChecking){
                            View other = parent.getChildAt(i);
                            if(other == view){
                                return MARGIN_TYPE_LEFT;
                            }
                            if(other.getVisibility() == View.VISIBLE){
                                isLeftChecking = false;
                            }
                        }
                        if(isRightChecking){
                            View other = parent.getChildAt(count - i - 1);
                            if(other == view){
                                return MARGIN_TYPE_RIGHT;
                            }
                            if(other.getVisibility() == View.VISIBLE){
                                isRightChecking = false;
                            }
                        }
                    }
                    return MARGIN_TYPE_NONE;
                } else {
                    // Vertical LinearLayout: only the child's own horizontal gravity decides,
                    // using the same masking as the FrameLayout case.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                    if((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT){
                        return MARGIN_TYPE_LEFT;
                    } else if((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT){
                        return MARGIN_TYPE_RIGHT;
                    } else {
                        return MARGIN_TYPE_NONE;
                    }
                }
            } else {
                return MARGIN_TYPE_NONE;
            }
        }
        // Any other layout params type is never adjusted.
        return MARGIN_TYPE_NONE;
    }
}
