/*
 * Base activity that follows the phone's call state while it exists and turns raw telephony
 * transitions into two hooks for subclasses. onCreate registers a call-state listener and
 * onDestroy removes it. The listener remembers the last state, so onPhoneIdle fires once per
 * return to idle and onPhoneArrived fires only when a ringing call is answered.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valtavan.app.base.BaseActivity;

public class ListenPhoneActivity extends BaseActivity {

    protected TelephonyManager telMananager;
    protected MyPhoneListener myPhoneListener=new MyPhoneListener();
    /**
     * Starts at idle so an idle callback right after registration does not fire onPhoneIdle.
     */
    private int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化电话管理器
        telMananager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        //监听电话状态
        telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Empty hook for subclasses; called when the line goes back to idle from ringing or offhook.
     */
    protected void onPhoneIdle() {
    }

    /**
     * Empty hook for subclasses; called when an incoming call is answered.
     */
    protected void onPhoneArrived() {
    }

    @Override
    protected void onDestroy() {
        if(telMananager!=null){
            //关闭电话监听
            telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    //自定义电话状态监听器
    private class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            /*
             * state对应的电话状态：
             * TelephonyManager.CALL_STATE_IDLE -- 无任何状态时
             * TelephonyManager.CALL_STATE_OFFHOOK - 接起电话时
             * TelephonyManager.CALL_STATE_RINGING -- 电话进来时
             *
             * 从其他状态回到空闲时触发onPhoneIdle，接起来电时触发onPhoneArrived
             */
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (lastCallState != TelephonyManager.CALL_STATE_IDLE) {
                        lastCallState = TelephonyManager.CALL_STATE_IDLE;
                        onPhoneIdle();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // An outgoing call goes from idle straight to offhook, so only a
                    // ringing-then-offhook sequence counts as answering.
                    if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {//呼入的情况
                        onPhoneArrived();
                    }
                    lastCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    lastCallState = TelephonyManager.CALL_STATE_RINGING;
                    break;
            }
        }

    }
}
