package com.valtavan.erp.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialPlatformHelper;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.Extras;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 统一拨号页：电话平台已受理呼叫（ERPUtil.gotoDial），等待平台回拨；
 * 回拨的电话挂断后查询通话最终结果，接通则发出 DialFinalEvent 并关闭，返回则发出 DialBackEvent
 */
public class UniqueDialingActivity extends BaseActivity implements View.OnClickListener {

    private String dialId;
    private DialPlatformHelper.DialTypeEnum dialType;
    private String valtavanCustomerId;

    private TelephonyManager telManager;
    private final MyPhoneListener myPhoneListener = new MyPhoneListener();
    /**
     * 回拨电话响铃后才为 true，之前的空闲状态不查询结果
     */
    private boolean income = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialing);
        dialId = getIntent().getStringExtra(Extras.STRING_KEY);
        dialType = (DialPlatformHelper.DialTypeEnum) getIntent().getSerializableExtra(Extras.ENUM_KEY);
        valtavanCustomerId = (String) getIntent().getSerializableExtra("valtavanCustomerId");

        ((TextView) findViewById(R.id.tvTopTitle)).setText(dialType != null ? dialType.getDesc() : "拨打电话");
        ImageView dialImg = (ImageView) findViewById(R.id.im_dial_back);
        dialImg.setImageResource(R.drawable.dail_wait_anim);
        ((AnimationDrawable) dialImg.getDrawable()).start();
        findViewById(R.id.ll_dial_success).setVisibility(View.VISIBLE);
        String phone = spCache.getString("uname", "");
        ((TextView) findViewById(R.id.tv_dail_back)).setText(TextUtils.isEmpty(phone) ? "系统即将回拨" : getString(R.string.dail_back_key, phone));
        findViewById(R.id.btnBack).setOnClickListener(this);

        telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        telManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private void loadFinalResult() {
        DialPlatformHelper.loadDailFinalResult(dialId, new DialPlatformHelper.DialFinalResultListener() {
            @Override
            public void sucess(String resultData) {
                EventMessage.DialFinalEvent event = new EventMessage.DialFinalEvent(dialId, dialType);
                if (dialType == DialPlatformHelper.DialTypeEnum.OnlineAppointment) {
                    event.valtavanCustomerId = valtavanCustomerId;
                }
                EventBus.getDefault().post(event);
                SystemUtil.goBack(UniqueDialingActivity.this);
            }

            @Override
            public void onError(String error) {
                ToastHelper.ToastSht(error, getApplicationContext());
                SystemUtil.goBack(UniqueDialingActivity.this);
            }
        });
    }

    private class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                income = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && income) {
                //挂断电话，查询通话结果
                income = false;
                loadFinalResult();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            EventMessage.DialBackEvent event = new EventMessage.DialBackEvent(dialId, dialType);
            event.valtavanCustomerId = valtavanCustomerId;
            EventBus.getDefault().post(event);
            SystemUtil.goBack(this);
        }
    }
}
