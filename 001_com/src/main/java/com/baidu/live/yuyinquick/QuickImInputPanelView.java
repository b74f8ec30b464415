/*
 * Transparent RelativeLayout panel that shows quick-input phrases in a FlexLayout, with a tip
 * line, and implements IQuickImInputPanelView for a host. The host supplies phrases through
 * setData and receives taps through the callback. The first setData creates the adapter, and later
 * calls replace its list and notify. adjustRule and resetRule swap the tip between two layout
 * rules, and resetRule anchors it to the flex layout.
 */
package com.baidu.live.yuyinquick;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.im.quick.IQuickImInputPanelView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.flex.FlexAdapter;
import com.baidu.live.tbadk.widget.flex.FlexLayout;

import java.util.List;

public class QuickImInputPanelView extends RelativeLayout implements IQuickImInputPanelView {
    private IQuickImInputPanelView.QuickImInputPanelViewCallback mCallback;
    private DataAdapter mFlexAdapter;
    private FlexLayout mFlexLayout;
    private TextView mTipTextView;

    public QuickImInputPanelView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(0);
        LayoutInflater.from(getContext()).inflate(R.layout.ala_quick_im_input_panel, this, true);
        this.mFlexLayout = (FlexLayout) findViewById(R.id.layout_quick_input_flow);
        this.mFlexLayout.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.sdk_ds20));
        this.mFlexLayout.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.sdk_ds24));
        this.mFlexLayout.setOnItemClickListener(new FlexLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlexLayout parent, View view, int position) {
                // Taps are dropped until setCallback is called. The callback receives the phrase
                // first and the position second.
                if (QuickImInputPanelView.this.mCallback != null) {
                    QuickImInputPanelView.this.mCallback.onItemClick((String) QuickImInputPanelView.this.mFlexAdapter.getItem(position), position);
                }
            }
        });
        this.mTipTextView = (TextView) findViewById(R.id.tv_quick_input_tip);
        ImageSpan imgSpan = new ImageSpan(getContext(), (int) R.drawable.sdk_icon_live_quickpanel_hi);
        SpannableString sp = new SpannableString("点击发言区域的图也可以支持快捷输入");
        // The ImageSpan covers index 7 up to 8, so exactly one character of the tip is drawn as
        // the icon.
        sp.setSpan(imgSpan, 7, 8, 18);
        this.mTipTextView.setText(sp);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setData(List<String> list) {
        // The first call builds and attaches the adapter, and later calls reuse it, so repeated
        // setData calls do not re-attach.
        if (this.mFlexAdapter == null) {
            this.mFlexAdapter = new DataAdapter(list);
            this.mFlexLayout.setAdapter(this.mFlexAdapter);
            return;
        }
        this.mFlexAdapter.setDatas(list);
        this.mFlexAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCallback(IQuickImInputPanelView.QuickImInputPanelViewCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void adjustRule() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mTipTextView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            lp.removeRule(3);
        } else {
            lp.addRule(3, 0);
        }
        lp.addRule(12);
        this.mTipTextView.setLayoutParams(lp);
    }

    @Override
    public void resetRule() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mTipTextView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            lp.removeRule(12);
        } else {
            lp.addRule(12, 0);
        }
        lp.addRule(3, this.mFlexLayout.getId());
        this.mTipTextView.setLayoutParams(lp);
    }

    /**
     * Creates a new QuickInputFlexTextView per item on each getView call.
     */
    private static class DataAdapter extends FlexAdapter<String> {
        DataAdapter(List<String> data) {
            super(data);
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            QuickInputFlexTextView textView = new QuickInputFlexTextView(parent.getContext());
            textView.setText(getItem(position));
            return textView;
        }
    }
}
