/*
 * Builds and drives a red-packet sending panel. It inflates the layout and fills the amount,
 * packet-count, rule and condition widgets from the synced red-packet settings, then checks the
 * two numeric inputs as the user types. Each text change runs through afterTNumChanged and
 * updateHint, which keep tNumStandard and pktNumStandard in step and enable the send button only
 * when both are true. An amount edit into or out of the large-amount range can also rewrite the
 * packet count, which re-enters the packet watcher. Layout is finished in a posted runnable that
 * measures the screen and calls onConfigurationChanged, which in turn reapplies
 * onKeyboardVisibilityChanged.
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

/**
 * Implements the click listener itself, so every tappable view wired in initView shares one
 * dispatch in onClick. The class learns the keyboard state only through calls to
 * onKeyboardVisibilityChanged.
 */
public class AlaRedPktSendView implements View.OnClickListener {
    private static final int AMOUNT_DEFAULT = 2000;
    private static final int AMOUNT_MIN = 2000;
    private static final int NUM_DEFAULT = 10;
    private int betweenTime;
    private int broadTNum;
    private boolean conditionFirst;
    private String conditionFirstValue;
    private List<SyncLiveActivityRedPktData.Condition> conditionList;
    private boolean conditionSecond;
    private String conditionSecondValue;
    private int contentWidth;
    /**
     * Packet count last parsed from the packet input. It is set to 0 when that input is empty or
     * "0", and seeded from defaultNum in initData.
     */
    private long currentPktNum;
    private ImageView imgConditionFirst;
    private ImageView imgConditionSecond;
    /**
     * Holds the last value passed to onKeyboardVisibilityChanged. While it is true, taps on the
     * close button or the backdrop do not finish the activity.
     */
    private boolean keyboardVisible;
    private int landscapeMargin;
    private int landscapeScrollHeight;
    private int largeAmountPerAmount;
    /**
     * Large-amount mode applies only when this threshold is at least minTNum and
     * largeAmountPerAmount is positive. Otherwise every amount uses the normal per-packet minimum.
     */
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
     * Per-packet minimum read by updateHint. Every afterTNumChanged call recomputes it as
     * normalAmountPerAmount, or as largeAmountPerAmount when the current amount is in the large
     * range.
     */
    private int minPktTNum;
    private int normalAmountPerAmount;
    /**
     * Set once the user edits the packet count while that field has focus, and never cleared here.
     * From then on, amount edits auto-fill the packet count only when that field is empty or
     * starts with 0.
     */
    private boolean numInputTextChanged;
    private int portraitMarginTop;
    private View roomView;
    /**
     * Ratio that shrinks the content in orientation 2 so its height fits the shorter screen side
     * minus two margins. It is computed once, in the constructor's posted runnable.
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
     * Lower bound for the amount; nothing in this class changes it.
     */
    private int minTNum = 2000;
    private long currentTNum = 2000;
    /**
     * Both flags start true and only the text watchers clear them, so the send button stays
     * enabled until an edit produces an out-of-range or empty value.
     */
    private boolean tNumStandard = true;
    private boolean pktNumStandard = true;
    /**
     * Fallback packet count. A positive sendDefaultNum from the settings replaces it, and it is
     * restored into the packet input when an amount leaves the large range.
     */
    private int defaultNum = 10;
    private Activity activity;
    private AlaRedPktSendController mSendController;

    /**
     * Order matters here. initView must create the widgets before initData fills them, and the
     * watchers and focus listeners are attached only afterwards, so the initial setText calls in
     * initData run no validation.
     */
    public AlaRedPktSendView(final Activity activity, AlaRedPktSendController alaRedPktSendController) {
        this.activity = activity;
        this.mSendController = alaRedPktSendController;
        initView();
        initData();
        initInputWatcher();
        initInputFocusChanged();
        // The content stays invisible (4) until the posted runnable below has measured it and
        // applied the scale, so the unscaled layout is never shown.
        this.layoutContent.setVisibility(4);
        // Posting defers the work until after a layout pass, when layoutContent.getHeight()
        // returns a measured value.
        this.layoutContent.post(new Runnable() {
            @Override
            public void run() {
                AlaRedPktSendView.this.screenWidth = ScreenHelper.getScreenWidth(activity);
                AlaRedPktSendView.this.screenHeight = ScreenHelper.getScreenHeight(activity);
                // Swaps the two values so screenWidth always holds the shorter side and
                // screenHeight the longer one, whatever the orientation at creation.
                if (AlaRedPktSendView.this.screenWidth > AlaRedPktSendView.this.screenHeight) {
                    int i = AlaRedPktSendView.this.screenWidth;
                    AlaRedPktSendView.this.screenWidth = AlaRedPktSendView.this.screenHeight;
                    AlaRedPktSendView.this.screenHeight = i;
                }
                AlaRedPktSendView.this.contentWidth = AlaRedPktSendView.this.screenWidth;
                AlaRedPktSendView.this.landscapeMargin = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds40);
                AlaRedPktSendView.this.landscapeScrollHeight = activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds204);
                // Maps the content's full height onto the short side minus both margins. For
                // example, a 1080 px side, a 40 px margin and a 1600 px content height give (1080
                // - 80) / 1600 = 0.625.
                AlaRedPktSendView.this.scaleValue = ((AlaRedPktSendView.this.screenWidth - (AlaRedPktSendView.this.landscapeMargin * 2)) * 1.0f) / AlaRedPktSendView.this.layoutContent.getHeight();
                // portraitMarginTop stays 0 when the content is at least as tall as the long side.
                // Otherwise it centres the content vertically, e.g. (2340 - 1600) / 2 = 370.
                if (AlaRedPktSendView.this.screenHeight > AlaRedPktSendView.this.layoutContent.getHeight()) {
                    AlaRedPktSendView.this.portraitMarginTop = (AlaRedPktSendView.this.screenHeight - AlaRedPktSendView.this.layoutContent.getHeight()) / 2;
                }
                // Called here because onConfigurationChanged skips its sizing step while
                // contentWidth is still 0.
                AlaRedPktSendView.this.onConfigurationChanged();
                AlaRedPktSendView.this.layoutContent.setVisibility(0);
            }
        });
    }

    // On first focus the preset value is cleared, then the listener removes itself.
    private void initInputFocusChanged() {
        this.mTNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AlaRedPktSendView.this.mTNumInput.setText("");
                    // Clearing the text fires the amount watcher. The field then shows the range
                    // hint and the send button disables until a value is typed.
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
                    // Clearing fires the packet watcher, which shows the range hint and sets
                    // currentPktNum to 0 until the user types a count.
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
     * Attaches the two watchers that keep currentTNum, currentPktNum, both validity flags, the
     * hints and the send button in step with the inputs.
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
                // A true result means afterTNumChanged rewrote the field itself. That setText has
                // already re-run this watcher with the corrected text, so the hint is not
                // refreshed again on this outer pass.
                boolean isLargeAmountBeforeChanged = AlaRedPktSendView.this.afterTNumChanged(true);
                if (isLargeAmountBeforeChanged) {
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
                String pktNumStr = AlaRedPktSendView.this.mPktNumInput.getText().toString();
                // An empty field or a lone 0 counts as no packets. currentPktNum becomes 0, which
                // updateHint treats as nothing to compare.
                if (TextUtils.isEmpty(pktNumStr) || "0".equals(pktNumStr)) {
                    AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                    AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                    AlaRedPktSendView.this.currentPktNum = 0L;
                    AlaRedPktSendView.this.pktNumStandard = false;
                } else {
                    // Only edits made while the field has focus count as user edits. The auto-fill
                    // in afterTNumChanged writes only while this field is unfocused, so it leaves
                    // numInputTextChanged unchanged.
                    if (AlaRedPktSendView.this.mPktNumInput.hasFocus()) {
                        AlaRedPktSendView.this.numInputTextChanged = true;
                    }
                    final long pktNum = Long.parseLong(pktNumStr);
                    // A leading zero, as in "012", is rewritten as "12". The setText re-runs this
                    // watcher, so this pass stops before changing any state.
                    if (pktNumStr.startsWith("0")) {
                        AlaRedPktSendView.this.mPktNumInput.setText(String.valueOf(pktNum));
                        return;
                    }
                    AlaRedPktSendView.this.currentPktNum = pktNum;
                    // Both bounds are inclusive and come from the settings. With minPktNum 1 and
                    // maxPktNum 100, 100 is accepted and 101 shows the range hint.
                    if (pktNum >= AlaRedPktSendView.this.minPktNum && pktNum <= AlaRedPktSendView.this.maxPktNum) {
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(8);
                        AlaRedPktSendView.this.pktNumStandard = true;
                    } else {
                        AlaRedPktSendView.this.tvPktNumHint.setText(String.format(AlaRedPktSendView.this.activity.getString(R.string.red_pkt_num_hint), Integer.valueOf(AlaRedPktSendView.this.minPktNum), Integer.valueOf(AlaRedPktSendView.this.maxPktNum)));
                        AlaRedPktSendView.this.tvPktNumHint.setVisibility(0);
                        AlaRedPktSendView.this.pktNumStandard = false;
                    }
                }
                // Moves the caret to the end of the current text after any rewrite.
                AlaRedPktSendView.this.mPktNumInput.setSelection(AlaRedPktSendView.this.mPktNumInput.getText().toString().length());
                AlaRedPktSendView.this.tvSend.setEnabled(AlaRedPktSendView.this.tNumStandard && AlaRedPktSendView.this.pktNumStandard);
                // Re-checks the amount with false so the packet count is not auto-filled again,
                // then refreshes this side's hint. afterTNumChanged hides tvTNumHint when the
                // amount is in range, so updateHint decides from fresh state.
                AlaRedPktSendView.this.afterTNumChanged(false);
                AlaRedPktSendView.this.updateHint(false);
            }
        });
    }

    /**
     * Shows the per-packet warning in tvTNumHint when both inputs are in range but the integer
     * share currentTNum / currentPktNum is below minPktTNum. It never hides the hint itself. With
     * minPktTNum 200, amount 2000 and 20 packets the share is 100, so an amount edit suggests 20 *
     * 200 = 4000, and a packet edit suggests at most 2000 / 200 = 10 packets.
     */
    private void updateHint(boolean isTnumChanged) {
        if (this.pktNumStandard && this.tNumStandard && this.currentPktNum != 0 && this.currentTNum / this.currentPktNum < this.minPktTNum) {
            this.tvTNumHint.setVisibility(0);
            if (isTnumChanged) {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_limit_by_pkt_num), Long.valueOf(this.currentPktNum * this.minPktTNum)));
            } else {
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_pkt_num_limit_by_t_num), Long.valueOf(this.currentTNum / this.minPktTNum)));
            }
        }
    }

    /**
     * Large-amount rules are active only when the threshold is not below the minimum amount and
     * the large per-packet minimum is positive.
     */
    private boolean largeAmountValid() {
        return this.largeAmountThreshold >= ((long) this.minTNum) && this.largeAmountPerAmount > 0;
    }

    /**
     * True when the current amount lies in [largeAmountThreshold, maxTNum], both ends inclusive.
     * It reads currentTNum, so its result depends on whether that field has been updated yet.
     */
    private boolean isLargeAmount() {
        return largeAmountValid() && this.currentTNum >= this.largeAmountThreshold && this.currentTNum <= this.maxTNum;
    }

    /**
     * Checks the amount text and updates currentTNum, minPktTNum, tNumStandard, the hint and the
     * send button; it may also auto-fill the packet count. It returns true only when it replaced
     * the field's text itself, which re-enters the amount watcher. The argument is true only from
     * the amount watcher, and only then can auto-fill run.
     */
    private boolean afterTNumChanged(boolean isLargeAmountBeforeChanged) {
        boolean z;
        String tNumStr = this.mTNumInput.getText().toString();
        // Reset first, so a later step only has to raise it to the large value.
        this.minPktTNum = this.normalAmountPerAmount;
        if (TextUtils.isEmpty(tNumStr) || "0".equals(tNumStr)) {
            this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
            this.tvTNumHint.setVisibility(0);
            this.currentTNum = 0L;
            this.tNumStandard = false;
            z = false;
        } else {
            // Evaluated before currentTNum is updated, so it records whether the previous amount
            // was in the large range.
            boolean isLargeBeforeValid = isLargeAmountBeforeChanged && isLargeAmount();
            long tAmount = Long.parseLong(tNumStr);
            // Strips leading zeros by rewriting the text; the nested watcher call does the real
            // check.
            if (tNumStr.startsWith("0")) {
                this.mTNumInput.setText(String.valueOf(tAmount));
                return true;
            }
            // Once the stored amount is already above maxTNum, a further edit that stays above it
            // is reverted to the stored value, so the number cannot keep growing. An edit down to
            // maxTNum or below is accepted. For example, with maxTNum 100000 and a stored 200000,
            // typing a digit to make 2000000 restores 200000.
            if (this.currentTNum != tAmount && this.currentTNum > this.maxTNum && tAmount > this.maxTNum) {
                this.mTNumInput.setText(String.valueOf(this.currentTNum));
                return true;
            }
            this.currentTNum = tAmount;
            boolean isLargeAfterValid = isLargeAmount();
            if (isLargeAfterValid) {
                this.minPktTNum = this.largeAmountPerAmount;
            }
            if (tAmount >= this.minTNum && tAmount <= this.maxTNum) {
                // Auto-fill runs only for amount edits and never while the packet field has focus,
                // so it does not overwrite what the user is typing.
                if (isLargeAmountBeforeChanged && this.mPktNumInput != null && largeAmountValid()) {
                    boolean isSetDefaultNum = false;
                    if (!this.mPktNumInput.hasFocus()) {
                        if (!this.numInputTextChanged) {
                            isSetDefaultNum = true;
                        }
                        // After a user edit, auto-fill still applies when the packet field is
                        // empty or starts with 0.
                        if (!isSetDefaultNum && this.mPktNumInput.getText() != null) {
                            String pktNum = this.mPktNumInput.getText().toString();
                            isSetDefaultNum = TextUtils.isEmpty(pktNum) || pktNum.startsWith("0");
                        }
                        if (isSetDefaultNum) {
                            if (isLargeAfterValid) {
                                // In the large range the count is the amount divided by the large
                                // per-packet minimum, capped at maxPktNum when that is positive.
                                // For example, 50000 / 1000 = 50, which is cut to 30 if maxPktNum
                                // is 30.
                                long pktNum2 = this.currentTNum / this.largeAmountPerAmount;
                                if (this.maxPktNum > 0 && pktNum2 > this.maxPktNum) {
                                    pktNum2 = this.maxPktNum;
                                }
                                // This setText runs the packet watcher. That watcher calls back
                                // into this method with false and updates currentPktNum and the
                                // hints before this call continues.
                                this.mPktNumInput.setText(String.valueOf(pktNum2));
                            } else if (isLargeBeforeValid) {
                                this.mPktNumInput.setText(String.valueOf(this.defaultNum));
                            }
                        }
                    }
                }
                // Hides any earlier hint, including a per-packet warning; updateHint may show it
                // again afterwards.
                this.tvTNumHint.setVisibility(8);
                this.tNumStandard = true;
            } else {
                if (tAmount == 0) {
                    this.mTNumInput.setText("0");
                }
                // The range hint shows minTNum and maxTNum. The out-of-range amount is still kept
                // in currentTNum, which the revert check above compares against.
                this.tvTNumHint.setText(String.format(this.activity.getString(R.string.red_t_num_hint), Integer.valueOf(this.minTNum), Long.valueOf(this.maxTNum)));
                this.tvTNumHint.setVisibility(0);
                this.tNumStandard = false;
            }
            z = false;
        }
        // Every path that does not return early recomputes the send state from both flags,
        // including the empty-input path.
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        TextView textView = this.tvSend;
        if (this.tNumStandard && this.pktNumStandard) {
            z = true;
        }
        textView.setEnabled(z);
        return false;
    }

    /**
     * Loads limits, defaults, tips, rules and conditions when the whole chain down to redPktData
     * exists. Otherwise currentTNum stays 2000, currentPktNum and the maxima stay 0, the built-in
     * rule texts are shown and the condition block is hidden.
     */
    private void initData() {
        String[] conditionRuleDesc;
        String sendTopTips = null;
        String[] ruleDesc;
        AlaSyncSettings instance = AlaSyncSettings.getInstance();
        if (instance != null && AlaSyncSettings.getInstance().mLiveSyncData != null && AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData != null && AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData != null) {
            SyncLiveActivityRedPktData redPktData = AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData;
            // Non-positive defaults from the settings are ignored, keeping 2000 and 10.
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
            sendTopTips = redPktData.sendTopTip;
            conditionRuleDesc = redPktData.ruleDesc;
            this.conditionList = redPktData.yuyiCondition;
            this.largeAmountThreshold = redPktData.largeAmountThreshold;
            this.largeAmountPerAmount = redPktData.largeAmountPerAmount;
            // Matches the per-packet minimum to the starting amount before any edit has run
            // afterTNumChanged.
            this.minPktTNum = isLargeAmount() ? this.largeAmountPerAmount : this.normalAmountPerAmount;
        } else {
            conditionRuleDesc = null;
        }
        // The watchers are not attached yet, so these values appear without validation and both
        // validity flags stay true.
        this.mTNumInput.setText(String.valueOf(this.currentTNum));
        this.mPktNumInput.setText(String.valueOf(this.currentPktNum));
        this.mTNumInput.setSelection(this.mTNumInput.getText().toString().length());
        this.mPktNumInput.setSelection(this.mPktNumInput.getText().toString().length());
        // A non-empty sendTopTip from the settings takes precedence over the formatted default
        // built from broadTNum.
        this.mTvBroad.setText(TextUtils.isEmpty(sendTopTips) ? String.format(this.activity.getString(R.string.red_pkt_broad_condition), Integer.valueOf(this.broadTNum)) : sendTopTips);
        this.tvBetweenTime.setText(String.format(this.activity.getString(R.string.red_send_between), Integer.valueOf(this.betweenTime)));
        // Uses the settings' rule list when it has at least one entry. Otherwise three built-in
        // lines are formatted from betweenTime and normalAmountPerAmount.
        if (conditionRuleDesc != null && conditionRuleDesc.length != 0) {
            ruleDesc = conditionRuleDesc;
        } else {
            ruleDesc = new String[]{String.format(this.activity.getString(R.string.red_pkt_send_rule1), Integer.valueOf(this.betweenTime)), this.activity.getString(R.string.red_pkt_send_rule2), String.format(this.activity.getString(R.string.red_pkt_send_rule3), Integer.valueOf(this.normalAmountPerAmount))};
        }
        if (this.layoutSendRuleDescContent != null) {
            this.layoutSendRuleDescContent.removeAllViews();
            for (int i = 0; i < ruleDesc.length; i++) {
                TextView textView = new TextView(this.layoutSendRuleDescContent.getContext());
                textView.setText(ruleDesc[i]);
                textView.setTextColor(-7450624);
                // Size unit 0 is pixels, matching the pixel offset read from the dimension. Every
                // row but the first gets a small top margin.
                textView.setTextSize(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_fontsize20));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                if (i != 0) {
                    layoutParams.topMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds8);
                }
                this.layoutSendRuleDescContent.addView(textView, layoutParams);
            }
        }
        // Only the first two conditions are used, and a null entry hides its row. The whole block
        // is hidden when the list is null or empty, or when both rows end up hidden.
        if (this.conditionList != null && !this.conditionList.isEmpty()) {
            SyncLiveActivityRedPktData.Condition firstCondition;
            SyncLiveActivityRedPktData.Condition secondCondition = null;
            if (this.conditionList.size() == 1) {
                firstCondition = this.conditionList.get(0);
            } else {
                firstCondition = this.conditionList.get(0);
                secondCondition = this.conditionList.get(1);
            }
            if (firstCondition == null) {
                this.layoutConditionFirst.setVisibility(8);
            } else {
                this.tvConditionFirst.setText(firstCondition.conditionText);
                this.layoutConditionFirst.setVisibility(0);
                this.conditionFirstValue = firstCondition.conditionValue;
            }
            if (secondCondition == null) {
                this.layoutConditionSecond.setVisibility(8);
            } else {
                this.tvConditionSecond.setText(secondCondition.conditionText);
                this.layoutConditionSecond.setVisibility(0);
                this.conditionSecondValue = secondCondition.conditionValue;
            }
            // Returning here skips the final step that hides the block.
            if (this.layoutConditionFirst.getVisibility() == 0 || this.layoutConditionSecond.getVisibility() == 0) {
                this.layoutCondition.setVisibility(0);
                return;
            }
        }
        this.layoutCondition.setVisibility(8);
    }

    /**
     * Inflates the panel without a parent and wires the shared click listener; getView exposes the
     * root for the caller to attach.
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
        View layoutSendRed = this.roomView.findViewById(R.id.layout_send_red);
        this.tvConditionFirst = (TextView) this.roomView.findViewById(R.id.tv_condition_first);
        this.tvConditionSecond = (TextView) this.roomView.findViewById(R.id.tv_condition_second);
        this.imgConditionFirst = (ImageView) this.roomView.findViewById(R.id.iv_condition_first);
        this.imgConditionSecond = (ImageView) this.roomView.findViewById(R.id.iv_condition_second);
        this.tvSend = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_submit);
        this.tvBetweenTime = (TextView) this.roomView.findViewById(R.id.tv_send_pkt_time);
        this.layoutSendRule = (LinearLayout) this.roomView.findViewById(R.id.layout_red_send_rule);
        View layoutRule = this.roomView.findViewById(R.id.layout_red_send_rule_content);
        this.layoutSendRuleDescContent = (LinearLayout) this.roomView.findViewById(R.id.layout_rule_desc);
        this.layoutInput = (ScrollView) this.roomView.findViewById(R.id.layout_input_scroll);
        this.shoubaiClostBtnVert = this.roomView.findViewById(R.id.layout_send_red_close);
        // The root acts as the backdrop, and a tap on it can close the activity in onClick. The
        // inner containers registered below have no branch of their own in onClick, so they take
        // taps inside the panel that would otherwise reach the root.
        this.roomView.setOnClickListener(this);
        this.layoutConditionFirst.setOnClickListener(this);
        this.layoutConditionSecond.setOnClickListener(this);
        this.tvSend.setOnClickListener(this);
        this.mQuestion.setOnClickListener(this);
        this.layoutSendRule.setOnClickListener(this);
        layoutRule.setOnClickListener(this);
        layoutSendRed.setOnClickListener(this);
        this.shoubaiClostBtnVert.setOnClickListener(this);
        this.roomView.findViewById(R.id.img_red_send_top).setOnClickListener(this);
    }

    public View getView() {
        return this.roomView;
    }

    @Override
    public void onClick(View v) {
        // While the rule overlay is up, any registered tap only dismisses it. Nothing else runs,
        // not even the keyboard hiding below.
        if (this.layoutSendRule.getVisibility() == 0) {
            this.layoutSendRule.setVisibility(8);
            return;
        }
        // Close and backdrop taps are ignored while the keyboard is up, so the first tap only
        // dismisses the keyboard at the end of this method.
        if (v == this.shoubaiClostBtnVert && !this.keyboardVisible) {
            this.activity.finish();
        } else if (v == this.roomView && !this.keyboardVisible) {
            // A backdrop tap closes only when isMobileBaidu() is false.
            // onKeyboardVisibilityChanged shows the close button only in the opposite case.
            if (!TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.activity.finish();
            }
        } else if (v == this.mQuestion) {
            this.layoutSendRule.setVisibility(0);
        } else if (v == this.layoutConditionFirst) {
            this.conditionFirst = this.conditionFirst ? false : true;
            this.imgConditionFirst.setImageResource(this.conditionFirst ? R.drawable.live_red_condition_choose : R.drawable.live_red_condition_choose_false);
        } else if (v == this.layoutConditionSecond) {
            this.conditionSecond = this.conditionSecond ? false : true;
            this.imgConditionSecond.setImageResource(this.conditionSecond ? R.drawable.live_red_condition_choose : R.drawable.live_red_condition_choose_false);
        } else if (v == this.tvSend) {
            // Selected condition values are joined with a comma, first before second; with none
            // selected an empty string is sent.
            String conditionStr = "";
            if (this.conditionFirst && this.conditionSecond) {
                conditionStr = this.conditionFirstValue + "," + this.conditionSecondValue;
            } else if (this.conditionFirst) {
                conditionStr = this.conditionFirstValue;
            } else if (this.conditionSecond) {
                conditionStr = this.conditionSecondValue;
            }
            RedPktSendRequestMessage requestMessage = new RedPktSendRequestMessage();
            // The request takes currentTNum and currentPktNum as last stored by the watchers, not
            // a fresh parse of the fields.
            requestMessage.setRedTNum(this.currentTNum);
            requestMessage.setRedPktNum(this.currentPktNum);
            requestMessage.setCondition(conditionStr);
            if (this.mSendController != null) {
                this.mSendController.sendRedPkt(requestMessage);
            }
        }
        // Flag 2 asks to hide the keyboard only if it was not forced open.
        if (this.keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    /**
     * Re-applies the layout that depends on orientation; the constructor's posted runnable calls
     * it once after measuring.
     */
    public void onConfigurationChanged() {
        // Orientation value 2 takes the branch that hides the system UI, uses a fixed scroll
        // height and scales the content.
        if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
            AlaLiveScreenHelper.hideSystemUI(this.roomView);
        } else {
            AlaLiveScreenHelper.showSystemUI(this.roomView);
        }
        if (this.layoutInput != null && this.layoutInput.getLayoutParams() != null) {
            RelativeLayout.LayoutParams menuLayout = (RelativeLayout.LayoutParams) this.layoutInput.getLayoutParams();
            menuLayout.height = UtilHelper.getRealScreenOrientation(this.activity) == 2 ? this.landscapeScrollHeight : -2;
            this.layoutInput.setLayoutParams(menuLayout);
        }
        // Skipped until the constructor's posted runnable sets contentWidth, since the scale and
        // widths come from that measurement.
        if (this.layoutContent != null && this.layoutContent.getLayoutParams() != null && this.contentWidth > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            // The width is the short screen side, and the content scales around its top centre. In
            // other orientations it fills the parent at full size.
            layoutParams.width = this.screenWidth;
            this.layoutContent.setPivotX(this.contentWidth / 2);
            this.layoutContent.setPivotY(0.0f);
            if (UtilHelper.getRealScreenOrientation(this.activity) == 2) {
                this.layoutContent.setScaleX(this.scaleValue);
                this.layoutContent.setScaleY(this.scaleValue);
            } else {
                layoutParams.width = -1;
                this.layoutContent.setScaleX(1.0f);
                this.layoutContent.setScaleY(1.0f);
            }
            // Called again because the top margin also depends on orientation. That call also
            // writes back these layout params, including the width set above.
            onKeyboardVisibilityChanged(this.keyboardVisible);
        }
    }

    /**
     * Stores the keyboard state used by onClick, drops focus from both inputs when the keyboard
     * hides, and sets the content's top margin for the current orientation.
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
            RelativeLayout.LayoutParams menuLayout = (RelativeLayout.LayoutParams) this.layoutContent.getLayoutParams();
            // In orientation 1 the panel moves to the top while the keyboard is shown and returns
            // to the centred portraitMarginTop when it hides. In any other orientation the
            // landscape margin applies either way.
            if (UtilHelper.getRealScreenOrientation(this.activity) == 1) {
                if (visible) {
                    menuLayout.topMargin = 0;
                } else {
                    menuLayout.topMargin = this.portraitMarginTop;
                }
            } else {
                menuLayout.topMargin = this.landscapeMargin;
            }
            this.layoutContent.setLayoutParams(menuLayout);
        }
        // The close button is shown only when isMobileBaidu() is true, the same case in which
        // backdrop taps do not close the panel.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.shoubaiClostBtnVert.setVisibility(0);
        } else {
            this.shoubaiClostBtnVert.setVisibility(8);
        }
    }

    /**
     * Lets the caller enable or disable sending directly. The next text change recomputes the
     * state from both validity flags and overrides this value.
     */
    public void setSendEnable(boolean isEnable) {
        if (this.tvSend != null) {
            this.tvSend.setEnabled(isEnable);
        }
    }
}
