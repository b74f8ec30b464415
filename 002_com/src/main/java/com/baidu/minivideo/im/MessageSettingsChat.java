/*
 * onCreate reads the intent extras once and fills two text views, choosing the public-account mode
 * or the person mode by whether a paInfo extra is present.
 */
package com.baidu.minivideo.im;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.minivideo.R;

/**
 * The settings page of a chat (opened from the chat screen): a public account's name and
 * description ("paInfo"), or for a person the follow state ("isFllowed") and author type.
 */
public class MessageSettingsChat extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings_chat);
        // The back view just finishes the page and returns no result.
        findViewById(R.id.im_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name = (TextView) findViewById(R.id.im_settings_name);
        TextView detail = (TextView) findViewById(R.id.im_settings_detail);
        // A present paInfo takes priority, and the follow and author-type extras are read only
        // when it is absent.
        PaInfo paInfo = getIntent().getParcelableExtra("paInfo");
        if (paInfo != null) {
            name.setText(paInfo.getNickName());
            detail.setText(paInfo.getDescription());
        } else {
            // A missing follow extra defaults to false, which shows 未关注.
            name.setText(getIntent().getBooleanExtra("isFllowed", false) ? "已关注" : "未关注");
            String authorType = getIntent().getStringExtra("authorType");
            // A missing or empty author type becomes an empty string.
            detail.setText(TextUtils.isEmpty(authorType) ? "" : authorType);
        }
    }
}
