/*
 * Base activity for a host-side entry point that launches plugins. It builds a
 * PluginInvokeActivityHelper with an adapter that forwards the helper's calls to this activity's
 * hooks, then lets the helper parse and dispatch the launching intent. Window attach, new intents
 * and finish all suppress the transition animation.
 */
package com.baidu.searchbox.aps.invoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;

public abstract class PluginInvokeActivity extends Activity {

    private PluginInvokeActivityHelper mHelper;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing 0 for both the enter and exit animation suppresses the transition. The same call
        // follows onNewIntent and finish, so no step of this relay animates.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so it replaces the exit transition that finish would
        // otherwise play.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter lets the helper call the subclass hooks. Its finish() goes to this activity,
        // so the helper's asynchronous callbacks can close it.
        PluginInvokeActivityHelper.InvokeActivityInterface inf = new PluginInvokeActivityHelper.InvokeActivityInterface() {

            @Override
            public Object[] parseExtraInHost(Intent intent) {
                return PluginInvokeActivity.this.parseExtraInHost(intent);
            }

            @Override
            public void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
                PluginInvokeActivity.this.parseExtraInHost(intent, extra);
            }

            @Override
            public boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] extraObject) {
                return PluginInvokeActivity.this.handleActionInHost(intent, extra, extraObject);
            }

            @Override
            public void finish() {
                PluginInvokeActivity.this.finish();
            }
        };
        mHelper = new PluginInvokeActivityHelper(this, inf);
        // The helper inflates the layout and dispatches the intent right away. The subclass hooks
        // therefore run inside this onCreate, before any subclass fields set after super.onCreate.
        mHelper.onCreate(this);
    }

    protected abstract boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] extraObject);

    protected abstract Object[] parseExtraInHost(Intent intent);

    /**
     * This optional hook runs after parseExtraInHost(Intent) and receives the already-parsed
     * BaseExtra, so a subclass can overwrite its fields. The default leaves it unchanged.
     */
    protected void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra out) {}
}
