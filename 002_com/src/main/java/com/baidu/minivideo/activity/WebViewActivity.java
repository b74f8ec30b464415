/*
 * Hosts a web page reached through the "webview" scheme route. It reads the URL, title, share
 * data, JSON style and close behaviour from the launching intent, then builds the web view, title
 * bar and optional game navigator around it. The base-class hooks find the views and create the
 * web view, parse the intent into fields, bind listeners and apply data. refreshUI then loads mUrl
 * and applies the parsed WebViewStyle. The back key, the back button and the close button all go
 * through closeOrGoBack, while CloseReceiver lets a broadcast finish the page. The lifecycle
 * methods pause, resume and release the web view and the shake controller.
 */
package com.baidu.minivideo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.web.factory.WebViewFactory;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handler.contacts.ContactPermissionCallback;
import com.baidu.minivideo.app.feature.follow.ui.framework.sync.FollowSyncManager;
import com.baidu.minivideo.external.share.ShareDialog;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.external.shake.ShakeMusicPlayManager;
import com.baidu.minivideo.external.shake.ShakeController;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.utils.DisplayUtils;
import com.baidu.minivideo.utils.SchemeUtils;
import com.baidu.minivideo.utils.TransitionUtils;
import com.baidu.minivideo.widget.MyImageView;
import com.baidu.minivideo.widget.WebView;
import com.baidu.minivideo.widget.WebViewGameNavigator;
import com.baidu.minivideo.widget.WebViewWithState;
import com.baidu.yinbo.app.feature.follow.ui.contacts.helper.ContactsHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import common.event.MessageEvent;
import common.statusbar.ImmersiveStatusBar;
import common.share.ShareEntity;
import common.utils.DeviceBuildUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 公用WebView页面
 */
@SchemeRoute(host = "webview", path = "")
public class WebViewActivity
        extends BaseSwipeActivity
        implements WebView.WebViewCallback, WebViewWithState.StateCallback, ContactsHelper.ContactsCallback, ImmersiveStatusBar {
    /**
     * Set first from style.showTitleBar in parseIntent, then overridden by the "isHideTitleBar"
     * extra when that extra is present.
     */
    protected boolean hideTitleBar = false;
    /**
     * When true, every onResume calls rankPageLogin() inside the loaded page.
     */
    protected boolean syncLoginStatus = false;
    /**
     * URL to load; parseIntent appends userlat/userlng to it, and onPageFinished later overwrites
     * it with the URL of the last finished page.
     */
    protected String mUrl;
    protected RelativeLayout rootLayout;
    protected TextView tvTitle;
    protected MyImageView leftImageButton;
    protected MyImageView rightImageButton;
    protected WebViewWithState webView;
    protected View nightModeCover;
    protected View titleBar;
    private LinearLayout leftLayout;
    private TextView closeButton;
    private WebViewGameNavigator gameNavigator;
    private View bottomLine;
    private SimpleDraweeView subRightButton;
    private View titleContainer;
    private View titleFillView;
    private String mTitle;
    /**
     * Holds the document title of the last finished page, refreshed in onPageFinished.
     */
    private String pageTitle = "";
    private String mFrom;
    private String mTab;
    private boolean showShare = false;
    private boolean killAd = false;
    private boolean contactsLoggedIn;
    private SchemeBuilder permissionRouter;
    private long refreshTime = 0;
    private CloseReceiver closeReceiver;
    /**
     * Scroll distance in pixels (100dp) over which a style-3 title bar fades in; onScrollChanged
     * divides the vertical offset by it to get an alpha fraction.
     */
    private float scrollThreshold = DisplayUtils.dip2px(Application.getInstance(), 100);
    /**
     * Parsed from the "style" extra and never null after parseIntent, because WebViewStyle.parse
     * falls back to defaults.
     */
    private WebViewStyle style;
    /**
     * True when the URL carries page_from=live as a query parameter, as checked by
     * urlContainsParam.
     */
    private boolean isLiveFrom;
    /**
     * Set while a style-3 title bar is in its fading range, so that the full colour is restored
     * only once after the range is left.
     */
    private boolean titleColorChanged;

    /**
     * Filled from the "shareInfo" extra or through setShareEntity; showShareDialog does nothing
     * while it is null.
     */
    private ShareEntity shareEntity;
    /**
     * Tracks whether the page is in the foreground: true after onResume, false after onPause.
     */
    public boolean mIsVisiable;
    /**
     * Status bar height, used as a negative top margin so the web view can draw under the status
     * bar, and as the height of the title fill view.
     */
    private int mStatusBarHeight = DisplayUtils.getStatusBarHeight();
    /**
     * Top margin (44dp) given to the web view when the title bar is visible, keeping the page
     * below the title row.
     */
    private int titleBarMargin = DisplayUtils.dip2px(Application.getInstance(), 44);

    private ShakeController shakeController;
    private boolean needShakeMusic;

    /**
     * Lets a close script run only once: the first close runs it and stays on the page, and the
     * next close proceeds to leave.
     */
    private boolean closeScriptExecuted;
    private boolean hasCloseScript;
    private String closeScript;
    private String closeTargetScheme;
    /**
     * Set when the "isCloseBackResource" extra is 1. It swaps the back arrow for a close icon and
     * enables the transitions in finishWithAnimation.
     */
    public boolean closeBackResource;
    /**
     * 关闭页面动画类型
     */
    public int animType;
    /**
     * Receives the contacts permission status that onContactsLoginStatus forwards; it may be null,
     * in which case the status is dropped.
     */
    private ContactPermissionCallback contactPermissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = "webview";
        // Any exception while inflating, registering or doing the first refresh finishes the
        // activity, instead of leaving a half-built page.
        try {
            setContentView(R.layout.activity_webview);
            // Paired with the unregister call in onDestroy.
            EventBus.getDefault().register(this);
            refreshUI();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Only the fields set by
        // parseIntent are refreshed; the extras read in onQueryArguments, such as share info and
        // "from", keep their first values.
        setIntent(intent);
        parseIntent(intent);
        refreshUI();
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        leftImageButton = (MyImageView) findViewById(R.id.titlebar_imgleft);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);
        titleBar = findViewById(R.id.titlebar);
        titleContainer = titleBar.findViewById(R.id.title_container);
        titleFillView = titleBar.findViewById(R.id.title_fillView);
        rightImageButton = (MyImageView) findViewById(R.id.titlebar_imgright);
        nightModeCover = findViewById(R.id.night_mode_cover);
        closeButton = (TextView) findViewById(R.id.titlebar_close);
        closeButton.setTextColor(Color.parseColor("#858585"));
        leftLayout = (LinearLayout) findViewById(R.id.titlebar_left_layout);
        gameNavigator = (WebViewGameNavigator) findViewById(R.id.game_navigator);
        bottomLine = findViewById(R.id.bottom_line_id);
        subRightButton = (SimpleDraweeView) findViewById(R.id.sub_right_button);
        // Creates the web view here, so it exists before onBindListener attaches listeners and
        // onApplyData configures it.
        initWebView();
    }

    private void initWebView() {
        // The factory supplies the WebViewWithState; bindActivity ties it to this activity before
        // it is laid out and added.
        webView = WebViewFactory.getInstance().createWebView(this);
        webView.setFitsSystemWindows(true);
        webView.bindActivity(this);
        applyWebViewLayout();
        // Index 0 puts the web view beneath the title bar, the night cover and the game navigator,
        // so these draw on top of the page.
        rootLayout.addView(webView, 0);
    }

    private void applyWebViewLayout() {
        // Both views must exist; the method does nothing before onFindView has run.
        if (titleFillView == null || webView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = titleFillView.getLayoutParams();
        // The fill view takes the status bar height, so the title row sits just below the status
        // bar.
        layoutParams.height = mStatusBarHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // MATCH_PARENT (-1) in both directions, with the top pulled up by the status bar height,
        // so the page starts under the status bar. applyLayoutStyle later replaces this top margin
        // to suit the chosen style.
        params.setMargins(0, -mStatusBarHeight, 0, 0);
        webView.setLayoutParams(params);
        // Scroll events feed onScrollChanged, which drives the fading title bar of style 3.
        webView.setWebViewScrollListener(this);
    }

    @Override
    protected void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);

        mPagePreTab = intent.getStringExtra("page_pretab");
        mPagePreTag = intent.getStringExtra("page_pretag");
        mFrom = intent.getStringExtra("from");
        mTab = intent.getStringExtra("tab");
        // Only the integer 1 counts; a missing extra reads as 0, which keeps the normal back
        // arrow.
        closeBackResource = intent.getIntExtra("isCloseBackResource", 0) == 1;
        animType = intent.getIntExtra("anim_type", 0);
        closeTargetScheme = intent.getStringExtra("close_target_scheme");
        parseIntent(intent);

        // Sharing is enabled only when the extra is exactly the string "1"; startInternal writes
        // "1" or "0".
        showShare = TextUtils.equals(intent.getStringExtra("isShowShare"), "1");
        if (showShare) {
            ShareEntity entity = new ShareEntity();
            String shareInfo = intent.getStringExtra("shareInfo");
            String command = intent.getStringExtra("command");
            if (!TextUtils.isEmpty(command)) {
                entity.setmBaiduCodeShareInfo(command);
            }
            // A missing or non-numeric "tokenType" throws inside the try and leaves the entity's
            // default token type.
            try {
                entity.tokenType = Integer.parseInt(intent.getStringExtra("tokenType"));
            } catch (Exception e) {}
            // Missing top-level keys become empty strings, and the numeric "type" is turned into
            // text, so a missing type gives "0".
            if (!TextUtils.isEmpty(shareInfo)) {
                try {
                    JSONObject obj = new JSONObject(shareInfo);
                    entity.imgDownUrl = obj.optString("icon", "");
                    entity.mLinkUrl = obj.optString("link", "");
                    entity.title = obj.optString("title", "");
                    entity.mSummary = obj.optString("content", "");
                    entity.type = obj.optInt("type", 0) + "";
                    // Each channel block is optional; when its key is absent, that channel's info
                    // stays null on the entity.
                    JSONObject subObj = obj.optJSONObject("weixin_friend");
                    if (subObj != null) {
                        entity.weiXinShareInfo = new ShareEntity.ChannelShareInfo();
                        entity.weiXinShareInfo.title = subObj.optString("title");
                        entity.weiXinShareInfo.content = subObj.optString("content");
                        entity.weiXinShareInfo.link = subObj.optString("link");
                        entity.weiXinShareInfo.icon = subObj.optString("icon");
                        entity.weiXinShareInfo.shareType = subObj.optString("type", "0");
                    }
                    JSONObject subObj1 = obj.optJSONObject("weixin");
                    if (subObj1 != null) {
                        entity.timeLineShareInfo = new ShareEntity.ChannelShareInfo();
                        entity.timeLineShareInfo.title = subObj1.optString("title");
                        entity.timeLineShareInfo.content = subObj1.optString("content");
                        entity.timeLineShareInfo.link = subObj1.optString("link");
                        entity.timeLineShareInfo.icon = subObj1.optString("icon");
                        entity.timeLineShareInfo.shareType = subObj1.optString("type", "0");
                    }
                    JSONObject subObj4 = obj.optJSONObject("qq_friend");
                    if (subObj4 != null) {
                        entity.qqShareInfo = new ShareEntity.ChannelShareInfo();
                        entity.qqShareInfo.title = subObj4.optString("title");
                        entity.qqShareInfo.content = subObj4.optString("content");
                        entity.qqShareInfo.link = subObj4.optString("link");
                        entity.qqShareInfo.icon = subObj4.optString("icon");
                        entity.qqShareInfo.shareType = subObj4.optString("type", "0");
                    }
                    JSONObject subObj2 = obj.optJSONObject("qq_zone");
                    if (subObj2 != null) {
                        entity.qZoneShareInfo = new ShareEntity.ChannelShareInfo();
                        entity.qZoneShareInfo.title = subObj2.optString("title");
                        entity.qZoneShareInfo.content = subObj2.optString("content");
                        entity.qZoneShareInfo.link = subObj2.optString("link");
                        entity.qZoneShareInfo.icon = subObj2.optString("icon");
                        entity.qZoneShareInfo.shareType = subObj2.optString("type", "0");
                    }
                    JSONObject subObj3 = obj.optJSONObject("weibo");
                    if (subObj3 != null) {
                        entity.weiBoShareInfo = new ShareEntity.ChannelShareInfo();
                        entity.weiBoShareInfo.title = subObj3.optString("title");
                        entity.weiBoShareInfo.content = subObj3.optString("content");
                        entity.weiBoShareInfo.link = subObj3.optString("link");
                        entity.weiBoShareInfo.icon = subObj3.optString("icon");
                        entity.weiBoShareInfo.shareType = subObj3.optString("type", "0");
                    }
                    // Reached only when the whole JSON parses. If shareInfo is empty or malformed,
                    // shareEntity stays unset, so the share button shows but showShareDialog
                    // returns without a dialog.
                    shareEntity = entity;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Back first tries the page history; only when there is nothing to go back to does it
        // close the page and play the exit transition.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webView.tryGoBack()) {
                    closeOrGoBack();
                    finishWithAnimation();
                }
            }
        };
        // Close skips the page history and goes straight to the close logic.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOrGoBack();
            }
        };
        leftLayout.setOnClickListener(backListener);
        closeButton.setOnClickListener(closeListener);
        webView.setWebViewClientCallBack(this);
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // The game navigator reuses the same back and close handlers, so both bars behave the same
        // way.
        gameNavigator.setBackOnClickListener(backListener);
        gameNavigator.setCloseOnClickListener(closeListener);
    }

    @Override
    public void onPageStarted(android.webkit.WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        // The close button is shown only when the page has history. INVISIBLE rather than GONE
        // keeps its space in the title row.
        if (closeButton != null && view != null) {
            if (view.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
        }
        // 去除页面广告
        if (killAd && view != null) {
            // Each script registers its own DOMSubtreeModified listener, which keeps removing the
            // matched element as the DOM changes after load.
            view.loadUrl("javascript: function _remove(){ var obj = document.getElementById('j_sport'); if(obj){obj.parentNode.removeChild(obj)}; } " +
                    "document.addEventListener('DOMSubtreeModified', _remove, false);");
            view.loadUrl("javascript: function _remove(){ var obj = document.getElementsByClassName('o-page-ad2')[0]; if(obj){obj.parentNode.removeChild(obj)}; } " +
                    "document.addEventListener('DOMSubtreeModified', _remove, false);");
        }
        mUrl = url;
        if (view != null) {
            // The activity keeps this title in addition to the one shown from onReceivedTitle.
            pageTitle = view.getTitle();
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, int i, String s, String s1) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView webView, String title) {
        // A title reported by the page replaces the title passed in the intent.
        if (tvTitle != null) {
            mTitle = title;
            tvTitle.setText(mTitle);
        }
    }

    private void showShareDialog() {
        if (shareEntity == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(this);
        dialog.setData(shareEntity).setDismissible(true).show(rootLayout);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        if (closeBackResource) {
            // applyLayoutStyle, run from refreshUI, later sets this image again according to the
            // title style.
            leftImageButton.setImageResource(R.drawable.publish_close_press);
        }
        // Uses the top progress indicator instead of the centred loading view.
        webView.setTopLoadingEnable(true);
        webView.setCenterLoadingEnable(false);
        webView.setTab(mTab);
        if (showShare) {
            rightImageButton.setVisibility(View.VISIBLE);
        } else {
            rightImageButton.setVisibility(View.GONE);
        }
        // Snapshot of the contacts login state; syncContactsLogin compares against it on each
        // resume.
        contactsLoggedIn = ContactsHelper.isContactsLoggedIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view gets the result first, then the base class handles it.
        webView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the web view consumes the key, the activity does nothing more.
        if (webView.onKeyDown(keyCode, event)) {
            return true;
        }
        // Requiring a repeat count of 0 stops a held back key from closing the page more than
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeOrGoBack();
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (syncLoginStatus && webView != null) {
            webView.loadUrl("javascript:rankPageLogin()");
        }
        mIsVisiable = true;

        if (needShakeMusic) {
            // The shake controller is created lazily on the first resume that needs it, bound to
            // the inner android WebView.
            if (shakeController == null && webView != null) {
                shakeController = new ShakeController(webView.getmWebview());
            }
            if (shakeController != null) {
                shakeController.start();
            }
        }

        // Runs a follow sync if the contacts login changed since onApplyData.
        syncContactsLogin();

        if (webView != null) {
            webView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisiable = false;
        if (shakeController != null) {
            shakeController.pause();
        }

        // 页面不可见之后也要停止音乐
        if (ShakeMusicPlayManager.getInstance().getPlayStatus() == ShakeMusicPlayManager.PlayStatus.PLAYING) {
            ShakeMusicPlayManager.getInstance().stop();
        }

        webView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view, the shake controller and the close receiver, then leaves the
        // event bus.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (shakeController != null) {
            shakeController.release();
        }
        if (closeReceiver != null) {
            closeReceiver.unregister();
        }

        EventBus.getDefault().unregister(this);
        LoginController.synWeb2NativeLogin();
    }

    private void parseIntent(Intent intent) {
        // A missing or malformed "style" still yields a default WebViewStyle, so style is never
        // null afterwards.
        style = WebViewStyle.parse(intent.getStringExtra("style"));
        hideTitleBar = !style.showTitleBar;
        mUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = intent.getStringExtra("url_key");
        }
        // finish() only schedules the close, so the rest of this method still runs with the empty
        // URL.
        if (TextUtils.isEmpty(mUrl)) {
            showToastMessage(R.string.param_error);
            finish();
        }
        appendLocationParams(intent);
        mTitle = intent.getStringExtra("title");
        killAd = intent.getBooleanExtra("tag_kill_ad", false);
        if (intent.hasExtra("tab")) {
            mPagePreTab = intent.getStringExtra("tab");
        }
        if (intent.hasExtra("tag")) {
            mPagePreTag = intent.getStringExtra("tag");
        }

        if (intent.hasExtra("source")) {
            mPageSource = intent.getStringExtra("source");
        }

        if (intent.hasExtra("loc")) {
            mPagePreLoc = intent.getStringExtra("loc");
        }

        // A missing or non-numeric "swipeBack" falls back to 1, which keeps swipe-back on; "0" or
        // a negative value turns it off.
        int swipeBack;
        try {
            swipeBack = Integer.parseInt(intent.getStringExtra("swipeBack"));
        } catch (Exception e) {
            swipeBack = 1;
        }
        setSwipeBackEnable(swipeBack > 0 ? true : false);

        // When present, this extra overrides the style: only the exact string "true" hides the
        // bar, and any other value shows it.
        if (intent.hasExtra("isHideTitleBar")) {
            if (TextUtils.equals("true", intent.getStringExtra("isHideTitleBar"))) {
                hideTitleBar = true;
            } else {
                hideTitleBar = false;
            }
        }

        if (intent.hasExtra("isSyncLoginStatus")) {
            if (TextUtils.equals("true", intent.getStringExtra("isSyncLoginStatus"))) {
                syncLoginStatus = true;
            } else {
                syncLoginStatus = false;
            }
        }

        isLiveFrom = urlContainsParam(mUrl, "page_from=live");

        // The receiver is registered when the intent has a non-zero "recClose", or when the URL
        // has recClose=1 as a query parameter, for example "page?recClose=1" or
        // "page?a=2&recClose=1".
        boolean needRegisterCloseReceiver
                = intent.hasExtra("recClose") && intent.getIntExtra("recClose", 0) != 0;
        if (!needRegisterCloseReceiver && mUrl != null) {
            needRegisterCloseReceiver = mUrl.contains("?recClose=1")
                    || mUrl.contains("&recClose=1");
        }
        if (needRegisterCloseReceiver) {
            closeReceiver = new CloseReceiver();
            closeReceiver.register2(this);
        }
    }

    /**
     * Matches only when the parameter follows '?' or '&'. For example, "p?page_from=live" matches,
     * while "p?xpage_from=live" does not.
     */
    private boolean urlContainsParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return false;
        }
        return url.contains("?" + param) || url.contains("&" + param);
    }

    /**
     * Appends each coordinate that is present with a leading '&'. For example, "p?a=1" with
     * userlat "39.9" becomes "p?a=1&userlat=39.9".
     */
    private void appendLocationParams(Intent intent) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        StringBuilder sbUrl = new StringBuilder(mUrl);
        if (intent.getStringExtra("userlat") != null) {
            sbUrl.append("&userlat=").append(intent.getStringExtra("userlat"));
        }
        if (intent.getStringExtra("userlng") != null) {
            sbUrl.append("&userlng=").append(intent.getStringExtra("userlng"));
        }
        mUrl = sbUrl.toString();
    }

    private void refreshUI() {
        // Needs the web view from onFindView; before it exists, nothing is loaded or styled.
        if (webView == null) {
            return;
        }
        refreshTime = System.currentTimeMillis();
        // Loads the current mUrl, including any appended location parameters.
        webView.setDataSource(mUrl);
        tvTitle.setText(mTitle);
        applyLayoutStyle();
    }

    /**
     * 应用布局样式
     */
    private void applyLayoutStyle() {
        // Sets the colours and icons first, then visibility and margins, which depend on
        // hideTitleBar and fillStatusBar.
        applyTitleStyle(style.titleBarStyle);
        webView.setWebViewBackgroundColor(getColor(style.pageBgColor));

        // With a hidden bar, fillStatusBar decides whether the status bar area is covered by the
        // page (fill view gone, light status bar) or by the fill view.
        if (hideTitleBar) {
            titleContainer.setVisibility(View.GONE);
            if (style.fillStatusBar) {
                titleFillView.setVisibility(View.GONE);
                setStatusBarDark(false);
            } else {
                titleFillView.setVisibility(View.VISIBLE);
                setStatusBarDark(style.titleBarStyle == 0);
            }
        } else {
            titleFillView.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            setStatusBarDark(style.titleBarStyle == 0);
        }

        // Top margin by case: style 3, or a hidden bar with fillStatusBar, gives minus the status
        // bar height so the page sits under it; a hidden bar without fill gives 0; a shown bar
        // gives the 44dp title margin.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams ly = (ViewGroup.MarginLayoutParams) layoutParams;
            if (style.titleBarStyle == 3) {
                ly.topMargin = -mStatusBarHeight;
            } else {
                if (hideTitleBar) {
                    if (style.fillStatusBar) {
                        ly.topMargin = -mStatusBarHeight;
                    } else {
                        ly.topMargin = 0;
                    }
                } else {
                    ly.topMargin = titleBarMargin;
                }
            }
        }

        if (style.showGame) {
            gameNavigator.setVisibility(View.VISIBLE);
            // Orientation 1 rotates the navigator 90 degrees and pins it bottom-right (-1 is
            // RelativeLayout.TRUE); otherwise it sits top-right, 12dp below the status bar.
            if (style.mOrientation == 1) {
                gameNavigator.setRotation(90);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gameNavigator.getLayoutParams());
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.setMargins(0, 0, UnitUtils.dip2pix(this, -12), UnitUtils.dip2pix(this, 34));
                gameNavigator.setLayoutParams(params);
            } else {
                gameNavigator.setRotation(0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gameNavigator.getLayoutParams());
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.setMargins(0, UnitUtils.dip2pix(this, 12) + DisplayUtils.getStatusBarHeight(),
                        UnitUtils.dip2pix(this, 10), 0);
                gameNavigator.setLayoutParams(params);
            }
        } else {
            gameNavigator.setVisibility(View.GONE);
        }
    }

    /**
     * Maps titleBarStyle 0 to light, 1 to resource, 2 to colour and 3 to white; any other number
     * falls back to the light style.
     */
    private void applyTitleStyle(int style) {
        switch (style) {
            case 0:
                applyLightStyle();
                break;
            case 1:
                applyResourceStyle();
                break;
            case 2:
                applyColorStyle();
                break;
            case 3:
                applyWhiteStyle();
                break;
            default:
                applyLightStyle();
                break;
        }
    }

    /**
     * Leaves the title container background unset, so onScrollChanged and updateTitleAlpha control
     * it as the page scrolls.
     */
    private void applyWhiteStyle() {
        rootLayout.setBackgroundResource(R.color.color_bg_default);
        tvTitle.setTextColor(Color.WHITE);
        if (closeBackResource) {
            leftImageButton.setImageResource(R.drawable.publish_close_white);
        } else {
            leftImageButton.setImageResource(R.drawable.back_white_press);
        }
        rightImageButton.setImageResource(R.drawable.user_share_press);
        rightImageButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    /**
     * Paints both the title row and the fill view with style.titleBarColor, which is opaque white
     * when the string cannot be parsed.
     */
    private void applyColorStyle() {
        rootLayout.setBackgroundResource(R.color.color_bg_default);
        int color = getColor(style.titleBarColor);
        titleContainer.setBackgroundColor(color);
        titleFillView.setBackgroundColor(color);
        tvTitle.setTextColor(Color.WHITE);
        if (closeBackResource) {
            leftImageButton.setImageResource(R.drawable.publish_close_white);
        } else {
            leftImageButton.setImageResource(R.drawable.back_white_press);
        }
        rightImageButton.setImageResource(R.drawable.user_share_press);
        rightImageButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    private void applyResourceStyle() {
        rootLayout.setBackgroundResource(R.color.color_bg_default);
        titleContainer.setBackgroundResource(R.color.color_bg_default);
        titleFillView.setBackgroundResource(R.color.color_bg_default);
        tvTitle.setTextColor(Color.WHITE);
        if (closeBackResource) {
            leftImageButton.setImageResource(R.drawable.publish_close_white);
        } else {
            leftImageButton.setImageResource(R.drawable.back_white_press);
        }
        rightImageButton.setImageResource(R.drawable.user_share_press);
        rightImageButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    /**
     * The only style with dark title text, a black back icon and a visible bottom divider;
     * applyLayoutStyle pairs it with a dark status bar.
     */
    private void applyLightStyle() {
        rootLayout.setBackgroundColor(Color.WHITE);
        titleContainer.setBackgroundColor(Color.WHITE);
        titleFillView.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        if (closeBackResource) {
            leftImageButton.setImageResource(R.drawable.publish_close_press);
        } else {
            leftImageButton.setImageResource(R.drawable.topbar_back_black_press);
        }
        rightImageButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(View.VISIBLE);

    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
    }

    public void setApplyTintView(View tintView) {
        setApplyTintViewSelf(tintView);
    }

    /**
     * Passing true happens only when titleBarStyle is 0, the white light style.
     */
    public void setStatusBarDark(boolean returnStatus) {
        setStatusBarDarkModeSelf(returnStatus);
    }

    /**
     * Ignored after the activity is destroyed. A null entity hides the share button but leaves the
     * previous entity in place.
     */
    public void setShareEntity(@Nullable ShareEntity entity) {
        if (isDestroyed()) {
            return;
        }
        if (entity == null) {
            showShare = false;
        } else {
            showShare = true;
            shareEntity = entity;
        }
        rightImageButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions calls methods annotated with @AfterPermissionGranted whose code matches,
        // once all the requested permissions are granted; the contacts result is handled
        // separately below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        dispatchContactsPermission(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(1003)
    private void handleAfterPermission() {
        // Opens the scheme stored in permissionRouter once request 1003 is fully granted; it does
        // nothing if none is stored.
        if (permissionRouter != null) {
            permissionRouter.open(this);
        }
    }

    private void dispatchContactsPermission(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults,
                                            ContactsHelper.ContactsCallback callback) {
        // Acts only on API 23 or later, for the contacts request code, with exactly one permission
        // READ_CONTACTS and one result.
        if (!DeviceBuildUtils.hasMarshMallow()) {
            return;
        }
        if (requestCode != ContactsHelper.CONTACTS_PERMISSION_REQUEST_CODE) {
            return;
        }
        if (permissions == null || permissions.length != 1 || !TextUtils.equals(permissions[0], Manifest.permission.READ_CONTACTS)) {
            return;
        }
        if (grantResults == null || grantResults.length != 1) {
            return;
        }

        // A granted result reports status 0 and a denied one reports 2, both through
        // onContactsLoginStatus.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onContactsLoginStatus(0);
            }
        } else {
            callback.onContactsLoginStatus(2);
        }
    }

    /**
     * Plays transition 2 or 3 only when the close icon is in use; other animType values add no
     * transition.
     */
    public void finishWithAnimation() {
        if (closeBackResource) {
            if (animType == 2) {
                TransitionUtils.playTransition(this, 2);
            } else if (animType == 3) {
                TransitionUtils.playTransition(this, 3);
            }
        }
    }

    /**
     * With a close script, the first call runs the script and stays on the page, and a later call
     * falls through to the target scheme or finish. Without one, the target scheme or finish runs
     * straight away.
     */
    private void closeOrGoBack() {
        if (hasCloseScript) {
            if (!TextUtils.isEmpty(closeScript) && !closeScriptExecuted) {
                callJsFunction(webView.getmWebview(), closeScript);
                closeScriptExecuted = true;
            } else {
                if (!TextUtils.isEmpty(closeTargetScheme)) {
                    // A capture scheme starts capture without finishing this activity; any other
                    // scheme is opened and then this page finishes.
                    if (SchemeUtils.isCaptureScheme(closeTargetScheme)) {
                        CaptureManager.getInstance().startCapture(this, closeTargetScheme, true, true);
                    } else {
                        new SchemeBuilder(closeTargetScheme).open(this);
                        finish();
                    }
                } else {
                    finish();
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(closeTargetScheme)) {
            if (SchemeUtils.isCaptureScheme(closeTargetScheme)) {
                CaptureManager.getInstance().startCapture(this, closeTargetScheme, true, true);
            } else {
                new SchemeBuilder(closeTargetScheme).open(this);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Turns a function name into a call with one empty-string argument. For example, "onClose"
     * becomes "javascript:onClose('')", and "javascript:foo" becomes "javascript:foo('')".
     */
    public void callJsFunction(android.webkit.WebView webview, String method) {
        if (webview == null || TextUtils.isEmpty(method)) {
            return;
        }
        if (!method.startsWith("javascript:")) {
            method = "javascript:" + method + "('')";
        } else {
            method = method + "('')";
        }
        webview.loadUrl(method);
    }

    private void syncContactsLogin() {
        // Syncs only when contacts were logged out at onApplyData and are logged in now.
        if (contactsLoggedIn) {
            return;
        }
        if (!ContactsHelper.isContactsLoggedIn()) {
            return;
        }
        FollowSyncManager.getInstance().sync(null, false);
    }

    @Override
    public void onContactsLoginStatus(int status) {
        if (contactPermissionCallback != null) {
            contactPermissionCallback.onResult(status);
        }
    }

    public void setContactPermissionCallback(ContactPermissionCallback callback) {
        this.contactPermissionCallback = callback;
    }

    /**
     * Holds the activity through a WeakReference, so a registered receiver does not keep a
     * finished activity reachable.
     */
    private static class CloseReceiver extends BroadcastReceiver {

        private WeakReference<Activity> reference;
        private boolean mReceiverTag = false;

        public void register2(Activity activity) {
            if (activity == null) {
                return;
            }
            reference = new WeakReference<Activity>(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_close_webview");
            try {
                // Only broadcasters holding the named permission can deliver
                // "action_close_webview" to this receiver.
                activity.registerReceiver(this, filter,
                        "com.baidu.minivideo.live.permission.DETAIL_BROADCAST", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReceiverTag = true;
        }

        /**
         * Unregisters only while the activity is still reachable and registration was recorded;
         * the flag is cleared either way.
         */
        public void unregister() {
            Activity activity = getActivity();
            if (activity != null && mReceiverTag) {
                try {
                    activity.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiverTag = false;
        }

        private Activity getActivity() {
            if (reference != null) {
                return reference.get();
            }
            return null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = getActivity();
            if (intent == null || activity == null) {
                return;
            }
            // Finishes the referenced activity only for the "action_close_webview" action.
            if (TextUtils.equals("action_close_webview", intent.getAction())) {
                if (activity != null) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Fades only for style 3 and offsets within the threshold. For example, a threshold of
        // 300px (100dp at density 3) and t = 150 give an alpha of 0.5. Past the threshold, the
        // full colour is restored once.
        if (t <= scrollThreshold && style.titleBarStyle == 3) {
            titleColorChanged = true;
            updateTitleAlpha(t / scrollThreshold);
        } else {
            if (titleColorChanged) {
                titleColorChanged = false;
                int color = getColor(style.titleBarColor);
                titleContainer.setBackgroundColor(color);
                titleFillView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Builds "#AARRGGBB". For example, 0.5 * 255 = 127.5, which truncates to 127, or "7f". A
     * 7-character colour gets this alpha prepended, and a 9-character colour has its own alpha
     * replaced. Any other form falls back to white with this alpha.
     */
    public void updateTitleAlpha(float value) {
        String alpha = Integer.toHexString((int) (value * 0xFF)).toLowerCase();
        // A single hex digit is padded, so value 0 gives "00", fully transparent.
        if (alpha.length() == 1) {
            alpha = "0" + alpha;
        }
        String oldColor = null;
        if (style.titleBarColor.contains("#")) {
            if (style.titleBarColor.length() == 7) {
                oldColor = "#" + alpha + style.titleBarColor.substring(1).toLowerCase();
            } else if (style.titleBarColor.length() == 9) {
                oldColor = "#" + alpha + style.titleBarColor.substring(3).toLowerCase();
            }
        }
        if (TextUtils.isEmpty(oldColor)) {
            oldColor = "#" + alpha + "ffffff";
        }

        int color = getColor(oldColor);
        titleContainer.setBackgroundColor(color);
        titleFillView.setBackgroundColor(color);
    }

    /**
     * A null or unparseable string yields opaque white (0xffffffff), so the callers always get a
     * usable colour.
     */
    private int getColor(String color) {
        int parseColor = 0xffffffff;
        try {
            parseColor = Color.parseColor(color);
        } catch (Exception e) {

        }
        return parseColor;
    }

    public static void start(Context context, String url, String title) {
        startWithExtras(context, url, title, "", "");
    }

    public static void startWithExtras(Context context, String url, String title, String tabName, String tag) {
        startInternal(context, url, title, false, false, tabName, tag);
    }

    public static void startInternal(Context context, String url, String title, boolean showShare, boolean killAD, String tabName, String tag) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("isShowShare", showShare ? "1" : "0");
        intent.putExtra("tag_kill_ad", killAD);
        if (!StringUtils.isEmpty(tabName)) {
            intent.putExtra("page_pretab", tabName);
        }
        if (!StringUtils.isEmpty(tag)) {
            intent.putExtra("page_pretag", tag);
        }
        new SchemeBuilder("bdyinbo://webview").addExtras(intent.getExtras()).open(context);
    }

    /**
     * Layout options decoded from the JSON "style" extra; the field defaults are also the result
     * when parsing fails.
     */
    private static class WebViewStyle {

        /**
         * 是否显示标题栏
         */
        boolean showTitleBar = true;

        /**
         * 是否显示小游戏操作栏
         */
        boolean showGame = false;

        /**
         * 屏幕方向
         *
         * @value 0 or 1
         * 0纵向
         * 1横向
         */
        int mOrientation = 0;

        /**
         * 标题样式
         *
         * @value 0 or 1 or 2 or 3
         * 0 白色背景
         * 1 默认背景资源
         * 2 纯色背景
         * 3 标题栏背景随滚动渐变
         */
        int titleBarStyle = 0;

        /**
         * When the title bar is hidden, lets the page draw under the status bar instead of below
         * the fill view.
         */
        boolean fillStatusBar = false;

        /**
         * Colour string used by styles 2 and 3, in #RRGGBB or #AARRGGBB form, for
         * updateTitleAlpha.
         */
        String titleBarColor = "#ffffffff";

        /**
         * Background colour of the web view, parsed through getColor with a white fallback.
         */
        String pageBgColor = "#ffffffff";

        /**
         * Any exception, such as a null or malformed string, returns plain defaults. Note that
         * "titlebarcolor" holds the style number 0 to 3, while "bg_color_titlebar" holds the
         * actual colour.
         */
        static WebViewStyle parse(String style) {
            try {
                JSONObject obj = new JSONObject(style);
                WebViewStyle targetStyle = new WebViewStyle();
                targetStyle.showTitleBar = obj.optInt("titlebar", 1) > 0;
                targetStyle.showGame = obj.optInt("game", 0) > 0;
                targetStyle.mOrientation = obj.optInt("orientation", 0);
                targetStyle.titleBarStyle = obj.optInt("titlebarcolor", 0);
                targetStyle.fillStatusBar = obj.optInt("fillstatusbar", 0) > 0;
                targetStyle.titleBarColor = obj.optString("bg_color_titlebar", "#ffffffff");
                targetStyle.pageBgColor = obj.optString("bg_color_page", "#ffffffff");
                return targetStyle;
            } catch (Exception e) {
                return new WebViewStyle();
            }
        }
    }
}
