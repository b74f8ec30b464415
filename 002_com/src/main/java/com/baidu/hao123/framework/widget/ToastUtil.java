/*
 * Shows text messages as toasts through one shared static Toast, and cancels the previous toast
 * before each new one so only the latest message stays up. The public overloads resolve string
 * resources through the application instance and pass everything to showColoredToast or
 * showToastAtGravity, choosing the route by comparing the running package name with a fixed value.
 * Both end points inflate the layout registered through setToastViewIds and can colour the first
 * occurrence of a keyword. Until both ids are registered, they fall back to CustomToast.makeText
 * with plain text. All state is static and unsynchronized.
 */
package com.baidu.hao123.framework.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.R;

public class ToastUtil {
    /**
     * The toast most recently shown. It is cancelled and replaced on every call, so a new message
     * does not wait behind the old one.
     */
    private static Toast mToast;

    /**
     * Layout resource for custom toasts. -1 means not registered, which sends every call to the
     * plain makeText branch.
     */
    private static int mLayoutId = -1;

    /**
     * Id of the TextView inside that layout. Both this and mLayoutId must differ from -1 for the
     * custom layout to be used.
     */
    private static int messageViewId = -1;

    private static boolean sEnabled;

    public static void showToastMessage(int resId) {
        showToastMessage(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(int resId, int duration) {
        // The text is resolved from the application's resources, so an unknown id throws
        // Resources.NotFoundException before any toast is touched.
        String msg = BaseApplication.getInstance().getResources().getString(resId);
        showToastMessage(msg, duration);
    }

    public static void showToastMessage(String msg) {
        showToastMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(String msg, int duration) {
        // Apps whose package matches go to the theme-coloured, uncentred path. Others go through
        // showHighlightToast with no keyword, which ends in showToastAtGravity at the default
        // position.
        if (isHaokanApp()) {
            showToastInternal(msg, duration,null, false);
        } else {
            showHighlightToast(msg, duration, null);
        }
    }

    /**
     * 给出指定 gravity 位置的 toast（View.Gravity）
     * @param resId
     * @param duration
     * @param gravity
     */
    public static void showToastWithGravity(int resId, int duration, int gravity) {
        String msg = BaseApplication.getInstance().getResources().getString(resId);
        // No keyword is passed, so the message is shown uncoloured at the given gravity.
        showToastAtGravity(msg, duration, null, gravity);
    }

    public static void showCenteredToastRes(int resId) {
        String msg = BaseApplication.getInstance().getResources().getString(resId);
        showToastInternal(msg, Toast.LENGTH_SHORT, null, true);
    }

    /**
     * toast显示在屏幕中部
     * @param msg
     */
    public static void showCenteredToast(String msg) {
        showToastInternal(msg, Toast.LENGTH_SHORT,null, true);
    }

    /**
     * 将消息中的关键字用主题色显示
     * @param msg toast内容
     * @param duration toast显示时长
     * @param keyword 关键字
     */
    public static void showHighlightToast(String msg, int duration, String keyword) {

        // This is the same package check as in showToastMessage. Non-matching apps always get the
        // theme colour and gravity -1, the default toast position.
        if (isHaokanApp()) {
            showToastInternal(msg, duration, keyword, false);
        } else {
            showToastAtGravity(msg, duration, keyword, -1);
        }
    }

    /**
     * 使用主题色高亮关键字，center 为 true 时居中显示
     * @param msg 
     * @param duration 
     */
    public static void showToastInternal(String msg, int duration,String keyword,boolean center) {
        // Fixes the highlight colour to the app theme colour resource.
        showColoredToast(msg, duration, keyword, center, R.color.app_theme_color);
    }

    /**
     * 使用指定颜色高亮关键字，center 为 true 时居中显示
     * @param msg
     * @param duration
     */
    public static void showColoredToast(String msg, int duration,String keyword, boolean center, int color) {
        // The custom layout is used only when both ids are registered. Otherwise the plain branch
        // below shows msg alone, without keyword colouring or centring.
        if (mLayoutId != -1 && messageViewId != -1) {
            if (mToast != null) {
                mToast.cancel();
            }
            // A fresh toast is built each time instead of reusing the cancelled one.
            mToast = new CustomToast(BaseApplication.getInstance());
            mToast.setDuration(duration);
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
            try {
                View v = inflater.inflate(mLayoutId, null);
                TextView msgBox = (TextView)v.findViewById(messageViewId);
                // Only the first occurrence is coloured. For msg "Saved to Favorites" and keyword
                // "Favorites", indexOf gives 9 and the span covers characters 9 to 18. A null or
                // empty keyword, or one not found in msg, leaves the text plain.
                if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(msg) && msg.contains(keyword)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                    // color is a colour resource id, turned into an actual colour value by
                    // getColor.
                    ssb.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(color)), msg.indexOf(keyword), msg.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msgBox.setText(ssb);
                } else {
                    msgBox.setText(msg);
                }
                mToast.setView(v);
                if(center) {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                }
                mToast.show();
            } catch (Exception e) {
                // A failed inflate, view lookup or text set is only printed. By this point mToast
                // already holds the new toast, which is never shown.
                e.printStackTrace();
            }
        } else {
            // The null check only decides whether a previous toast must be cancelled first. Both
            // branches create a new toast.
            if (mToast == null) {
                mToast = CustomToast.makeText(BaseApplication.getInstance(),
                        msg, duration);
            } else {
                mToast.cancel();
                mToast = CustomToast.makeText(BaseApplication.getInstance(),
                        msg, duration);
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }

    /**
     * 在指定 gravity 位置显示 toast，gravity 为 -1 时使用默认位置
     * @param msg
     */
    public static void showToastAtGravity(String msg, int duration,String keyword, int gravity) {
        if (mLayoutId != -1 && messageViewId != -1) {
            if (mToast != null) {
                // Any exception from cancelling the old toast is swallowed, so the new toast is
                // still built.
                try {
                    mToast.cancel();
                } catch (Exception e) {
                }
            }
            mToast = new CustomToast(BaseApplication.getInstance());
            // Any gravity above -1 is applied with zero offsets. -1 keeps the platform's default
            // position.
            if (gravity > -1) {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.setDuration(duration);
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
            try {
                View v = inflater.inflate(mLayoutId, null);
                TextView msgBox = (TextView)v.findViewById(messageViewId);
                if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(msg) && msg.contains(keyword)) {

                    SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                    // The highlight colour here is always the theme colour resource.
                    ssb.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.app_theme_color)), msg.indexOf(keyword), msg.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msgBox.setText(ssb);
                } else {
                    msgBox.setText(msg);
                }
                mToast.setView(v);
                mToast.show();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mToast == null) {
                mToast = CustomToast.makeText(BaseApplication.getInstance(), msg, duration);
                if (gravity > -1) {
                    mToast.setGravity(gravity, 0, 0);
                }
            } else {
                mToast.cancel();
                mToast = CustomToast.makeText(BaseApplication.getInstance(), msg, duration);
                if (gravity > -1) {
                    mToast.setGravity(gravity, 0, 0);
                }
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }

    
    /**
     * 设置Toast中的View资源
     * 
     * @param layoutId
     *            根布局资源ID
     * @param messageViewId
     *            提示文本所在View的ID
     */
    public static void setToastViewIds(int layoutId, int messageViewId) {
        // The ids take effect on the next show call. Passing -1 for either id restores the plain
        // makeText branch.
        ToastUtil.mLayoutId = layoutId;
        ToastUtil.messageViewId = messageViewId;
    }

    private static boolean isHaokanApp() {
        // Compares the running package name with a fixed value to choose between the two display
        // routes.
        return "com.baidu.haokan".equals(BaseApplication.getInstance().getPackageName());
    }

}
