/*
 * Shows an AuthorityView whose buttons reflect the camera, microphone and storage state and
 * request whatever is missing. After creation and after each permission answer, refresh redraws
 * the buttons and answers success once camera and microphone are both granted; storage is shown
 * and requested but never needed for success. Cancel and back answer failure. answer runs only
 * once and then finishes the page.
 */
package com.baidu.minivideo.app.feature.authority;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.authority.view.AuthorityView;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission guide that shooting opens: each entry asks for its permission, and the answer
 * goes to AuthorityChecker's callback once camera and microphone are granted (success) or the
 * guide is closed without them (failure).
 */
public class UgcAuthorityActivity extends Activity implements AuthorityView.AuthorityClickListener {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String ALBUM = Manifest.permission.READ_EXTERNAL_STORAGE;

    private AuthorityView mAuthorityView;
    /**
     * Guards answer, so the callback is told once even if refresh, cancel or back run again before
     * the page closes.
     */
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthorityView = new AuthorityView(this);
        mAuthorityView.setAuthorityClickListener(this);
        setContentView(mAuthorityView);
        // If both permissions are already granted, the page answers success and finishes straight
        // away.
        refresh();
    }

    private boolean granted(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void refresh() {
        mAuthorityView.setAuthorityButton(granted(CAMERA), granted(AUDIO), granted(ALBUM));
        if (granted(CAMERA) && granted(AUDIO)) {
            answer(true);
        }
    }

    private void answer(boolean success) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        AuthorityChecker.notifyResult(success);
        finish();
    }

    private void request(String... permissions) {
        // Only permissions not yet granted are asked for. When all are already granted, no dialog
        // is shown and no result arrives, so refresh does not run.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes after any answer, so a denial leaves the page open for another try.
        refresh();
    }

    @Override
    public void onCancelClick() {
        answer(false);
    }

    @Override
    public void onCameraClick() {
        request(CAMERA);
    }

    @Override
    public void onAudioClick() {
        request(AUDIO);
    }

    @Override
    public void onAlbumClick() {
        request(ALBUM);
    }

    @Override
    public void onOneKeyAccreditClick() {
        request(CAMERA, AUDIO, ALBUM);
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    @Override
    protected void onDestroy() {
        mAuthorityView.onDestroy();
        super.onDestroy();
    }
}
