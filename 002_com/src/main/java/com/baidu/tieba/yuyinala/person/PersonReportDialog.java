/*
 * Shows a dialog whose only content is a padded text view with the report label; a tap closes the
 * dialog and then notifies the listener, if one was given.
 */
package com.baidu.tieba.yuyinala.person;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * Asks whether to report the user of a person card; the report button tells the listener.
 */
public class PersonReportDialog extends Dialog {
    public interface OnReportClickListener {
        void onReportClick();
    }

    public PersonReportDialog(Context context, final OnReportClickListener listener) {
        super(context);
        TextView report = new TextView(context);
        report.setText(R.string.ala_person_report);
        // Padding is in raw pixels, so its size on screen changes with screen density.
        report.setPadding(48, 36, 48, 36);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with a null listener a tap
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        setContentView(report);
    }
}
