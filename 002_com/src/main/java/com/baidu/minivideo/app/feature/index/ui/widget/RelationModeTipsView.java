/*
 * Shows a translucent overlay with a quit control and forwards taps on that control to a
 * registered listener.
 */
package com.baidu.minivideo.app.feature.index.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.minivideo.R;

public class RelationModeTipsView extends FrameLayout {

    private TextView quitView;
    private RelationModeListener listener;

    public RelationModeTipsView(@NonNull Context context) {
        super(context);
        init();
    }

    public RelationModeTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelationModeTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The black_25 colour fills the whole frame behind the inflated tips layout.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_25));
        inflate(getContext(), R.layout.view_relation_mode_tips, this);
        quitView = findViewById(R.id.relation_mode_quit);
        quitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after init still takes effect;
                // with none set, the tap is ignored.
                if (RelationModeTipsView.this.listener != null) {
                    RelationModeTipsView.this.listener.onQuit();
                }
            }
        });
    }

    public void setOnRelationModeListener(RelationModeListener callback) {
        this.listener = callback;
    }

    /**
     * Callback for the quit control; it receives no view or position.
     */
    public interface RelationModeListener {
        void onQuit();
    }
}
