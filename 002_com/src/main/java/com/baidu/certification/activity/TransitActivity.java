/*
 * Trampoline that passes its "url" extra on to CertificationActivity and closes itself at once.
 * start works from any Context; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since Android
 * will not start an activity outside a task without it.
 */
package com.baidu.certification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.certification.script.OrientationUtils;

public class TransitActivity extends Activity {

    private String url;

    public static void start(Context context, String url) {
        Intent i = new Intent(context, TransitActivity.class);
        i.putExtra("url", url);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        int currentOrientation = OrientationUtils.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        OrientationUtils.fixedOrientation(this, currentOrientation);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        Intent i = new Intent(this, CertificationActivity.class);
        // REORDER_TO_FRONT brings an existing CertificationActivity forward instead of stacking a
        // second one; that instance receives the intent through onNewIntent, which only calls
        // super.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("url", url);
        startActivity(i);
        // Zero enter and exit animations make the hop through this activity invisible.
        overridePendingTransition(0, 0);
        finish();
    }

}
