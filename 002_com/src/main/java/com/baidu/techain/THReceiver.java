/*
 * Receiver that, for a non-null intent, hands work to the TaskDispatcher and, only when its "t"
 * extra is "r", forwards the "c" extra in a new intent tagged "t"="r" through IntentSender2. Any
 * throwable in either stage is passed to ErrorReporter instead of escaping.
 */
package com.baidu.techain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.techain.i.ErrorReporter;
import com.baidu.techain.i.TaskDispatcher;

public class THReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent is ignored before any work is queued.
        if (intent == null) {
            return;
        }
        try {
            new StringBuilder().append(intent.toString());
            TraceLog.trace();
            TaskDispatcher.getInstance(context).execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        new StringBuilder().append(intent.toString());
                        TraceLog.trace();
                        System.currentTimeMillis();
                        String t = intent.getStringExtra("t");
                        // Every other "t" value, including a missing one, is dropped without
                        // forwarding.
                        if ("r".equals(t)) {
                            String c = intent.getStringExtra("c");
                            Intent intent2 = new Intent();
                            intent2.putExtra("t", "r");
                            intent2.putExtra("c", c);
                            IntentSender2.send(context, intent2);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report();
                    }
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report();
        }
    }
}
