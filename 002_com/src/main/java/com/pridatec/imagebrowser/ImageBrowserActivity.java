/*
 * Starts and runs a single-image viewer made of one SimpleDraweeView. start packs the url, type
 * and source into the intent; onCreate reads back only the url, loads it and finishes on a tap.
 */
package com.pridatec.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows one image of a comment full screen (a tap closes it). start's type ("gif" or a still
 * image), source and extras are handed on in the intent.
 */
public class ImageBrowserActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SOURCE = "source";

    public static void start(Context context, String url, String type, String source, Bundle extras) {
        Intent intent = new Intent(context, ImageBrowserActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_SOURCE, source);
        if (extras != null) {
            // Added after the three named extras, so an extras bundle using the same keys
            // overrides them.
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs the
            // new-task flag; without it Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDraweeView image = new SimpleDraweeView(this);
        // The url extra must be present, because Uri.parse throws on null.
        image.setImageURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}
