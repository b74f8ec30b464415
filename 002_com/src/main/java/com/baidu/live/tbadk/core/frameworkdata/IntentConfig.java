/*
 * Callers fill getIntent() with extras, optionally choose the action and request code, then call
 * startActivity. startActivity resolves the target class and starts the page from the stored
 * context.
 */
package com.baidu.live.tbadk.core.frameworkdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * A page to open: the intent with its extras, bound to the activity that
 * TbadkCoreApplication.RegisterIntent registered for the config's class (or the class set on the
 * intent).
 */
public class IntentConfig {
    private final Context mContext;
    private final Intent mIntent = new Intent();
    private IntentAction mIntentAction = IntentAction.Activity;
    private int mRequestCode;

    public IntentConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntentAction(IntentAction intentAction) {
        mIntentAction = intentAction;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * Opens the page (for a result, with the request code, when the action says so and the
     * context is an activity); false when no activity is registered for this config.
     */
    public boolean startActivity() {
        // A class already set on the intent wins. Otherwise the registry is searched by the
        // runtime class, so a subclass needs its own entry. This path needs a TbadkCoreApplication
        // to exist, because getInst() is dereferenced.
        if (mIntent.getComponent() == null) {
            Class<?> activityClass = TbadkCoreApplication.getInst().getIntentClass(getClass());
            if (activityClass == null) {
                return false;
            }
            mIntent.setClass(mContext, activityClass);
        }
        // With a non-activity context, a for-result request falls through to a plain start.
        if (mIntentAction == IntentAction.ActivityForResult && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, mRequestCode);
            return true;
        }
        // Starting from a non-activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
        return true;
    }
}
