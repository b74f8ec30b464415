/*
 * Holds only the callback that views use to report a retry tap.
 */
package common.ui.widget;

import android.view.View;

/**
 * The app's error views: what a retry tap tells.
 */
public class ErrorView {
    public interface ErrorViewCallback {
        void onRetryClick(View view);
    }
}
