/*
 * A download button view that inflates a fixed layout, finds its progress button, cover image and
 * background view, and updates the button from an AdDownloadTask's status through bindData. While
 * downloading it shows progress. When paused it shows progress and the continue label only if
 * AdSettings allows pause display. Every other status replaces the label with the text that
 * getButtonTextRes picks. Two runnables start a fade on the cover image or a progress animator,
 * and each does nothing while its animation object is null.
 */
package com.baidu.fc.sdk.mini;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.fc.nativeads.R;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdDownloadTask;
import com.baidu.fc.sdk.AdSettings;
import com.baidu.fc.sdk.AdStatusBinder;
import com.baidu.fc.sdk.ProgressDownloadButton;

public class AdDetailDownloadNewView extends FrameLayout implements AdStatusBinder<AdDetailDownloadNewView> {

    private int mMax = 100;

    protected View contentView;

    private ImageView coverImage;

    private View bgView;

    private Drawable bgDrawable;

    private AlphaAnimation fadeAnimation;

    private boolean animationEnabled = false;

    private ProgressDownloadButton downloadButton;

    /**
     * Does nothing if the cover image or the fade animation is null, so running it before both
     * exist has no effect.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (coverImage == null || fadeAnimation == null) {
                return;
            }
            coverImage.startAnimation(fadeAnimation);
        }
    };

    private ObjectAnimator progressAnimator;

    /**
     * Does nothing while progressAnimator is null.
     */
    private Runnable animatorRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressAnimator == null) {
                return;
            }
            progressAnimator.start();
        }
    };

    public AdDetailDownloadNewView(@NonNull Context context) {
        this(context, null);
    }

    public AdDetailDownloadNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailDownloadNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no bg_drawable attribute, or null attrs, bgDrawable is simply null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdDetailDownloadNewView);
        bgDrawable = typedArray.getDrawable(R.styleable.AdDetailDownloadNewView_bg_drawable);
        typedArray.recycle();
        // createContentView is overridable and runs inside this constructor, so an override runs
        // before the subclass's own field initializers. findViews must follow it because the
        // children exist only after inflation.
        contentView = createContentView(LayoutInflater.from(context));
        findViews();
    }

    protected View createContentView(LayoutInflater inflater) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // contentView is this view itself, not the inflated child.
        return inflater.inflate(R.layout.command_download_button_detail_mini_view_new, this);
    }

    private void findViews() {
        downloadButton = (ProgressDownloadButton) findViewById(R.id.ad_mini_detail_download_button);
        coverImage = (ImageView) findViewById(R.id.content_cover);
        bgView = findViewById(R.id.command_button_bg_view);
    }

    /**
     * Any status not listed, such as a failure, falls back to the same download-now label as
     * STATUS_NONE.
     */
    private int getButtonTextRes(AdDownloadExtra.STATUS status) {
        int buttonTextRes;
        switch (status) {
            case STATUS_DOWNLOADING:
                buttonTextRes = R.string.ad_button_pause;
                break;
            case STATUS_INSTALL_SUCCESS:
                buttonTextRes = R.string.ad_button_open;
                break;
            case STATUS_NONE:
                buttonTextRes = R.string.ad_button_download_now;
                break;
            case STATUS_PAUSED:
                buttonTextRes = R.string.ad_button_continue;
                break;
            case STATUS_SUCCESS:
                buttonTextRes = R.string.ad_button_install;
                break;
            default:
                buttonTextRes = R.string.ad_button_download_now;
                break;
        }
        return buttonTextRes;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    public void setViewTag(Object tag) {
        setTag(tag);
    }

    /**
     * Calls the button with no null check, unlike setText, so the layout must contain the download
     * button id.
     */
    public void setProgress(int progress) {
        downloadButton.setProgress(progress);
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public void setText(String text) {
        if (downloadButton != null) {
            // Passes true as the second argument, whereas the paused branch of bindData calls the
            // button directly with false.
            downloadButton.setText(text, true);
        }
    }

    @Override
    public void bindData(AdDownloadTask download) {
        // download and download.extra must both be non-null here.
        final AdDownloadExtra.STATUS status = download.extra.getStatus();
        if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            setProgress(download.extra.getProgress());
        } else if (status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            // When pause display is off, a paused task leaves the button unchanged: neither its
            // progress nor its text is updated.
            boolean canDisplayPause = AdSettings.get().canDisplayPause();
            if (canDisplayPause) {
                setProgress(download.extra.getProgress());
                String text = getContext().getResources().getString(getButtonTextRes(status));
                downloadButton.setText(text, false);
            }
        } else {
            // For example, STATUS_SUCCESS shows the install label and STATUS_INSTALL_SUCCESS shows
            // the open label.
            setText(getContext().getResources().getString(getButtonTextRes(status)));
        }
    }

    @Override
    public AdDetailDownloadNewView getRealView() {
        return this;
    }
}
