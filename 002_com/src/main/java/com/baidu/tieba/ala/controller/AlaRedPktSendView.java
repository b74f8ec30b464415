/*
 * Builds and drives a form for sending red packets: an amount field, a packet-count field, up to
 * two optional condition toggles, a rule panel and a send button. The constructor inflates the
 * layout, reads limits and defaults from AlaSyncSettings, prefills the inputs, and only then
 * attaches text watchers and first-focus listeners, so the prefill does not trigger validation.
 * Both text watchers route into afterTNumChanged and updateHint, which share the current values,
 * the two validity flags and minPktTNum, and enable the send button only when both fields pass.
 * Layout is fitted after the first measure pass and again through onConfigurationChanged and
 * onKeyboardVisibilityChanged, which the hosting code is expected to call; sending is delegated to
 * AlaRedPktSendController.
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

/**
 * Acts as the click listener for every interactive view it inflates, so onClick tells them apart
 * by identity with the stored view fields.
 */
public class AlaRedPktSendView implements View.OnClickListener {
    /**
     * Toggled by taps on the first condition row; only read when the send request is built.
     */
    private boolean conditionFirst;
    private String conditionFirstValue;
    private List<SyncLiveActivityRedPktData.Condition> conditionList;
    private boolean conditionSecond;
    private String conditionSecondValue;
    /**
     * Stays 0 until the post-measure runnable runs, and onConfigurationChanged skips content
     * scaling while it is 0.
     */
    private int contentWidth;
    /**
     * Packet count last parsed from its input; 0 when that input is empty or "0".
     */
    private long currentPktNum;
    private ImageView imgConditionFirst;
    private ImageView imgConditionSecond;
    /**
     * Kept in sync by onKeyboardVisibilityChanged; while true, outside taps and the close view do
     * not finish the activity, and each click hides the keyboard.
     */
    private boolean keyboardVisible;
    private int landscapeMargin;
    private int landscapeScrollHeight;
    private int largeAmountPerAmount;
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
    private int maxPktNum;
    private long maxTNum;
    private int minPktNum;
    /**
     * Minimum amount per packet currently enforced: the large-amount value while isLargeAmount
     * holds, otherwise the normal one. updateHint compares the average amount per packet against
     * it.
     */
    private int minPktTNum;
    private int normalAmountPerAmount;
    /**
     * Set once the packet input changes while focused, which stops amount edits from overwriting
     * the packet count the user typed.
     */
    private boolean numInputTextChanged;
    /**
     * Vertical offset that centres the content in portrait; stays 0 when the content is taller
     * than the screen.
     */
    private int portraitMarginTop;
    private View roomView;
    /**
     * Scale applied to the content in orientation 2 so its measured height fits the short screen
     * side minus two margins.
     */
    private float scaleValue;
    private int screenHeight;
    private int screenWidth;
    private View shoubaiClostBtnVert;
    private TextView tvBetweenTime;
    private TextView tvConditionFirst;
    private TextView tvConditionSecond;
    private TextView tvPktNumHint;
    private TextView tvSend;
    private TextView tvTNumHint;
    /**
     * Uses AMOUNT_MIN, which is a compile-time constant, so the forward reference to it is legal.
     */
    private int minTNum = AMOUNT_MIN;
    private long currentTNum = 2000;
    /**
     * Both validity flags start true; only afterTNumChanged and the packet watcher clear or set
     * them, and the send button is enabled only when both are true.
     */
    private boolean tNumStandard = true;
    private boolean pktNumStandard = true;
    private int defaultNum = 10;
    private Activity activity;
    private int betweenTime;
    private int broadTNum;
    private AlaRedPktSendController mSendController;
    private static final int AMOUNT_MIN = 2000;
    private static final int AMOUNT_DEFAULT = 2000;
    private static final int NUM_DEFAULT = 10;

    /**
     * Order matters: inputs are prefilled in initData before initInputWatcher attaches watchers,
     * so the prefill runs no validation and hint text. The content is set invisible (4) rather
     * than gone, so it still gets measured and laid out and getHeight returns a real value inside
     * the posted runnable, after which it is shown (0).
     */
    public AlaRedPktSendView(final Activity activity, AlaRedPktSendController sendController) {
        this.activity = activity;
        this.mSendController = sendController;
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
                // Swaps the sides so screenWidth always holds the shorter side and screenHeight
                // the longer, whatever the current orientation.
                if (AlaRedPktSendView.this.screenWidth > AlaRedPktSendView.this.screenHeight) {
                    int temp = AlaRedPktSendView.this.screenWidth;
                    AlaRedPktSendView.this.screenWidth = AlaRedPktSendView.this.screenHeight;
                    AlaRedPktSendView.this.screenHeight = temp;
                }
                AlaRedPktSendView.this.contentWidth = AlaRedPktSendView.this.screenWidth;
                AlaRedPktSendView.this.landscapeMargin = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds40);
                AlaRedPktSendView.this.landscapeScrollHeight = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds204);
                int scaleWidth = AlaRedPktSendView.this.screenWidth - (AlaRedPktSendView.this.landscapeMargin * 2);
                // Example: short side 1080 and margin 40 px give scaleWidth 1000; with a measured
                // content height of 1250 the scale is 0.8.
                AlaRedPktSendView.this.scaleValue = (scaleWidth * 1.0f) / AlaRedPktSendView.this.layoutContent.getHeight();
                if (AlaRedPktSendView.this.screenHeight > AlaRedPktSendView.this.layoutContent.getHeight()) {
                    // Example: screenHeight 1920 and content height 1250 give a top margin of 335.
                    AlaRedPktSendView.this.portraitMarginTop = (AlaRedPktSendView.this.screenHeight - AlaRedPktSendView.this.layoutContent.getHeight()) / 2;
                }
                // Applies the orientation layout now that sizes are known, before the content is
                // made visible.
                AlaRedPktSendView.this.onConfigurationChanged();
                AlaRedPktSendView.this.layoutContent.setVisibility(0);
            }
        });
    }

    /**
     * Looks up every view it uses and registers this object as the click listener for the root,
     * the condition rows, the send button, the question icon, the rule panel and its content, the
     * send area and both close views. Clicks on the rule content and the send area reach onClick,
     * so they are consumed there and do not fall through as taps on the root.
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
        View layoutSend = this.roomView.findViewById(R.id.layout_send_red);
        this.tvConditionFirst = (TextView) this.roomView.findViewById(R.id.tv_condition_first);
        this.tvConditionSecond = (TextView) this.roomView.findViewById(R.id.tv_condition_second);
        this.imgConditionFirst = (ImageView) this.roomView.findViewById(R.id.iv_condition_first);
        this.imgConditionSecond = (ImageView) this.roomView.findViewById(R.id.iv_condition_second);
        this.tvSend = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_submit);
        this.tvBetweenTime = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_time);
        this.layoutSendRule = (LinearLayout) this.roomView.findViewById(R.id.layout_red_send_rule);
        View layoutSendRuleContent = this.roomView.findViewById(R.id.layout_red_send_rule_content);
        this.layoutSendRuleDescContent = (LinearLayout) this.roomView.findViewById(R.id.layout_rule_desc);
        this.layoutInput = (ScrollView) this.roomView.findViewById(R.id.layout_input_scroll);
        this.shoubaiClostBtnVert = this.roomView.findViewById(R.id.layout_send_red_close);
        this.roomView.setOnClickListener(this);
        this.layoutConditionFirst.setOnClickListener(this);
        this.layoutConditionSecond.setOnClickListener(this);
        this.tvSend.setOnClickListener(this);
        this.mQuestion.setOnClickListener(this);
        this.layoutSendRule.setOnClickListener(this);
        layoutSendRuleContent.setOnClickListener(this);
        layoutSend.setOnClickListener(this);
        this.shoubaiClostBtnVert.setOnClickListener(this);
        ImageView close = (ImageView) this.roomView.findViewById(R.id.img_red_send_top);
        close.setOnClickListener(this);
    }

    /**
     * Limits are only copied when the whole settings chain down to redPktData is non-null;
     * otherwise every limit keeps its field default. Default amount and count from settings
     * replace the built-in values only when positive.
     */
    private void initData() {
        String[] ruleDesc = null;
        String sendTopTip = null;
        AlaSyncSettings syncSettings = AlaSyncSettings.getInstance();
        if (syncSettings != null && AlaSyncSettings.getInstance().mLiveSyncData != null && AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData != null && AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData != null) {
            SyncLiveActivityRedPktData redPktData = AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData;
            if (redPktData.sendDefaultAmount > 0) {
                this.currentTNum = redPktData.sendDefaultAmount;
            }
            if (redPktData.sendDefaultNum > 0) {
                this.defaultNum = redPktData.sendDefaultNum;
            }
            this.currentPktNum = this.defaultNum;
            this.maxTNum = redPktData.maxTAmount;
            this.minPktNum = redPktData.minPktNum;
            this.maxPktNum = redPktData.maxPktNum;
            this.broadTNum = redPktData.broadAmount;
            this.normalAmountPerAmount = redPktData.everyPktMinAmount;
            this.betweenTime = redPktData.betweenTime;
            this.conditionList = redPktData.condition;
            this.largeAmountThreshold = redPktData.largeAmountThreshold;
            this.largeAmountPerAmount = redPktData.largeAmountPerAmount;
            sendTopTip = redPktData.sendTopTip;
            ruleDesc = redPktData.ruleDesc;
            // Decided from the default amount, so a default at or above the large threshold starts
            // in large-amount mode.
            if (isLargeAmount()) {
                this.minPktTNum = this.largeAmountPerAmount;
            } else {
                this.minPktTNum = this.normalAmountPerAmount;
            }
        }
        this.mTNumInput.setText(String.valueOf(this.currentTNum));
        this.mPktNumInput.setText(String.valueOf(this.currentPktNum));
        // Moves the cursor to the end of each prefilled value.
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.mPktNumInput.setSelection(this.mPktNumInput.getText().toString().length());
        TextView textView = this.mTvBroad;
        // Server text wins; the local fallback fills broadTNum into a string resource.
        if (TextUtils.isEmpty(sendTopTip)) {
            sendTopTip = String.format(this.activity.getString(R.string.red_pkt_broad_condition), Integer.valueOf(this.broadTNum));
        }
        textView.setText(sendTopTip);
        this.tvBetweenTime.setText(String.format(this.activity.getString(R.string.red_send_between), Integer.valueOf(this.betweenTime)));
        // Without server rule lines, three local lines are built from betweenTime and
        // normalAmountPerAmount.
        if (ruleDesc == null || ruleDesc.length == 0) {
            ruleDesc = new String[]{String.format(this.activity.getString(R.string.red_pkt_send_rule1), Integer.valueOf(this.betweenTime)), this.activity.getString(R.string.red_pkt_send_rule2), String.format(this.activity.getString(R.string.red_pkt_send_rule3), Integer.valueOf(this.normalAmountPerAmount))};
        }
        if (this.layoutSendRuleDescContent != null) {
            this.layoutSendRuleDescContent.removeAllViews();
            for (int i = 0; i < ruleDesc.length; i++) {
                TextView sendRule = new TextView(this.layoutSendRuleDescContent.getContext());
                sendRule.setText(ruleDesc[i]);
                sendRule.setTextColor(-7450624);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
                sendRule.setTextSize(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_fontsize20));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; every line after the first gets a
                // small top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                if (i != 0) {
                    layoutParams.topMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds8);
                }
                this.layoutSendRuleDescContent.addView(sendRule, layoutParams);
            }
        }
        SyncLiveActivityRedPktData.Condition conditionFirst = null;
        SyncLiveActivityRedPktData.Condition conditionSecond = null;
        // Only the first two conditions are used and later entries are ignored; a null entry hides
        // its row, and the whole condition block is hidden (8) when neither row is visible or the
        // list is null or empty.
        if (this.conditionList != null && !this.conditionList.isEmpty()) {
            if (this.conditionList.size() == 1) {
                conditionFirst = this.conditionList.get(0);
            } else {
                conditionFirst = this.conditionList.get(0);
                conditionSecond = this.conditionList.get(1);
            }
            if (conditionFirst == null) {
                this.layoutConditionFirst.setVisibility(8);
            } else {
                this.tvConditionFirst.setText(conditionFirst.conditionText);
                this.layoutConditionFirst.setVisibility(0);
                // The stored value, not the displayed text, is what gets sent.
                this.conditionFirstValue = conditionFirst.conditionValue;
            }
            if (conditionSecond == null) {
                this.layoutConditionSecond.setVisibility(8);
            } else {
                this.tvConditionSecond.setText(conditionSecond.conditionText);
                this.layoutConditionSecond.setVisibility(0);
                this.conditionSecondValue = conditionSecond.conditionValue;
            }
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
     * The amount watcher skips updateHint when afterTNumChanged rewrote the text, because setText
     * fires another afterTextChanged that does the full pass with the final value. The packet
     * watcher validates its own field, then re-runs the amount check without auto-fill and shows
     * the hint for a packet-count edit.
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
            public void afterTextChanged(Editable s) {
                boolean isValidChange = AlaRedPktSendView.this.afterTNumChanged(true);
                if (isValidChange) {
                    return;
                }
                AlaRedPktSendView.this.updateHint(true);
            }
        });
        this.mPktNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String zhisu = AlaRedPktSendView.this.mPktNumInput.getText().toString();
                // Empty or "0" marks the count as invalid and shows the allowed range.
                if (TextUtils.isEmpty(zhisu) || "0".equals(zhisu)) {
                    AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                    AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                    AlaRedPktSendView.this.currentPktNum = 0L;
                    AlaRedPktSendView.this.pktNumStandard = false;
                } else {
                    // Only edits made while this field has focus count as the user's own;
                    // auto-fill from afterTNumChanged happens while the field is unfocused.
                    if (AlaRedPktSendView.this.mPktNumInput.hasFocus()) {
                        AlaRedPktSendView.this.numInputTextChanged = true;
                    }
                    long number = Long.parseLong(zhisu);
                    // Leading zeros are stripped by rewriting the text; the nested event from
                    // setText does the rest, so this pass stops early. Example: "012" becomes
                    // "12".
                    if (zhisu.startsWith("0")) {
                        AlaRedPktSendView.this.mPktNumInput.setText(String.valueOf(number));
                        return;
                    } else {
                        AlaRedPktSendView.this.currentPktNum = number;
                        if (number < AlaRedPktSendView.this.minPktNum || number > AlaRedPktSendView.this.maxPktNum) {
                            AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                            AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                            AlaRedPktSendView.this.pktNumStandard = false;
                        } else {
                            AlaRedPktSendView.this.tvPktNumHint.setVisibility(8);
                            AlaRedPktSendView.this.pktNumStandard = true;
                        }
                    }
                }
                AlaRedPktSendView.this.mPktNumInput.setSelection(AlaRedPktSendView.this.mPktNumInput.getText().toString().length());
                AlaRedPktSendView.this.tvSend.setEnabled(AlaRedPktSendView.this.tNumStandard && AlaRedPktSendView.this.pktNumStandard);
                // Passing false re-validates the amount against the new count without auto-filling
                // the packet field.
                AlaRedPktSendView.this.afterTNumChanged(false);
                AlaRedPktSendView.this.updateHint(false);
            }
        });
    }

    // The first focus on each input clears its prefilled value, then the listener removes itself.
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

    // Returns true when the amount text was rewritten, so another change event follows.
    private boolean afterTNumChanged(boolean tNumEvent) {
        // Reset first so a drop below the large threshold returns to the normal per-packet
        // minimum.
        this.minPktTNum = this.normalAmountPerAmount;
        String total = this.mTNumInput.getText().toString();
        if (TextUtils.isEmpty(total) || "0".equals(total)) {
            this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
            this.tvTNumHint.setVisibility(0);
            this.currentTNum = 0L;
            this.tNumStandard = false;
        } else {
            long number = Long.parseLong(total);
            if (total.startsWith("0")) {
                this.mTNumInput.setText(String.valueOf(number));
                return true;
            } else if (this.currentTNum != number && this.currentTNum > this.maxTNum && number > this.maxTNum) {
                this.mTNumInput.setText(String.valueOf(this.currentTNum));
                return true;
            } else {
                // Evaluated before currentTNum is overwritten, so it is true only when the
                // previous amount was in large mode and the new one is below the threshold.
                boolean switchFromLargeMode = isLargeAmount() && number < this.largeAmountThreshold;
                this.currentTNum = number;
                // Checked after the update, so it reflects the new amount.
                if (isLargeAmount()) {
                    this.minPktTNum = this.largeAmountPerAmount;
                }
                if (number < this.minTNum || number > this.maxTNum) {
                    if (number == 0) {
                        this.mTNumInput.setText("0");
                    }
                    this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
                    this.tvTNumHint.setVisibility(0);
                    this.tNumStandard = false;
                } else {
                    // Auto-fill runs only for events from the amount field, when large-amount
                    // settings are usable and the packet field is not focused.
                    if (tNumEvent && this.mPktNumInput != null && largeAmountValid() && !this.mPktNumInput.hasFocus()) {
                        boolean autoFillPktWhenSwitchMode = !this.numInputTextChanged;
                        if (!autoFillPktWhenSwitchMode && this.mPktNumInput.getText() != null) {
                            String pktText = this.mPktNumInput.getText().toString();
                            // A blank or leading-zero packet text counts as not really entered, so
                            // auto-fill can still replace it.
                            if (TextUtils.isEmpty(pktText) || pktText.startsWith("0")) {
                                autoFillPktWhenSwitchMode = true;
                            }
                        }
                        if (autoFillPktWhenSwitchMode) {
                            if (isLargeAmount()) {
                                // Example: amount 200000 with 1000 per packet gives 200 packets,
                                // capped to maxPktNum when that is positive, e.g. 50. The setText
                                // fires the packet watcher, which validates the new count.
                                long largePkt = this.currentTNum / this.largeAmountPerAmount;
                                if (this.maxPktNum > 0 && largePkt > this.maxPktNum) {
                                    largePkt = this.maxPktNum;
                                }
                                this.mPktNumInput.setText(String.valueOf(largePkt));
                            } else if (switchFromLargeMode) {
                                // Leaving large mode restores the default count rather than
                                // keeping the large-mode value.
                                this.mPktNumInput.setText(String.valueOf(this.defaultNum));
                            }
                        }
                    }
                    this.tvTNumHint.setVisibility(8);
                    this.tNumStandard = true;
                }
            }
        }
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.tvSend.setEnabled(this.tNumStandard && this.pktNumStandard);
        return false;
    }

    /**
     * Runs only when both fields are in range and the count is non-zero, and uses integer
     * division. Example: amount 5000, 10 packets and minPktTNum 1000 give 500, below the minimum.
     * After an amount edit the hint asks for at least 10 × 1000 = 10000; after a count edit it
     * allows at most 5000 / 1000 = 5 packets. The hint only changes text and visibility;
     * tNumStandard and the send button are left as they are.
     */
    private void updateHint(boolean tNumEvent) {
        if (this.pktNumStandard && this.tNumStandard && this.currentPktNum != 0 && this.currentTNum / this.currentPktNum < this.minPktTNum) {
            this.tvTNumHint.setVisibility(0);
            if (tNumEvent) {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_limit_by_pkt_num), Long.valueOf(this.currentPktNum * this.minPktTNum)));
            } else {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_pkt_num_limit_by_t_num), Long.valueOf(this.currentTNum / this.minPktTNum)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the rule panel is shown, any tap just hides it and returns, which also skips the
        // keyboard hiding at the end.
        if (this.layoutSendRule.getVisibility() == 0) {
            this.layoutSendRule.setVisibility(8);
            return;
        } else if (v == this.shoubaiClostBtnVert && !this.keyboardVisible) {
            this.activity.finish();
        } else if (v == this.roomView && !this.keyboardVisible) {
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
            String condition = "";
            // Both selected values are joined with a comma; none selected leaves an empty string.
            if (this.conditionFirst && this.conditionSecond) {
                condition = this.conditionFirstValue + "," + this.conditionSecondValue;
            } else if (this.conditionFirst) {
                condition = this.conditionFirstValue;
            } else if (this.conditionSecond) {
                condition = this.conditionSecondValue;
            }
            RedPktSendRequestMessage sendRequestMessage = new RedPktSendRequestMessage();
            sendRequestMessage.setRedTNum(this.currentTNum);
            sendRequestMessage.setRedPktNum(this.currentPktNum);
            sendRequestMessage.setCondition(condition);
            if (this.mSendController != null) {
                // Only builds and hands off the request; any disabling of the button during
                // sending is left to the controller through setSendEnable.
                this.mSendController.sendRedPkt(sendRequestMessage);
            }
        }
        if (this.keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            if (imm != null) {
                // Flag 2 is HIDE_NOT_ALWAYS.
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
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
     * Clears focus from both inputs when the keyboard closes, then re-applies the content top
     * margin: in orientation 1 it is 0 while the keyboard is open and portraitMarginTop otherwise,
     * and in any other orientation it is landscapeMargin. Also shows the close view only when the
     * TbadkCoreApplication host check is true.
     */
    public void onKeyboardVisibilityChanged(boolean keyboardOpen) {
        this.keyboardVisible = keyboardOpen;
        if (!keyboardOpen) {
            if (this.mPktNumInput != null) {
                this.mPktNumInput.clearFocus();
            }
            if (this.mTNumInput != null) {
                this.mTNumInput.clearFocus();
            }
        }
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null) {
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            if (UtilHelper.getRealScreenOrientation(this.activity) == 1) {
                if (keyboardOpen) {
                    contentParams.topMargin = 0;
                } else {
                    contentParams.topMargin = this.portraitMarginTop;
                }
            } else {
                contentParams.topMargin = this.landscapeMargin;
            }
            this.layoutContent.setLayoutParams(contentParams);
        }
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.shoubaiClostBtnVert.setVisibility(0);
        } else {
            this.shoubaiClostBtnVert.setVisibility(8);
        }
    }

    /**
     * In orientation 2 it hides the system UI, fixes the input scroll area to
     * landscapeScrollHeight and scales the content by scaleValue; otherwise it restores the system
     * UI, a wrap-content input area, a match-parent width and a scale of 1. Ends by re-running the
     * keyboard margin logic so the top margin matches the new orientation.
     */
    public void onConfigurationChanged() {
        if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
            AlaLiveScreenHelper.hideSystemUI(this.roomView);
        } else {
            AlaLiveScreenHelper.showSystemUI(this.roomView);
        }
        if (this.layoutInput != null && this.layoutInput.getLayoutParams() != null) {
            RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) this.layoutInput.getLayoutParams();
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                inputParams.height = this.landscapeScrollHeight;
            } else {
                inputParams.height = -2;
            }
            this.layoutInput.setLayoutParams(inputParams);
        }
        // Skipped until the post-measure runnable has set contentWidth.
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null && this.contentWidth > 0) {
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            contentParams.width = this.screenWidth;
            // Pivot at the horizontal centre and the top edge, so scaling shrinks the content
            // toward its top-centre and the top margin keeps its meaning.
            this.layoutContent.setPivotX(this.contentWidth / 2);
            this.layoutContent.setPivotY(0.0f);
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                this.layoutContent.setScaleX(this.scaleValue);
                this.layoutContent.setScaleY(this.scaleValue);
            } else {
                contentParams.width = -1;
                this.layoutContent.setScaleX(1.0f);
                this.layoutContent.setScaleY(1.0f);
            }
            onKeyboardVisibilityChanged(this.keyboardVisible);
        }
    }

    /**
     * True only when the large-amount settings are usable and the current amount lies between the
     * threshold and maxTNum, inclusive at both ends.
     */
    private boolean isLargeAmount() {
        if (largeAmountValid()) {
            return this.currentTNum >= this.largeAmountThreshold && this.currentTNum <= this.maxTNum;
        }
        return false;
    }

    /**
     * Large-amount mode is usable only when its threshold is at least the minimum amount and its
     * per-packet amount is positive; a zero threshold from missing settings therefore disables it.
     */
    private boolean largeAmountValid() {
        return this.largeAmountThreshold >= this.minTNum && this.largeAmountPerAmount > 0;
    }
}
