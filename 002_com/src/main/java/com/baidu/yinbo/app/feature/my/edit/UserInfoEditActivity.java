/*
 * A profile editor that loads the current user's info with UserInfoEditor.fetchUserInfo and shows
 * the name. Tapping the name opens NicknameEditDialog, unless the loaded profile says the nickname
 * is locked. A successful change is written straight into the name view without loading the
 * profile again.
 */
package com.baidu.yinbo.app.feature.my.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/**
 * The signed-in user's profile editor (scheme my/userinfo): shows the nickname, and the nickname
 * row opens NicknameEditDialog unless the server says it may not be changed now.
 */
@SchemeRoute(host = "my", path = "/userinfo")
public class UserInfoEditActivity extends BaseSwipeFragmentActivity {
    private TextView nicknameView;
    /**
     * Stays null until the fetch succeeds, and also after a failed fetch.
     */
    private UserInfoModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_userinfo_edit);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_userinfo_title);
        nicknameView = (TextView) findViewById(R.id.userinfo_nickname);
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNickname();
            }
        });
        // A failed fetch leaves the name blank and user null, and the row still opens the dialog.
        UserInfoEditor.fetchUserInfo("", new UserInfoEditor.FetchUserInfoCallback() {
            @Override
            public void onSuccess(UserInfoModel model) {
                user = model;
                nicknameView.setText(model.getName());
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void editNickname() {
        // Blocks only when all of these hold: the profile has loaded, it has a nickname entry, and
        // editable is exactly 0. For example {"nickname":{"editable":0,"noneditable":"X"}} toasts
        // X. A missing entry, a missing editable key, or a profile that hasn't loaded yet all let
        // the dialog open.
        if (user != null && user.getNickname() != null && user.getNickname().getmEditable() == 0) {
            ToastUtil.showToastMessage(user.getNickname().getmNoneditable());
            return;
        }
        new NicknameEditDialog(this, getString(R.string.yinbo_nickname_title), "",
                getString(R.string.yinbo_nickname_hint), new NicknameEditDialog.NicknameDialogListener() {
            @Override
            public void onChangeNickSuccess(String nickname) {
                // Shows the name the server returned, which can differ from what was typed and is
                // "" if the answer had no data.
                nicknameView.setText(nickname);
            }
        }).show();
    }
}
