/*
 * Shows a single centered text saying buying is unavailable. Its result goes out only in
 * onDestroy: an Intent with a status, a message and the callback taken from the launch params,
 * wrapped in a map under "buy_tbean_result_callback" and handed to the extra-params processor. The
 * static flag chooses paid or unpaid for every instance.
 */
package com.baidu.tieba.live.tbean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.atomdata.BuyTBeanActivityConfig;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the T-bean purchase page (billing is not rebuilt): no purchase can be made here.
 * When the page closes it reports its result to the host under "buy_tbean_result_callback":
 * unpaid, unless a test has called setPaidForTest(true).
 */
public class BuyTBeanActivity extends Activity {
    /**
     * Paid is 0 and unpaid is 1, the values put under "status".
     */
    public static final int STATUS_PAID = 0;
    public static final int STATUS_UNPAID = 1;
    /**
     * Static, so a value set once holds for every later page in the process until it is set again.
     */
    private static boolean sPaidForTest;

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.buy_tbean_unavailable);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent result = new Intent();
        // Status and message both follow the same flag, so they always agree.
        result.putExtra("status", sPaidForTest ? STATUS_PAID : STATUS_UNPAID);
        result.putExtra("message", getString(sPaidForTest ? R.string.buy_tbean_paid : R.string.buy_tbean_unpaid));
        // Without params no callback extra is added; the JSON's "callback" value is used, and a
        // missing key gives an empty string.
        String params = getIntent().getStringExtra(BuyTBeanActivityConfig.PARAMS);
        try {
            if (params != null) {
                result.putExtra("callback", new JSONObject(params).optString("callback"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("buy_tbean_result_callback", result);
        // The map is built fresh each time, so each destroyed page reports exactly one result.
        ExtraParamsManager.getInstance().buildParamsExtra().process(map);
    }
}
