/*
 * Centred reminder dialog that shows a message, a tappable phone number and OK and cancel buttons.
 * It is built through ValtavanBaseDialog's initView hook. The constructor stores the message,
 * phone and listener and sizes the window to its content. initView inflates the layout and binds
 * the text and click handlers. Tapping the phone passes the number to CallPhoneListener, and
 * either button dismisses.
 */
package com.valtavan.erp.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.ValtavanBaseDialog;

@NBSInstrumented
public class LoginReminderDialog extends ValtavanBaseDialog implements View.OnClickListener {
    private TextView mBtnOk, mBtnCancel, mTvPhone, mTvMsg;
    private CallPhoneListener listener;
    private Context context;
    private String msg;
    private String phone;
    private TextView tvTitle;

    /**
     * tvTitle is assigned only in initView, so this needs initView to have run; it also makes the
     * title visible.
     */
    public void setMyTitle(String myTitle) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(myTitle);
    }

    public void setCancelBtnShow(){
    }


    /**
     * The two button getters expose the views, so callers can change their text or replace the
     * click handling that would dismiss.
     */
    public TextView getCancelBtn(){
        return mBtnCancel;
    }


    public TextView getOkBtn(){
        return mBtnOk;
    }

    /**
     * Same as the full constructor with no listener, so tapping the phone number does nothing.
     */
    public LoginReminderDialog(Context context, String title, String msg, String phone) {
        this(context, title, msg, phone, null);
    }

    public LoginReminderDialog(Context context, String title, String msg, String phone, CallPhoneListener listener) {
        super(context, title);
        this.context = context;
        this.msg = msg;
        this.phone = phone;
        this.listener = listener;
        Window dialogWindow = getWindow();
        // Centres the window with no offset and wraps it to its content size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private View telPhone;

    public View getTelPhone(){
       return telPhone;
    }

    private TextView tvTelDepartment;

    /**
     * Like setMyTitle, this needs initView to have assigned tvTelDepartment.
     */
    public void setTvDepartment(String text){
        tvTelDepartment.setText(text);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // msg and phone are read here, so they have to be set by the time this view is built.
        View v = inflater.inflate(R.layout.dialog_login_reminder_binding, null);
        tvTitle=(TextView)v.findViewById(R.id.tv_title);
        mTvMsg = (TextView) v.findViewById(R.id.tv_reason);
        mTvMsg.setText(msg);
        mTvPhone = (TextView) v.findViewById(R.id.tv_phone);
        mTvPhone.setOnClickListener(this);
        mTvPhone.setText(phone);

        mBtnOk = (TextView) v.findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mBtnCancel = (TextView) v.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);

        telPhone=v.findViewById(R.id.telPhone);

        tvTelDepartment=(TextView)v.findViewById(R.id.tvTelDepartment);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            case R.id.tv_phone:
                // The listener is optional; without it the tap is ignored and the dialog stays
                // open.
                if (listener != null) {
                    listener.doCall(phone);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface CallPhoneListener {
        void doCall(String phone);
    }
}
