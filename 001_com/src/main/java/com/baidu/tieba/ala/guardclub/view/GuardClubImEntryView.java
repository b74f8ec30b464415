/*
 * Builds a tappable entry view from a layout and hands it out through getView for the caller to
 * place. Its text comes from the guide text of the guard club held by the sync data singleton at
 * construction time.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.data.GuardClub;
import com.baidu.live.guardclub.GuardSyncDataManager;
import com.baidu.live.sdk.R;

public class GuardClubImEntryView {

	private Context  mContext;
	private View     mView;
	private TextView textView;


	public GuardClubImEntryView(Context context, View.OnClickListener clickListener) {
		mContext = context;

		initUI(clickListener);
	}

	private void initUI(View.OnClickListener clickListener) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_guardclub_im_entry, null);
		textView = (TextView) mView.findViewById(R.id.textView);

		// The club is read once here. If the club or its guide text is null or empty, the layout's
		// own text stays.
		GuardClub mGuardclub = GuardSyncDataManager.getInstance().getGuardClub();
		if (mGuardclub != null && !TextUtils.isEmpty(mGuardclub.joinClubGuideText)) {
			textView.setText(mGuardclub.joinClubGuideText);
		}

		mView.setOnClickListener(clickListener);
	}

	public View getView() {
		return mView;
	}
}
