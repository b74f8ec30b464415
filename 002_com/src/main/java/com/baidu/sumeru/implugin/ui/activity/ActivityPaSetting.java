/*
 * Shows the settings screen for a chat with a public account or a smart chat, taking the account
 * data from the static ChatInfo fields, and from the intent only for a smart chat's title and
 * icon. onCreate inflates the layout, initViews looks up the views, and handleIntent fills them
 * through initUI; onResume reapplies the theme colors on every resume. Toggling notifications or
 * mark-top starts an asynchronous request whose callback posts a message (what 1 or 2) to
 * PaSettingHandler, which then updates ChatInfo.mPainfo and the checkbox or shows a failure toast.
 * Clearing history goes through a ConfirmDialog, deletes messages through LoginHelper and calls
 * onDeleteMsgs on the current chat fragment callback.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.login.LoginHelper;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.stat.ImStatistics;
import com.baidu.sumeru.implugin.subscribe.SubscribeManager;
import com.baidu.sumeru.implugin.subscribe.SubscribeParams;
import com.baidu.sumeru.implugin.ui.fragment.chat.ChatFragmentCallback;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;
import com.baidu.sumeru.implugin.ui.material.dialog.ConfirmDialog;
import com.baidu.sumeru.implugin.ui.material.dialog.ToastManager;
import com.baidu.sumeru.implugin.ui.material.dialog.WaitDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.CommandUriUtil;
import com.baidu.sumeru.implugin.util.ImageUtil;
import com.baidu.sumeru.implugin.util.LogUtil2;
import com.baidu.sumeru.implugin.util.TransitionUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.SoftReference;

/**
 * Serves as the click listener for every view it wires up and tells the clicks apart by view id in
 * onClick.
 */
public class ActivityPaSetting extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    /**
     * Set to INVISIBLE in initViews, and nothing else in this class changes that.
     */
    private TextView mOpenMan;
    private SimpleDraweeView headerImage;
    private TextView nameText;
    private TextView descriptionText;
    private View receiveView;
    /**
     * Mirrors ChatInfo.mPainfo.isMsgNotify(); a click toggles it at once, and PaSettingHandler
     * then either confirms the new value or puts back the stored one.
     */
    private CheckBox messageSwitch;
    private View markTopContainer;
    /**
     * Checked when the stored mark-top value is 1; PaSettingHandler keeps it in step with
     * ChatInfo.mPainfo after each request.
     */
    private CheckBox markTopSwitch;
    private View firstDivider;
    private LinearLayout clearContainer;
    /**
     * Hidden or shown together with markTopContainer, depending on the login type.
     */
    private View mDivider2;
    private Button centerButton;

    /**
     * Only one of these two dividers is visible once the description has been laid out, and both
     * are hidden when there is no description.
     */
    private View dividerOneLine;
    private View dividerTwoLine;

    /**
     * mIcon and mName are filled only for SMART chats, from the "icon" and "title" intent extras.
     */
    private String mIcon;
    private String mName;

    private WaitDialog progressDialog = null;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, and callback results are handled on that thread.
     */
    private PaSettingHandler handler = new PaSettingHandler(this);

    private LinearLayout bottomLayout;
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private LinearLayout userCardLayout;
    private LinearLayout selectorLayout;
    private View mSpaceLine;
    private TextView mReceive;
    private TextView receiveDescription;
    private TextView topText;
    private TextView clearText;
    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_im_chat_activity_pa_setting);
        initViews();
        TransitionUtils.slideInFromRight(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TransitionUtils.slideInFromRight(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        onThemeChanged();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Plays the slide-from-left transition after the default back handling, the same exit the
     * title back button uses in onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionUtils.slideInFromLeft(this);
    }

    /**
     * Caches the view references and registers this activity as the click listener for back,
     * clear, center and the mark-top row and switch; the receive row and message switch get their
     * listeners later in initUI, and only for public accounts.
     */
    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.bd_im_pa_setting_bottom);
        rootLayout = (LinearLayout) findViewById(R.id.bd_im_pa_setting_root);
        titleLayout = (LinearLayout) findViewById(R.id.bd_im_pa_setting_title);
        userCardLayout = (LinearLayout) findViewById(R.id.bd_im_user_card);
        selectorLayout = (LinearLayout) findViewById(R.id.bd_im_pa_setting_selector);
        mSpaceLine = findViewById(R.id.bd_im_pa_setting_spaceline);
        mReceive = (TextView) findViewById(R.id.bd_im_pa_setting_receive);
        receiveDescription = (TextView) findViewById(R.id.bd_im_article_receive_description);
        topText = (TextView) findViewById(R.id.bd_im_pa_setting_top);
        clearText = (TextView) findViewById(R.id.bd_im_pa_setting_clear);
        backButton = (TextView) findViewById(R.id.bd_im_chat_backLL);
        backButton.setOnClickListener(this);
        mOpenMan = (TextView) findViewById(R.id.bd_im_chat_open_main);
        mTitleTV = (TextView) findViewById(R.id.bd_im_chat_title);
        mOpenMan.setVisibility(View.INVISIBLE);
        dividerOneLine = findViewById(R.id.divider_one_line);
        dividerTwoLine = findViewById(R.id.divider_two_line);

        headerImage = (SimpleDraweeView) findViewById(R.id.bd_im_pa_header);
        nameText = (TextView) findViewById(R.id.bd_im_pa_name);
        descriptionText = (TextView) findViewById(R.id.bd_im_pa_description);
        receiveView = findViewById(R.id.bd_im_article_receive);
        markTopContainer = findViewById(R.id.bd_im_marktop_container);
        messageSwitch = (CheckBox) findViewById(R.id.bd_im_pa_message_switch);
        markTopSwitch = (CheckBox) findViewById(R.id.bd_im_pa_marktop_switch);
        firstDivider = findViewById(R.id.bd_im_divider1);
        mDivider2 = findViewById(R.id.bd_im_divider2);
        clearContainer = (LinearLayout) findViewById(R.id.bd_im_pa_clear);
        centerButton = (Button) findViewById(R.id.bd_im_pa_center);
        centerButton.setText(getResources().getText(R.string.bd_im_user_zhida));
        clearContainer.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        markTopContainer.setOnClickListener(this);
        markTopSwitch.setOnClickListener(this);
        // When LoginHelper reports a cuid login, the mark-top row and its divider are hidden;
        // otherwise both are shown.
        if (LoginHelper.getInstance().isCuidLogin(this)) {
            markTopContainer.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
        } else {
            markTopContainer.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without touching the views when the intent is null, or when the chat is not SMART
     * and no public account info is loaded; otherwise it reads the smart extras and fills the UI.
     */
    public void handleIntent(Intent intent) {
        if (intent == null
                || (ChatInfo.mChatCategory != ChatInfo.ChatCategory.SMART && ChatInfo.mPainfo == null)) {
            return;
        }
        // Only smart chats take their name and icon from the intent; public account data always
        // comes from ChatInfo.mPainfo.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.SMART) {
            mName = intent.getStringExtra("title");
            mIcon = intent.getStringExtra("icon");
        }
        initUI();
    }

    /**
     * Builds one of two layouts: a smart chat gets only the name, icon and clear row, and a public
     * account also gets the description, avatar, notification switch and mark-top state.
     */
    private void initUI() {
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.SMART) {
            mTitleTV.setText(mName);
            nameText.setText(mName);
            ImageUtil.INSTANCE.loadImage(mIcon, headerImage, null);
            // A smart chat has no description, notification row, mark-top row or center button, so
            // all of them are hidden.
            descriptionText.setVisibility(View.GONE);
            receiveView.setVisibility(View.GONE);
            markTopContainer.setVisibility(View.GONE);
            receiveDescription.setVisibility(View.GONE);
            centerButton.setVisibility(View.GONE);
        } else if (ChatInfo.mPainfo != null) {
            mTitleTV.setText(ChatInfo.mPainfo.getNickName());
            nameText.setText(ChatInfo.mPainfo.getNickName());
            // An empty or null description hides both dividers along with the text, so no stray
            // line is left under the header.
            if (TextUtils.isEmpty(ChatInfo.mPainfo.getDescription())) {
                dividerOneLine.setVisibility(View.GONE);
                dividerTwoLine.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText(ChatInfo.mPainfo.getDescription());
                // The line count is only known after layout, so pick the divider then
                descriptionText.post(new Runnable() {
                    @Override
                    public void run() {
                        int tvLine = descriptionText.getLineCount();
                        LogUtils.d("ActivityPaSetting", "tvLine=" + tvLine);
                        // Exactly one line selects dividerOneLine; any other count, including 0 or
                        // 3, selects dividerTwoLine.
                        if (tvLine == 1) {
                            dividerOneLine.setVisibility(View.VISIBLE);
                            dividerTwoLine.setVisibility(View.GONE);
                        } else {
                            dividerOneLine.setVisibility(View.GONE);
                            dividerTwoLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // The avatar URL comes from the public account info, while the smart branch loads
            // mIcon from the intent instead.
            ImageUtil.INSTANCE.loadAvatar(ChatInfo.mPainfo.getAvatar(), headerImage);
            receiveView.setVisibility(View.VISIBLE);
            receiveDescription.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            // Both switches start from the stored state; a mark-top value of 1 shows as checked,
            // and 0 or any other value shows as unchecked.
            messageSwitch.setChecked(ChatInfo.mPainfo.isMsgNotify());
            // These listeners are registered only in the public account branch, so in a smart chat
            // the hidden receive row and switch get no listener from this class.
            messageSwitch.setOnClickListener(this);
            receiveView.setOnClickListener(this);
            markTopSwitch.setChecked(ChatInfo.mPainfo.getMarkTop() == 1);

        } else {
            ToastManager
                    .getInstance()
                    .showCenterToast(this.getApplicationContext(),
                            this.getString(R.string.bd_im_download_failure));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_chat_backLL) {
            finish();
            TransitionUtils.slideInFromLeft(this);
        } else if (id == R.id.bd_im_article_receive || id == R.id.bd_im_pa_message_switch) {
            if (ChatInfo.mPainfo == null) {
                ToastManager
                        .getInstance()
                        .showCenterToast(this.getApplicationContext(),
                                this.getString(R.string.bd_im_download_failure));
                return;
            }
            // type and thirdid come from static SubscribeParams fields; if either is empty, no
            // request is made.
            String type = SubscribeParams.getType();
            String thirdid = SubscribeParams.getThirdid();
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(thirdid)) {
                return;
            }
            long paId = 0;
            try {
                // thirdid must be a decimal long, so "12345" gives paId 12345, while "abc" throws,
                // is printed and ends the click without a request.
                paId = Long.parseLong(thirdid);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Asks SubscribeManager to flip the notify flag; ChatInfo.mPainfo is not changed here,
            // but only in PaSettingHandler once the result arrives.
            SubscribeManager.getInstance(this).updateNotify(type,
                    paId, !ChatInfo.mPainfo.isMsgNotify(),
                    new IIsSubscribedListener() {
                        @Override
                        public void onIsSubscribedResult(int errorCode,
                                                         String strMsg,
                                                         long paId,
                                                         boolean result) {
                            LogUtil2.d(TAG, "strMsg=" + strMsg + "," + "result=" + result);
                            // Forwards the result as message what 1 with the keys "strmsg" and
                            // "result", which case 1 of PaSettingHandler reads.
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("strmsg", strMsg);
                            bundle.putBoolean("result", result);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    });
        } else if (id == R.id.bd_im_pa_clear) {
            // Collects the dialog texts from resources; ConfirmDialog takes them in the order
            // message, title, confirm label, cancel label.
            String title = getResources().getString(R.string.bd_im_user_clear_allmsg);
            String message = getResources().getString(R.string.bd_im_user_zhida_prompt);
            String clear = getResources().getString(R.string.bd_im_user_zhida_clear);
            String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);
            final ConfirmDialog clearDialog = new ConfirmDialog(this, message, title, clear, cancel);
                clearDialog.show();
                // The first listener only closes the dialog; the second closes it and then deletes
                // the history.
                clearDialog.dialogEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dilogCancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dilogCancel();
                        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.SMART) {
                            // A smart chat is cleared with fixed numeric arguments instead of
                            // ChatInfo.mContacter, and the success toast appears only when the
                            // returned value is zero or more.
                            long ret = LoginHelper
                                    .getInstance()
                                    .deleteMsgs(
                                            ActivityPaSetting.this,
                                            17,
                                            17L, false);
                            if (ret >= 0) {
                                String str = getResources()
                                        .getString(
                                                R.string.bd_im_user_smart_msgclr);
                                showCenterToast(str);
                            }
                        } else {
                            // A public account is cleared by contact ChatInfo.mContacter; the
                            // return value is not checked, so the toast and statistic below always
                            // follow.
                            LoginHelper.getInstance().deleteMsgs(
                                    ActivityPaSetting.this,
                                    0,
                                    ChatInfo.mContacter, false);
                            // Looks up the chat fragment callback registered under
                            // GestureManager's current key and, when there is one, calls
                            // onDeleteMsgs on it.
                            ChatFragmentCallback fragment = GestureManager.getInstance()
                                    .getCallback(GestureManager.getInstance().getCurrentKey());
                            if (fragment != null) {
                                fragment.onDeleteMsgs();
                            }
                            String str = getResources().getString(
                                    R.string.bd_im_user_zhida_msgclr);
                            showToast(str);
                            ImStatistics.getInstance(getApplicationContext()).add("417", "clear_history_sure");
                        }
                    }
                });
        } else if (id == R.id.bd_im_pa_center) {
            // ChatInfo.mPainfo is null-checked here, like the other branches. The button is
            // hidden for smart chats by initUI.
            if (ChatInfo.mPainfo == null) {
                ToastManager
                        .getInstance()
                        .showCenterToast(this.getApplicationContext(),
                                this.getString(R.string.bd_im_download_failure));
                return;
            }
            // Turns the account URL into a command URI with CommandUriUtil and opens it through
            // LoginHelper, then records a visit event.
            LoginHelper.getInstance().loadCommandUri(this, CommandUriUtil.createCommanUri(ChatInfo.mPainfo.getUrl()));
            ImStatistics.getInstance(getApplicationContext()).add("417", "visit");
        } else if (id == R.id.bd_im_marktop_container || id == R.id.bd_im_pa_marktop_switch) {
            if (ChatInfo.mPainfo == null) {
                ToastManager
                        .getInstance()
                        .showCenterToast(this.getApplicationContext(),
                                this.getString(R.string.bd_im_download_failure));
                return;
            }
            // The requested value is the opposite of the stored one: a stored 1 requests 0, and a
            // stored 0 or any other value requests 1.
            int markTop = ChatInfo.mPainfo.getMarkTop();
            int marked = markTop == 1 ? 0 : 1;
            LogUtil2.d(TAG, "paid = " + ChatInfo.mPainfo.getPaId() + ", marked = " + marked);
            long paId = ChatInfo.mPainfo.getPaId();
            // The callback reports the server's status, and PaSettingHandler sets ChatInfo.mPainfo
            // and the switch from that status, not from the requested value.
            LoginHelper.getInstance().setPaMarkTop(this.getApplicationContext(), paId, marked,
                    new LoginHelper.MarkTopCallback() {
                        @Override
                        public void onResult(int responseCode, String errorMessage,
                                             int status, long paid) {
                            LogUtil2.d(TAG, "responseCode = " + responseCode
                                    + ", errorMessage = " + errorMessage
                                    + ", status = " + status);
                            // Packs the outcome as message what 2, with the returned status and a
                            // result that is true only when responseCode is 0.
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", status);
                            if (responseCode == 0) {
                                bundle.putBoolean("result", true);
                            } else {
                                bundle.putBoolean("result", false);
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    });
        }
    }


    /**
     * Applies the current theme's colors and drawables to the views.
     */
    private void onThemeChanged() {
        // Every view is checked for null before it is styled, and the whole body sits in one try
        // block, so an exception in any step skips all later steps and is only printed.
        try {
            if (bottomLayout != null) {
                bottomLayout.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }
            if (rootLayout != null) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_bg)));
            }
            if (receiveDescription != null) {
                receiveDescription.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_bg)));
                receiveDescription.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.color_999999)));
            }
            if (backButton != null) {
                // API 16 and above use setBackground; older versions fall back to
                // setBackgroundDrawable, which this same check repeats for each drawable
                // background below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    backButton.setBackground(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_back_status)));
                } else {
                    backButton.setBackgroundDrawable(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_back_status)));
                }
            }
            if (titleLayout != null) {
                titleLayout.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }
            if (mTitleTV != null) {
                mTitleTV.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (userCardLayout != null) {
                userCardLayout.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_main_bg)));
            }
            if (nameText != null) {
                nameText.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (descriptionText != null) {
                descriptionText.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (selectorLayout != null) {
                selectorLayout.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }
            if (mSpaceLine != null) {
                mSpaceLine.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_line_title)));
            }
            if (receiveView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    receiveView.setBackground(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                } else {
                    receiveView.setBackgroundDrawable(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                }
            }
            if (markTopContainer != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    markTopContainer.setBackground(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                } else {
                    markTopContainer.setBackgroundDrawable(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                }
            }
            if (clearContainer != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clearContainer.setBackground(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                } else {
                    clearContainer.setBackgroundDrawable(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_white)));
                }
            }
            if (mReceive != null) {
                mReceive.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }
            if (topText != null) {
                topText.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }
            if (clearText != null) {
                clearText.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }
            if (firstDivider != null) {
                firstDivider.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.space_line_bg)));
            }
            if (mDivider2 != null) {
                mDivider2.setBackgroundColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.space_line_bg)));
            }
            if (messageSwitch != null) {
                // Both checkboxes use the theme's switch drawable as their button image, so their
                // checked and unchecked look follows the theme.
                messageSwitch.setButtonDrawable(ContextCompat.getDrawable(this,
                        ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_switchbutton)));
            }
            if (markTopSwitch != null) {
                markTopSwitch.setButtonDrawable(ContextCompat.getDrawable(this,
                        ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_switchbutton)));
            }
            if (centerButton != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    centerButton.setBackground(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_blue)));
                } else {
                    centerButton.setBackgroundDrawable(ContextCompat.getDrawable(this,
                            ThemeManager.getCurrentThemeRes(this, R.drawable.yinbo_im_button_blue)));
                }
                centerButton.setTextColor(ContextCompat.getColor(this,
                        ThemeManager.getCurrentThemeRes(this, R.color.bd_im_pa_setting_txt_color)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles the results of the notification (what 1) and mark-top (what 2) requests; it holds
     * the activity only through a SoftReference and drops the message once that reference has been
     * cleared.
     */
    private static class PaSettingHandler extends Handler {
        private final SoftReference<ActivityPaSetting> activityRef;

        private PaSettingHandler(ActivityPaSetting activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Later calls still go through activityRef.get(), and any exception from them or from
            // missing data is caught below and logged.
            if (activityRef.get() == null) {
                return;
            }
            try {
                boolean result = false;
                int status = 0;
                switch (msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            bundle.getString("strmsg");
                            result = bundle.getBoolean("result");
                        }
                        // On success the stored flag is flipped and the checkbox set to the new
                        // value; on failure a toast is shown and the checkbox reset to the stored
                        // value, undoing the toggle the click made.
                        if (result) {
                            boolean tag = !ChatInfo.mPainfo.isMsgNotify();
                            ChatInfo.mPainfo.setMsgNotify(tag);
                            activityRef.get().messageSwitch.setChecked(tag);
                            if (!tag) {
                                ImStatistics.getInstance(activityRef.get().getApplicationContext()).add("417", "receive_msg");
                            } else {
                                ImStatistics.getInstance(activityRef.get().getApplicationContext()).add("417", "reject_msg");
                            }
                        } else {
                            ToastManager
                                    .getInstance()
                                    .showCenterToast(activityRef.get().getApplicationContext(),
                                            activityRef.get().getString(R.string.bd_im_pa_notify_fail_tip));
                            activityRef.get().messageSwitch.setChecked(ChatInfo.mPainfo.isMsgNotify());
                        }
                        break;
                    case 2:
                        // When the bundle is missing, result stays false and status stays 0, so
                        // the failure branch runs and sets mark-top to 1.
                        bundle = msg.getData();
                        if (bundle != null) {
                            result = bundle.getBoolean("result");
                            status = bundle.getInt("status");
                        }
                        // Example: stored 0, request 1, success with status 1 gives markTop 1 and
                        // a checked switch; success with status 0 gives markTop 0 and an unchecked
                        // switch.
                        if (result) {
                            if (status == 1) {
                                ChatInfo.mPainfo.setMarkTop(1);
                                activityRef.get().markTopSwitch.setChecked(true);
                                ImStatistics.getInstance(activityRef.get().getApplicationContext()).add("417", "top_open");
                            } else {
                                ChatInfo.mPainfo.setMarkTop(0);
                                activityRef.get().markTopSwitch.setChecked(false);
                                ImStatistics.getInstance(activityRef.get().getApplicationContext()).add("417", "top_close");
                            }
                        } else {
                            ToastManager
                                    .getInstance()
                                    .showCenterToast(activityRef.get().getApplicationContext(),
                                            activityRef.get().getString(R.string.bd_im_pa_notify_fail_tip));
                            // The request failed: restore the opposite of the requested state
                            if (status == 1) {
                                ChatInfo.mPainfo.setMarkTop(0);
                                activityRef.get().markTopSwitch.setChecked(false);
                            } else {
                                ChatInfo.mPainfo.setMarkTop(1);
                                activityRef.get().markTopSwitch.setChecked(true);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Exceptions here are taken to mean the activity is gone, so they are only logged
                // and the message is dropped.
                LogUtil2.e("ActivityPaSetting", "activity had destroyed");
            }
        }
    }
}
