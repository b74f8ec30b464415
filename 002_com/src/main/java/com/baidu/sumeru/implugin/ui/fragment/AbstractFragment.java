/*
 * Base for plug-in fragments, with a TAG from the class name and two helpers that start activities
 * from the host activity. openChat encodes the id into a uk with ActivityChat.UK_KEY and writes
 * the extras that ActivityChat's onCreate reads, so both must use the same keys.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.activity.ActivityLogin;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;

/**
 * Base of the IM plug-in's fragments.
 */
public abstract class AbstractFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The plug-in activity that shows this fragment. */
    public Activity getTargetActivity() {
        return getActivity();
    }

    /**
     * Opens the chat with contact id: category 0 a person, 1 a group; chatType as the
     * conversation's (0 person, 3 group, 7 public account); name shown until the contact's own.
     */
    protected void openChat(int category, int chatType, String name, String id) {
        Intent intent = new Intent(getTargetActivity(), ActivityChat.class);
        intent.putExtra(ActivityChat.EXTRA_CATEGORY, category);
        intent.putExtra(ActivityChat.EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(DebugConfig.INVOKER_NAME, name);
        // ActivityChat decrypts this uk with the same key and parses it as a long, so an id that
        // is not a decimal number leaves the chat's peer id at 0.
        intent.putExtra(DebugConfig.INVOKER_UK, EncryptUtils.encrypt(id, ActivityChat.UK_KEY));
        startActivity(intent);
    }

    /** Opens the plug-in's login page. */
    protected void login() {
        startActivity(new Intent(getTargetActivity(), ActivityLogin.class));
    }
}
