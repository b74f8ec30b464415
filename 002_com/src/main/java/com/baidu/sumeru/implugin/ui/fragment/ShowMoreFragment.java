/*
 * Builds the "more" panel of the chat input: a grid filled by GridAdapter, whose taps come back
 * through onItemSelected. A tap first records a statistic for the photo, album or red-packet
 * items. Then, for a complete login, it starts the camera after a permission check, the image
 * chooser, or the chat's my-video or my-like handler. The camera and chooser are started on the
 * host activity with request codes 100 and 101, so their results go there; the capture URI is also
 * stored in GestureManager. The themed background is applied again on each resume.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapter.GridAdapter;
import com.baidu.sumeru.implugin.login.LoginHelper;
import com.baidu.sumeru.implugin.stat.ImStatistics;
import com.baidu.sumeru.implugin.imagechooser.ImageChooseActivity;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;
import com.baidu.sumeru.implugin.ui.material.dialog.WaitDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.TimeUtil;
import com.baidu.sumeru.implugin.util.media.MediaFileUtils;

import java.io.File;

public class ShowMoreFragment extends AbstractFragment implements
        GridAdapter.OnItemSelectedListener{
    /**
     * Host cast in onCreate, which runs before onCreateView, where initView uses it.
     */
    private MAFragmentActivity activity;
    private GridView gridView;
    /**
     * File path for the next camera capture; it stays null until the camera is first opened.
     */
    private String mUri = null;
    private View mMainView;
    private WaitDialog dialog = null;
    private GridAdapter gridAdapter;
    /**
     * Set only when the host is an ActivityChat.
     */
    private ActivityChat.ChatActivityListener chatActivityListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MAFragmentActivity) getTargetActivity();
        // The chat that shows the panel picks the videos of the "my videos" and "my likes" items.
        if (activity instanceof ActivityChat) {
            chatActivityListener = ((ActivityChat) activity).mChatActivityListener;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are not applied.
        mMainView = inflater.inflate(R.layout.yinbo_im_more_gridview, null);
        initView(mMainView);
        return mMainView;
    }

    private void initView(View parent) {
        gridView = (GridView) parent.findViewById(R.id.bd_im_chat_gridview);
        gridAdapter = new GridAdapter(activity, gridView, this);
        // The adapter is filled with data before it is attached to the grid.
        gridAdapter.initData();
        gridView.setAdapter(gridAdapter);
    }

    @SuppressLint("NewApi")
    private void checkCameraPermission() {
        String[] permissions = new String[] {Manifest.permission.CAMERA};
        LoginHelper loginHelper = LoginHelper.getInstance();
        // If the camera permission is granted, the camera opens at once; otherwise permission is
        // requested.
        boolean flag = loginHelper.isPermissionGroupGranted(getTargetActivity(),
                permissions);
        if (!flag) {
            requestPermission();
        }else {
            openCamera();
        }
    }

    private void requestPermission() {
        // Below API 23 this does nothing, because runtime requests exist only from 23 on, and the
        // camera is not opened.
        if (Build.VERSION.SDK_INT >= 23) {
            requestCameraPermission();
        } 
    }

    @SuppressLint("NewApi")
    private void requestCameraPermission() {
        String[] permissions = new String[] {Manifest.permission.CAMERA};
        // The result is delivered to the host activity with request code 21, not to this fragment.
        activity.requestPermissions(permissions,21);
    }

    private void openCamera() {
        // An empty path means there is nowhere to save a photo, so the toast below is shown
        // instead.
        mUri = MediaFileUtils.localDcimMediaFileUri();
        if (!TextUtils.isEmpty(mUri)) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, mUri);
            Uri uri;
            try {
                // Registers the file in the media store to get a content URI. If that throws, a
                // file URI is used. If that also fails, the camera is not started.
                uri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                try {
                    uri = Uri.fromFile(new File(mUri));
                } catch (Exception e1) {
                    return;
                }
            }
            // Stored so the code that handles result 100 can find the captured photo.
            GestureManager.getInstance().setmUri(uri);
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Makes the camera write the full image to this URI.
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((MAFragmentActivity) getTargetActivity()).getActivity()
                .startActivityForResult(it, 100);
        } else {
            Toast.makeText(activity, "Sdcard not mounted,pls check!",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void openImageChooser() {
        // The chooser's result comes back to the wrapped activity with request code 101.
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        ((MAFragmentActivity) getTargetActivity()).getActivity()
                    .startActivityForResult(intent, 101);
    }

    @Override
    public void onItemSelected(GridAdapter.GridItem item) {
        // Items are identified by their title string resource.
        int id = item.getTitleRes();
        if (id == R.string.bd_im_take_photo) {
            ImStatistics.getInstance(getContext()).add("416", "takepic_click");
        } else if (id == R.string.bd_im_photo_album) {
            ImStatistics.getInstance(getContext()).add("416", "selectpic_click");
        } else if (id == R.string.bd_im_red_packet) {
            // The red-packet item is only logged; none of the branches below handles it.
            ImStatistics.getInstance(getContext()).add("416", "packet_click");
        }
        
        // Statistics are recorded before this login gate, so they count taps even from users who
        // are then sent to log in.
        if (LoginHelper.getInstance().isCuidLogin(getContext()) || LoginHelper.getInstance().isIncompleteLogin()) {
            login();
        } else {
            if (id == R.string.bd_im_take_photo) {
                // Each action is skipped when it comes as a fast repeated tap.
                if (!TimeUtil.isFastDoubleClick()) {
                    checkCameraPermission();
                }
            }else if (id == R.string.bd_im_photo_album) {
                if (!TimeUtil.isFastDoubleClick()) {
                    openImageChooser();
                }
            }else if (id == R.string.bd_im_input_my_video) {
                if (!TimeUtil.isFastDoubleClick()) {
                    chatActivityListener.onMyVideoClick();
                }
            } else if (id == R.string.bd_im_input_my_like) {
                if (!TimeUtil.isFastDoubleClick()) {
                    chatActivityListener.onMyLikeClick();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        // Reapplies the theme before the superclass resume.
        onThemeChanged();
        super.onResume();
    }

    private void onThemeChanged() {
        try {
            // The grid is null until onCreateView has run.
            if (gridView != null) {
                gridView.setBackgroundColor(ContextCompat.getColor(activity,
                    ThemeManager.getCurrentThemeRes(activity, R.color.bd_im_more_background)));
            }
        } catch (Exception e) {
            // On failure the background keeps its previous color.
            e.printStackTrace();
        }
    }

}
