/*
 * Hosts a ProfileView for the user given in the "ext" extra, and offers open so other code can
 * start it.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/**
 * A user's profile page (scheme author/details, "ext": the user; none: the signed-in user): the
 * ProfileView of that user.
 */
@SchemeRoute(host = "author", path = "/details")
public class ProfileActivity extends BaseSwipeFragmentActivity {
    ProfileView profileView;

    public static void open(Context context, String ext) {
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("ext", ext);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extra is allowed, because ProfileView turns it into "".
        profileView = new ProfileView(this, getIntent().getStringExtra("ext"));
        setContentView(profileView);
    }
}
