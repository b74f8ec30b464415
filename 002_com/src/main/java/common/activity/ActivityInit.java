/*
 * Called with each newly created Activity. Only activities that implement ThemedPage are pushed
 * onto the shared ActivityStack; any other activity is left alone.
 */
package common.activity;

import android.app.Activity;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.manager.ThemedPage;

/**
 * Set-up of each created page of the app (ActivityTracker): a themed page joins the page stack
 * (it leaves it when destroyed, see hao123 BaseFragmentActivity).
 */
public class ActivityInit {
    public static void init(Activity activity) {
        if (activity instanceof ThemedPage) {
            ActivityStack.getInstance().push((ThemedPage) activity);
        }
    }
}
