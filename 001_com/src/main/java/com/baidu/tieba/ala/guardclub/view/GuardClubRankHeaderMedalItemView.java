/*
 * Builds a vertical, centered medal tile with an image, a name and a value. Its two style setters
 * are independent. setData colors only the name, using STYLE_NORMAL or STYLE_HIGHLIGHT, and
 * setStyle colors only the value, using STYLE_WEEK or STYLE_TOTAL. A value from the other group,
 * or any other number, leaves that text's color as it was.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;

public class GuardClubRankHeaderMedalItemView extends LinearLayout {
	public static final int STYLE_NORMAL    = 1;
	public static final int STYLE_HIGHLIGHT = 2;
	public static final int STYLE_WEEK      = 17;
	public static final int STYLE_TOTAL     = 18;

	private ImageView mMedalImageView;
	private TextView  mNameTextView;
	private TextView  mValueTextView;

	public GuardClubRankHeaderMedalItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A zero color int is fully transparent, so only the inflated content draws.
		setBackgroundColor(0);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.live_guard_club_widget_rank_header_medal_item, this, true);
		mMedalImageView = (ImageView) findViewById(R.id.iv_medal);
		mNameTextView = (TextView) findViewById(R.id.tv_name);
		mValueTextView = (TextView) findViewById(R.id.tv_value);
	}

	/**
	 * The text is always set. Highlight gives opaque white and normal gives white with alpha 0xCD.
	 */
	public void setData(int style, String name, String value) {
		mNameTextView.setText(name);
		mValueTextView.setText(value);
		switch (style) {
			case STYLE_HIGHLIGHT:
				mNameTextView.setTextColor(0xFFFFFFFF);
				break;
			case STYLE_NORMAL:
				mNameTextView.setTextColor(0xCDFFFFFF);
				break;
		}
	}

	public void setMedalResource(int medalResource) {
		mMedalImageView.setImageResource(medalResource);
	}

	public void setStyle(int style) {
		switch (style) {
			case STYLE_TOTAL:
				mValueTextView.setTextColor(0xFFC36BEA);
				break;
			case STYLE_WEEK:
				mValueTextView.setTextColor(0xFFD46AC7);
				break;
		}
	}
}
