/*
 * Hosts a web-based passport login page, with a spinner for choosing a runtime environment.
 * setupViews restores the stored PASSPORT_INDEX into the spinner, attaches the selection listener,
 * wires the SapiWebView callbacks and then loads the login page. Picking a different environment
 * writes its index back to preferences for other code to read. The finish, success and failure
 * callbacks all close the activity, and only success sets RESULT_OK for the caller.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ma.MAActivity;
import com.baidu.sumeru.implugin.util.pref.PrefKeys;
import com.baidu.sumeru.implugin.util.pref.PrefUtils;

/**
 * passport登录入口
 */
public class ActivityLogin extends MAActivity {
    private static final String TAG = ActivityLogin.class.getSimpleName();
    private SapiWebView sapiWebView;
    /**
     * Spinner labels; a label's position here is the index stored under PASSPORT_INDEX, so
     * reordering changes what stored indexes mean.
     */
    private final String[] environmentNames = {"Online", "RD", "QA"};
    /** 环境选择器 */
    private Spinner environmentSpinner;
    /** 环境选择器Adapter */
    private ArrayAdapter<String> environmentAdapter;
    /**
     * Mirrors the spinner position; it is 0 until setupViews loads the stored value.
     */
    private int selectedEnvIndex = 0;

    /** 环境选择监听器 */
    AdapterView.OnItemSelectedListener environmentSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {}

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int nIndex, long arg3) {
            // The listener can report the position that is already stored, so the preference is
            // written only when the index really changes.
            if (nIndex != selectedEnvIndex) {
                selectedEnvIndex = nIndex;
                PrefUtils.setPrefInt(ActivityLogin.this, PrefKeys.PASSPORT_INDEX, selectedEnvIndex);
            }

            // 构建配置但不保存结果, 环境固定为线上
            new SapiConfiguration.Builder(getApplicationContext())
                    .initialShareStrategy(LoginShareStrategy.CHOICE)
                    .setProductLineInfo("transformer", "1", "YOUR_APP_SIGN_KEY")
                    .skin("file:///android_asset/sapi_theme/style.css").debug(true)
                    .setRuntimeEnvironment(Domain.DOMAIN_ONLINE);

            Log.i(TAG, "environment:" + environmentNames[selectedEnvIndex]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_im_layout_sapi_webview);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setupViews() {
        environmentAdapter = createAdapter();
        environmentSpinner = (Spinner) findViewById(R.id.login_spinner);
        environmentSpinner.setAdapter(environmentAdapter);

        // The stored index (0 when absent) goes into both the field and the spinner before the
        // listener is attached, so a later callback for that same position matches
        // selectedEnvIndex and skips the write.
        selectedEnvIndex = PrefUtils.getPrefInt(this, PrefKeys.PASSPORT_INDEX, 0);
        environmentSpinner.setSelection(selectedEnvIndex, true);
        environmentSpinner.setOnItemSelectedListener(environmentSelectedListener);

        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        sapiWebView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(ActivityLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Only this path sets RESULT_OK; the failure and finish paths leave the default
                // result, which the caller receives as RESULT_CANCELED.
                ActivityLogin.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                Toast.makeText(ActivityLogin.this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        sapiWebView.loadLogin();

    }

    /**
     * Uses the platform's standard layouts, one for the closed spinner and one for the drop-down
     * rows.
     */
    public ArrayAdapter<String> createAdapter() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, environmentNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
