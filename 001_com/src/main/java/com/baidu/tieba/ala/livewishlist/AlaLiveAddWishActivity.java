/*
 * Collects a wish in four text fields, checks it locally, and only then sends it. onCreate sets
 * the layout, shows the place from the intent, registers the request task and the answer listener,
 * and hooks the done button to addWish. A valid form becomes one request on CMD_ADD_WISH. The
 * listener then either shows the error or returns RESULT_OK and closes the page, so the caller
 * learns of success through the activity result.
 */
package com.baidu.tieba.ala.livewishlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.atomdata.AlaLiveAddWishActivityConfig;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

/**
 * The anchor's add-wish page (AlaLiveAddWishActivityConfig): the wish's place in the list, and a
 * form for the gift, how many, for how many hours and the thanks; done saves the wish to the
 * anchor's wish list (liveserver/wishlist/updatewishlist) and closes the page.
 */
public class AlaLiveAddWishActivity extends BaseActivity<AlaLiveAddWishActivity> {
    public static final int CMD_ADD_WISH = 1021177;

    private EditText mGiftName;
    private EditText mGiftNum;
    private EditText mHours;
    private EditText mThankWay;

    private final HttpMessageListener mAddListener = new HttpMessageListener(CMD_ADD_WISH, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (!responsedMessage.isSuccess() || responsedMessage.getError() != 0) {
                // Prefers the server's own error text and falls back to the generic network
                // message when that text is empty.
                getPageContext().showToast(TextUtils.isEmpty(responsedMessage.getErrorString())
                        ? getString(R.string.sdk_net_fail_tip_rank) : responsedMessage.getErrorString());
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ala_live_add_wish_activity);
        // 1 when the caller passes no count, so the title then shows the first place.
        int place = getIntent().getIntExtra(AlaLiveAddWishActivityConfig.WISH_COUNT, 1);
        ((TextView) findViewById(R.id.add_wish_title)).setText(getString(R.string.add_wish_title, place));
        mGiftName = (EditText) findViewById(R.id.add_wish_gift_name);
        mGiftNum = (EditText) findViewById(R.id.add_wish_gift_num);
        mHours = (EditText) findViewById(R.id.add_wish_hours);
        mThankWay = (EditText) findViewById(R.id.add_wish_thank_way);
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_ADD_WISH, TbConfig.SERVER_ADDRESS + AlaConfig.UPDATE_WISH_LIST_URL);
        MessageManager.getInstance().registerTask(task);
        registerListener(mAddListener);
        findViewById(R.id.add_wish_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWish();
            }
        });
    }

    private void addWish() {
        String giftName = mGiftName.getText().toString().trim();
        // Non-numbers, empty text and values beyond the range of long all parse to 0, which fails
        // the check below.
        long giftNum = parse(mGiftNum.getText().toString());
        long hours = parse(mHours.getText().toString());
        // Example: name "Rose", number "10" and hours "abc" give hours 0, so the toast shows and
        // nothing is sent.
        if (giftName.isEmpty() || giftNum <= 0 || hours <= 0) {
            getPageContext().showToast(R.string.add_wish_incomplete);
            return;
        }
        HttpMessage message = new HttpMessage(CMD_ADD_WISH, getUniqueId());
        message.addParam("gift_name", giftName);
        message.addParam("gift_num", giftNum);
        message.addParam("hours", hours);
        // The thanks may be empty; it is the only field left unchecked.
        message.addParam("thank_way", mThankWay.getText().toString().trim());
        MessageManager.getInstance().sendMessage(message);
    }

    /**
     * Trims first, so " 12 " gives 12. A sign is accepted, so "-5" gives -5, which the caller's
     * check then refuses.
     */
    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
