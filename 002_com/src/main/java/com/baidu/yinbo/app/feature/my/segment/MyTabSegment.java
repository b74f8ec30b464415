/*
 * Swaps the tab's single FrameLayout between a ProfileView and a sign-in button, depending on
 * LoginController.isLogin. update runs when the view is created, on every resume, and after a
 * sign-in from the button. It rebuilds only when the login state differs from what is shown, so
 * repeated resumes keep the same profile view and its loaded lists.
 */
package com.baidu.yinbo.app.feature.my.segment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.minivideo.R;
import com.baidu.minivideo.external.login.ILoginListener;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.external.login.LoginManager;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;
import com.baidu.yinbo.app.feature.my.ui.ProfileView;

/**
 * The content of the "my" home tab: the signed-in user's own profile (the ProfileView of the
 * signed-in user) or, signed out, the sign-in entry, whose tap opens the login page
 * (LoginManager); a sign-in there shows the profile. Showing the tab again follows a sign-in or
 * sign-out made elsewhere.
 */
public class MyTabSegment extends HomeTabSegment implements ILoginListener {
    private FrameLayout frame;
    /**
     * null until the first build, so the first update always builds something. After that it holds
     * the state currently shown.
     */
    private Boolean shownSignedIn;

    public MyTabSegment(Context context) {
        super(context, R.string.home_tab_my);
    }

    @Override
    protected View onCreateView(Context context) {
        frame = new FrameLayout(context);
        update();
        return frame;
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onSuccess() {
        update();
    }

    @Override
    public void onCancel() {
    }

    /** Shows the profile or the sign-in entry, as the account is signed in or not. */
    private void update() {
        boolean signedIn = LoginController.isLogin();
        // Calls before onCreateView have no frame yet and are ignored. The view is built later
        // when onCreateView runs update.
        if (frame == null || Boolean.valueOf(signedIn).equals(shownSignedIn)) {
            return;
        }
        shownSignedIn = signedIn;
        frame.removeAllViews();
        final Context context = frame.getContext();
        View content;
        if (signedIn) {
            // Built for the signed-in user with an empty ext.
            content = new ProfileView(context, "");
        } else {
            Button entry = new Button(context);
            entry.setText(R.string.login_title);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registered on each tap, just before the login page opens, so onSuccess can
                    // rebuild the tab with the profile.
                    LoginManager.registerLoginListener(MyTabSegment.this);
                    LoginManager.openMainLogin(context);
                }
            });
            content = entry;
        }
        // The profile fills the frame, while the button keeps its own height and sits centred.
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                signedIn ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
