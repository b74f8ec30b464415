/*
 * Builds and drives the form for sending a red packet: a total amount (T) field, a packet-count
 * field, up to two optional conditions, a rules panel and a send button. The constructor inflates
 * the layout, loads limits and defaults from AlaSyncSettings, attaches text and focus listeners,
 * then posts a measurement pass that sizes the content for both orientations. Two text watchers
 * keep the shared state in step: currentTNum, currentPktNum, the two *Standard validity flags and
 * minPktTNum. The send button is enabled only while both flags hold. onClick packs the current
 * values and chosen conditions into a RedPktSendRequestMessage for the controller.
 */
package com.baidu.tieba.yuyinala.controller;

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
import com.baidu.tieba.yuyinala.data.RedPktSendRequestMessage;

import java.util.List;

public class AlaRedPktSendView implements View.OnClickListener {
    private static final int AMOUNT_DEFAULT = 2000;
    private static final int AMOUNT_MIN = 2000;
    private static final int NUM_DEFAULT = 10;
    private int betweenTime;
    private int broadTNum;
    private boolean conditionFirst;
    private String conditionFirstValue;
    private boolean conditionSecond;
    private String conditionSecondValue;
    private int contentWidth;
    private long currentPktNum;
    private ImageView imgConditionFirst;
    private ImageView imgConditionSecond;
    private boolean keyboardVisible;
    private int landscapeMargin;
    private int landscapeScrollHeight;
    private long largeAmountThreshold;
    private LinearLayout layoutCondition;
    private LinearLayout layoutConditionFirst;
    private LinearLayout layoutConditionSecond;
    private RelativeLayout layoutContent;
    private ScrollView layoutInput;
    private LinearLayout layoutSendRule;
    private LinearLayout layoutSendRuleDescContent;
    private EditText mPktNumInput;
    private View mQuestion;
    private EditText mTNumInput;
    private TextView mTvBroad;
    /**
     * Packet-count bounds come from the sync data; if that data is absent they stay 0, so any
     * count above 0 fails the range check.
     */
    private int maxPktNum;
    private long maxTNum;
    private int minPktNum;
    /**
     * Smallest amount each packet may carry. It is set to largeAmountPerAmount while
     * isLargeAmount() holds and to normalAmountPerAmount otherwise, and updateHint divides by it.
     */
    private int minPktTNum;
    private int normalAmountPerAmount;
    /**
     * Becomes true once the user types a non-empty, nonzero count while the count field has focus.
     * After that, changing the amount no longer overwrites the count unless its text is empty or
     * starts with "0". Nothing in this class sets it back to false.
     */
    private boolean numInputTextChanged;
    private int portraitMarginTop;
    private View roomView;
    /**
     * Scale applied to layoutContent in landscape: usable short-side width divided by the
     * content's measured height.
     */
    private float scaleValue;
    private int screenHeight;
    private int screenWidth;
    private List<SyncLiveActivityRedPktData.Condition> conditionList;
    private View shoubaiClostBtnVert;
    private TextView tvBetweenTime;
    private TextView tvConditionFirst;
    private TextView tvConditionSecond;
    private TextView tvPktNumHint;
    private TextView tvSend;
    private TextView tvTNumHint;
    private Activity activity = null;
    private int minTNum = 2000;
    /**
     * Holds the last parsed amount even when it is out of range. afterTNumChanged compares against
     * it to roll back repeated over-maximum edits.
     */
    private long currentTNum = 2000;
    /**
     * Validity flags for the two fields; send is enabled only when both are true.
     */
    private boolean tNumStandard = true;
    private boolean pktNumStandard = true;
    private int defaultNum = 10;
    private AlaRedPktSendController mSendController = null;
    private int largeAmountPerAmount;

    /**
     * Starts the content as INVISIBLE (4), not GONE, so it still takes part in layout and
     * getHeight() returns a real height inside the posted runnable. The runnable runs after that
     * layout pass.
     */
    public AlaRedPktSendView(final Activity activity, AlaRedPktSendController controller) {
        this.activity = activity;
        this.mSendController = controller;
        initView();
        initData();
        initInputWatcher();
        initInputFocusChanged();
        this.layoutContent.setVisibility(4);
        this.layoutContent.post(new Runnable() {
            @Override
            public void run() {
                AlaRedPktSendView.this.screenWidth = ScreenHelper.getScreenWidth(activity);
                AlaRedPktSendView.this.screenHeight = ScreenHelper.getScreenHeight(activity);
                // Swaps the values so screenWidth always holds the short side and screenHeight the
                // long side, whatever the current orientation.
                if (AlaRedPktSendView.this.screenWidth > AlaRedPktSendView.this.screenHeight) {
                    int temp = AlaRedPktSendView.this.screenWidth;
                    AlaRedPktSendView.this.screenWidth = AlaRedPktSendView.this.screenHeight;
                    AlaRedPktSendView.this.screenHeight = temp;
                }
                // contentWidth stays 0 until this runnable runs; onConfigurationChanged skips its
                // sizing block until then.
                AlaRedPktSendView.this.contentWidth = AlaRedPktSendView.this.screenWidth;
                AlaRedPktSendView.this.landscapeMargin = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds40);
                AlaRedPktSendView.this.landscapeScrollHeight = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds204);
                int realWidth = AlaRedPktSendView.this.screenWidth - (AlaRedPktSendView.this.landscapeMargin * 2);
                // Example: screenWidth 1080 and landscapeMargin 40 px give realWidth 1000; a
                // content height of 1250 gives scaleValue 0.8, so in landscape the scaled
                // content's height fits the short side minus both margins.
                AlaRedPktSendView.this.scaleValue = (realWidth * 1.0f) / AlaRedPktSendView.this.layoutContent.getHeight();
                if (AlaRedPktSendView.this.screenHeight > AlaRedPktSendView.this.layoutContent.getHeight()) {
                    // Centers the content vertically in portrait: screenHeight 2340 and content
                    // height 1250 give a top margin of 545. When the content is taller than the
                    // screen, the margin stays 0.
                    AlaRedPktSendView.this.portraitMarginTop = (AlaRedPktSendView.this.screenHeight - AlaRedPktSendView.this.layoutContent.getHeight()) / 2;
                }
                AlaRedPktSendView.this.onConfigurationChanged();
                // Shown (VISIBLE, 0) only after onConfigurationChanged has applied scale and
                // margins, so the unadjusted layout is never seen.
                AlaRedPktSendView.this.layoutContent.setVisibility(0);
            }
        });
    }

    /**
     * Looks up every view the class uses from one inflated tree and routes all clicks to this
     * object's onClick. The root view, layout_send_red, the rule content and the top image match
     * no action branch in onClick, so clicking them only closes an open rules panel or hides the
     * keyboard.
     */
    private void initView() {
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
        View clickView = this.roomView.findViewById(R.id.layout_send_red);
        this.tvConditionFirst = (TextView) this.roomView.findViewById(R.id.tv_condition_first);
        this.tvConditionSecond = (TextView) this.roomView.findViewById(R.id.tv_condition_second);
        this.imgConditionFirst = (ImageView) this.roomView.findViewById(R.id.iv_condition_first);
        this.imgConditionSecond = (ImageView) this.roomView.findViewById(R.id.iv_condition_second);
        this.tvSend = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_submit);
        this.tvBetweenTime = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_time);
        this.layoutSendRule = (LinearLayout) this.roomView.findViewById(R.id.layout_red_send_rule);
        View sendRuleView = this.roomView.findViewById(R.id.layout_red_send_rule_content);
        this.layoutSendRuleDescContent = (LinearLayout) this.roomView.findViewById(R.id.layout_rule_desc);
        this.layoutInput = (ScrollView) this.roomView.findViewById(R.id.layout_input_scroll);
        this.shoubaiClostBtnVert = this.roomView.findViewById(R.id.layout_send_red_close);
        this.roomView.setOnClickListener(this);
        this.layoutConditionFirst.setOnClickListener(this);
        this.layoutConditionSecond.setOnClickListener(this);
        this.tvSend.setOnClickListener(this);
        this.mQuestion.setOnClickListener(this);
        this.layoutSendRule.setOnClickListener(this);
        sendRuleView.setOnClickListener(this);
        clickView.setOnClickListener(this);
        this.shoubaiClostBtnVert.setOnClickListener(this);
        ((ImageView) this.roomView.findViewById(R.id.img_red_send_top)).setOnClickListener(this);
    }

    /**
     * Every value read here is optional. When the sync data chain is null, the fields keep their
     * initializers: amount 2000, packet count 0 and zero limits. Fallback texts are then built
     * from those zeros.
     */
    private void initData() {
        String tip = null;
        String[] ruleDesc = null;
        if (!(AlaSyncSettings.getInstance() == null || AlaSyncSettings.getInstance().mLiveSyncData == null || AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData == null || AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData == null)) {
            SyncLiveActivityRedPktData data = AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData;
            // Zero or negative server defaults are ignored, so the field initializers of 2000 and
            // 10 remain in effect.
            if (data.sendDefaultAmount > 0) {
                this.currentTNum = data.sendDefaultAmount;
            }
            if (data.sendDefaultNum > 0) {
                this.defaultNum = data.sendDefaultNum;
            }
            this.currentPktNum = this.defaultNum;
            this.maxTNum = data.maxTAmount;
            this.minPktNum = data.minPktNum;
            this.maxPktNum = data.maxPktNum;
            this.broadTNum = data.broadAmount;
            this.normalAmountPerAmount = data.everyPktMinAmount;
            this.betweenTime = data.betweenTime;
            this.conditionList = data.yuyiCondition;
            this.largeAmountThreshold = data.largeAmountThreshold;
            this.largeAmountPerAmount = data.largeAmountPerAmount;
            tip = data.sendTopTip;
            ruleDesc = data.ruleDesc;
            // Uses currentTNum, which was just set from sendDefaultAmount, to pick the starting
            // minimum per packet.
            if (isLargeAmount()) {
                this.minPktTNum = this.largeAmountPerAmount;
            } else {
                this.minPktTNum = this.normalAmountPerAmount;
            }
        }
        // Setting the text here fires the text watchers only if initInputWatcher has already run.
        // The constructor calls initData first, so these initial values go in without validation.
        this.mTNumInput.setText(String.valueOf(this.currentTNum));
        this.mPktNumInput.setText(String.valueOf(this.currentPktNum));
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.mPktNumInput.setSelection(this.mPktNumInput.getText().toString().length());
        // A non-empty server tip wins; otherwise the broadcast threshold is formatted into the
        // local string.
        this.mTvBroad.setText(!TextUtils.isEmpty(tip) ? tip : String.format(this.activity.getString(R.string.red_pkt_broad_condition), Integer.valueOf(this.broadTNum)));
        this.tvBetweenTime.setText(String.format(this.activity.getString(R.string.red_send_between), Integer.valueOf(this.betweenTime)));
        // With no server rules, three local rule lines are built from betweenTime and
        // normalAmountPerAmount.
        if (ruleDesc == null || ruleDesc.length == 0) {
            ruleDesc = new String[]{String.format(this.activity.getString(R.string.red_pkt_send_rule1), Integer.valueOf(this.betweenTime)), this.activity.getString(R.string.red_pkt_send_rule2), String.format(this.activity.getString(R.string.red_pkt_send_rule3), Integer.valueOf(this.normalAmountPerAmount))};
        }
        if (this.layoutSendRuleDescContent != null) {
            this.layoutSendRuleDescContent.removeAllViews();
            for (int i = 0; i < ruleDesc.length; i++) {
                TextView descTV = new TextView(this.layoutSendRuleDescContent.getContext());
                descTV.setText(ruleDesc[i]);
                descTV.setTextColor(-7450624);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels and
                // not rescaled.
                descTV.setTextSize(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_fontsize20));
                // MATCH_PARENT width, WRAP_CONTENT height. Every line after the first gets a small
                // top gap.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                if (i != 0) {
                    lp.topMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds8);
                }
                this.layoutSendRuleDescContent.addView(descTV, lp);
            }
        }
        // Only the first two entries of conditionList are shown; any further entries are ignored.
        // Each condition's conditionValue is stored for use in onClick.
        if (this.conditionList != null && !this.conditionList.isEmpty()) {
            SyncLiveActivityRedPktData.Condition first = null;
            SyncLiveActivityRedPktData.Condition second = null;
            if (this.conditionList.size() == 1) {
                first = this.conditionList.get(0);
            } else if (this.conditionList.size() > 1) {
                first = this.conditionList.get(0);
                second = this.conditionList.get(1);
            }
            if (first == null) {
                this.layoutConditionFirst.setVisibility(8);
            } else {
                this.tvConditionFirst.setText(first.conditionText);
                this.layoutConditionFirst.setVisibility(0);
                this.conditionFirstValue = first.conditionValue;
            }
            if (second == null) {
                this.layoutConditionSecond.setVisibility(8);
            } else {
                this.tvConditionSecond.setText(second.conditionText);
                this.layoutConditionSecond.setVisibility(0);
                this.conditionSecondValue = second.conditionValue;
            }
            // The condition section stays visible while at least one row is. Both branches return
            // so the hide at the end runs only for a null or empty list.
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

    /**
     * The amount watcher calls updateHint only when afterTNumChanged returns false. A true result
     * means the text was rewritten, and that nested change has already run the checks.
     */
    private void initInputWatcher() {
        this.mTNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!AlaRedPktSendView.this.afterTNumChanged(true)) {
                    AlaRedPktSendView.this.updateHint(true);
                }
            }
        });
        this.mPktNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Empty or "0" text marks the count invalid and sets it to 0, which also stops
            // updateHint from dividing by it.
            @Override
            public void afterTextChanged(Editable s) {
                String str = AlaRedPktSendView.this.mPktNumInput.getText().toString();
                if (TextUtils.isEmpty(str) || "0".equals(str)) {
                    AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                    AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                    AlaRedPktSendView.this.currentPktNum = 0L;
                    AlaRedPktSendView.this.pktNumStandard = false;
                } else {
                    if (AlaRedPktSendView.this.mPktNumInput.hasFocus()) {
                        AlaRedPktSendView.this.numInputTextChanged = true;
                    }
                    long num = Long.parseLong(str);
                    // Leading zeros are stripped by rewriting the text, for example "007" becomes
                    // "7". The rewrite fires this watcher again, so this pass stops early.
                    if (str.startsWith("0")) {
                        AlaRedPktSendView.this.mPktNumInput.setText(String.valueOf(num));
                        return;
                    }
                    AlaRedPktSendView.this.currentPktNum = num;
                    // An out-of-range count is still stored in currentPktNum; only the flag and
                    // the hint show it is invalid.
                    if (num < AlaRedPktSendView.this.minPktNum || num > AlaRedPktSendView.this.maxPktNum) {
                        AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                        AlaRedPktSendView.this.pktNumStandard = false;
                    } else {
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(8);
                        AlaRedPktSendView.this.pktNumStandard = true;
                    }
                }
                AlaRedPktSendView.this.mPktNumInput.setSelection(AlaRedPktSendView.this.mPktNumInput.getText().toString().length());
                AlaRedPktSendView.this.tvSend.setEnabled(AlaRedPktSendView.this.tNumStandard && AlaRedPktSendView.this.pktNumStandard);
                // Re-runs the amount check with isFromTNumInput false. This resets minPktTNum and
                // refreshes the amount flag and hint without rewriting the count.
                // updateHint(false) then shows the count-based limit message.
                AlaRedPktSendView.this.afterTNumChanged(false);
                AlaRedPktSendView.this.updateHint(false);
            }
        });
    }

    /**
     * Only the first focus on each field clears its text; the posted runnable removes the listener
     * once that focus event is done. Clearing the text runs the watcher with empty input, so the
     * range hint appears until the user types.
     */
    private void initInputFocusChanged() {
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
     * Returns true when it rewrote the amount text, so the nested watcher call has done the work;
     * otherwise returns false after updating currentTNum, minPktTNum, the hint, the flag and the
     * send button. minPktTNum is first reset to the normal value and raised again only if the new
     * amount is large.
     */
    private boolean afterTNumChanged(boolean isFromTNumInput) {
        this.minPktTNum = this.normalAmountPerAmount;
        String str = this.mTNumInput.getText().toString();
        if (TextUtils.isEmpty(str) || "0".equals(str)) {
            this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
            this.tvTNumHint.setVisibility(0);
            this.currentTNum = 0L;
            this.tNumStandard = false;
        } else {
            long num = Long.parseLong(str);
            if (str.startsWith("0")) {
                this.mTNumInput.setText(String.valueOf(num));
                return true;
            } else if (this.currentTNum != num && this.currentTNum > this.maxTNum && num > this.maxTNum) {
                this.mTNumInput.setText(String.valueOf(this.currentTNum));
                return true;
            } else {
                // Evaluated before currentTNum changes: true when the previous amount was large
                // and the new one drops below the threshold.
                boolean lastLarge = isLargeAmount() && num < this.largeAmountThreshold;
                this.currentTNum = num;
                if (isLargeAmount()) {
                    this.minPktTNum = this.largeAmountPerAmount;
                }
                if (num >= this.minTNum && num <= this.maxTNum) {
                    // The count is auto-filled only for edits typed in the amount field, while the
                    // count field is not focused and the large-amount settings are usable.
                    if (isFromTNumInput && this.mPktNumInput != null && largeAmountValid() && !this.mPktNumInput.hasFocus()) {
                        boolean isNeedReset = !this.numInputTextChanged;
                        if (!isNeedReset && this.mPktNumInput.getText() != null) {
                            String pktNum = this.mPktNumInput.getText().toString();
                            if (TextUtils.isEmpty(pktNum) || pktNum.startsWith("0")) {
                                isNeedReset = true;
                            }
                        }
                        if (isNeedReset) {
                            if (isLargeAmount()) {
                                // Example: amount 20000 with 500 per packet gives 40 packets. If
                                // maxPktNum is 30, the count is capped at 30. A maxPktNum of 0
                                // disables the cap.
                                long pktNum2 = this.currentTNum / this.largeAmountPerAmount;
                                if (this.maxPktNum > 0 && pktNum2 > this.maxPktNum) {
                                    pktNum2 = this.maxPktNum;
                                }
                                this.mPktNumInput.setText(String.valueOf(pktNum2));
                            } else if (lastLarge) {
                                // Falling back from a large amount to a normal one restores the
                                // default packet count.
                                this.mPktNumInput.setText(String.valueOf(this.defaultNum));
                            }
                        }
                    }
                    this.tvTNumHint.setVisibility(8);
                    this.tNumStandard = true;
                } else {
                    // A number that parses to 0 but passed the earlier check, such as "00", is
                    // normalized to "0". That rewrite lands in the empty-or-"0" branch on the
                    // nested call.
                    if (num == 0) {
                        this.mTNumInput.setText("0");
                    }
                    this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
                    this.tvTNumHint.setVisibility(0);
                    this.tNumStandard = false;
                }
            }
        }
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.tvSend.setEnabled(this.tNumStandard && this.pktNumStandard);
        return false;
    }

    /**
     * Checks the per-packet minimum only when both fields are valid and the count is nonzero.
     * Example: amount 2000, 10 packets and minimum 300 give 200 per packet, below 300. Editing the
     * amount then asks for at least 10 × 300 = 3000. Editing the count reports at most 2000 / 300
     * = 6 packets. The message goes into the amount hint even for count edits, and the send button
     * state is not changed here.
     */
    private void updateHint(boolean isModifyTNum) {
        if (this.pktNumStandard && this.tNumStandard && this.currentPktNum != 0 && this.currentTNum / this.currentPktNum < this.minPktTNum) {
            this.tvTNumHint.setVisibility(0);
            if (isModifyTNum) {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_limit_by_pkt_num), Long.valueOf(this.currentPktNum * this.minPktTNum)));
            } else {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_pkt_num_limit_by_t_num), Long.valueOf(this.currentTNum / this.minPktTNum)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the rules panel is open, any click only closes it and nothing else runs.
        if (this.layoutSendRule.getVisibility() == 0) {
            this.layoutSendRule.setVisibility(8);
            return;
        }
        // Closing by the close button or by the background is ignored while the keyboard is up, so
        // the first tap only dismisses the keyboard.
        if (v == this.shoubaiClostBtnVert && !this.keyboardVisible) {
            this.activity.finish();
        } else if (v == this.roomView && !this.keyboardVisible) {
            // A background tap finishes the activity only when isMobileBaidu() is false. In the
            // other case, the close button shown by onKeyboardVisibilityChanged is the way out.
            if (!TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.activity.finish();
            }
        } else if (v == this.mQuestion) {
            this.layoutSendRule.setVisibility(0);
        } else if (v == this.layoutConditionFirst) {
            this.conditionFirst = !this.conditionFirst;
            if (this.conditionFirst) {
                this.imgConditionFirst.setImageResource(R.drawable.live_red_condition_choose);
            } else {
                this.imgConditionFirst.setImageResource(R.drawable.live_red_condition_choose_false);
            }
        } else if (v == this.layoutConditionSecond) {
            this.conditionSecond = !this.conditionSecond;
            if (this.conditionSecond) {
                this.imgConditionSecond.setImageResource(R.drawable.live_red_condition_choose);
            } else {
                this.imgConditionSecond.setImageResource(R.drawable.live_red_condition_choose_false);
            }
        } else if (v == this.tvSend) {
            // Selected conditions are sent as their values joined by a comma, or as an empty
            // string when none is chosen.
            String condition = "";
            if (this.conditionFirst && this.conditionSecond) {
                condition = this.conditionFirstValue + "," + this.conditionSecondValue;
            } else if (this.conditionFirst) {
                condition = this.conditionFirstValue;
            } else if (this.conditionSecond) {
                condition = this.conditionSecondValue;
            }
            // The message carries currentTNum and currentPktNum as they stand. The values are not
            // checked again here; the button's enabled state is what gates this branch.
            RedPktSendRequestMessage message = new RedPktSendRequestMessage();
            message.setRedTNum(this.currentTNum);
            message.setRedPktNum(this.currentPktNum);
            message.setCondition(condition);
            if (this.mSendController != null) {
                this.mSendController.sendRedPkt(message);
            }
        }
        if (this.keyboardVisible) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. This runs after every click branch,
            // including the send branch.
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    public void setSendEnable(boolean enable) {
        if (this.tvSend != null) {
            this.tvSend.setEnabled(enable);
        }
    }

    public View getView() {
        return this.roomView;
    }

    /**
     * Clears focus from both fields when the keyboard hides. In the portrait branch (orientation
     * 1), the top margin drops to 0 while the keyboard is shown, to make room, and returns to
     * portraitMarginTop when it hides. The other branch always uses landscapeMargin.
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
        if (!(this.layoutContent == null || this.layoutContent.getLayoutParams() == null)) {
            RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            if (UtilHelper.getRealScreenOrientation(this.activity) == 1) {
                if (visible) {
                    paramsContent.topMargin = 0;
                } else {
                    paramsContent.topMargin = this.portraitMarginTop;
                }
            } else {
                paramsContent.topMargin = this.landscapeMargin;
            }
            this.layoutContent.setLayoutParams(paramsContent);
        }
        // The vertical close button is shown only when isMobileBaidu() is true, matching the
        // background tap that does not close in that case.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.shoubaiClostBtnVert.setVisibility(0);
        } else {
            this.shoubaiClostBtnVert.setVisibility(8);
        }
    }

    /**
     * In orientation 2 it hides the system UI, limits the input scroll area to
     * landscapeScrollHeight and scales the content about its top-center pivot. In the other case
     * it restores the system UI, uses WRAP_CONTENT height, MATCH_PARENT width and scale 1. It
     * finishes by reapplying the keyboard-dependent margins.
     */
    public void onConfigurationChanged() {
        if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
            AlaLiveScreenHelper.hideSystemUI(this.roomView);
        } else {
            AlaLiveScreenHelper.showSystemUI(this.roomView);
        }
        if (!(this.layoutInput == null || this.layoutInput.getLayoutParams() == null)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.layoutInput.getLayoutParams();
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                params.height = this.landscapeScrollHeight;
            } else {
                params.height = -2;
            }
            this.layoutInput.setLayoutParams(params);
        }
        // The sizing block is skipped until the constructor's posted runnable has measured the
        // screen and set contentWidth.
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null && this.contentWidth > 0) {
            RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            paramsContent.width = this.screenWidth;
            this.layoutContent.setPivotX(this.contentWidth / 2);
            this.layoutContent.setPivotY(0.0f);
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                this.layoutContent.setScaleX(this.scaleValue);
                this.layoutContent.setScaleY(this.scaleValue);
            } else {
                paramsContent.width = -1;
                this.layoutContent.setScaleX(1.0f);
                this.layoutContent.setScaleY(1.0f);
            }
            onKeyboardVisibilityChanged(this.keyboardVisible);
        }
    }

    /**
     * True only when the large-amount settings are usable and currentTNum lies between
     * largeAmountThreshold and maxTNum, both inclusive.
     */
    private boolean isLargeAmount() {
        if (largeAmountValid()) {
            return this.currentTNum >= this.largeAmountThreshold && this.currentTNum <= this.maxTNum;
        }
        return false;
    }

    /**
     * Large-amount rules apply only if the threshold is at least minTNum (2000) and the per-packet
     * amount is positive. For example, a threshold of 0 turns them off.
     */
    private boolean largeAmountValid() {
        return this.largeAmountThreshold >= ((long) this.minTNum) && this.largeAmountPerAmount > 0;
    }
}
