/*
 * Each request puts a key in the intent. Live objects that the page needs go into a static map
 * under that key, and the page takes them out in onCreate and picks its branch by their type.
 * Scheme requests carry their data in the intent instead. A page that shows something stays open
 * until its window gets the focus back, then closes; every other page closes at the end of
 * onCreate.
 */
package com.baidu.minivideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.dialog.model.NicknameDialogParams;
import com.baidu.minivideo.external.share.ShareLauncher;
import com.baidu.yinbo.app.feature.my.edit.NicknameEditDialog;

import common.share.ShareEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * A see-through page that does, from an activity of the app, what a caller outside one (a plug-in
 * proxy page, a service) can't: under the key "shootSchemeMatcher" it opens the scheme it was
 * handed, then closes; handed a share or a nickname edit (startShare, startPrepareShare,
 * startEditNickname, each under the caller's key) it shows the share panel, shares to the channel
 * or shows the nickname dialog, and closes once that is done.
 */
public class DialogActivity extends Activity {
    private static final String EXTRA_KEY = "dialog_key";
    private static final String EXTRA_SCHEME = "dialog_scheme";
    private static final String EXTRA_MEDIA_TYPE = "dialog_media_type";

    /** What each key's page is to show; the page takes it out. */
    private static final Map<String, Object> PENDING = new HashMap<>();

    /**
     * Set only by the branches that leave a panel or dialog on screen.
     */
    private boolean dialogShown;

    public static void launch(Context context, String key, SchemeBuilder builder) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_SCHEME, builder.getUri().toString());
        // The builder's extras travel beside the scheme; onCreate passes them on without this
        // class's own keys.
        if (builder.getExtra() != null) {
            intent.putExtras(builder.getExtra());
        }
        start(context, key, intent);
    }

    public static void startShare(Context context, String key, ShareLauncher launcher) {
        // A second request under the same key before the first page starts replaces this object.
        // The first page then takes the newer object, and the second page finds nothing and just
        // closes.
        PENDING.put(key, launcher);
        start(context, key, new Intent(context, DialogActivity.class));
    }

    public static void startPrepareShare(Context context, String key, ShareEntity entity, String mediaType) {
        PENDING.put(key, entity);
        start(context, key, new Intent(context, DialogActivity.class).putExtra(EXTRA_MEDIA_TYPE, mediaType));
    }

    public static void startEditNickname(Context context, String key, NicknameDialogParams params) {
        PENDING.put(key, params);
        start(context, key, new Intent(context, DialogActivity.class));
    }

    private static void start(Context context, String key, Intent intent) {
        intent.putExtra(EXTRA_KEY, key);
        if (!(context instanceof Activity)) {
            // Android needs this flag to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String key = intent.getStringExtra(EXTRA_KEY);
        // Removed first on every path, so no object is left behind, even on the scheme path.
        Object pending = PENDING.remove(key);
        // Only this key opens a scheme; any other key with no pending object falls through and
        // closes the page.
        if ("shootSchemeMatcher".equals(key)) {
            // getExtras is never null here, since start always puts the key.
            Bundle extras = new Bundle(intent.getExtras());
            extras.remove(EXTRA_KEY);
            extras.remove(EXTRA_SCHEME);
            new SchemeBuilder(intent.getStringExtra(EXTRA_SCHEME)).addExtras(extras).open(this);
        } else if (pending instanceof ShareLauncher) {
            ((ShareLauncher) pending).show(this, getWindow().getDecorView());
            dialogShown = true;
            return;
        } else if (pending instanceof ShareEntity) {
            // Shares straight to the given channel without a panel, so the page closes right
            // afterwards.
            new ShareLauncher(this).setShareEntity((ShareEntity) pending)
                    .shareToChannel(intent.getStringExtra(EXTRA_MEDIA_TYPE));
        } else if (pending instanceof NicknameDialogParams) {
            NicknameDialogParams p = (NicknameDialogParams) pending;
            new NicknameEditDialog(this, p.title, p.subtitle, p.hint, p.listener).show();
            dialogShown = true;
            return;
        }
        finish();
    }

    /** The page has the focus back once its dialog has closed. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && dialogShown) {
            finish();
        }
    }
}
