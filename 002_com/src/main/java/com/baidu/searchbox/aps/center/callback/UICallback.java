/*
 * Base class the host extends to customize the plugin management pages. CenterCallbackController
 * builds the subclass named under the UI meta-data key. Only parseCmdList and parseDefaultCmd are
 * abstract. The other methods return null or 0 or do nothing, so a subclass overrides just what it
 * needs. Nested PageType, ListItem and CommonCmd carry page identity, extra list entries and
 * commands between the host and the pages.
 */
package com.baidu.searchbox.aps.center.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

public abstract class UICallback {

    /**
     * Same string as CenterCallbackController's META_DATA_UI, which is the constant the controller
     * itself reads.
     */
    public static final String META_DATA_NAME = "aps.plugin.callback.ui";

    // begin - 定制页面入口 ============================================================================

    /**
     * 获得额外的已安装插件
     */
    public List<ListItem> getExtraInstalledListItems(Context context) {
        // Returning null by default means the host adds no items to the installed list.
        return null;
    }

    /**
     * 获取额外的未安装插件
     */
    public List<ListItem> getExtraUninstalledListItems(Context context) {
        // Also null by default: no extra uninstalled items.
        return null;
    }

    /**
     * 解析将要进入安装/卸载/升级的命令
     */
    public abstract List<CommonCmd> parseCmdList(Context context, String packageName, String cmd);

    /**
     * 解析默认的打开/安装/卸载操作
     */
    public abstract CommonCmd parseDefaultCmd(Context context, String packageName, String cmd);
    // end - 定制页面入口 ============================================================================


    // begin - 动画定义 ============================================================================

    /**
     * 进入动画id
     *
     * @return 动画id resId <= 0 时，不会将动画应用到Activity上
     */
    public int getStartEnterAnim(Activity activity) {
        // The default of 0 falls under the "<= 0" rule above, so no custom animation is applied
        // unless overridden.
        return 0;
    }

    /**
     * 进入动画id
     *
     * @return 动画id resId <= 0 时，不会将动画应用到Activity上
     */
    public int getStartExitAnim(Activity activity) {
        return 0;
    }

    /**
     * 退出动画id
     *
     * @return 动画id resId <= 0 时，不会将动画应用到Activity上
     */
    public int getEndEnterAnim(Activity activity) {
        return 0;
    }

    /**
     * 退出动画id
     *
     * @return 动画id resId <= 0 时，不会将动画应用到Activity上
     */
    public int getEndExitAnim(Activity activity) {
        return 0;
    }

    // end - 动画定义 ============================================================================


    // begin - Activity生命周期 ============================================================================

    public void onActivityCreated(Activity activity, Bundle savedInstanceState, PageType pageType) {
    }

    /**
     * Every lifecycle hook is empty by default. The PageType argument lets one override tell the
     * center page from a plugin's detail page.
     */
    public void onActivityStarted(Activity activity, PageType pageType) {
    }

    public void onActivityResumed(Activity activity, PageType pageType) {
    }

    public void onActivityPaused(Activity activity, PageType pageType) {
    }

    public void onActivityStopped(Activity activity, PageType pageType) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState, PageType pageType) {
    }

    public void onActivityDestroyed(Activity activity, PageType pageType) {
    }

    // end - Activity生命周期 ============================================================================


    // begin - 过滤列表 ============================================================================

    /**
     * 获取插件过滤列表
     * @return String集合
     */
    public Set<String> getFilterList() {
        // A null default means no plugin is filtered out of the display.
        return null;
    }

    // end - 过滤列表 ============================================================================


    // begin - 数据定义 ============================================================================
    public static class PageType {

        /**
         * Values accepted by PageType's type field. No other type constant is declared here.
         */
        public static final int TYPE_CENTER = 1;
        public static final int TYPE_DETAIL = 2;
        private int mType;
        private String mPackageName;

        /**
         * Both values are fixed at construction and exposed only through getters.
         */
        public PageType(int type, String packageName) {
            mType = type;
            mPackageName = packageName;
        }

        public int getType() {
            return mType;
        }

        public String getPackageName() {
            return mPackageName;
        }

    }

    /**
     * The id is fixed at construction. The title, icon and listeners are public and set by the
     * host after construction.
     */
    public static class ListItem {

        private String mId;

        // 标题
        public String name;
        // 图标
        public Drawable icon;
        // 右侧的双图标
        public OnClickListener openListener;
        /**
         * Each listener is a plain no-argument callback, so any context it needs must be captured
         * when the host creates it.
         */
        public OnClickListener installListener;
        // 整个Item
        public OnClickListener enterListener;

        /**
         * 用于区分不同的item
         *
         * @param id id
         */
        public ListItem(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public interface OnClickListener {

            void onClick();
        }
    }

    /**
     * One command entry, such as install, uninstall or upgrade, returned by parseCmdList or
     * parseDefaultCmd. The package name is fixed, while the title and click action are set after
     * construction.
     */
    public static class CommonCmd {

        // 命令的包名
        private String mPackageName;
        // 命令的标题
        public String name;
        // 命令点击的操作
        public CommonCmd.OnClickListener listener;

        /**
         * 用于区分不同的命令包
         *
         * @param packageName 包名
         */
        public CommonCmd(String packageName) {
            mPackageName = packageName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public interface OnClickListener {

            void onClick();
        }
    }

    // end - 数据定义 ============================================================================

}
