/*
 * An image button that shows the play or pause drawable according to a playing flag kept in a
 * public field.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.minivideo.R;

public class PanelPlayItem extends AppCompatImageView {
    public boolean playing = false;

    public PanelPlayItem(Context context) {
        super(context);
    }

    public PanelPlayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While playing it shows the pause drawable, otherwise the play drawable. Writing the field
     * directly skips this image update.
     */
    public void setPlaying(boolean isPlay) {
        playing = isPlay;
        if (playing) {
            setImageDrawable(getResources().getDrawable(R.drawable.simple_pannel_pause));
        } else {
            setImageDrawable(getResources().getDrawable(R.drawable.simple_pannel_play));
        }
    }

}
