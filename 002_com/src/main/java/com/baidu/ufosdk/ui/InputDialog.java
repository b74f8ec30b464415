/*
 * Builds a feedback text-entry dialog entirely in code, with a title, a message, an input box and
 * a two-button bar, and no XML layout. The constructor stores the context and the prefill text,
 * and onCreate strips the window's title and background before buildLayout creates the views. A
 * text watcher keeps the input at no more than 200 characters. Each button hands the box's current
 * text to the InputCallback passed to setListener, so a listener is expected to be set before
 * either button can be tapped.
 */
package com.baidu.ufosdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ufosdk.SdkStrings;
import com.baidu.ufosdk.util.ChineseMapUtils;
import com.baidu.ufosdk.util.UiUtils;
import com.baidu.yinbo.R;

public class InputDialog extends Dialog {

    /**
     * These fixed view ids let the RelativeLayout BELOW rules position each view under the
     * previous one, and let ButtonClickListener tell the two buttons apart.
     */
    private final int layoutId = R.id.ufo_input_layout;
    private final int messageId = R.id.ufo_input_message;
    private final int inputId = R.id.ufo_input_edit;
    private final int buttonBarId = R.id.ufo_input_button_bar;
    private final int leftButtonId = R.id.ufo_input_left_button;
    private final int rightButtonId = R.id.ufo_input_right_button;
    private final int titleId = R.id.ufo_input_title;

    private EditText inputEdit;
    private Context context;
    private InputCallback listener;
    /**
     * The constructor replaces this default, and buildLayout calls length() on the value, so the
     * constructor argument must not be null.
     */
    private String initialText = "";

    /**
     * Stacks the views top to bottom through BELOW rules: title, then message, then input, then
     * button bar. It ends with setContentView, so it must run after requestWindowFeature in
     * onCreate.
     */
    private void buildLayout() {
        // UI构建
        GradientDrawable dialogDrawable = new GradientDrawable();
        dialogDrawable.setColor(SdkStrings.dialogBackgroundColor);
        // The 4 dp radius rounds the whole dialog; the window background is cleared in onCreate so
        // these corners show.
        dialogDrawable.setCornerRadius(UiUtils.dipToPx(this.context, 4));

        RelativeLayout contentLayout = new RelativeLayout(this.context);
        contentLayout.setId(layoutId);
        contentLayout.setBackgroundDrawable(dialogDrawable);
        // This value is in dp and is converted to pixels below, where it serves as the input box's
        // corner radius.
        int padding = 4;

        TextView titleView = new TextView(this.context);
        titleView.setId(titleId);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);
        // The shown strings come from ChineseMapUtils.translate keyed by short codes, so the text
        // can change without this layout changing.
        titleView.setText(ChineseMapUtils.translate("38"));
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.setMargins(UiUtils.dipToPx(context, 10), UiUtils.dipToPx(context, 20), UiUtils.dipToPx(context, 10), 0);
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addView(titleView, titleParam);

        TextView messageView = new TextView(this.context);
        messageView.setId(messageId);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(15);
        messageView.setText(ChineseMapUtils.translate("39"));
        messageView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams messageParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParam.setMargins(UiUtils.dipToPx(context, 20), UiUtils.dipToPx(context, 20), UiUtils.dipToPx(context, 20),
                0);
        messageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The message sits under the title by its id, which is why setId is called before the
        // views are added.
        messageParam.addRule(RelativeLayout.BELOW, titleView.getId());
        contentLayout.addView(messageView, messageParam);


        int padding2 = UiUtils.dipToPx(this.context, padding);
        int stroke = Color.parseColor("#2E3135");
        int bk = Color.parseColor("#FFFFFF");
        GradientDrawable inputDrawable = new GradientDrawable();
        inputDrawable.setColor(bk);
        inputDrawable.setCornerRadius(padding2);
        // GradientDrawable stroke widths are in pixels, so this border stays 1 px on every screen
        // density.
        inputDrawable.setStroke(1, stroke);
        this.inputEdit = new EditText(this.context);
        this.inputEdit.setId(inputId);
        this.inputEdit.setTextSize(15);
        this.inputEdit.setTextColor(0xff333333);
        // Prefilled text puts the cursor at the end; for "abc" the selection becomes 3. An empty
        // string leaves only the hint visible.
        if (initialText.length() > 0) {
            this.inputEdit.setText(initialText);
            this.inputEdit.setSelection(initialText.length());
        }
        this.inputEdit.setHint(ChineseMapUtils.translate("41"));
        this.inputEdit.setBackgroundDrawable(inputDrawable);
        this.inputEdit.setPadding(
                UiUtils.dipToPx(context, 3), UiUtils.dipToPx(context, 3), UiUtils.dipToPx(context, 3), UiUtils.dipToPx(context, 3));
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, UiUtils.dipToPx(context, 35));
        inputParam.addRule(RelativeLayout.BELOW, messageView.getId());
        inputParam.setMargins(UiUtils.dipToPx(context, 25), UiUtils.dipToPx(context, 10), UiUtils.dipToPx(context, 25),
                UiUtils.dipToPx(context, 5));
        contentLayout.addView(inputEdit, inputParam);

        // 按钮栏
        LinearLayout buttonLayout = new LinearLayout(this.context);
        // 创建按钮栏元素
        buttonLayout.setId(buttonBarId);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
        buttonLayout.setGravity(Gravity.CENTER);

        // 左按钮
        TextView mLeftButton;
        mLeftButton = new TextView(this.context);
        mLeftButton.setId(leftButtonId);
        mLeftButton.setText(ChineseMapUtils.translate("36"));
        mLeftButton.setTextColor(UiUtils.createColorStateList(SdkStrings.buttonTextColor, SdkStrings.buttonPressedTextColor,
                SdkStrings.buttonTextColor, SdkStrings.buttonTextColor));
        mLeftButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftButton.setTextSize(17.0f);
        mLeftButton.setGravity(Gravity.CENTER);

        // 左按钮绑定事件
        mLeftButton.setOnClickListener(new ButtonClickListener());
        // 左按钮加入按钮栏
        LinearLayout.LayoutParams leftButtonParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With weight 1 on both buttons, the horizontal bar splits the width left after the
        // divider equally between them.
        leftButtonParam.weight = 1.0f;
        buttonLayout.addView(mLeftButton, leftButtonParam);

        // 中间分隔符
        View divideButton = new View(this.context);
        LinearLayout.LayoutParams divideParam = new LinearLayout.LayoutParams(
                UiUtils.dipToPx(context, 0.8f), LayoutParams.MATCH_PARENT);
        divideParam.setMargins(0, UiUtils.dipToPx(context, 10), 0, 0);
        divideButton.setBackgroundColor(0xff999999);
        buttonLayout.addView(divideButton, divideParam);

        // 右按钮
        TextView mRightButton;
        mRightButton = new TextView(this.context);
        mRightButton.setId(rightButtonId);
        mRightButton.setText(ChineseMapUtils.translate("37"));
        mRightButton.setTextColor(UiUtils.createColorStateList(SdkStrings.buttonTextColor, SdkStrings.buttonPressedTextColor,
                SdkStrings.buttonTextColor, SdkStrings.buttonTextColor));
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setTextSize(17.0f);
        mRightButton.setGravity(Gravity.CENTER);

        mRightButton.setOnClickListener(new ButtonClickListener());

        // 右按钮加入按钮栏
        LinearLayout.LayoutParams rightButtonParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightButtonParam.weight = 1.0f;
        buttonLayout.addView(mRightButton, rightButtonParam);

        // 按钮栏加入布局
        RelativeLayout.LayoutParams buttonAreaParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, UiUtils.dipToPx(context, 50));
        // Anchoring the bar to the input's id keeps the buttons below the box whatever the box's
        // margins are.
        buttonAreaParam.addRule(RelativeLayout.BELOW, this.inputEdit.getId());
        contentLayout.addView(buttonLayout, buttonAreaParam);
        setContentView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole current text rather than the Editable argument; both refer to
                // the same content here.
                String newStr = inputEdit.getText().toString();
                int max = 200;
                // Pasting 250 characters keeps the first 200 and moves the cursor to 200. The
                // setText call fires this watcher again, but the length is then 200, so the branch
                // is skipped and no loop follows.
                if (newStr.length() > max) {
                    String cutProof = newStr.substring(0, max);
                    inputEdit.setText(cutProof.substring(0, max));
                    inputEdit.setSelection(cutProof.length());
                }
            }
        });
    }

    /**
     * Only stores its arguments; no views exist until onCreate runs buildLayout.
     */
    public InputDialog(Context paramContext, String paramString) {
        super(paramContext);
        this.context = paramContext;
        this.initialText = paramString;
    }

    public void setListener(InputCallback paramCallback) {
        this.listener = paramCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, which is why
        // this comes before buildLayout's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog no longer closes it, so the buttons are the expected way out.
        setCanceledOnTouchOutside(false);
        // An empty BitmapDrawable replaces the default window frame, so only the rounded content
        // background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        buildLayout();
    }

    /**
     * Both methods receive the input text as it was at the moment of the click.
     */
    public interface InputCallback {

        /**
         * 取消按钮回调
         */
        void onCancel(String str);

        /**
         * 确认按钮回调
         */
        void onConfirm(String str);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View paramView) {
            // Views with any other id are ignored. Neither branch dismisses the dialog, so closing
            // it is left to the callback.
            switch (paramView.getId()) {
                case R.id.ufo_input_left_button:
                    InputDialog.this.listener.onCancel(inputEdit.getText().toString());
                    break;
                case R.id.ufo_input_right_button:
                    InputDialog.this.listener.onConfirm(inputEdit.getText().toString());
                    break;
            }
        }
    }
}
