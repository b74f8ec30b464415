/*
 * Builds and runs a full-screen form for sending a red packet in a live room: an amount field
 * (currentTNum) and a packet-count field (currentPktNum) are checked as the user types, and the
 * send button is enabled only while both checks pass. Limits, defaults, rule text and up to two
 * optional conditions are read from AlaSyncSettings during construction, before the text watchers
 * and one-shot focus listeners are attached. A posted layout pass then measures the content and
 * sizes it for the current orientation. The two watchers share the flags tNumStandard and
 * pktNumStandard through afterTNumChanged and updateHint. onClick turns the current values and
 * selected conditions into a RedPktSendRequestMessage for the AlaRedPktSendController.
 */
package com.baidu.tieba.ala.controller;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.live.data.SyncLiveActivityRedPktData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.utils.AlaLiveScreenHelper;
import com.baidu.tieba.ala.data.RedPktSendRequestMessage;

import java.util.List;

public class AlaRedPktSendView implements View.OnClickListener {
    private static final int AMOUNT_DEFAULT = 2000;
    private static final int AMOUNT_MIN = 2000;
    private static final int NUM_DEFAULT = 10;
    /**
     * Interval value from settings, shown in the interval text and in the first fallback rule
     * line.
     */
    private int betweenTime;
    private int broadTNum;
    private boolean conditionFirst;
    private String conditionFirstValue;
    /**
     * Only the first two entries of this list are ever read.
     */
    private List<SyncLiveActivityRedPktData.Condition> conditionList;
    private boolean conditionSecond;
    private String conditionSecondValue;
    private int contentWidth;
    private long currentPktNum;
    private ImageView imgConditionFirst;
    private ImageView imgConditionSecond;
    private ScrollView layoutInput;
    private LinearLayout layoutSendRule;
    private LinearLayout layoutSendRuleDescContent;
    private EditText mPktNumInput;
    private View mQuestion;
    private EditText mTNumInput;
    private TextView mTvBroad;
    private long maxTNum;
    private int minPktNum;
    private int minPktTNum;
    /**
     * Minimum amount per packet outside the large-amount range; it also fills the third fallback
     * rule line.
     */
    private int normalAmountPerAmount;
    /**
     * Scale applied to layoutContent in landscape, computed once by the constructor's posted
     * runnable.
     */
    private float scaleValue;
    private View shoubaiClostBtnVert;
    private TextView tvBetweenTime;
    private TextView tvConditionFirst;
    private TextView tvConditionSecond;
    private TextView tvPktNumHint;
    private TextView tvSend;
    private TextView tvTNumHint;
    /**
     * Last value passed to onKeyboardVisibilityChanged; onClick uses it to block closing and to
     * decide whether to hide the keyboard.
     */
    private boolean keyboardVisible = false;
    private Activity activity = null;
    private View roomView = null;
    private RelativeLayout layoutContent = null;
    private LinearLayout layoutCondition = null;
    private LinearLayout layoutConditionFirst = null;
    private LinearLayout layoutConditionSecond = null;
    /**
     * Fixed lower bound for the amount; largeAmountValid also requires the large-amount threshold
     * to be at least this value.
     */
    private int minTNum = 2000;
    private int maxPktNum = 0;
    /**
     * Last parsed amount, kept even when out of range (tNumStandard is then false); 0 while the
     * field is empty or "0".
     */
    private long currentTNum = 2000;
    /**
     * Both flags start true because initData's setText calls run before the watchers exist, so the
     * initial values are not checked until the first edit.
     */
    private boolean tNumStandard = true;
    private boolean pktNumStandard = true;
    /**
     * Set once the user edits the count while it has focus; after that the amount field only
     * autofills the count if the count is empty or starts with a zero.
     */
    private boolean numInputTextChanged = false;
    private int defaultNum = 10;
    private long largeAmountThreshold = 0;
    private int largeAmountPerAmount = 0;
    private int landscapeScrollHeight;
    private int landscapeMargin;
    private int portraitMarginTop;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private AlaRedPktSendController mSendController = null;

    // The first focus on each input clears its prefilled value, then the listener removes itself.
    private void initInputFocusChanged() {
        // Setting the text to empty fires the amount watcher, so the amount becomes 0, its hint
        // shows and send is disabled until the user types a value.
        this.mTNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AlaRedPktSendView.this.mTNumInput.setText("");
                    AlaRedPktSendView.this.mTNumInput.post(new Runnable() {
                        @Override
                        public void run() {
                            AlaRedPktSendView.this.mTNumInput.setOnFocusChangeListener(null);
                        }
                    });
                }
            }
        });
        this.mPktNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The empty text fires the count watcher: currentPktNum becomes 0,
                    // pktNumStandard false and the count hint shows.
                    AlaRedPktSendView.this.mPktNumInput.setText("");
                    AlaRedPktSendView.this.mPktNumInput.post(new Runnable() {
                        @Override
                        public void run() {
                            AlaRedPktSendView.this.mPktNumInput.setOnFocusChangeListener(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Watchers must be attached after initData so its prefill is not validated; both end by
     * recomputing the send button state.
     */
    private void initInputWatcher() {
        this.mTNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true result means the amount field was just rewritten, and that setText
                // already re-entered this watcher, so the outer call stops here and lets the
                // nested pass update the hint.
                if (AlaRedPktSendView.this.afterTNumChanged(true)) {
                    return;
                }
                AlaRedPktSendView.this.updateHint(true);
            }
        });
        this.mPktNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the count against [minPktNum, maxPktNum] itself, then reruns the amount
                // check with isFromTNum false, so minPktTNum and tNumStandard are refreshed
                // without autofilling the count.
                String str = AlaRedPktSendView.this.mPktNumInput.getText().toString();
                // "00" is not caught here: it parses to 0 and the leading-zero branch rewrites it
                // to "0", which re-enters this watcher and lands in the else branch.
                if (!TextUtils.isEmpty(str) && !"0".equals(str)) {
                    // Only edits made while the count has focus count as user edits; the amount
                    // autofill writes here only while this field is unfocused, so it never sets
                    // the flag.
                    if (AlaRedPktSendView.this.mPktNumInput.hasFocus()) {
                        AlaRedPktSendView.this.numInputTextChanged = true;
                    }
                    long pktNum = Long.parseLong(str);
                    // For example "012" parses to 12 and the field is rewritten to "12"; that
                    // rewrite fires this watcher again, so returning avoids handling the same
                    // value twice.
                    if (str.startsWith("0")) {
                        AlaRedPktSendView.this.mPktNumInput.setText(String.valueOf(pktNum));
                        return;
                    }
                    AlaRedPktSendView.this.currentPktNum = pktNum;
                    // For example with minPktNum 1 and maxPktNum 100, 50 hides the hint and 150
                    // shows it; currentPktNum still holds 150 in the second case.
                    if (pktNum >= AlaRedPktSendView.this.minPktNum && pktNum <= AlaRedPktSendView.this.maxPktNum) {
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(8);
                        AlaRedPktSendView.this.pktNumStandard = true;
                    } else {
                        AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                        AlaRedPktSendView.this.pktNumStandard = false;
                    }
                } else {
                    AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                    AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                    AlaRedPktSendView.this.currentPktNum = 0L;
                    AlaRedPktSendView.this.pktNumStandard = false;
                }
                AlaRedPktSendView.this.mPktNumInput.setSelection(AlaRedPktSendView.this.mPktNumInput.getText().toString().length());
                // Computed from both flags here, and again at the end of afterTNumChanged after it
                // refreshes tNumStandard.
                AlaRedPktSendView.this.tvSend.setEnabled(AlaRedPktSendView.this.tNumStandard && AlaRedPktSendView.this.pktNumStandard);
                // Called with false so the amount check does not autofill the count the user is
                // editing; this also hides the amount hint when the amount is valid, before
                // updateHint may show it again.
                AlaRedPktSendView.this.afterTNumChanged(false);
                AlaRedPktSendView.this.updateHint(false);
            }
        });
    }

    /**
     * The order matters: initData fills the fields before initInputWatcher attaches the watchers,
     * and the focus listeners are added last.
     */
    public AlaRedPktSendView(final Activity activity, AlaRedPktSendController controller) {
        this.activity = activity;
        this.mSendController = controller;
        initView();
        initData();
        initInputWatcher();
        initInputFocusChanged();
        // INVISIBLE (4) rather than GONE, so the content is still laid out and getHeight() returns
        // a real value in the posted runnable.
        this.layoutContent.setVisibility(4);
        this.layoutContent.post(new Runnable() {
            @Override
            public void run() {
                AlaRedPktSendView.this.screenWidth = ScreenHelper.getScreenWidth(activity);
                AlaRedPktSendView.this.screenHeight = ScreenHelper.getScreenHeight(activity);
                // After the swap screenWidth always holds the shorter side and screenHeight the
                // longer one, whatever the orientation at creation.
                if (AlaRedPktSendView.this.screenWidth > AlaRedPktSendView.this.screenHeight) {
                    int temp = AlaRedPktSendView.this.screenWidth;
                    AlaRedPktSendView.this.screenWidth = AlaRedPktSendView.this.screenHeight;
                    AlaRedPktSendView.this.screenHeight = temp;
                }
                AlaRedPktSendView.this.contentWidth = AlaRedPktSendView.this.screenWidth;
                AlaRedPktSendView.this.landscapeMargin = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds40);
                AlaRedPktSendView.this.landscapeScrollHeight = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds204);
                int width = AlaRedPktSendView.this.screenWidth - (AlaRedPktSendView.this.landscapeMargin * 2);
                // scaleValue is (short side minus two landscape margins) divided by content
                // height. For example a 1080 short side with 40 margins gives 1000, and a content
                // height of 1250 gives 0.8. With the top pivot and landscapeMargin on top, the
                // scaled content fits the short side between the two margins.
                AlaRedPktSendView.this.scaleValue = (width * 1.0f) / AlaRedPktSendView.this.layoutContent.getHeight();
                // Centres the content vertically in portrait, for example (1920 - 1250) / 2 = 335;
                // the margin stays 0 when the content is taller than the screen.
                if (AlaRedPktSendView.this.screenHeight > AlaRedPktSendView.this.layoutContent.getHeight()) {
                    AlaRedPktSendView.this.portraitMarginTop = (AlaRedPktSendView.this.screenHeight - AlaRedPktSendView.this.layoutContent.getHeight()) / 2;
                }
                // The sizing is applied before the content is made visible, so it never shows at
                // its unscaled size.
                AlaRedPktSendView.this.onConfigurationChanged();
                AlaRedPktSendView.this.layoutContent.setVisibility(0);
            }
        });
    }

    private void initView() {
        // Inflated without a parent; the caller attaches roomView through getView.
        this.roomView = LayoutInflater.from(this.activity).inflate(R.layout.ala_red_pkt_send_layout, null);
        this.mQuestion = this.roomView.findViewById(R.id.iv_send_red_q);
        this.mTvBroad = (TextView) this.roomView.findViewById(R.id.tv_red_broad_hint);
        this.mTNumInput = (EditText) this.roomView.findViewById(R.id.edt_t_num);
        this.mPktNumInput = (EditText) this.roomView.findViewById(R.id.edt_pkt_num);
        this.tvTNumHint = (TextView) this.roomView.findViewById(R.id.tv_send_t_num_hint);
        this.tvPktNumHint = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_num_hint);
        this.layoutCondition = (LinearLayout) this.roomView.findViewById(R.id.layout_red_pkt_condition);
        this.layoutConditionFirst = (LinearLayout) this.roomView.findViewById(R.id.layout_condition_first);
        this.layoutConditionSecond = (LinearLayout) this.roomView.findViewById(R.id.layout_condition_second);
        this.layoutContent = (RelativeLayout) this.roomView.findViewById(R.id.layout_send_red_content);
        View layoutSendRed = this.roomView.findViewById(R.id.layout_send_red);
        this.tvConditionFirst = (TextView) this.roomView.findViewById(R.id.tv_condition_first);
        this.tvConditionSecond = (TextView) this.roomView.findViewById(R.id.tv_condition_second);
        this.imgConditionFirst = (ImageView) this.roomView.findViewById(R.id.iv_condition_first);
        this.imgConditionSecond = (ImageView) this.roomView.findViewById(R.id.iv_condition_second);
        this.tvSend = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_submit);
        this.tvBetweenTime = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_time);
        this.layoutSendRule = (LinearLayout) this.roomView.findViewById(R.id.layout_red_send_rule);
        View layoutSendRuleCloseBtn = this.roomView.findViewById(R.id.layout_red_send_rule_content);
        this.layoutSendRuleDescContent = (LinearLayout) this.roomView.findViewById(R.id.layout_rule_desc);
        this.layoutInput = (ScrollView) this.roomView.findViewById(R.id.layout_input_scroll);
        this.shoubaiClostBtnVert = this.roomView.findViewById(R.id.layout_send_red_close);
        // Every listener below goes to the same onClick, which tells sources apart by identity.
        // layoutSendRed, layoutSendRuleCloseBtn and the top image have no branch there, so a tap
        // on them only closes an open rule panel or hides the keyboard.
        this.roomView.setOnClickListener(this);
        this.layoutConditionFirst.setOnClickListener(this);
        this.layoutConditionSecond.setOnClickListener(this);
        this.tvSend.setOnClickListener(this);
        this.mQuestion.setOnClickListener(this);
        this.layoutSendRule.setOnClickListener(this);
        layoutSendRuleCloseBtn.setOnClickListener(this);
        layoutSendRed.setOnClickListener(this);
        this.shoubaiClostBtnVert.setOnClickListener(this);
        ((ImageView) this.roomView.findViewById(R.id.img_red_send_top)).setOnClickListener(this);
    }

    private void initData() {
        String tips;
        String[] ruleDesc = null;
        // Without sync data every limit keeps its field default: maxTNum, minPktNum, maxPktNum and
        // currentPktNum stay 0, so the count field shows "0". The broadcast text then uses the
        // template with broadTNum 0.
        if (AlaSyncSettings.getInstance() == null || AlaSyncSettings.getInstance().mLiveSyncData == null || AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData == null || AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData == null) {
            tips = null;
        } else {
            SyncLiveActivityRedPktData pktData = AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData;
            // Non-positive server defaults leave the built-in amount 2000 and count 10.
            if (pktData.sendDefaultAmount > 0) {
                this.currentTNum = pktData.sendDefaultAmount;
            }
            if (pktData.sendDefaultNum > 0) {
                this.defaultNum = pktData.sendDefaultNum;
            }
            this.currentPktNum = this.defaultNum;
            this.maxTNum = pktData.maxTAmount;
            tips = pktData.sendTopTip;
            this.minPktNum = pktData.minPktNum;
            this.maxPktNum = pktData.maxPktNum;
            this.broadTNum = pktData.broadAmount;
            this.normalAmountPerAmount = pktData.everyPktMinAmount;
            this.betweenTime = pktData.betweenTime;
            this.conditionList = pktData.condition;
            ruleDesc = pktData.ruleDesc;
            this.largeAmountThreshold = pktData.largeAmountThreshold;
            this.largeAmountPerAmount = pktData.largeAmountPerAmount;
            // The starting per-packet minimum depends on whether the default amount already falls
            // in the large-amount range.
            this.minPktTNum = isLargeAmount() ? this.largeAmountPerAmount : this.normalAmountPerAmount;
        }
        // No watcher is attached yet, so these calls only fill the fields and move the cursor to
        // the end.
        this.mTNumInput.setText(String.valueOf(this.currentTNum));
        this.mPktNumInput.setText(String.valueOf(this.currentPktNum));
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.mPktNumInput.setSelection(this.mPktNumInput.getText().toString().length());
        // A non-empty server tip replaces the templated broadcast text.
        this.mTvBroad.setText(TextUtils.isEmpty(tips) ? String.format(this.activity.getString(R.string.red_pkt_broad_condition), Integer.valueOf(this.broadTNum)) : tips);
        this.tvBetweenTime.setText(String.format(this.activity.getString(R.string.red_send_between), Integer.valueOf(this.betweenTime)));
        // With no server rules, three built-in lines are used, filled with betweenTime and
        // normalAmountPerAmount.
        if (ruleDesc == null || ruleDesc.length == 0) {
            ruleDesc = new String[]{String.format(this.activity.getString(R.string.red_pkt_send_rule1), Integer.valueOf(this.betweenTime)), this.activity.getString(R.string.red_pkt_send_rule2), String.format(this.activity.getString(R.string.red_pkt_send_rule3), Integer.valueOf(this.normalAmountPerAmount))};
        }
        if (this.layoutSendRuleDescContent != null) {
            this.layoutSendRuleDescContent.removeAllViews();
            // Each rule becomes its own full-width TextView; text size is given in pixels (unit
            // 0), and every line after the first gets a top margin.
            for (int i = 0; i < ruleDesc.length; i++) {
                TextView textView = new TextView(this.layoutSendRuleDescContent.getContext());
                textView.setText(ruleDesc[i]);
                textView.setTextColor(-7450624);
                textView.setTextSize(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_fontsize20));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                if (i != 0) {
                    layoutParams.topMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds8);
                }
                this.layoutSendRuleDescContent.addView(textView, layoutParams);
            }
        }
        if (this.conditionList != null && !this.conditionList.isEmpty()) {
            SyncLiveActivityRedPktData.Condition data1 = null;
            SyncLiveActivityRedPktData.Condition data2 = null;
            // With two or more conditions only indexes 0 and 1 are used; a null entry hides its
            // row.
            if (this.conditionList.size() == 1) {
                data1 = this.conditionList.get(0);
            } else {
                data1 = this.conditionList.get(0);
                data2 = this.conditionList.get(1);
            }
            if (data1 == null) {
                this.layoutConditionFirst.setVisibility(8);
            } else {
                this.tvConditionFirst.setText(data1.conditionText);
                this.layoutConditionFirst.setVisibility(0);
                this.conditionFirstValue = data1.conditionValue;
            }
            if (data2 == null) {
                this.layoutConditionSecond.setVisibility(8);
            } else {
                this.tvConditionSecond.setText(data2.conditionText);
                this.layoutConditionSecond.setVisibility(0);
                this.conditionSecondValue = data2.conditionValue;
            }
            // The condition block shows if at least one row is visible and is hidden otherwise, as
            // it is for a null or empty list.
            if (this.layoutConditionFirst.getVisibility() == 0 || this.layoutConditionSecond.getVisibility() == 0) {
                this.layoutCondition.setVisibility(0);
                return;
            } else {
                this.layoutCondition.setVisibility(8);
                return;
            }
        }
        this.layoutCondition.setVisibility(8);
    }

    public View getView() {
        return this.roomView;
    }

    /**
     * Orientation value 2 gets the landscape treatment: system UI hidden, the input scroll fixed
     * at landscapeScrollHeight, and the content scaled by scaleValue. Other values get
     * wrap-content height and scale 1. Until the constructor's runnable sets contentWidth, only
     * the system UI and scroll height are handled.
     */
    public void onConfigurationChanged() {
        if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
            AlaLiveScreenHelper.hideSystemUI(this.roomView);
        } else {
            AlaLiveScreenHelper.showSystemUI(this.roomView);
        }
        if (this.layoutInput != null && this.layoutInput.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.layoutInput.getLayoutParams();
            layoutParam.height = UtilHelper.getRealScreenOrientation(this.activity) == 2 ? this.landscapeScrollHeight : -2;
            this.layoutInput.setLayoutParams(layoutParam);
        }
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null && this.contentWidth > 0) {
            RelativeLayout.LayoutParams layoutParamContent = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            // The width is set to the short side and replaced by MATCH_PARENT (-1) in portrait.
            // The pivot is the horizontal centre and top edge, so landscape scaling shrinks toward
            // the centre and keeps the top in place.
            layoutParamContent.width = this.screenWidth;
            this.layoutContent.setPivotX(this.contentWidth / 2);
            this.layoutContent.setPivotY(0.0f);
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                this.layoutContent.setScaleX(this.scaleValue);
                this.layoutContent.setScaleY(this.scaleValue);
            } else {
                layoutParamContent.width = -1;
                this.layoutContent.setScaleX(1.0f);
                this.layoutContent.setScaleY(1.0f);
            }
            // Reapplies the top margin for the new orientation with the last keyboard state; its
            // setLayoutParams call also commits the width changed above, since both use the same
            // params object.
            onKeyboardVisibilityChanged(this.keyboardVisible);
        }
    }

    /**
     * When the keyboard hides, focus is cleared from both inputs. In portrait (orientation value
     * 1) the content moves to the top while the keyboard shows and back to portraitMarginTop when
     * it hides; other orientations always use landscapeMargin.
     */
    public void onKeyboardVisibilityChanged(boolean visible) {
        this.keyboardVisible = visible;
        if (!visible) {
            if (this.mPktNumInput != null) {
                this.mPktNumInput.clearFocus();
            }
            if (this.mTNumInput != null) {
                this.mTNumInput.clearFocus();
            }
        }
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            if (UtilHelper.getRealScreenOrientation(this.activity) == 1) {
                if (visible) {
                    layoutParam.topMargin = 0;
                } else {
                    layoutParam.topMargin = this.portraitMarginTop;
                }
            } else {
                layoutParam.topMargin = this.landscapeMargin;
            }
            this.layoutContent.setLayoutParams(layoutParam);
        }
        // Close button visibility follows isMobileBaidu() and is refreshed on every keyboard or
        // configuration change.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.shoubaiClostBtnVert.setVisibility(0);
        } else {
            this.shoubaiClostBtnVert.setVisibility(8);
        }
    }

    /**
     * While the rule panel is open, any click only closes it and returns, so that tap neither acts
     * nor hides the keyboard. Close and backdrop taps finish the activity only when the keyboard
     * is hidden, so a tap while typing just dismisses the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (this.layoutSendRule.getVisibility() == 0) {
            this.layoutSendRule.setVisibility(8);
            return;
        }
        if (v == this.shoubaiClostBtnVert && !this.keyboardVisible) {
            this.activity.finish();
        } else if (v == this.roomView && !this.keyboardVisible) {
            // A backdrop tap does not close the screen when isMobileBaidu() is true; that case
            // uses the separate close button.
            if (!TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.activity.finish();
            }
        } else if (v == this.mQuestion) {
            this.layoutSendRule.setVisibility(0);
        } else if (v == this.layoutConditionFirst) {
            // Each tap toggles the selection and swaps the check icon; the flags are only read
            // when sending.
            this.conditionFirst = !this.conditionFirst;
            this.imgConditionFirst.setImageResource(!this.conditionFirst ? R.drawable.live_red_condition_choose_false : R.drawable.live_red_condition_choose);
        } else if (v == this.layoutConditionSecond) {
            this.conditionSecond = !this.conditionSecond;
            this.imgConditionSecond.setImageResource(!this.conditionSecond ? R.drawable.live_red_condition_choose_false : R.drawable.live_red_condition_choose);
        } else if (v == this.tvSend) {
            // Both selected joins the two values with a comma, so "a" and "b" give "a,b"; one
            // selected gives its value alone, and none gives an empty string.
            String condition = "";
            if (this.conditionFirst && this.conditionSecond) {
                condition = this.conditionFirstValue + "," + this.conditionSecondValue;
            } else if (this.conditionFirst) {
                condition = this.conditionFirstValue;
            } else if (this.conditionSecond) {
                condition = this.conditionSecondValue;
            }
            RedPktSendRequestMessage sendRequestMessage = new RedPktSendRequestMessage();
            // The last parsed values are sent without checking them again; validity is enforced
            // only through the enabled state of tvSend.
            sendRequestMessage.setRedTNum(this.currentTNum);
            sendRequestMessage.setRedPktNum(this.currentPktNum);
            sendRequestMessage.setCondition(condition);
            if (this.mSendController != null) {
                this.mSendController.sendRedPkt(sendRequestMessage);
            }
        }
        // This runs after every branch, including send and finish. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS, and "input_method" is the input method service name.
        if (this.keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    /**
     * Lets the controller override the button state; the next watcher pass recomputes it from the
     * two flags.
     */
    public void setSendEnable(boolean isEnable) {
        if (this.tvSend != null) {
            this.tvSend.setEnabled(isEnable);
        }
    }

    /**
     * For example with threshold 10000 and maxTNum 100000, amounts 10000 through 100000 are large
     * and 9999 is not.
     */
    private boolean isLargeAmount() {
        return largeAmountValid() && this.currentTNum >= this.largeAmountThreshold && this.currentTNum <= this.maxTNum;
    }

    /**
     * A threshold below minTNum or a non-positive per-packet amount turns the whole large-amount
     * mode off, including count autofill.
     */
    private boolean largeAmountValid() {
        return this.largeAmountThreshold >= ((long) this.minTNum) && this.largeAmountPerAmount > 0;
    }

    /**
     * Parses the amount and updates currentTNum, minPktTNum, tNumStandard, the amount hint and the
     * send button; from the amount field it may also autofill the count. It returns true only when
     * it rewrote the amount field, whose setText re-enters the watcher.
     */
    private boolean afterTNumChanged(boolean isFromTNum) {
        // Reset on every call so an amount that leaves the large range drops back to the normal
        // minimum.
        this.minPktTNum = this.normalAmountPerAmount;
        String amount = this.mTNumInput.getText().toString();
        if (!TextUtils.isEmpty(amount) && !"0".equals(amount)) {
            long tNum = Long.parseLong(amount);
            if (amount.startsWith("0")) {
                this.mTNumInput.setText(String.valueOf(tNum));
                return true;
            } else if (this.currentTNum != tNum && this.currentTNum > this.maxTNum && tNum > this.maxTNum) {
                this.mTNumInput.setText(String.valueOf(this.currentTNum));
                return true;
            } else {
                boolean otherIsLargeAmount = false;
                // Evaluated against the old currentTNum, so it is true when the amount leaves the
                // large range downward, for example threshold 10000 and an edit from 20000 to
                // 5000.
                if (isLargeAmount() && tNum < this.largeAmountThreshold) {
                    otherIsLargeAmount = true;
                }
                this.currentTNum = tNum;
                if (isLargeAmount()) {
                    this.minPktTNum = this.largeAmountPerAmount;
                }
                if (this.currentTNum < this.minTNum || this.currentTNum > this.maxTNum) {
                    if (this.currentTNum == 0) {
                        this.mTNumInput.setText("0");
                    }
                    this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
                    this.tvTNumHint.setVisibility(0);
                    this.tNumStandard = false;
                } else {
                    // Autofill happens only for amount edits with large-amount mode configured and
                    // the count field unfocused, so it never overwrites what the user is typing.
                    if (isFromTNum && this.mPktNumInput != null && largeAmountValid() && !this.mPktNumInput.hasFocus()) {
                        // Fills when the user has never edited the count, or when the edited count
                        // is empty or has a leading zero.
                        boolean fill = !this.numInputTextChanged;
                        if (!fill && this.mPktNumInput.getText() != null) {
                            String currPktNum = this.mPktNumInput.getText().toString();
                            if (TextUtils.isEmpty(currPktNum) || currPktNum.startsWith("0")) {
                                fill = true;
                            }
                        }
                        if (fill) {
                            if (isLargeAmount()) {
                                // For example 20000 / 500 gives 40, which is capped to a maxPktNum
                                // of 30; the cap is skipped when maxPktNum is 0. The setText fires
                                // the count watcher, which calls back here with isFromTNum false.
                                long pktNum = this.currentTNum / this.largeAmountPerAmount;
                                if (this.maxPktNum > 0 && pktNum > this.maxPktNum) {
                                    pktNum = this.maxPktNum;
                                }
                                this.mPktNumInput.setText(String.valueOf(pktNum));
                            } else if (otherIsLargeAmount) {
                                // Leaving the large range resets the count to defaultNum.
                                this.mPktNumInput.setText(String.valueOf(this.defaultNum));
                            }
                        }
                    }
                    this.tvTNumHint.setVisibility(8);
                    this.tNumStandard = true;
                }
            }
        } else {
            // Empty or "0" makes the amount invalid and zeroes currentTNum.
            this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
            this.tvTNumHint.setVisibility(0);
            this.currentTNum = 0L;
            this.tNumStandard = false;
        }
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.tvSend.setEnabled(this.tNumStandard && this.pktNumStandard);
        return false;
    }

    /**
     * Returns early unless both values are valid and the count is nonzero; otherwise it compares
     * the integer per-packet amount with minPktTNum. It only shows the hint and never hides it;
     * afterTNumChanged handles hiding.
     */
    private void updateHint(boolean isFromTNum) {
        if (!this.pktNumStandard || !this.tNumStandard || this.currentPktNum == 0) {
            return;
        }
        // For example amount 2000, count 10 and minimum 300 give 200, which is below 300. An
        // amount edit then shows 10 * 300 = 3000 as the required amount, and a count edit shows
        // 2000 / 300 = 6 as the largest count.
        long per = this.currentTNum / this.currentPktNum;
        if (per < this.minPktTNum) {
            this.tvTNumHint.setVisibility(0);
            if (isFromTNum) {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_limit_by_pkt_num), Long.valueOf(this.currentPktNum * this.minPktTNum)));
            } else {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_pkt_num_limit_by_t_num), Long.valueOf(this.currentTNum / this.minPktTNum)));
            }
        }
    }
}
