/*
 * A permission-request panel whose camera, audio and album rows each show a granted or not-granted
 * look, with an optional guide image above the notice text. onFindView caches every child view
 * that onBindListener and the public setters use, so it must run before any of them. Taps on the
 * cancel button, the three rows and the one-key button all go to a single AuthorityClickListener.
 * setGuideImage sizes the image and loads it asynchronously, keeping the result in guideBitmap
 * until onDestroy recycles it.
 */
package com.baidu.minivideo.app.feature.authority.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.hao123.framework.widget.layoutview.MRelativeLayout;
import com.baidu.minivideo.R;
import com.baidu.minivideo.utils.DensityUtils;
import com.baidu.minivideo.utils.ImageLoader2;
import com.baidu.minivideo.widget.MyImageView;

/**
 * 权限申请视图
 */

public class AuthorityView extends MRelativeLayout {
    /**
     * Guide image: hidden when the URL is empty or loading fails, otherwise its height is set from
     * the given aspect ratio.
     */
    private MyImageView goldIngotImage;
    private ImageView cancelButton;
    /**
     * Kept only so onDestroy can recycle it; each successful load replaces it.
     */
    private Bitmap guideBitmap;
    private View audioLayout;
    private View cameraLayout;
    private View albumLayout;
    private TextView cameraText;
    private TextView audioText;
    private TextView albumText;
    private TextView oneKeyAccreditButton;
    /**
     * May be null; every click handler checks it, so taps do nothing until
     * setAuthorityClickListener is called.
     */
    private AuthorityClickListener clickListener;
    /**
     * Its top margin is 54dp when the guide image is hidden and 68dp when it is shown; its layout
     * params are cast to LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private TextView attentionText;

    public AuthorityView(Context context) {
        super(context);
    }

    public AuthorityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_authority_layout;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Each cast assumes the view with that id in view_authority_layout has this type; a
        // mismatch throws ClassCastException here.
        cancelButton = (ImageView) findViewById(R.id.view_authority_cancel);
        goldIngotImage = (MyImageView) findViewById(R.id.view_authority_gold_ingot);
        cameraLayout = findViewById(R.id.authority_camera_layout);
        cameraText = (TextView) findViewById(R.id.authority_camera_text);
        audioLayout = findViewById(R.id.authority_audio_layout);
        audioText = (TextView) findViewById(R.id.authority_audio_text);
        albumLayout = findViewById(R.id.authority_album_layout);
        albumText = (TextView) findViewById(R.id.authority_album_text);
        oneKeyAccreditButton = (TextView) findViewById(R.id.authority_one_key_accredit);
        attentionText = (TextView) findViewById(R.id.authority_attention);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Each handler reads clickListener at tap time, so the listener may be set before or after
        // binding.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });

        cameraLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCameraClick();
                }
            }
        });

        audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAudioClick();
                }
            }
        });
        albumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAlbumClick();
                }
            }
        });
        oneKeyAccreditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onOneKeyAccreditClick();
                }
            }
        });
    }

    /**
     * Takes no bound data; state arrives only through the public setters.
     */
    @Override
    protected void onApplyData() {

    }

    /**
     * Maps each flag to a status code: true gives 1 (tint icon with the _40 colour) and false
     * gives 2 (plain icon with the _90 colour). The album row goes through setAuthorityStatus.
     */
    public void setAuthorityButton(boolean cameraIsGranted, boolean audioIsGranted, boolean albumIsGranted) {
        setCameraAuthorityStatus(cameraIsGranted ? 1 : 2);
        setAudioAuthorityStatus(audioIsGranted ? 1 : 2);
        setAuthorityStatus(albumIsGranted ? 1 : 2);
    }

    /**
     * Only 1 and 2 are handled; any other value leaves the row unchanged. setBounds is required
     * because setCompoundDrawables draws nothing without bounds. The icon goes in the left slot of
     * the text.
     */
    public void setCameraAuthorityStatus(int status) {
        if (1 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_camera_tint_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            cameraText.setCompoundDrawables(topDrawable, null, null, null);
            cameraText.setTextColor(getResources().getColor(R.color.color_FFFFFF_40));
        } else if (2 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_camera_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            cameraText.setCompoundDrawables(topDrawable, null, null, null);
            cameraText.setTextColor(getResources().getColor(R.color.color_FFFFFF_90));
        }
    }

    /**
     * Same two-state pattern as the camera row, applied to audioText.
     */
    public void setAudioAuthorityStatus(int status) {
        if (1 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_audio_tint_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            audioText.setCompoundDrawables(topDrawable, null, null, null);
            audioText.setTextColor(getResources().getColor(R.color.color_FFFFFF_40));
        } else if (2 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_audio_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            audioText.setCompoundDrawables(topDrawable, null, null, null);
            audioText.setTextColor(getResources().getColor(R.color.color_FFFFFF_90));
        }
    }

    /**
     * Same two-state pattern, applied to the album row's text.
     */
    public void setAuthorityStatus(int status) {
        if (1 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_album_tint_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            albumText.setCompoundDrawables(topDrawable, null, null, null);
            albumText.setTextColor(getResources().getColor(R.color.color_FFFFFF_40));
        } else if (2 == status) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.authority_album_icon);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            albumText.setCompoundDrawables(topDrawable, null, null, null);
            albumText.setTextColor(getResources().getColor(R.color.color_FFFFFF_90));
        }
    }

    /**
     * An empty or null URL hides the image and sets the 54dp margin at once. Otherwise width is
     * fixed at 291dp and height is width divided by the ratio, with 0 replaced by 1.732. For
     * example, at density 3, width is 873px, and a ratio of 0 gives height (int)(873 / 1.732) =
     * 504px. Only the height is written into the image's layout params.
     */
    public void setGuideImage(String imageUrl, float gifRatio) {
        final LinearLayout.LayoutParams attentionLayoutParams = (LinearLayout.LayoutParams) attentionText
                .getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goldIngotImage
                .getLayoutParams();
        if (TextUtils.isEmpty(imageUrl)) {
            goldIngotImage.setVisibility(GONE);
            attentionLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 54);
            attentionText.setLayoutParams(attentionLayoutParams);
        } else {
            float ratio = gifRatio;
            if (ratio == 0) {//容错
                ratio = 1.732f;
            }
            final int width = DensityUtils.dip2px(getContext(), 291);
            final int height = layoutParams.height = (int) (width * 1.0f / ratio);
            attentionLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 68);
            attentionText.setLayoutParams(attentionLayoutParams);
            goldIngotImage.setLayoutParams(layoutParams);
            // Requests the image at the computed size. On failure the callback restores the same
            // hidden layout as the empty-URL branch, reusing the layout-param objects captured
            // above.
            ImageLoader2.loadImage(imageUrl, width, height,
                    new ImageLoader2.ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(Bitmap loadedImage) {
                            if (goldIngotImage == null || loadedImage == null) {
                                return;
                            }
                            // Stored in guideBitmap so that onDestroy can recycle it.
                            guideBitmap = Bitmap.createBitmap(loadedImage);
                            goldIngotImage.setImageBitmap(guideBitmap);
                        }

                        @Override
                        public void onLoadingFailed(String message) {
                            if (goldIngotImage == null || attentionLayoutParams == null ||
                                    attentionText == null) {
                                return;
                            }
                            goldIngotImage.setVisibility(GONE);
                            attentionLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 54);
                            attentionText.setLayoutParams(attentionLayoutParams);
                        }
                    });
        }
    }

    /**
     * Nulling the field after recycling makes a second call do nothing.
     */
    public void onDestroy() {
        if (guideBitmap != null) {
            guideBitmap.recycle();
            guideBitmap = null;
        }
    }

    public void setAuthorityClickListener(AuthorityClickListener authorityListener) {
        clickListener = authorityListener;
    }

    public interface AuthorityClickListener {
        void onCancelClick();

        void onCameraClick();

        void onAudioClick();

        void onAlbumClick();

        void onOneKeyAccreditClick();
    }
}
