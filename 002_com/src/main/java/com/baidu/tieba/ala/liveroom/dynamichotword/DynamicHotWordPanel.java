/*
 * Fetches the room's hot words over HTTP and shows them as text rows in a bottom PopupWindow. The
 * constructor registers the HTTP task and a response listener under one command id. initData sends
 * the request, and a successful reply replaces mWords. show builds a fresh popup from mWords each
 * time, so words that arrive later appear the next time it opens. onDestroy closes the popup and
 * unregisters the listener.
 */
package com.baidu.tieba.ala.liveroom.dynamichotword;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.dynamichotword.IDynamicHotWordController;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's hot words (ala/live/getHotWordList) in a panel at the bottom of the room's view. The
 * SDK has no chat sender of its own in either part, so the words are shown only.
 */
public class DynamicHotWordPanel implements IDynamicHotWordController {
    /**
     * The command id ties the request, the registered task, its response class and the listener
     * together.
     */
    public static final int CMD_GET_HOT_WORD_LIST = 1021175;

    /** The room's hot words. */
    public static class HotWordListResponse extends HttpResponsedMessage {
        /**
         * Filled during background decoding and read only by the listener, once decoding is done.
         */
        final List<String> words = new ArrayList<>();

        public HotWordListResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            // A missing data object or list leaves the list empty; an entry that is not a JSON
            // object throws and ends the decode.
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                words.add(list.getJSONObject(i).optString("word"));
            }
        }
    }

    /**
     * Unique tag put on both the listener and the request it sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    /**
     * The last list that loaded successfully; a failed request keeps the previous words.
     */
    private final List<String> mWords = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private final HttpMessageListener mListener = new HttpMessageListener(CMD_GET_HOT_WORD_LIST, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Only a successful reply with error 0 counts. Clearing first makes the new list
            // replace the old instead of adding to it.
            if (responsedMessage.isSuccess() && responsedMessage.getError() == 0) {
                mWords.clear();
                mWords.addAll(((HotWordListResponse) responsedMessage).words);
            }
        }
    };

    public DynamicHotWordPanel() {
        // Registration happens here, so initData can send the request right after construction.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_HOT_WORD_LIST, TbConfig.SERVER_ADDRESS + AlaConfig.ALA_GET_LIVE_HOT_WORD_LIST);
        task.setResponsedClass(HotWordListResponse.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
        MessageManager.getInstance().registerListener(mListener);
    }

    @Override
    public void initData() {
        // Asynchronous: until the reply arrives, mWords is empty and show returns false.
        MessageManager.getInstance().sendMessage(new HttpMessage(CMD_GET_HOT_WORD_LIST, mTag));
    }

    @Override
    public boolean show(Activity activity, View parent, boolean showOption, PopupWindow.OnDismissListener dismissListener) {
        // false tells the caller that no panel opened.
        if (activity == null || parent == null || mWords.isEmpty()) {
            return false;
        }
        // An open panel is dismissed first, so only one is ever shown; its dismiss listener runs
        // as usual.
        hide();
        View content = LayoutInflater.from(activity).inflate(R.layout.ala_dynamic_hot_word_panel, null);
        // showOption decides whether the title bar is shown.
        content.findViewById(R.id.ala_hot_word_title_bar).setVisibility(showOption ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.ala_hot_word_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        LinearLayout list = (LinearLayout) content.findViewById(R.id.ala_hot_word_list);
        for (String word : mWords) {
            // Inflating against the list with attach false gives the item the list's layout
            // params; addView then attaches it.
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.ala_dynamic_hot_word_item, list, false);
            item.setText(word);
            list.addView(item);
        }
        // A focusable popup that is also outside-touchable closes when the user taps outside it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(dismissListener);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return true;
    }

    @Override
    public void hide() {
        // Does nothing when no popup exists or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hide();
        // After this, replies no longer reach mWords; the HTTP task stays registered.
        MessageManager.getInstance().unRegisterListener(mListener);
    }
}
