/*
 * Wraps a wallet plugin behind one shared object, exchanging JSON text through PluginInvoker
 * calls. Each operation builds a JSON argument string and invokes the plugin with the package
 * name, a method name and the FROM_HAOKAN source tag. Where a result callback is given, it acts
 * only when the first result argument is 0: it parses the returned string as JSON, reads
 * statusCode and responseData (or resultStatus for Alipay) and forwards them to the caller's
 * listener. The one instance holds the application context until releaseInstance clears it.
 * Separate helpers filter the exposed-entry list to exactly three items, map Alipay codes, and add
 * wallet UA and timestamp fields to a log object.
 */
package com.baidu.minivideo.app.feature.aps.plugin.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.wallet.api.BaiduWalletPluginManagerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WalletManager implements NoProGuard {
    private static final boolean DEBUG = false;
    private static final String TAG = "WalletManager";

    /**
     * The single shared instance. It is volatile so the unlocked first null check in getInstance
     * sees a fully built object written by another thread; releaseInstance resets it to null.
     */
    private static volatile WalletManager walletManager;

    public static final String PACKAGE_NAME = "com.baidu.wallet";
    public static final long SERVICE_ID_WALLET_SCANCODE = 512;
    /**
     * Application context taken in getInstance. Most invocations that take no caller context use
     * it, so no Activity is held by the singleton.
     */
    private Context mContext;

    /**
     * 标识支付成功
     */
    private static final int ALI_PAY_SUCCESS = 9000;
    /**
     * 标识正在支付
     */
    private static final int ALI_PAY_PAYING = 8000;
    /**
     * 标识支付取消
     */
    private static final int ALI_PAY_CANCEL = 6001;

    /**
     * 支付宝的返回值
     */
    private static final String ALI_RESULT_STATUS = "resultStatus";

    /**
     * Lazily creates the singleton. The method is already synchronized on the class, so the inner
     * block and second null check repeat that guard. Only the first call's context matters; its
     * application context is kept and later arguments are ignored until releaseInstance runs.
     */
    public synchronized static WalletManager getInstance(Context context) {
        if (walletManager == null) {
            synchronized (WalletManager.class) {
                if (walletManager == null) {
                    walletManager = new WalletManager(context.getApplicationContext());
                }
            }
        }
        return walletManager;
    }

    private WalletManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the plugin's start entry with the stored application context, no JSON parameters and
     * no result callback, so the caller learns nothing about the outcome.
     */
    public void startWallet(Context context) {
        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, START_WALLET, FROM_HAOKAN, null, null, null);
    }

    /**
     * Releases the wallet proxy and drops the singleton. The next getInstance call builds a fresh
     * instance, with a new stored context.
     */
    public synchronized static void releaseInstance() {
        BaiduWalletPluginManagerProxy.releaseProxyInstance();
        walletManager = null;
    }


    /**
     * Method names passed to PluginInvoker. They must match the entries the plugin exposes; the
     * plugin's own naming is kept exactly, including the lowercase "dopay".
     */
    private static final String START_WALLET = "startWallet";
    private static final String GET_WALLET_OUTER_INTERFACE = "getWalletOuterInterface";
    private static final String ACCESS_WALLET_SERVICE = "accessWalletService";
    private static final String DO_BIND = "doBind";
    private static final String DO_PAY = "dopay";
    private static final String DO_DIRECT_CALL_THIRD_PARTY = "doDirectCallThirdPay";
    private static final String DO_POLYMER_PAY = "doPolymerPay";
    private static final String DO_ALI_PAY = "doAliPay";
    private static final String DO_RN_AUTH = "doRNAuth";
    private static final String GET_WALLET_UA = "getUA";
    public static final String CALLBACK_WX_PAY = "callbackWxPay";


    /**
     * 从哪个app打开钱包
     */
    private static final String FROM_HAOKAN = "haokan:";

    /**
     * 返回值码
     */
    private static final String STATUS_CODE = "statusCode";
    /**
     * 携带数据
     */
    private static final String RESPONSE_DATA = "responseData";

    /**
     * 用户类型
     */
    private static final String USER_TYPE_KEY = "userType";
    /**
     * bduss登录类型值
     */
    private static final String USER_TYPE_BDUSS = "0";

    /**
     * bduss cookie值
     */
    private static final String TOKEN_VALUE_KEY = "tokenValue";

    /**
     * 用户渠道名
     */
    private static final String SWAN_FROM = "swanFrom";
    /**
     * 百度钱包内指定渠道
     */
    private static final String BD_WALLET = "BDWallet";
    /**
     * AliPay渠道
     */
    private static final String ALIPAY = "Alipay";
    /**
     * WeChat渠道
     */
    private static final String WECHAT = "WeChat";

    /**
     * Exact number of entries the exposed-data parser must produce. Shorter lists yield null, and
     * parsing stops once this many valid entries are collected.
     */
    private static final int NUM_EXPOSE_DATA = 3;
    private static final String KEY_EXPOSE_DISPLAY_TYPE = "display_type";
    private static final String KEY_EXPOSE_LOGO = "logo";
    private static final String KEY_EXPOSE_VALUE = "value";
    private static final String KEY_EXPOSE_SERVICE_ID = "service_id";
    private static final String KEY_EXPOSE_RESPONSE_DATA = "response_data";
    private static final String KEY_EXPOSE_WALLET_INTERFACE = "wallet_interface";
    private static final String KEY_EXPOSE_NAME = "name";

    /**
     * 默认返回值码
     */
    private static final int DEF_CODE = 0;

    /**
     * 获取百度钱包外部可用接口信息
     *
     * @param listener
     */
    public void requestWalletExposeData(final boolean isLocal, final WalletExposeDataListener listener) {

        // With no listener there is nowhere to deliver a result, so no plugin call is made.
        if (listener == null) {
            return;
        }

        // No JSON parameters are sent; the plugin replies with a JSON text holding statusCode and
        // responseData, and responseData is itself a JSON string parsed again below.
        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, GET_WALLET_OUTER_INTERFACE, FROM_HAOKAN, null,
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        // When the first result argument is non-zero, the listener is never
                        // called, so a caller waiting on it gets no answer. On every other path
                        // the listener receives false as its first argument, whatever isLocal was.
                        if (i == 0) {
                            try {
                                // An empty reply, a non-zero statusCode, empty responseData and
                                // malformed JSON each end in the same call with a null list. The
                                // listener cannot tell these cases apart.
                                if (TextUtils.isEmpty(s)) {
                                    listener.onWalletExposeData(false, null);
                                    return;
                                }

                                JSONObject joResult = new JSONObject(s);
                                int statusCode = joResult.optInt(STATUS_CODE);
                                String responseData = joResult.optString(RESPONSE_DATA);

                                if (statusCode != 0) {
                                    listener.onWalletExposeData(false, null);
                                    return;
                                }

                                if (TextUtils.isEmpty(responseData)) {
                                    listener.onWalletExposeData(false, null);
                                    return;
                                }

                                // parseWalletExposeData returns either exactly three items or
                                // null, so the listener sees null or a three-item list.
                                List<WalletExposeDataItem> list = parseWalletExposeData(responseData);
                                listener.onWalletExposeData(false, list);
                            } catch (JSONException e) {
                                listener.onWalletExposeData(false, null);
                            }
                        }
                    }
                }, null);
    }


    /**
     * 解析暴露数据, 不足三条返回null，最多取三条
     *
     * @param data
     * @return
     */
    private List<WalletExposeDataItem> parseWalletExposeData(String data) {

        // Returns null rather than a short list on every failure, including JSON type errors and a
        // non-numeric service_id, which the two catch blocks absorb.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            JSONObject result = new JSONObject(data);

            // Both keys must exist before anything is read. optString on a missing service_id
            // would give an empty string, and Long.parseLong would then throw.
            if (!result.has(KEY_EXPOSE_RESPONSE_DATA) || !result.has(KEY_EXPOSE_SERVICE_ID)) {
                return null;
            }
            // service_id is read as text and parsed, so both 512 and "512" in the JSON give 512L.
            // The same id is copied into every item built below.
            long serviceId = Long.parseLong(result.optString(KEY_EXPOSE_SERVICE_ID));
            // getJSONObject throws JSONException when the value is not an object, which sends
            // control to the catch and a null result.
            JSONObject responseData = result.getJSONObject(KEY_EXPOSE_RESPONSE_DATA);
            if (responseData == null || !responseData.has(KEY_EXPOSE_WALLET_INTERFACE)) {
                return null;
            }

            JSONObject walletInterface = responseData.getJSONObject(KEY_EXPOSE_WALLET_INTERFACE);
            if (walletInterface == null || !walletInterface.has("list")) {
                return null;
            }
            JSONArray list = walletInterface.getJSONArray("list");

            // Early exit when the raw list is shorter than three. Even a longer list can still
            // fail later, since invalid entries are skipped.
            if (list == null || list.length() < NUM_EXPOSE_DATA) {
                return null;
            }

            int length = list.length();
            List<WalletExposeDataItem> items = new ArrayList<>();
            JSONObject item;
            WalletExposeDataItem walletExposeDataItem;
            // Walks the list in order and keeps the first three valid entries. Example: five
            // entries with the second invalid gives entries 1, 3 and 4, and entry 5 is not
            // examined. If any entry is not a JSON object, getJSONObject throws and the whole
            // parse returns null.
            for (int i = 0; i < length; i++) {
                item = list.getJSONObject(i);
                // isValidateExposeDataItem has already checked that display_type parses as an int,
                // so the parseInt below cannot throw for entries that reach it.
                if (item == null || !isValidateExposeDataItem(item)) {
                    continue;
                }

                walletExposeDataItem = new WalletExposeDataItem();
                walletExposeDataItem.serviceId = serviceId;
                walletExposeDataItem.displayType = Integer.parseInt(item.optString(KEY_EXPOSE_DISPLAY_TYPE));
                walletExposeDataItem.icon = item.optString(KEY_EXPOSE_LOGO);
                walletExposeDataItem.value = item.optString(KEY_EXPOSE_VALUE);
                // action keeps the whole entry as JSON text, so fields not copied into the item
                // stay available to whoever handles the entry.
                walletExposeDataItem.action = item.toString();
                walletExposeDataItem.name = item.optString(KEY_EXPOSE_NAME);
                items.add(walletExposeDataItem);

                if (items.size() == NUM_EXPOSE_DATA) {
                    break;
                }
            }

            // Covers lists that had three or more entries but fewer than three valid ones.
            // Example: four entries with two invalid leave two items, so the result is null.
            if (items.size() < NUM_EXPOSE_DATA) {
                return null;
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException or NumberFormatException was caught and printed.
        return null;
    }

    /**
     * An entry is valid only with a non-empty name and a display_type that parses as an int. It
     * also needs the field its type displays: a non-empty logo for type 1 or a non-empty value for
     * type 2. Any other type is rejected.
     */
    private boolean isValidateExposeDataItem(JSONObject item) {

        if (item != null && item.has(KEY_EXPOSE_NAME)
                && item.has(KEY_EXPOSE_DISPLAY_TYPE)) {

            String strType = item.optString(KEY_EXPOSE_DISPLAY_TYPE);
            String name = item.optString(KEY_EXPOSE_NAME);
            if (TextUtils.isEmpty(strType) || TextUtils.isEmpty(name)) {
                return false;
            }

            // The initial 0 is never used; a parse failure returns false right away.
            int displayType = 0;
            try {
                displayType = Integer.parseInt(strType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

            // Example: {"name":"a","display_type":"2","value":""} fails because value is empty.
            // {"name":"a","display_type":"1","logo":"x"} passes even without a value field.
            if (displayType == WalletExposeDataItem.DISPLAY_TYPE_LOGO) {
                return item.has(KEY_EXPOSE_LOGO) && !TextUtils.isEmpty(item
                        .optString(KEY_EXPOSE_LOGO));
            } else if (displayType == WalletExposeDataItem.DISPLAY_TYPE_VALUE) {
                return item.has(KEY_EXPOSE_VALUE) && !TextUtils.isEmpty(item
                        .optString(KEY_EXPOSE_VALUE));
            }
        }
        // Also the result for a null item, a missing name or display_type key, and display types
        // other than 1 or 2.
        return false;
    }

    private static final String IS_SPLIT = "isSplit";
    private static final String LOCATION = "location";
    private static final String CUID = "cuid";
    private static final String BDUSS = "bduss";
    private static final String PHONE = "phone";
    private static final String USER_ID = "userId";
    private static final String DEAL_ID = "dealId";
    private static final String TP_ORDER_ID = "tpOrderId";
    private static final String TOTAL_AMOUNT = "totalAmount";
    private static final String RSA_SIGN = "rsaSign";
    private static final String GOODS_INFO = "goodsInfo";
    private static final String BIZ_INFO = "bizInfo";
    private static final String APP_KEY = "appKey";
    private static final String DEAL_TITLE = "dealTitle";
    private static final String BLOCKED_PAY_CHANNELS = "blockedPayChannels";

    /**
     * 绑卡接口
     *
     * @param params     绑定前各项必须参数参数
     * @param bindBack   注册回调
     */
    public void doBind(Map<String, String> params, final BindCardCallback bindBack) {

        // A JSONException while building is only printed, and the plugin is still called with
        // whatever was added so far.
        JSONObject params_json = new JSONObject();
        try {
            // A non-empty map becomes a nested order_info object; a null or empty map is sent as
            // an empty string, not as an empty object.
            if (params != null && !params.isEmpty()) {
                params_json.put("order_info", new JSONObject(params));
            } else {
                params_json.put("order_info", "");
            }
            params_json.put("is_hide_loadingdialog", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, DO_BIND, FROM_HAOKAN, params_json.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        // bindBack is called only when the first result argument is 0 and the
                        // reply parses. optInt and optString give 0 and "" when statusCode or
                        // responseData is missing. A parse failure is printed and bindBack is
                        // never called.
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                bindBack.onBindResult(status_code, response_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 跳转到百度钱包外部可调用界面
     *
     * @param serviceId
     * @param extraData
     */
    public void accessWalletService(long serviceId, String extraData) {

        // Builds {"service_id": serviceId, "extra_data": extraData} using the same service id key
        // the exposed-data parser reads.
        JSONObject joService = new JSONObject();
        try {
            joService.put(KEY_EXPOSE_SERVICE_ID, serviceId);
            joService.put("extra_data", extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent without a callback, so the caller gets no result or error.
        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, ACCESS_WALLET_SERVICE, FROM_HAOKAN, joService.toString(),
                null, null);
    }

    /**
     * 支付接口
     * 跳转到支付输入密码界面，输入密码，支付一体化
     *
     * @param orderJsonStr 订单串
     * @param payBack 注册返回接口
     */
    public void doPay(String orderJsonStr, final PayCallback payBack) {
        // A null context makes the three-argument form use the stored application context through
        // invokePlugin rather than invokePluginBySwan.
        doPay(null, orderJsonStr, payBack);
    }

    /**
     * 支付接口
     * 跳转到支付输入密码界面，输入密码，支付一体化
     *
     * @param orderJsonStr 订单串
     * @param payBack 注册返回接口
     */
    public void doPay(Context context, String orderJsonStr, final PayCallback payBack) {

        // Unlike doBind, order_info here is the caller's string as is, not a parsed object.
        // params_map carries the login details.
        JSONObject params_json = new JSONObject();
        try {
            Map<String, String> param_maps = new HashMap<>(2);
            // userType is always the BDUSS type. tokenValue is added only when LoginController
            // returns a non-empty BDUSS, so a logged-out user sends userType alone.
            param_maps.put(WalletManager.USER_TYPE_KEY, WalletManager.USER_TYPE_BDUSS);
            String token_value = LoginController.getBDUSS();
            if (!TextUtils.isEmpty(token_value)) {
                param_maps.put(WalletManager.TOKEN_VALUE_KEY, token_value);
            }
            JSONObject param_json = new JSONObject(param_maps);
            params_json.put("order_info", orderJsonStr);
            params_json.put("params_map", param_json);
            params_json.put("is_hide_loadingdialog", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback is shared by both invocation paths below. It reports statusCode (0 when
        // missing) and responseData ("" when missing), only when the first result argument is 0
        // and the reply parses.
        InvokeCallback invokeCallback = new InvokeCallback() {
            @Override
            public void onResult(int i, String s) {
                if (i == 0) {
                    try {
                        JSONObject result = new JSONObject(s);
                        int status_code = result.optInt(STATUS_CODE);
                        String response_data = result.optString(RESPONSE_DATA);
                        payBack.onPayResult(status_code, response_data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // A caller context chooses invokePluginBySwan with that context; otherwise invokePlugin
        // runs with the application context.
        if (context != null) {
            PluginInvoker.invokePluginBySwan(context, PACKAGE_NAME, DO_PAY, FROM_HAOKAN, params_json.toString(),
                    invokeCallback, null);
        } else {
            PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, DO_PAY, FROM_HAOKAN, params_json.toString(), invokeCallback,
                    null);
        }

    }

    /**
     * 直接调起第三方支付接口
     * 需要上层完成对应的组装
     *
     * @param activity
     * @param params
     * @param payBack  注册返回接口
     */
    public void doThirdPay(Activity activity, final LBSPayBack payBack, Map<String, String> params) {
        // Builds order_info from the caller's map, or an empty string for a null or empty map.
        // req_data carries a fixed payChannel and token that do not depend on the arguments.
        JSONObject params_json = new JSONObject();
        try {
            if (params != null && !params.isEmpty()) {
                params_json.put("order_info", new JSONObject(params));
            } else {
                params_json.put("order_info", "");
            }
            JSONObject thirdJson = new JSONObject();
            thirdJson.put("payChannel", "BAIDU-ALIPAY-WISE");
            thirdJson.put("token", "lbspay");
            params_json.put("req_data", thirdJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Invoked with the caller's Activity rather than the stored application context.
        PluginInvoker.invokePlugin(activity, PACKAGE_NAME, DO_DIRECT_CALL_THIRD_PARTY, FROM_HAOKAN, params_json.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                payBack.onPayResult(status_code, response_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Passes the caller's JSON through unchanged to the same plugin method doThirdPay uses, but
     * through invokePluginBySwan.
     */
    public boolean doPolymerPayBySwan(Context context, final LBSPayBack payBack, JSONObject resultJSon) {
        // Returns false only when there is nothing to send; no plugin call is made.
        if (resultJSon == null) {
            return false;
        }

        PluginInvoker.invokePluginBySwan(context, PACKAGE_NAME, DO_DIRECT_CALL_THIRD_PARTY, FROM_HAOKAN, resultJSon.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                // Unlike the other pay callbacks, this one forwards the entire raw
                                // reply string s rather than its responseData field, so the
                                // listener receives the statusCode field alongside the rest of the
                                // reply.
                                payBack.onPayResult(status_code, s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        // true means only that the invocation was issued; the payment outcome arrives later
        // through payBack.
        return true;
    }

    /**
     * 混合支付接口
     * 需要上层完成对应的组装
     *
     * @param payBack  注册返回接口
     * @param orderData 订单数据
     */
    public void doPolymerPay(Context context, final LBSPayBack payBack, Map<String, String> orderData) {
        // lbs_extra_data is always an empty string here; doExtraPolymerPay is the variant that
        // fills it.
        JSONObject params_json = new JSONObject();
        try {
            if (orderData != null && !orderData.isEmpty()) {
                params_json.put("order_info", new JSONObject(orderData));
            } else {
                params_json.put("order_info", "");
            }
            params_json.put("lbs_extra_data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Invoked with the caller's context through invokePlugin, not invokePluginBySwan, even
        // though a context is supplied.
        PluginInvoker.invokePlugin(context, PACKAGE_NAME, DO_POLYMER_PAY, FROM_HAOKAN, params_json.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                payBack.onPayResult(status_code, response_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 带扩展参数的混合支付接口
     * @param context
     * @param payBack  注册返回接口
     * @param orderData 订单数据
     * @param extraParams 订单扩展参数
     */
    public void doExtraPolymerPay(Context context, final LBSPayBack payBack, Map<String,String> orderData,
                                  Map<String, String[]> extraParams){
        // Same message shape as doPolymerPay. A null or empty map is sent as an empty string for
        // both order_info and lbs_extra_data.
        JSONObject params_json = new JSONObject();
        try {
            if (orderData != null && !orderData.isEmpty()){
                params_json.put("order_info",new JSONObject(orderData));
            } else {
                params_json.put("order_info","");
            }
            // extraParams maps each key to a String array and is wrapped as a nested JSON object.
            if (extraParams != null && !extraParams.isEmpty()) {
                params_json.put("lbs_extra_data",new JSONObject(extraParams));
            } else {
                params_json.put("lbs_extra_data","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInvoker.invokePlugin(context, PACKAGE_NAME, DO_POLYMER_PAY, FROM_HAOKAN, params_json.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                payBack.onPayResult(status_code, response_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 跳转到百度钱包获取钱包UA
     * @param callback
     */
    public void getWalletUA( final AuthCallback callback ) {
        // Sends no parameters. The UA comes back in responseData through callback.onAuthResult,
        // not as a return value; compare addUA, which reads it directly through the proxy.
        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, GET_WALLET_UA, FROM_HAOKAN, null,
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            // The catch takes any Exception, so a failure thrown from
                            // callback.onAuthResult itself is also printed and swallowed here.
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                callback.onAuthResult(status_code,response_data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 调ALi支付界面
     * @param context
     * @param orderJsonStr 订单串
     * @param aliPayBack 注册返回接口
     * @param loadingEnabled 是否显示loading加载
     */
    public void doAliPay(Context context, String orderJsonStr, final AliPayBack aliPayBack, boolean loadingEnabled) {

        // Alipay uses different field names (orderInfo, isShowPayLoading) from the other pay
        // calls. The order string is sent unparsed.
        JSONObject params_json = new JSONObject();
        try {
            params_json.put("orderInfo", orderJsonStr);
            params_json.put("isShowPayLoading", loadingEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is read as Alipay's own result, not as statusCode/responseData. A parse
        // failure is printed and aliPayBack is never called.
        InvokeCallback invokeCallback = new InvokeCallback() {
            @Override
            public void onResult(int i, String s) {
                if (i == 0) {
                    try {
                        JSONObject result = new JSONObject(s);
                        // optInt gives 0 when resultStatus is missing and also converts numeric
                        // strings, so both 9000 and "9000" are read as 9000.
                        int status_code = result.optInt(ALI_RESULT_STATUS);
                        // The mapped code goes to the listener together with the full parsed reply
                        // object. Example: resultStatus 6001 maps to 2.
                        aliPayBack.onPayResult(compareAliPayResult(status_code),result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Same routing as doPay: invokePluginBySwan with a caller context, else invokePlugin with
        // the application context.
        if (context != null) {
            PluginInvoker.invokePluginBySwan(context, PACKAGE_NAME, DO_ALI_PAY, FROM_HAOKAN, params_json.toString(),
                    invokeCallback, null);
        } else {
            PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, DO_ALI_PAY, FROM_HAOKAN, params_json.toString(), invokeCallback,
                    null);
        }
    }

    /**
     * 启动实名认证界面
     */
    public void doRealNameAuth( String serviceType, String sp_no, final AuthCallback callback ) {

        // Both values go into params_map under snake_case keys; other operations send camelCase
        // keys.
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("service_type", serviceType);
        paramMap.put("sp_no", sp_no);

        JSONObject joParam = new JSONObject();
        try {
            joParam.put("params_map", new JSONObject(paramMap));
        } catch (Exception e){
            e.printStackTrace();
        }

        // The callback gets statusCode and responseData when the first result argument is 0. As in
        // getWalletUA, any exception raised while parsing or delivering is caught and printed.
        PluginInvoker.invokePlugin(mContext, PACKAGE_NAME, DO_RN_AUTH, FROM_HAOKAN, joParam.toString(),
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject result = new JSONObject(s);
                                int status_code = result.optInt(STATUS_CODE);
                                String response_data = result.optString(RESPONSE_DATA);
                                callback.onAuthResult(status_code,response_data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * post接口接入wallet信息
     * @param postLogData post数据
     */
    public void addPostData(JSONObject postLogData) {
        // Collects the wallet fields in their own object, which is attached under the "wallet"
        // key. plugin_ua is present only when a version code is known.
        JSONObject wallet = new JSONObject();
        addUA(wallet);
        addPointTime(wallet);
        try {
            postLogData.put("wallet", wallet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取钱包UA字段信息
     * @param postLogData logData字段
     */
    private void addUA(JSONObject postLogData) {
        // Without a version code no UA is requested and the plugin_ua key is left out.
        String walletVersionCode = getWalletVersionCode();
        if (!TextUtils.isEmpty(walletVersionCode)) {
            // Reads the UA directly from the proxy singleton with the task Application instance,
            // rather than through a plugin invocation.
            String walletUAString = BaiduWalletPluginManagerProxy.getInstance().getWalletUA(Application.getInstance(),walletVersionCode);
            try {
                postLogData.put("plugin_ua", walletUAString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取钱包版本号
     * @return 钱包版本号
     */
    public String getWalletVersionCode(){
        // Returns null when no version is known; callers such as addUA treat that as empty.
        String version = null;
        // Until the plugin has been initialized, a preset plugin's version takes priority. If
        // there is no preset, the installed version from the cache is used instead.
        if (!PluginInitManager.getInstance(Application.getInstance())
                .hasInited(PACKAGE_NAME)) {
            final Plugin plugin = PluginInitManager.getInstance(Application.getInstance())
                    .getPresetPlugin(PACKAGE_NAME);
            if (plugin != null) {
                return String.valueOf(plugin.version);
            }
        }
        // Reached when the plugin is initialized or no preset exists.
        final PluginCache cache = PluginCache.getInstance(PACKAGE_NAME);
        long versionCode = cache.getInstallVersion(Application.getInstance());
        // A negative install version counts as unknown. Example: no preset and an install version
        // of -1 give null.
        if (versionCode >= 0) {
            version = String.valueOf(versionCode);
        }
        return version;
    }

    /**
     * 添加上次打点时间
     * @param postLogData logData字段
     */
    private void addPointTime(JSONObject postLogData) {
        // The value from WalletGrabberDataManager is stored as the point_timestamp string field.
        String pointTime = WalletGrabberDataManager.getLastPointTime(Application.getInstance());
        try {
            postLogData.put("point_timestamp", pointTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param payResultCode 支付对应的ResultCode
     * @return 比对后的ResultCode
     */
    private static int compareAliPayResult(int payResultCode){
        // Default for any unlisted Alipay code, including 0 when resultStatus is missing.
        int resultCode = 6;
        // Maps 9000 to 0, 8000 to 1 and 6001 to 2, and anything else to 6.
        switch (payResultCode) {
            case ALI_PAY_SUCCESS:
                resultCode = 0;
                break;
            case ALI_PAY_PAYING:
                resultCode = 1;
                break;
            case ALI_PAY_CANCEL:
                resultCode = 2;
                break;
        }
        return resultCode;
    }

    /**
     * One exposed entry built by parseWalletExposeData. Only the field matching displayType has
     * been checked as non-empty: icon for type 1 and value for type 2.
     */
    public static class WalletExposeDataItem {
        public long serviceId;     // 接口ID
        public int displayType;    // 展示类型
        public String icon;        // 图标
        public String value;       // 入口文案
        public String action;      // 入口原始数据
        public String name;        // 入口名称

        public final static int DISPLAY_TYPE_LOGO = 1;
        public final static int DISPLAY_TYPE_VALUE = 2;
    }

    /**
     * Receives the result of requestWalletExposeData: a null list or one of exactly three items.
     */
    public interface WalletExposeDataListener {
        void onWalletExposeData(boolean isLocal, List<WalletExposeDataItem> items);
    }

    /**
     * Receives the statusCode and responseData from a doBind reply.
     */
    public interface BindCardCallback {
        void onBindResult(int statusCode, String responseData);
    }

    public interface PayCallback {
        void onPayResult(int statusCode, String responseData);
    }

    /**
     * Shared by doThirdPay, both polymer-pay methods and doPolymerPayBySwan. In
     * doPolymerPayBySwan, responseData holds the whole raw reply.
     */
    public interface LBSPayBack {
        void onPayResult(int statusCode, String responseData);
    }

    public interface AuthCallback{
        void onAuthResult(int statusCode, String responseData);
    }

    /**
     * Receives the mapped code from compareAliPayResult together with the full parsed Alipay
     * reply.
     */
    public interface AliPayBack {
        void onPayResult(int statusCode, JSONObject responseData);
    }
}
