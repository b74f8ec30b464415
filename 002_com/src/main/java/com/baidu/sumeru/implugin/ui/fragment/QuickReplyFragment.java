/*
 * Shows a horizontal strip of quick-reply buttons for a public-account chat and turns taps on them
 * into quick-reply requests. A caller passes a QuickReply to showQuickReplies, whose button list
 * is copied into replyContents; the inner adapter reads that list for its item count and for
 * binding each button. A tap checks the network, the button's action and the login state, then
 * sends the click through LoginHelper with the 1-based button index and the menu version. The
 * callback forwards the returned action type to the caller's listener and may open a link. Each
 * show and each sent click is recorded in the statistics with the menu version.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.pubaccount.QuickReply;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.login.LoginHelper;
import com.baidu.sumeru.implugin.stat.ImStatistics;
import com.baidu.sumeru.implugin.ui.material.dialog.ToastManager;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickReplyFragment extends AbstractFragment {

    private RecyclerView quickReplyList;
    private ReplyAdapter replyAdapter;
    private QuickReply quickReply;
    /**
     * The adapter reads this list directly; it is cleared and refilled in place, so the adapter
     * always sees the same list object.
     */
    private ArrayList<QuickReply.ReplyContent> replyContents = new ArrayList<>();
    private LoginHelper.QuickReplyCallback quickReplyListener;
    /**
     * Gap between buttons in pixels, derived from 9 dp in onViewCreated before any item is bound.
     */
    private int mMargin;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static QuickReplyFragment newInstance() {
        QuickReplyFragment fragment = new QuickReplyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yinbo_im_chat_fragment_quick_reply, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        quickReplyList = view.findViewById(R.id.bd_im_chat_quick_reply_list);
        // Converts 9 dp to pixels by truncation: a density of 2.0 gives 18, and a density of 2.75
        // gives 24.75, which becomes 24.
        mMargin = (int)(9 * getContext().getResources().getDisplayMetrics().density);
        initView();
    }

    private void initView() {
        replyAdapter = new ReplyAdapter();
        // Lays the buttons out in one left-to-right row, not reversed.
        quickReplyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        quickReplyList.setAdapter(replyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Call only after onViewCreated, because replyAdapter is created in initView. The listener
     * passed here is kept and is notified on every later click.
     */
    public void showQuickReplies(QuickReply quickReply, LoginHelper.QuickReplyCallback listener) {
        this.quickReply = quickReply;
        this.quickReplyListener = listener;
        replyContents.clear();
        replyContents.addAll(this.quickReply.getButtonList());
        replyAdapter.notifyDataSetChanged();
        // Reported after the list is swapped, so the logged version matches the buttons now shown.
        reportQuickReplyShow();
    }

    /**
     * Inner adapter that reads the fragment's replyContents and mMargin directly.
     */
    private class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ReplyViewHolder viewHolder = new ReplyViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.yinbo_im_chating_quick_reply_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
            // Position indexes replyContents, whose size is the item count.
            holder.bindReply(replyContents.get(position));
        }

        @Override
        public int getItemCount() {
            return replyContents.size();
        }

        class ReplyViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private FrameLayout itemLayout;

            public ReplyViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.bd_im_chat_quick_reply_name);
                itemLayout = itemView.findViewById(R.id.bd_im_chat_quick_reply_item);
            }

            public void bindReply(final QuickReply.ReplyContent reply) {
                // A failure to resolve the themed resources is only logged, so the label, margins
                // and click handler are still set.
                try {
                    if (nameView != null) {
                        nameView.setBackgroundDrawable(
                                ContextCompat.getDrawable(getContext(),
                                        ThemeManager.getCurrentThemeRes(getContext(), R.drawable.yinbo_im_chat_quick_reply_back)));
                        nameView.setTextColor(ContextCompat.getColorStateList(getContext(),
                                ThemeManager.getCurrentThemeRes(getContext(), R.color.yinbo_im_pa_quick_reply_item_text)));
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, e.getMessage());
                }

                if (nameView != null) {
                    nameView.setText(reply.getName());
                    // Margins are reset on every bind because holders are recycled. Only the last
                    // item also gets a right margin. With three buttons and mMargin 18, positions
                    // 0 and 1 get left 18, and position 2 gets left and right 18, so the row ends
                    // with the same gap it starts with.
                    if (getAdapterPosition() == getItemCount() - 1) {
                        ((FrameLayout.LayoutParams) nameView.getLayoutParams()).setMargins(mMargin, 0, mMargin, 0);
                    } else {
                        ((FrameLayout.LayoutParams) nameView.getLayoutParams()).setMargins(mMargin, 0, 0, 0);
                    }
                }

                // The listener is replaced on each bind, so it always captures the reply now
                // shown.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Utility.isNetConnected(getContext())) {
                            ToastManager.getInstance().showCenterToast(getContext(), getContext().getResources().getString(R.string.bd_im_subscribe_net_error));
                            return;
                        }
                        // A button without an action ignores taps once the network check has
                        // passed.
                        if (reply.getAct() == null) {
                            return;
                        }
                        // CUID-only or incomplete logins are sent to login() instead of sending
                        // the click.
                        if (LoginHelper.getInstance().isCuidLogin(getContext()) || LoginHelper.getInstance().isIncompleteLogin()) {
                            login();
                        } else {
                            // 回调结果与动作类型都为 0 时，用轻量浏览器打开链接
                            LoginHelper.getInstance().clickQuickReply(getContext(), ChatInfo.mPaid, String.valueOf(getAdapterPosition() + 1), quickReply.getVersionId(), new LoginHelper.QuickReplyCallback() {
                                @Override
                                public void onClickQuickReply(int actType) {
                                    // The caller's listener is notified first, whatever the action
                                    // type.
                                    quickReplyListener.onClickQuickReply(actType);

                                    // The link opens only when both values are 0. For example, an
                                    // action type of 0 with a returned actType of 1 only notifies
                                    // the listener.
                                    if (reply.getAct().getType() == 0 && actType == 0) {
                                        LoginHelper.getInstance().loadUrlWithLightBrowser(getContext(), reply.getAct().getValue(), false);
                                    }
                                }
                            });
                            // Reported right after the request is sent, without waiting for the
                            // callback. An adapter position of 2 is logged as button_index "3".
                            reportQuickReplyClick(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    private void reportQuickReplyShow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("menu_version", String.valueOf(quickReply.getVersionId()));
        ImStatistics.getInstance(getContext()).add("416", "quick_reply_show", params);
    }

    /**
     * Converts the 0-based adapter position to the 1-based index used in the request.
     */
    private void reportQuickReplyClick(int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("button_index", String.valueOf(position + 1));
        params.put("menu_version", String.valueOf(quickReply.getVersionId()));
        ImStatistics.getInstance(getContext()).add("416", "quick_reply_click", params);
    }
}
