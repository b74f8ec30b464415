/*
 * A horizontal, vertically centred row that inflates an icon and a scrolling text view and shows
 * the title of a MusicInfo. setMusicInfo stores the info and shows its title. Tapping the row
 * shows that title in a short Toast, and setTVFocusable turns marquee ellipsizing on or off.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.fc.nativeads.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdLandMusicInfoView extends LinearLayout {

    private SimpleDraweeView iconView;
    private MarqueeTextView textView;

    private MusicInfo musicInfo;

    public static class MusicInfo {
        public String title;
    }

    public AdLandMusicInfoView(Context context) {
        this(context, null);
    }

    public AdLandMusicInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLandMusicInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.ad_land_music_info, this);
        iconView = findViewById(R.id.music_info_icon);
        textView = findViewById(R.id.music_info_text);
        // The click reads the info stored by setMusicInfo, and does nothing when there is no info
        // or the title is empty.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicInfo == null || TextUtils.isEmpty(musicInfo.title)) {
                    return;
                }
                Toast toast = Toast.makeText(getContext(), musicInfo.title, Toast.LENGTH_SHORT);
                toast.setText(musicInfo.title);
                toast.show();
            }
        });
    }

    public void setMusicInfo(MusicInfo info) {
        musicInfo = info;
        // A null info clears the text and also turns off the click toast.
        textView.setText(info == null ? null : info.title);
    }

    public void setTVFocusable(boolean isFocusable) {
        if (isFocusable) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // Removes ellipsizing entirely instead of falling back to an end ellipsis.
            textView.setEllipsize(null);
        }

    }

}
