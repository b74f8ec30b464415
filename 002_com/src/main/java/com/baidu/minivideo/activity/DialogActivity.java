package com.baidu.minivideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;

/**
 * A see-through page that does, from an activity of the app, what a caller outside one (a plug-in
 * proxy page, a service) can't: under the key "shootSchemeMatcher" it opens the scheme it was
 * handed, then closes.
 */
public class DialogActivity extends Activity {
    private static final String EXTRA_KEY = "dialog_key";
    private static final String EXTRA_SCHEME = "dialog_scheme";

    public static void launch(Context context, String key, SchemeBuilder builder) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_SCHEME, builder.getUri().toString());
        if (builder.getExtra() != null) {
            intent.putExtras(builder.getExtra());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("shootSchemeMatcher".equals(intent.getStringExtra(EXTRA_KEY))) {
            Bundle extras = new Bundle(intent.getExtras());
            extras.remove(EXTRA_KEY);
            extras.remove(EXTRA_SCHEME);
            new SchemeBuilder(intent.getStringExtra(EXTRA_SCHEME)).addExtras(extras).open(this);
        }
        finish();
    }
}
