/*
 * Dialog that shows an editing restriction message and closes on its OK button. setAlarmMsg must
 * be called before the dialog starts, because onStart splits the message on newlines. The first
 * line goes to the description view and the second line, if present, to the alarm-time view.
 */
package com.valtavan.erp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class EditHouseAlarmDialog extends Dialog {

    private TextView descText;
    private TextView alarmTimeText;


    private String alarmMsg;

    private Context mContext;

    public EditHouseAlarmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setAlarmMsg(String msg) {
        this.alarmMsg = msg;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_restrict_edit_house);
        descText = (TextView) findViewById(R.id.tvDesc);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarm);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // With "A\nB\nC", the description shows "A" and the alarm view shows "B"; lines after the
        // second are ignored, and an empty or null message leaves both views as the layout set
        // them.
        if (!TextUtils.isEmpty(alarmMsg)) {
            String[] msgs = alarmMsg.split("\n");
            descText.setText(msgs[0]);
            if (msgs.length > 1) {
                alarmTimeText.setText(msgs[1]);
            }
        }

    }
}
