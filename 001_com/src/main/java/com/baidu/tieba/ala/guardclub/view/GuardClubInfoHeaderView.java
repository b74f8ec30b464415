/*
 * Header for guard club info that inflates a horizontal row of avatar, headwear, name, score
 * progress, member count and rank views into this layout. It exposes them as public fields for
 * callers to fill. setStyle switches the whole header between a plain look and a card look. Both
 * branches set the same background, padding, name weight and text colors, so switching back and
 * forth leaves nothing behind from the earlier style.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.widget.TbImageView;

public class GuardClubInfoHeaderView extends LinearLayout {
	/**
	 * These are the values accepted by setStyle; any other value leaves the current look
	 * unchanged.
	 */
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_CARD   = 1;

	public HeadImageView headerImageView;
	public TbImageView   headwearImageView;
	public TextView      nameTextView;
	public TextView      nameSuffixTextView;
	public ImageView     editImageView;
	public ImageView     explainImageView;
	public TextView      scoreTextView;
	public ProgressBar   scoreProgressBar;
	public TextView      nextTextView;
	public LinearLayout  memberNumLayout;
	public TextView      memberNumTitleTextView;
	public TextView      memberNumTextView;
	public LinearLayout  rankLayout;
	public TextView      rankTitleTextView;
	public TextView      rankTextView;

	/**
	 * This is the only constructor, so the view is built from XML or with null attrs passed
	 * explicitly.
	 */
	public GuardClubInfoHeaderView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Orientation is set before inflating. attachToRoot true makes the layout's views children
		// of this LinearLayout, so the lookups below search this view.
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.live_guard_club_widget_info_header, this, true);
		headerImageView = (HeadImageView) findViewById(R.id.header_imageView);
		headwearImageView = (TbImageView) findViewById(R.id.headwear_imageView);
		nameTextView = (TextView) findViewById(R.id.name_textView);
		nameSuffixTextView = (TextView) findViewById(R.id.nameSuffix_textView);
		editImageView = (ImageView) findViewById(R.id.edit_imageView);
		explainImageView = (ImageView) findViewById(R.id.explain_imageView);
		scoreTextView = (TextView) findViewById(R.id.score_textView);
		scoreProgressBar = (ProgressBar) findViewById(R.id.score_progressBar);
		nextTextView = (TextView) findViewById(R.id.next_textView);
		memberNumLayout = (LinearLayout) findViewById(R.id.memberNum_layout);
		memberNumTitleTextView = (TextView) findViewById(R.id.memberNumTitle_textView);
		memberNumTextView = (TextView) findViewById(R.id.memberNum_textView);
		rankLayout = (LinearLayout) findViewById(R.id.rank_layout);
		rankTitleTextView = (TextView) findViewById(R.id.rankTitle_textView);
		rankTextView = (TextView) findViewById(R.id.rank_textView);
	}

	public void setStyle(int style) {
		switch (style) {
			case STYLE_CARD:
				setBackgroundResource(R.drawable.guard_club_info_header_card_bg);
				// Card padding is uneven: the right side takes the larger ds56 dimension, while
				// the other sides use ds30 or ds32.
				int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.sdk_ds30);
				int paddingTop = getResources().getDimensionPixelOffset(R.dimen.sdk_ds32);
				int paddingRight = getResources().getDimensionPixelOffset(R.dimen.sdk_ds56);
				int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.sdk_ds30);
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				nameSuffixTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				nextTextView.setTextColor(getResources().getColor(R.color.sdk_white_alpha80));
				// In card style, member count and rank share one fixed opaque ARGB color, while
				// the normal style reads their colors from resources.
				memberNumTextView.setTextColor(0xFF52FFE7);
				rankTextView.setTextColor(0xFF52FFE7);
				break;
			case STYLE_NORMAL:
				// Padding is reset to zero here so that a header switched from card back to normal
				// loses the card insets.
				setBackgroundColor(Color.TRANSPARENT);
				setPadding(0, 0, 0, 0);
				nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				nameSuffixTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				nextTextView.setTextColor(getResources().getColor(R.color.sdk_white_alpha60));
				memberNumTextView.setTextColor(getResources().getColor(R.color.sdk_white_alpha100));
				rankTextView.setTextColor(getResources().getColor(R.color.sdk_white_alpha100));
				break;
		}
	}
}
